/* Stand-in of the web client's portal registry: MIME types by file extension, handed on to the JDK's file-name map. */
package com.dassault_systemes.catweb.base.net.registry;

import java.net.URLConnection;

public class PortalRegistry {
	/** A MIME type of the registry. */
	public static class MIMEType {
		private final String _type;

		MIMEType(String type) {
			_type = type;
		}

		public String getType() {
			return _type;
		}
	}

	public static MIMEType getMIMETypesForExtension(String extension) {
		String type = URLConnection.getFileNameMap().getContentTypeFor("file." + extension);
		return type == null ? null : new MIMEType(type);
	}
}
