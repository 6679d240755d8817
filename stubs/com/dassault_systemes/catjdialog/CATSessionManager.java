/* Stand-in of the web client's dialog engine (catjdialog): the session's command windows. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

public class CATSessionManager {
	private final CATSession _session;

	private CATSessionManager(CATSession session) {
		_session = session;
	}

	public static CATSessionManager getSessionManager(CATSession session) {
		return new CATSessionManager(session);
	}

	/** A new command window; the stand-in opens its dialogs in the session. */
	public CATSessionManager newCommandWindow(Object parent, boolean modal) {
		return this;
	}

	public void activate(String name, Object data) {
		CATDocumentManager.getDocumentManager(_session).stack(name, data);
	}
}
