/* Stand-in of the ENOVIA server API (ews0infra): an attribute of a type. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIAttribute {
	String getName();

	String getID();

	String getAlias();

	boolean isRequired();
}
