/* Stand-in of the web client's document utilities (pprnblcabase): the check before an operation on documents. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class DocumentUtilities {
	/** Refuses, with a message, an object missing from the server or already checked in. */
	public static boolean preCheck(ENOVIDataObject[] objects, CATSession session, String operation) {
		for (ENOVIDataObject object : objects) {
			ENOVIDataObject stored = session.getServer().get(object.getObjectUUID());
			if (stored == null || "true".equals(stored.getAttrString("V_IsCheckedIn"))) {
				session.show("message: " + operation + " refused for " + object);
				return false;
			}
		}
		return true;
	}
}
