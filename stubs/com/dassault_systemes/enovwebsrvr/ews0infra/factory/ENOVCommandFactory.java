/* Stand-in of the ENOVIA server API (ews0infra): makes the calls of server commands on the token's server. */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import standin.server.Server;

public class ENOVCommandFactory {
	public static ENOVIClientCommand createClientCommand(String name, ENOVILogonToken token) {
		return ((Server) token).newCommand(name);
	}

	public static ENOVICommand getCommandEngine(ENOVILogonToken token) {
		return ((Server) token).newCommand(null);
	}
}
