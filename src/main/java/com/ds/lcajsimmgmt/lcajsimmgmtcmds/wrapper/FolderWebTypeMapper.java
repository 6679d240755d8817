/*
 * Maps a folder data object to one of four web type names using its integer "V515_FolderType"
 * attribute. The computeWebType method parses the attribute, traces the raw string and picks the
 * type by comparing the number with -1 and 0.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.wrapper;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIWebTypeMapper;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

public class FolderWebTypeMapper implements ENOVIWebTypeMapper {

	private static final String FOLDER_WEB_TYPE = "Folder";
	private static final String ADM_ROOT_FOLDER_WEB_TYPE = "ADMRootFolder";
	private static final String ADM_SUB_FOLDER_WEB_TYPE = "ADMSubFolder";
	private static final String ADM_SHARED_FOLDER_WEB_TYPE = "ADMSharedFolder";

	private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.Wrapper.FolderWebTypeMapper";

	@Override
	public String computeWebType(ENOVIDataObject folder) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderWebTypeMapper.simduplicate::computeWebType");
		String result = FolderWebTypeMapper.FOLDER_WEB_TYPE;

		// A missing attribute leaves this at 0, so the folder maps to "Folder".
		int folderAttributeValue = 0;
		String folderTypeVal = folder.getAttrString("V515_FolderType");
		if (folderTypeVal != null) {
			// A non-numeric value makes parseInt throw NumberFormatException, and no type is
			// returned.
			folderAttributeValue = Integer.parseInt(folderTypeVal);
		}
		// Logs the raw attribute string, which may be null, rather than the chosen type.
		trace.println("Result:" + folderTypeVal);

		// Below -1: shared, -1: sub folder, 0: plain folder, above 0: root folder
		if (folderAttributeValue < -1) {
			// For example, -2 or lower gives ADMSharedFolder.
			result = FolderWebTypeMapper.ADM_SHARED_FOLDER_WEB_TYPE;
		} else if (folderAttributeValue == -1) {
			result = FolderWebTypeMapper.ADM_SUB_FOLDER_WEB_TYPE;
		} else if (folderAttributeValue == 0) {
			result = FolderWebTypeMapper.FOLDER_WEB_TYPE;
		} else if (folderAttributeValue > 0) {
			// Any positive value, such as 3, gives ADMRootFolder.
			result = FolderWebTypeMapper.ADM_ROOT_FOLDER_WEB_TYPE;
		}

		return result;

	}
}
