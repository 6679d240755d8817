/* Stand-in of the web client's dialog controller base (pprnblcabase): parameters from the dialog's data string. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class LCABaseDialogController {
	protected CATDialog _dialog;
	protected CATSession _session;
	private final Map<String, String> _parameters = new HashMap<>();

	/** Takes the dialog and its parameters, given as "name=value;" pairs in the data string. */
	public void init(CATDialog dialog, CATNotification notification, Object data) {
		_dialog = dialog;
		_session = dialog.getSession();
		if (data instanceof String) {
			for (String pair : ((String) data).split(";")) {
				int equal = pair.indexOf('=');
				if (equal > 0) {
					_parameters.put(pair.substring(0, equal), pair.substring(equal + 1));
				}
			}
		}
	}

	public void onCreate(CATDialog dialog, CATNotification notification, Object data) {
		init(dialog, notification, data);
	}

	public Object getParameter(String name) {
		return _parameters.get(name);
	}

	public ENOVIDataObject getDataObject(int mask) {
		return LCAJDialogUtils.getDataObject(_session, (String) getParameter("UUID"), mask);
	}

	public ENOVILogonToken getLogonToken() {
		return LCAJDialogUtils.getLogonToken(_session);
	}

	public void unstack() {
		_dialog.getDialogBox().close();
	}

	public void stack(String name, Object data) {
		CATDocumentManager.getDocumentManager(_session).stack(name, data);
	}

	public void raiseObjectUpdatedNotification(ENOVIDataObject object) {
		_session.show("updated " + object);
	}

	public void showStatusMessage(boolean ok) {
		_session.show(ok ? "status OK" : "status KO");
	}

	public void addToRelationshipNavigator(ENOVIDataObject object) {
		_session.show("relationship navigator " + object);
	}
}
