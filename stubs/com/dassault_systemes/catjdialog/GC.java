/* Stand-in of the web client's dialog engine (catjdialog): grid constraints of a widget; no layout is done. */
package com.dassault_systemes.catjdialog;

public class GC {
	public GC(int column, int row, int columnSpan, int rowSpan, int weight, int anchor) {
	}
}
