/* Stand-in of the web client's dialog engine (catjdialog): a frame holding widgets; no layout is done. */
package com.dassault_systemes.catjdialog;

public class CATFrame extends CATDialog {
	public CATFrame(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setConstraints(CATDialog child, GC constraints) {
	}
}
