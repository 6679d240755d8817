/* Stand-in of the ENOVIA server API (ews0infra): the command engine, a server command run on one object. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVICommand {
	void setCommandName(String name);

	void setObject(String uuid);

	void addParameter(String name, Object value);

	boolean execute();

	ENOVIDataObject[] getResults();
}
