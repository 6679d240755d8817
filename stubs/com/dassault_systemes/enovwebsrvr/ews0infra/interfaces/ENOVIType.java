/* Stand-in of the ENOVIA server API (ews0infra): a type of the server, also the web type of an object. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.Enumeration;

public interface ENOVIType {
	Enumeration getAttributes();

	String getNoun();
}
