/* Stand-in of the ENOVIA server API (ews0infra): the vault streams of a revision or a document. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import standin.server.Server;

public class DocumentUtilities {
	/** A stream into the vault for a file of the stored object, or null. */
	public static VaultDocOutputStream getVaultDocOutputStream(ENOVIDataObject object, String vaultName, ENOVILogonToken token) {
		Server server = (Server) token;
		return server.get(object.getObjectUUID()) == null ? null : new VaultDocOutputStream(server);
	}

	/** A stream of the document's file in the vault, or null. */
	public static VaultDocInputStream getVaultDocInputStream(ENOVIDataObject document, ENOVILogonToken token) {
		byte[] content = ((Server) token).readVault(document);
		return content == null ? null : new VaultDocInputStream(content);
	}
}
