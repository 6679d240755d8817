/* Stand-in of the web client's dialog engine (catjdialog): a form that uploads a file to the uploader of its ID. */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATUploadServlet;
import com.dassault_systemes.pprnblcabase.upload.BaseUploader;

import java.io.File;
import java.io.IOException;

public class CATUploadForm extends CATDialog {
	private String _id;

	public CATUploadForm(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setID(String id) {
		_id = id;
	}

	/** Host side: the user uploads a file through the form; false when no uploader is registered for it. */
	public boolean upload(File file) throws IOException {
		BaseUploader uploader = CATUploadServlet.find(_id);
		if (uploader == null) {
			return false;
		}
		uploader.receive(file);
		return true;
	}
}
