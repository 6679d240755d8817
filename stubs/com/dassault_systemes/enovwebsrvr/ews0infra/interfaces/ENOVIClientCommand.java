/* Stand-in of the ENOVIA server API (ews0infra): a server command called by its name with named parameters. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIClientCommand {
	void setParameter(String name, Object value);

	void setParameter(String name, Object value, boolean flag);

	boolean execute();

	ENOVIDataObject getObjectResult(String name);

	ENOVIDataObject[] getObjectResults(String name);

	Integer getIntegerResult(String name);

	int[] getIntegerResults(String name);

	String[] getStringResults(String name);

	Double getDoubleResult(String name);
}
