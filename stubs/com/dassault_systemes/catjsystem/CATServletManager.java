/* Stand-in of the web client's servlet manager (catjsystem): the URI of a servlet. */
package com.dassault_systemes.catjsystem;

public class CATServletManager {
	public static String getURI(CATSession session, String name) {
		return "/lca/servlet/" + name;
	}
}
