/*
 * Stand-in of the web client's session (catjsystem). Each session logs on to its own fresh in-memory server. Host side,
 * it holds the user's selection, the open dialogs, and what the host shows the user, in one plain list, printed.
 */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import standin.server.Server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CATSession {
	private final Server _server = new Server();
	private final Map<String, Object> _properties = new HashMap<>();
	private ENOVIDataObject[] _selection = new ENOVIDataObject[0];
	private final List<CATDialogBox> _dialogs = new ArrayList<>();
	private final List<String> _shown = new ArrayList<>();

	public void setProperty(String name, Object value) {
		_properties.put(name, value);
	}

	/** Host side: a property of the session. */
	public Object getProperty(String name) {
		return _properties.get(name);
	}

	/** Host side: the server the session is logged on to. */
	public Server getServer() {
		return _server;
	}

	/** Host side: the user selects objects. */
	public void select(ENOVIDataObject... objects) {
		_selection = objects;
	}

	/** Host side: the selected objects. */
	public ENOVIDataObject[] getSelection() {
		return _selection;
	}

	/** Host side: the open dialogs. */
	public List<CATDialogBox> getDialogs() {
		return _dialogs;
	}

	/** Host side: the open dialog of that name, or null. */
	public CATDialogBox getDialog(String name) {
		for (CATDialogBox dialog : _dialogs) {
			if (dialog.getDialogName().equals(name)) {
				return dialog;
			}
		}
		return null;
	}

	/** Host side: records and prints what the host shows the user. */
	public void show(String what) {
		_shown.add(what);
		System.out.println("  host shows: " + what);
	}

	/** Host side: what the host has shown the user. */
	public List<String> getShown() {
		return _shown;
	}
}
