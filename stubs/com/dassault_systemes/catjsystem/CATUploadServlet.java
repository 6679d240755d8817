/* Stand-in of the web client's upload servlet (catjsystem): the registered uploaders, by their ID. */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.pprnblcabase.upload.BaseUploader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CATUploadServlet {
	private static final Map<String, BaseUploader> UPLOADERS = new ConcurrentHashMap<>();

	public static void register(BaseUploader uploader) {
		UPLOADERS.put(uploader.getID(null), uploader);
	}

	public static void unregister(BaseUploader uploader) {
		UPLOADERS.remove(uploader.getID(null));
	}

	/** Host side: the uploader registered under the ID, or null. */
	public static BaseUploader find(String id) {
		return id == null ? null : UPLOADERS.get(id);
	}
}
