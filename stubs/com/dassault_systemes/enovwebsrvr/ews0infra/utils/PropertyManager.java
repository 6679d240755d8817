/* Stand-in of the ENOVIA server API (ews0infra): server settings; the system property "section.key" sets one. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class PropertyManager {
	public static int getIntegerValue(String section, String key, int defaultValue) {
		return Integer.getInteger(section + "." + key, defaultValue);
	}
}
