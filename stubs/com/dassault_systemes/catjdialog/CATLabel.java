/* Stand-in of the web client's dialog engine (catjdialog): a label. */
package com.dassault_systemes.catjdialog;

public class CATLabel extends CATDialog {
	public CATLabel(CATDialog parent, String name) {
		super(parent, name);
	}
}
