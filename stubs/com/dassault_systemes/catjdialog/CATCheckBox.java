/* Stand-in of the web client's dialog engine (catjdialog): a check box; a state set from code fires nothing. */
package com.dassault_systemes.catjdialog;

public class CATCheckBox extends CATDialog {
	private final CATNotification _stateChanged = new CATNotification("StateChanged");
	private boolean _state;

	public CATCheckBox(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setState(boolean state) {
		_state = state;
	}

	public boolean getState() {
		return _state;
	}

	public CATNotification getStateChangedNotification() {
		return _stateChanged;
	}

	/** Host side: the user ticks or unticks the box, when it is enabled; its callbacks run. */
	public void tick(boolean state) {
		if (isEnabled() && getDialogBox().isOpen()) {
			_state = state;
			fire(_stateChanged);
		}
	}
}
