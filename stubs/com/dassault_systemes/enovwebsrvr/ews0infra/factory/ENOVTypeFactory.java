/* Stand-in of the ENOVIA server API (ews0infra): the type engine of the token's server. */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import standin.server.Server;

public class ENOVTypeFactory {
	public static Server getTypeEngine(ENOVILogonToken token) {
		return (Server) token;
	}
}
