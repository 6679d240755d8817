/* Stand-in of the ENOVIA server API (ews0infra): the trace manager; the system property wstrace=true turns tracing on. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTraceMgr {
	static boolean isOn() {
		return Boolean.getBoolean("wstrace");
	}

	public static WSTrace startMethod(String name, String method) {
		WSTrace trace = new WSTrace(name, method);
		trace.println("start");
		return trace;
	}

	public static void printError(Throwable error) {
		if (isOn()) {
			error.printStackTrace(System.out);
		}
	}
}
