/* Stand-in of the web client's dialog engine (catjdialog): a frame showing a text. */
package com.dassault_systemes.catjdialog;

public class CATWebPartFrame extends CATDialog {
	public CATWebPartFrame(CATDialog parent, String name) {
		super(parent, name);
	}
}
