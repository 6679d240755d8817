/* Stand-in of the web client's upload API (pprnblcabase): receives an uploaded file into its target. */
package com.dassault_systemes.pprnblcabase.upload;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.UUID;

public abstract class BaseUploader {
	private final UploadListener _listener;
	private final String _id = UUID.randomUUID().toString();
	private String _sourceName;
	private String _sourcePath;

	public BaseUploader(UploadListener listener) {
		_listener = listener;
	}

	public abstract OutputStream getTarget();

	public String getID(Object context) {
		return _id;
	}

	public String getSourceName() {
		return _sourceName;
	}

	public String getSourcePath() {
		return _sourcePath;
	}

	/** Host side: writes the uploaded file into the target, then tells the listener. */
	public void receive(File file) throws IOException {
		_sourceName = file.getName();
		_sourcePath = file.getParent();
		try (OutputStream target = getTarget()) {
			Files.copy(file.toPath(), target);
		}
		_listener.uploadDone();
	}
}
