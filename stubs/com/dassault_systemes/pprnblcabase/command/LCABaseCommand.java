/* Stand-in of the web client's command base (pprnblcabase): a command the host runs on the session's selection. */
package com.dassault_systemes.pprnblcabase.command;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public abstract class LCABaseCommand {
	public abstract void execute(CATSession session);

	public ENOVIDataObject[] getObjects(CATSession session) {
		return session.getSelection();
	}

	public ENOVILogonToken getLogonToken(CATSession session) {
		return session.getServer();
	}

	/** A parameter of the command's declaration; the stand-in host declares none. */
	public Object getParameter(String name) {
		return null;
	}

	public void stackSingleObjectDialog(CATSession session, String name, String data, boolean modal) {
		CATDocumentManager.getDocumentManager(session).stack(name, data);
	}

	public void stackDialog(CATSession session, String name, String data, boolean modal) {
		CATDocumentManager.getDocumentManager(session).stack(name, data);
	}

	public void raiseObjectUpdatedNotification(CATSession session, ENOVIDataObject object) {
		session.show("updated " + object);
	}

	public void showStatusMessage(CATSession session, boolean ok) {
		session.show(ok ? "status OK" : "status KO");
	}
}
