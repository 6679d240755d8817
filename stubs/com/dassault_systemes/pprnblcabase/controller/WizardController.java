/* Stand-in of the web client's wizard controller (pprnblcabase): shows one frame at a time; OK runs the step. */
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATNotification;

public abstract class WizardController extends LCABaseDialogController {
	public CATDialogBox _dialogBox;
	private int _frame = 0;

	/** Processes the shown frame; true to go on to the next one. */
	protected abstract boolean processFrame();

	protected abstract String[] getFrameNames();

	public void showFrame(int index) {
		String[] names = getFrameNames();
		for (int i = 0; i < names.length; i++) {
			_dialogBox.widget(names[i]).setVisibility(i == index);
		}
		_frame = index;
	}

	public void onOK(CATDialog dialog, CATNotification notification, Object data) {
		if (processFrame() && _frame + 1 < getFrameNames().length) {
			showFrame(_frame + 1);
		}
	}
}
