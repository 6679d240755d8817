/* Stand-in of the ENOVIA server API (ews0infra): a method's trace, printed only when tracing is on. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTrace {
	private final String _prefix;

	WSTrace(String name, String method) {
		_prefix = "[" + name + "] " + method + ": ";
	}

	public boolean isEnabled() {
		return WSTraceMgr.isOn();
	}

	public void println(String text) {
		if (isEnabled()) {
			System.out.println(_prefix + text);
		}
	}

	public void printError(String text) {
		if (isEnabled()) {
			System.out.println(_prefix + "ERROR " + text);
		}
	}

	public void printError(Throwable error) {
		printError(String.valueOf(error));
	}

	public void endMethod() {
		println("end");
	}
}
