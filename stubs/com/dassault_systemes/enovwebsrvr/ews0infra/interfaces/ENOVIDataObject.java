/* Stand-in of the ENOVIA server API (ews0infra): an object of the server. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.Enumeration;

public interface ENOVIDataObject {
	String getObjectUUID();

	String getObjectType();

	String getObjectName();

	Enumeration getAttributes();

	String getAttrString(String name);

	String getAttrString(ENOVIAttribute attribute);

	Object getAttrValue(ENOVIAttribute attribute);

	void setAttrValue(String name, Object value);

	ENOVIType getWebType();
}
