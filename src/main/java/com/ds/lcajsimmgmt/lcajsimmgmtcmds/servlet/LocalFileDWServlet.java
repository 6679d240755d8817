package com.ds.lcajsimmgmt.lcajsimmgmtcmds.servlet;

import com.dassault_systemes.catjsystem.CATServlet;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Servlet that streams a file read from a URL. The path info has the structure:
 * <p>
 * url/fileName/fileSize
 * <p>
 * The URL must be that of a file of the temporary folder, where the export writes its ZIP.
 */

public class LocalFileDWServlet extends CATServlet {

	private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.Servlet";

	/** Message file */
	private static final String MSG_FILE = "ctntLocalFileExtract";

	/** The complete URI */
	protected String _uri = null;

	/** The URL of the file */
	protected URL _URL = null;

	/** The filename */
	protected String _filename = null;

	/** The size of the file */
	protected int _fileSize = 0;

	/** The session */
	protected CATSession _session;

	/** The servlet request */
	protected CATServletRequest _request;

	/** The path info */
	protected String _pathInfo;

	/**
	 * Checks whether we must force the download.
	 * 
	 * @return true if the file must be downloaded as an attachment.
	 */
	protected boolean forceDownload() {
		WSTraceMgr.startMethod(TRACE_NAME, "LocalFileDownloadServlet::forceDownload1");

		String sRequest = _request.getParameter("forceDownload");
		// A missing parameter yields null, which compares false, so inline display is the default.
		return "true".equalsIgnoreCase(sRequest);
	}

	/**
	 * Main method for request
	 * 
	 * @param iPathInfo
	 *            path info of the request
	 * @param iSession
	 *            iSession associated with the request
	 * @param iRequest
	 *            servlet request
	 * @exception java.io.IOException
	 *                if the data cannot be sent
	 */
	public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws java.io.IOException {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LocalFileDownloadServlet::request");
		try {
			_session = iSession;
			_request = iRequest;

			trace.println("_request.getMethod() = " + _request.getMethod());

			trace.println("iPathInfo1 = " + iPathInfo);
			// strip the leading slash, if any
			if (iPathInfo != null && iPathInfo.length() > 0 && iPathInfo.charAt(0) == '/') {
				iPathInfo = iPathInfo.substring(1);
			}
			trace.println("iPathInfo2 = " + iPathInfo);

			_pathInfo = iPathInfo;

			// parse pathInfo
			if (parsePathInfo() == false) {
				trace.printError("invalid path info: " + iPathInfo);
				writeError("Message.ServletError");
				return;
			}

			String mimeType = "application/zip";
			trace.println("mimeType = " + mimeType);

			if (mimeType != null) {
				_request.setContentType(mimeType);
			}

			String fileName = getFilename();
			trace.println("fileName = [" + fileName + "]");
			if (fileName != null) {
				String encodedFileName = encodeFileName(fileName);
				trace.println("fileName encoded = [" + encodedFileName + "]");
				// The headers are set before sendData writes the body, since they must precede it.
				if (forceDownload()) {
					_request.setHeader("Content-disposition", "attachment; filename=" + encodedFileName);
				} else {
					_request.setHeader("Content-disposition", "inline; filename=" + encodedFileName);
				}
			}
			sendData();
		} finally {
			// This runs on every exit, including the early return after a parse failure.
			trace.endMethod();
		}
	}

	/**
	 * Converts the given fileName to an encoded one. Non-ASCII characters are percent-encoded as UTF-8 bytes.
	 * 
	 * @param fileName
	 *            The fileName to encode.
	 * @return The converted name.
	 */
	private static String encodeFileName(String fileName) {
		try {
			char[] elements = fileName.toCharArray();
			StringBuffer converted = new StringBuffer(Math.max(fileName.length() * 2, 128));
			for (int i = 0; i < elements.length; i++) {
				if (elements[i] < 0x80) {
					converted.append(elements[i]);
				} else {
					String s = new String(elements, i, 1);

					byte[] vals = s.getBytes("UTF-8");
					for (int b = 0; b < vals.length; b++) {
						// Bytes of non-ASCII characters are negative as Java bytes, so toHexString
						// yields eight digits such as "ffffffc3". Only the last two are kept.
						// Example: 'é' becomes "%C3%A9".
						String binary = Integer.toHexString(vals[b]);
						if (binary.length() == 1) {
							binary = "0" + binary;
						} else if (binary.length() > 2) {
							binary = binary.substring(binary.length() - 2);
						}
						converted.append('%');
						converted.append(binary.toUpperCase());
					}

				}
			}
			return converted.toString();
		} catch (UnsupportedEncodingException notUsed) {
			notUsed.printStackTrace(System.out);
			return fileName;
		}
	}

	/**
	 * Write an error message
	 * 
	 * @param iMessage
	 *            a message
	 */
	protected void writeError(String iMessage) {
		WSTraceMgr.startMethod(TRACE_NAME, "DownloadServletBase::writeError");
	}

