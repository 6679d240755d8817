/*
 * Stages an uploaded ZIP in a local temporary file and copies data into a vault document. The
 * constructor creates the temp file. getTarget opens a stream that writes into it, and the size
 * getters read its current length. pushIntoVault copies a given number of bytes from an input
 * stream to the default vault in fixed-size blocks. It then closes the vault stream and records
 * the document UUID and size that the stream reports.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.DocumentUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.VaultDocOutputStream;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.upload.BaseUploader;
import com.dassault_systemes.pprnblcabase.upload.UploadListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class LocalZIPFileUploader extends BaseUploader {
    private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.LocalZIPFileUploader";
	/**
	 * Created in the constructor and marked for deletion when the JVM exits.
	 */
	private File _file;
    private byte[] _UUID = null;
	private long _vaultFileSize = 0;
	private String _targetFile;
	
	
	public LocalZIPFileUploader(UploadListener listener, String targetFile) { 
		super(listener);
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LocalZIPFileUploader::LocalZIPFileUploader");
		_targetFile = targetFile;
		try {
			// The name is unique, with prefix "ZIP" and suffix ".tmp", in the default temp
			// directory. A failure is rethrown unchecked, so the constructor declares no checked
			// exception.
			_file = File.createTempFile("ZIP", ".tmp");
			_file.deleteOnExit();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		trace.endMethod();
	}
	
	public OutputStream getTarget() {
		WSTraceMgr.startMethod(TRACE_NAME, "LocalZIPFileUploader::getTarget");
		try {
			// Each call opens a new stream that truncates the file, and the caller must close it.
			// After an error it returns null.
			return new FileOutputStream(_file);
		} catch (Exception e) { 
			e.printStackTrace(System.out);  
			return null; 
		}
	}
	
	public long getFileSize() { 
		WSTraceMgr.startMethod(TRACE_NAME, "LocalZIPFileUploader::getFileSize");
		return _file.length(); 
	}
	

	public long getZipFileSize() { 
		WSTraceMgr.startMethod(TRACE_NAME, "LocalZIPFileUploader::getZipFileSize");
		return _file.length(); 
	}

	/**
	 * Both values stay null or 0 until a push completes, and they are reset at the start of every
	 * push.
	 */
	public long getVaultFileSize() { return _vaultFileSize; }
	public byte[] getVaultDocUUID() { return _UUID; }
	
	  /**
	   * Only writes the temp file's path details to the trace; it returns nothing.
	   */
	  public void getZIPinfo () {
			WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LocalZIPFileUploader::getZIPinfo");
			trace.println("abs path:"+_file.getAbsolutePath());
			trace.println("name:"+_file.getName());
			trace.println("parent:"+_file.getParent());
			trace.println("path:"+_file.getPath());
			trace.println("is Dir:"+_file.isDirectory());
	  }
	  public File getZipFile() {
			WSTraceMgr.startMethod(TRACE_NAME, "LocalZIPFileUploader::getFile");
			  return _file;
	  }

	public boolean pushIntoVault(InputStream stream, long size, ENOVIDataObject object, ENOVILogonToken token,
			SimulationImportController.Perfo perfo) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LocalZIPFileUploader::pushIntoVault");
		String vaultName = VaultUtilities.getDefaultVaultName();
		// The fields are cleared first, so a failed push cannot leave the previous push's UUID and
		// size behind.
		_UUID = null;
		_vaultFileSize = 0;
		try {
			VaultDocOutputStream vaultStream = DocumentUtilities.getVaultDocOutputStream(object, vaultName, token);
			if (vaultStream == null) {
				trace.printError("failed to get vault document output stream");
				return false;
			}
			trace.println("new _vaultStream = " + vaultStream);
			long remaining = size;
			// the block size defaults to 1 MB when not configured, as for the export
			int chunkSize = PropertyManager.getIntegerValue("VaultClient", "VaultClient_BlockSize", 1048576);
			trace.println("chunk size = " + chunkSize);
			byte[] buffer = new byte[chunkSize];
			// The buffer and the BufferedOutputStream use the same block size, so each full block
			// is handed on in one write.
			BufferedOutputStream bufferedStream = new BufferedOutputStream(vaultStream, chunkSize);
			int read;
			// Each pass subtracts the bytes actually read, not the requested count. For example, a
			// size of 2,500,000 with 1,048,576-byte blocks reads two full blocks; chunkSize then
			// shrinks to 402,848 for the last one.
			for (; remaining > 0; remaining -= read) {
				if (remaining < chunkSize) {
					chunkSize = (int) remaining;
				}
				read = stream.read(buffer, 0, chunkSize);
				bufferedStream.write(buffer, 0, read);
			}
			// The flush moves the last buffered bytes into the vault stream before it is closed.
			bufferedStream.flush();
			trace.println("vaultStream transferred");
			try {
				if (vaultStream != null) {
					vaultStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
				return false;
			}
			// The UUID and size are taken only after the close succeeds.
			_UUID = vaultStream.getVaultDocUUID();
			_vaultFileSize = vaultStream.getFileSize();
			trace.println("_vaultFileSize = " + _vaultFileSize);
			trace.println("_UUID = " + _UUID);
			return true;
		} catch (IOException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
}
