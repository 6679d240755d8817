package com.ds.lcajsimmgmt.lcajsimmgmtcmds.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;

import java.util.Enumeration;

public class DocUtilsFromPPR extends DocumentUtilities {

	/**
	 * print all attr of the ENOVIDataObject on the trace.
	 * 
	 * @param iObj
	 * @param iTrace
	 */
	public static void printAllAttr(
			ENOVIDataObject iObj,
			WSTrace iTrace) {
		Enumeration en = iObj.getAttributes();
		while (en.hasMoreElements()) {
			ENOVIAttribute attr = (ENOVIAttribute) en.nextElement();
			iTrace.println("attr name: " + attr.getName() + ", attr value: " + iObj.getAttrString(attr));
		}
	}

	/**
	 * print all attr of all the ENOVIDataObject of the array on the trace.
	 * 
	 * @param iObj_array
	 * @param iTrace
	 */
	public static void printAllAttr(
			ENOVIDataObject[] iObj_array,
			WSTrace iTrace) {
		for (int i = 0; i < iObj_array.length; i++)
			printAllAttr(iObj_array[i], iTrace);
	}

}
