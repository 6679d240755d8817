/* Stand-in of the web client's dialog engine (catjdialog): a text field. */
package com.dassault_systemes.catjdialog;

public class CATTextField extends CATDialog {
	private String _text = "";

	public CATTextField(CATDialog parent, String name) {
		super(parent, name);
	}

	public String getText() {
		return _text;
	}

	/** Host side: the user types the text. */
	public void type(String text) {
		_text = text;
	}
}
