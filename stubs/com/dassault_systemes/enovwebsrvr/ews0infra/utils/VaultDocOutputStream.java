/* Stand-in of the ENOVIA server API (ews0infra): writes a file into the server's vault when closed. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import standin.server.Server;

import java.io.ByteArrayOutputStream;

public class VaultDocOutputStream extends ByteArrayOutputStream {
	private final Server _server;
	private byte[] _vaultDocUUID;

	VaultDocOutputStream(Server server) {
		_server = server;
	}

	public void close() {
		if (_vaultDocUUID == null) {
			_vaultDocUUID = _server.putVault(toByteArray());
		}
	}

	public byte[] getVaultDocUUID() {
		return _vaultDocUUID;
	}

	public long getFileSize() {
		return _vaultDocUUID == null ? 0 : size();
	}
}
