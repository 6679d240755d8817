/* Stand-in of the web client's dialog utilities (pprnblcabase). */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class LCAJDialogUtils {
	/** The object of this UUID in the session's server, or null. */
	public static ENOVIDataObject getDataObject(CATSession session, String uuid, int mask) {
		return session.getServer().get(uuid);
	}

	public static ENOVILogonToken getLogonToken(CATSession session) {
		return session.getServer();
	}

	public static void hideOKButton(CATDialogBox dialogBox) {
		dialogBox.widget("OK").setVisibility(false);
	}
}
