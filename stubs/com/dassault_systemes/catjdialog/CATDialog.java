/* Stand-in of the web client's dialog engine (catjdialog): a widget of a dialog, with its callbacks. No rendering. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class CATDialog {
	private final CATDialog _parent;
	private final String _name;
	private String _title;
	private boolean _enabled = true;
	private boolean _visible = true;
	private final List<Object[]> _callbacks = new ArrayList<>();

	public CATDialog(CATDialog parent, String name) {
		_parent = parent;
		_name = name;
		if (parent != null) {
			getDialogBox()._widgets.put(name, this);
		}
	}

	public CATSession getSession() {
		return getDialogBox().getSession();
	}

	public void addCallback(CATNotification notification, Object target, String methodName, Object data) {
		_callbacks.add(new Object[] { notification, target, methodName, data });
	}

	public void setTitle(String title) {
		_title = title;
	}

	public void setEnable(boolean enabled) {
		_enabled = enabled;
	}

	public void setVisibility(boolean visible) {
		_visible = visible;
	}

	public boolean getVisibility() {
		return _visible;
	}

	/** Host side: what the widget shows. */
	public String getTitle() {
		return _title;
	}

	/** Host side: whether the user can use the widget. */
	public boolean isEnabled() {
		return _enabled;
	}

	/** Host side: the dialog that holds the widget. */
	public CATDialogBox getDialogBox() {
		return _parent == null ? (CATDialogBox) this : _parent.getDialogBox();
	}

	/** Runs the callbacks registered for the notification. */
	void fire(CATNotification notification) {
		for (Object[] callback : new ArrayList<>(_callbacks)) {
			if (callback[0] == notification) {
				call(callback[1], (String) callback[2], this, notification, callback[3]);
			}
		}
	}

	/** Calls a controller's callback method by its name. */
	static void call(Object target, String methodName, CATDialog dialog, CATNotification notification, Object data) {
		try {
			target.getClass().getMethod(methodName, CATDialog.class, CATNotification.class, Object.class)
					.invoke(target, dialog, notification, data);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No callback " + methodName, e);
		}
	}

	public String toString() {
		return _name;
	}
}
