/* Stand-in of the web client's dialog engine (catjdialog): opens a dialog by name in the session. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

import java.io.InputStream;

public class CATDocumentManager {
	private final CATSession _session;

	private CATDocumentManager(CATSession session) {
		_session = session;
	}

	public static CATDocumentManager getDocumentManager(CATDialog dialog) {
		return getDocumentManager(dialog.getSession());
	}

	/** Host side: the document manager of a session. */
	public static CATDocumentManager getDocumentManager(CATSession session) {
		return new CATDocumentManager(session);
	}

	/** Opens the dialog from its view; a dialog with no view (the host's own) is only recorded with its data. */
	public void stack(String name, Object data) {
		InputStream view = CATDocumentManager.class.getClassLoader().getResourceAsStream("dialogs/" + name + ".xml");
		if (view == null) {
			_session.show("dialog " + name + " " + data);
			return;
		}
		try (view) {
			new CATDialogBox(_session, name).build(view, data);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot open dialog " + name, e);
		}
	}
}
