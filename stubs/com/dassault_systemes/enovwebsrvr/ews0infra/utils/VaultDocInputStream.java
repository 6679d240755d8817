/* Stand-in of the ENOVIA server API (ews0infra): reads a document's file from the server's vault. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import java.io.ByteArrayInputStream;

public class VaultDocInputStream extends ByteArrayInputStream {
	VaultDocInputStream(byte[] content) {
		super(content);
	}

	public int getFileSize() {
		return buf.length;
	}
}
