/* Stand-in of the web client's dialog engine (catjdialog): a notification that a widget sends to its callbacks. */
package com.dassault_systemes.catjdialog;

public class CATNotification {
	private final String _name;

	CATNotification(String name) {
		_name = name;
	}

	public String toString() {
		return _name;
	}
}