	/**
	 * Parse path info
	 * 
	 * @return true if the pathInfo is correctly parsed
	 */
	protected boolean parsePathInfo() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LocalFileDownloadServlet::parsePathInfo");

		try {
			if (_pathInfo == null) {
				trace.printError("_pathInfo is null");
				MessageStack.pushErrorMessage(MSG_FILE, "Message.InvalidInput", _session);
				return false;
			}
			// extract the file size
			int index = _pathInfo.lastIndexOf('/');
			// Splitting from the right keeps the slashes inside the URL intact. An index of 0 or
			// -1 means an empty or missing segment. Example: "file:/tmp/a.zip/a.zip/1234" gives
			// size 1234, name "a.zip" and URL "file:/tmp/a.zip".
			if (index <= 0) {
				return false;
			}
			String fileSize = _pathInfo.substring(index + 1);
			// A non-numeric size throws NumberFormatException, which is caught below and reported
			// as a parse failure.
			_fileSize = Integer.parseInt(fileSize);
			trace.println("file size: " + _fileSize);

			// extract file name
			String path = _pathInfo.substring(0, index);
			index = path.lastIndexOf('/');
			if (index <= 0) {
				return false;
			}
			_filename = path.substring(index + 1);
			trace.println("filename: " + _filename);

			// extract the uri (subpart)
			String uri = path.substring(0, index);
			trace.println("URL: " + uri);

			// build URL object
			_URL = new URL(uri);
			trace.println("URL file: " + _URL.getFile());
			trace.println("URL path: " + _URL.getPath());
			trace.println("URL host: " + _URL.getHost());

			// only a file of the temporary folder is sent, and the URL is that file's
			File file = new File(_URL.getPath()).getCanonicalFile();
			// Canonical forms resolve ".." and links, so only a direct child of the temporary
			// folder passes. Files in its subfolders are refused.
			if (!"file".equals(_URL.getProtocol())
					|| !new File(System.getProperty("java.io.tmpdir")).getCanonicalFile().equals(file.getParentFile())) {
				trace.println("not a file of the temporary folder: " + file);
				return false;
			}
			// The URL is rebuilt from the canonical file, so sendData opens the file that passed
			// the check rather than the URL as given.
			_URL = file.toURI().toURL();

			return true;
		} catch (MalformedURLException except) {
			trace.println("MalformedURLException...");
			return false;
		} catch (IOException except) {
			trace.println("IOException...");
			return false;
		} catch (NumberFormatException n) {
			trace.println("NumberFormatException...");
			return false;
		} finally {
			trace.endMethod();
		}
	}

	/**
	 * Get the URL
	 * 
	 * @return the URL
	 */
	protected URL getURL() {
		WSTraceMgr.startMethod(TRACE_NAME, "WFDownloadXMLServlet::getURL");
		return _URL;
	}

	/**
	 * get the mime type for the currently download file
	 */
	protected String getMimeType() {
		return "application/zip";
	}

	/**
	 * get the filename for the complete URL
	 * 
	 * @return the filename
	 */
	protected String getFilename() {
		return _filename;
	}

	/**
	 * Send the data
	 */
	protected void sendData() throws IOException {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LocalFileDownloadServlet::sendData");
		InputStream stream = null;
		try {
			// nothing to send without a URL
			if (_URL == null) {
				return;
			}
			// get data stream
			stream = _URL.openStream();
			if (stream == null) {
				trace.println("Failed to get file stream");
				MessageStack.pushErrorMessage(MSG_FILE, "Message.NoStream", _session);

				return;
			}

			// set the date
			_request.setDateHeader("Date", System.currentTimeMillis());

			// set the size
			_request.setContentLength(_fileSize);

			// transfer data (block by block)
			int len;
			trace.println("Try with " + 2048);
			byte[] buffer = new byte[2048];
			OutputStream output = _request.getOutput();

			if (output == null) {
				trace.println("Failed to get output stream");
				MessageStack.pushErrorMessage(MSG_FILE, "Message.NoOutputStream", _session);

				return;
			}
			trace.println("on avance 114");
			// read returns -1 at the end of the stream and, with a non-empty buffer, never 0, so
			// the loop ends only when the file is exhausted.
			while ((len = stream.read(buffer)) > 0) {

				trace.println("len: " + len);
				output.write(buffer, 0, len);
			}
		} catch (IOException e) {
			trace.println("IOException...");
			MessageStack.pushErrorMessage(MSG_FILE, "Message.NoStream", _session);
		} catch (Exception e2) {
			trace.println("Any Exception...");

		} finally {
			// Only the input stream is closed here; a failure while closing is ignored.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
			trace.endMethod();
		}
	}

	protected String getMsgCatalog() {
		return MSG_FILE;
	}
}
