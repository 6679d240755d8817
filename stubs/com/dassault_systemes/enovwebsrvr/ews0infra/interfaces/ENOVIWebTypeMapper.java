/* Stand-in of the ENOVIA server API (ews0infra): computes the web type of an object. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIWebTypeMapper {
	String computeWebType(ENOVIDataObject object);
}
