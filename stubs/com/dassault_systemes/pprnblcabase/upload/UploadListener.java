/* Stand-in of the web client's upload API (pprnblcabase): told when an upload is done. */
package com.dassault_systemes.pprnblcabase.upload;

public interface UploadListener {
	void uploadDone();
}
