/*
 * Builds simulation log documents in the vault, using the session for user messages and the logon
 * token for every type and command lookup. CreateRevision fills in a DocRevision, checks it with
 * validate and runs the create command. A checkInDocument variant then attaches content to the
 * revision it returns: one variant streams a local file into the vault itself, and the other
 * reuses a vault document that a LocalZIPFileUploader has already written. The other helpers
 * derive MIME types, extensions and base names from file names that may carry the "$$" delimiter,
 * and write small temporary HTML or placeholder files to check in.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.DocumentUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.VaultDocOutputStream;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller.LocalZIPFileUploader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;

public class SimulationControllerUtils
{
  /**
   * Channel name passed to WSTraceMgr.startMethod in the constructor.
   */
  private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.SimulationControllerUtils";
  /**
   * Separates a file name from text appended after it; getExtension cuts at its first occurrence,
   * removeExt works from its last occurrence in the final path segment, and callers can read it
   * through getDelim.
   */
  private static final String zipDelim = "$$";
  private static final String dirDelim = "/";
  /**
   * Indexed by error code in getError, so code 0 is "No Error" and valid codes run from 0 to 10.
   */
  private static final String[] ErrorList = { 
    "No Error", 
    "Major Problem Encountered", 
    "Document Revision Is Empty", 
    "Document Cannot Be CheckOut", 
    "Document Already CheckOut", 
    "Document Already CheckIn", 
    "Wrong Simulation", 
    "Wrong Category", 
    "Wrong Input String", 
    "An Attach has failed", 
    "Used as Dummy File" };
  private final int NoExport = 0;
  private final int AllDocuments = 1;
  private final int RootFolderDocuments = 2;
  private final int CheckOut = 1;
  private final int NoCheckOut = 0;
  private final int LC = 1;
  private final int ESF = 2;
  private final int CO = 3;

  /**
   * Only used as the target session when messages are pushed onto MessageStack.
   */
  private CATSession _Session = null;
  /**
   * Passed to every type engine and command factory call, so all server operations here run under
   * this logon.
   */
  private ENOVILogonToken _Token = null;

  public SimulationControllerUtils(CATSession session, ENOVILogonToken token)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SimulationControllerUtils::SimulationControllerUtils");
    this._Session = session;
    this._Token = token;
    trace.endMethod();
  }

  /**
   * No range check: a code below 0 or above 10 throws ArrayIndexOutOfBoundsException.
   */
  public String getError(int iCode)
  {
    return ErrorList[iCode];
  }

  public String getDelim()
  {
    return zipDelim;
  }

  /**
   * Checks every attribute that the DocIteration type marks as required (under the create mask)
   * against the given object, and pushes one MissingRequired message per missing attribute. It
   * keeps going after a failure so that all missing attributes are reported together, and returns
   * false if any were missing.
   */
  public boolean validate(ENOVIDataObject object, WSTrace trace)
  {
    try
    {
      ENOVIType docRevType = ENOVTypeFactory.getTypeEngine(this._Token).getType("DocIteration", ENOVTypeMask.CREATE_MASK);

      boolean ok = true;
      Enumeration attrEnum = docRevType.getAttributes();
      while (attrEnum.hasMoreElements())
      {
        ENOVIAttribute a = (ENOVIAttribute)attrEnum.nextElement();
        if (a.isRequired())
        {
          Object value = object.getAttrValue(a);
          trace.println("[" + a.getID() + "] = [" + value + "]");
          boolean valid = true;
          if (value == null)
          {
            valid = false;
          }
          else if (String.valueOf(value).trim().length() == 0)
          {
            valid = false;
          }

          if (!valid)
          {
            ok = false;
            MessageStack.pushErrorMessage("lcaGenericCreate", "Message.MissingRequired", new String[] { a.getAlias() }, this._Session);
          }
        }
      }

      return (ok);

    }
    finally
    {
      // Runs even when the type lookup throws, so this line alone does not show success.
      trace.println("validate OK");
    }
  }

  /**
   * Takes the text after the last dot and asks PortalRegistry for its MIME entry.
   * "application/octet-stream" is returned when there is no usable extension, no registry entry, a
   * null type, or any exception, including the registry class being absent. For example "a.tar.gz"
   * looks up "gz", while ".project" (dot at index 0) and "file." (dot at the end) both fall back
   * at once.
   */
  public String getMimeType(String iFileName, WSTrace trace)
  {
    try
    {
      String mimetype = null;
      try
      {
        trace.println("WASServerRuntime = " + System.getProperty("WASServerRuntime"));
        String ext = "";
        int iIndex = iFileName.lastIndexOf(".");
        if ((iIndex <= 0) || (iIndex + 1 >= iFileName.length()))
        {
          mimetype = "application/octet-stream";
          return mimetype;
        }

        ext = iFileName.substring(iIndex + 1);
        trace.println("ext = " + ext);

        // PortalRegistry is looked up by reflection
        Class PortalRegistryClass = Class.forName("com.dassault_systemes.catweb.base.net.registry.PortalRegistry");
        java.lang.reflect.Method MIMEobjectMethodName = PortalRegistryClass.getMethod("getMIMETypesForExtension", new Class[] { String.class });

        Object[] parms = new Object[1];
        parms[0] = ext;
        // getMIMETypesForExtension is invoked as a static method, hence the null target.
        Object mimetypeObj = MIMEobjectMethodName.invoke(null, parms);

        trace.println("mimetypeObj = " + mimetypeObj);

        if (mimetypeObj == null)
        {
          mimetype = "application/octet-stream";
          return mimetype;
        }

        // The entry's type string is read through its getType method by reflection.
        java.lang.reflect.Method getTypeMethod = mimetypeObj.getClass().getMethod("getType", new Class[0]);
        mimetype = (String)getTypeMethod.invoke(mimetypeObj, new Object[0]);

        trace.println("mimetype = " + mimetype);

        if (mimetype == null)
        {
          mimetype = "application/octet-stream";
          return mimetype;
        }
      }
      catch (Exception e)
      {
        trace.printError(e);

        mimetype = "application/octet-stream";
      }
      return mimetype;

    }
    finally
    {
      trace.println("getMimeType OK");
    }
  }

  /**
   * Cuts the name at the first "$$" before taking the text after the last dot, so "model.cgr$$3"
   * gives "model.cgr" and then "cgr". A "$$" at index 0 is not cut. Null input or a name without a
   * proper extension gives "".
   */
  public String getExtension(String iDocName, WSTrace trace)
  {
    trace.println("SimulationControllerUtils:getExtension");
    String ext = "";
    if (iDocName != null)
    {
      String fileName = iDocName;
      int endIndex = fileName.indexOf(zipDelim);
      if (endIndex > 0)
      {
        fileName = fileName.substring(0, endIndex);
      }

      trace.println("fileName = " + fileName);

      int iIndex = fileName.lastIndexOf(".");
      if ((iIndex > 0) && (iIndex + 1 < fileName.length()))
      {
        ext = fileName.substring(iIndex + 1);
      }

      trace.println("ext = " + ext);
    }

    return ext;
  }

  /**
   * Strips the extension only from the part after the last "$$" in the final path segment. For
   * example "a/b/part$$name.txt" becomes "a/b/" plus "part$$" plus "name", giving
   * "a/b/part$$name". A name with no "/" after index 0, or with no "$$" in its last segment, comes
   * back unchanged, and a name that ends in "/" gives "".
   */
  public String removeExt(String iDocName, WSTrace trace)
  {
    String oStr = "";
    trace.println("SimulationControllerUtils:removeExtension");
    if (iDocName != null)
    {
      trace.println("iDocName: " + iDocName);

      if (iDocName.indexOf(dirDelim) <= 0)
      {
        oStr = iDocName;
        trace.println("no delimiter - fileName = " + oStr);
        return oStr;
      }

      int iIndex = iDocName.lastIndexOf(dirDelim);
      String fileName = null;
      trace.println("delimiter new index: " + iIndex);
      if ((iIndex <= 0) || (iIndex + 1 >= iDocName.length()))
      {
        return oStr;
      }

      fileName = iDocName.substring(0, iIndex + 1);
      oStr = iDocName.substring(iIndex + 1);

      trace.println("fileName: " + fileName);
      trace.println("oStr: " + oStr);

      iIndex = oStr.lastIndexOf(zipDelim);
      if ((iIndex <= 0) || (iIndex + 1 >= oStr.length()))
      {
        trace.println("iDocName = " + iDocName);
        return iDocName;
      }

      // The "+ 2" keeps both delimiter characters in the prefix and starts oStr just after them.
      fileName += oStr.substring(0, iIndex + 2);
      oStr = oStr.substring(iIndex + 2);
      iIndex = oStr.lastIndexOf(".");
      trace.println("fileName = " + fileName);

      // With no dot after the delimiter, the whole remainder is kept.
      if ((iIndex > 0) && (iIndex < oStr.length()))
      {
        fileName += oStr.substring(0, iIndex);
      }
      else
      {
        fileName += oStr;
      }
      return fileName;
    }

    return oStr;
  }

  /**
   * Writes a one-link HTML page pointing at fnURL and returns it. It returns null if anything
   * fails, after deleting any partial file, so callers must check for null.
   */
  public File CreateHTMLFile(String fnURL, WSTrace trace)
  {
    File file = null;

    try
    {
      String tmpD = System.getProperty("java.io.tmpdir");

      if (tmpD == null)
      {
        trace.println("tmpD KO ");
        // With no java.io.tmpdir property, the platform's createTempFile naming is used instead of
        // a fixed name.
        file = File.createTempFile("ENOVIA_document_already_exported", ".html");
      }
      else
      {
        trace.println("tmpD = " + tmpD);
        // a folder of its own, so that exports at the same time do not share the file
        file = new File(Files.createTempDirectory("SO_").toFile(), "ENOVIA_document_already_exported.html");
        file.getParentFile().deleteOnExit();
      }

      FileWriter writer = new FileWriter(file);
      writer.write("<HTML>\n");

      writer.write("<body>\n");

      writer.write("<a href=\"" + fnURL + "\">\n");
      writer.write(fnURL + "</a></p>\n");

      writer.write("</body>\n");

      writer.write("</HTML>\n");
      writer.close(); } catch (Exception e) {
      trace.printError(e);
      if (file != null) {
        file.delete();
        file = null;
      }
    }
    finally
    {
      trace.println("CreateHTMLFile OK");
    }
    return file;
  }

  /**
   * Writes a text file holding "DUMMY FILE", named fileName plus ".txt". It returns null if
   * anything fails.
   */
  public File CreateDummyFile(String fileName, WSTrace trace)
  {
    File file = null;

    try
    {
      String tmpD = System.getProperty("java.io.tmpdir");

      if (tmpD == null)
      {
        trace.println("tmpD KO ");
        // createTempFile requires a prefix of at least three characters, so a shorter fileName
        // raises IllegalArgumentException here, which is caught and yields null.
        file = File.createTempFile(fileName, ".txt");
      }
      else
      {
        trace.println("tmpD = " + tmpD);
        // a folder of its own, so that exports at the same time do not share the file
        file = new File(Files.createTempDirectory("SO_").toFile(), fileName + ".txt");
        file.getParentFile().deleteOnExit();
      }

      FileWriter writer = new FileWriter(file);
      writer.write("DUMMY FILE\n");
      writer.close(); } catch (Exception e) {
      trace.printError(e);
      if (file != null) {
        file.delete();
        file = null;
      }
    }
    finally
    {
      trace.println("CreateDummyFile OK");
    }
    return file;
  }

  /**
   * revProp must hold at least three entries: [0] is the name, [1] is an optional subject for the
   * description, and [2] is the log kind. For example {"Run1","SimA","stdout"} gives the ID
   * "Log_stdout" followed by the current milliseconds, and the description "Log file for stdout of
   * SimA". It returns the created revision, or null when validation fails, the command fails, the
   * command returns no object, or anything throws.
   */
  public ENOVIDataObject CreateRevision(String[] revProp, WSTrace trace)
  {
    try
    {
      ENOVIDataObject docRev = ENOVTypeFactory.getTypeEngine(this._Token).createInstance("DocRevision");
      // The millisecond suffix makes repeated logs of the same kind get different IDs.
      docRev.setAttrValue("V_ID", "Log_" + revProp[2] + System.currentTimeMillis());
      if (revProp[1] != null) {
        docRev.setAttrValue("V_description", "Log file for " + revProp[2] + " of " + revProp[1]);
      }
      docRev.setAttrValue("V_name", revProp[0]);

      if (validate(docRev, trace))
      {
        ENOVIClientCommand ccomm = ENOVCommandFactory.createClientCommand("CreateDocRevisionCmd", this._Token);
        ccomm.setParameter("object", docRev, false);
        boolean ok = ccomm.execute();
        // Command messages are pushed to the session whether or not the command succeeded.
        MessageStack.pushMessages(ccomm, this._Session);
        trace.println("revision create ok = " + ok);

        if (ok) {
          docRev = ccomm.getObjectResult("object");
          trace.println("docRev = " + docRev);

          if (docRev == null) {
            trace.printError("No result from revision create command");
            return null;
          }
          return docRev;
        }
      }
    }
    catch (Exception e) {
      trace.printError(e); } finally {
      trace.println("CreateRevision OK");
    }return null;
  }

  /**
   * Copies the file into a vault stream opened for parentRevision, then runs DocumentCheckInCmd on
   * the revision with a new Document carrying the file name, MIME type and stored size. It returns
   * false on any failure, with the cause written to the trace or pushed as messages.
   */
  public boolean checkInDocument(ENOVIDataObject parentRevision, File theFile, WSTrace trace)
  {
    try
    {
      long startTime = System.currentTimeMillis();

      ENOVIDataObject docObj = ENOVTypeFactory.getTypeEngine(this._Token).createInstance("Document");
      BufferedOutputStream bos = null;
      FileInputStream fis = new FileInputStream(theFile);
      byte[] vaultDocUUID = null;
      long vaultFileSize = 0L;
      String vaultName = VaultUtilities.getDefaultVaultName();

      try
      {
        VaultDocOutputStream vos = DocumentUtilities.getVaultDocOutputStream(parentRevision, vaultName, this._Token);
        if (vos == null)
        {
          trace.printError("failed to get vault document output stream");
          return false;
        }

        trace.println("new _vaultStream = " + vos);

        int thefileSize = (int)theFile.length();

        // The block size comes from the VaultClient_BlockSize property and defaults to the file
        // length. With 10000 bytes and a 4096 block, the loop writes 4096, 4096 and then 1808
        // bytes. An empty file gives a zero-length buffer and the loop never runs.
        int maxSize = PropertyManager.getIntegerValue("VaultClient", "VaultClient_BlockSize", thefileSize);
        trace.println("chunk size = " + maxSize);

        byte[] buffer = new byte[maxSize];
        int chunk = maxSize;
        int remaining = thefileSize;

        bos = new BufferedOutputStream(vos, chunk);
        while (remaining > 0) {
          if (remaining < chunk) {
            chunk = remaining;
          }
          // read may return fewer bytes than requested, so remaining is reduced by the count
          // actually read rather than by the chunk size.
          int count = fis.read(buffer, 0, chunk);
          bos.write(buffer, 0, count);
          remaining -= count;
        }
        bos.flush();
        trace.println("vaultStream transferred");
        // The vault stream is closed before its UUID and size are read. If closing fails, the
        // method returns without checking in.
        try
        {
          if (vos != null)
            vos.close();
        }
        catch (Exception streamCloseException) {
          streamCloseException.printStackTrace(System.out);
          return false;
        }
        vaultDocUUID = vos.getVaultDocUUID();
        vaultFileSize = vos.getFileSize();
        trace.println("_vaultFileSize = " + vaultFileSize);
        trace.println("_UUID = " + vaultDocUUID);
      }
      catch (IOException ioe)
      {
        trace.printError(ioe);
      }
      catch (Exception e)
      {
        trace.printError(e);
      }
      finally
      {
        fis.close();
      }

      if (vaultDocUUID == null)
      {
        trace.printError("vaultDocUUID is null");
        return false;
      }

      ENOVICommand checkInCommand = ENOVCommandFactory.getCommandEngine(this._Token);
      checkInCommand.setCommandName("DocumentCheckInCmd");
      // The check-in is addressed to the parent revision by its UUID, and the new Document is
      // passed as the "object" parameter.
      checkInCommand.setObject(parentRevision.getObjectUUID());
      checkInCommand.addParameter("object", docObj);

      docObj.setAttrValue("V_last_ci_name", theFile.getName());
      docObj.setAttrValue("V_last_ci_path", "Sim Import from ZIP");
      docObj.setAttrValue("V_last_ci_host", "web_client");
      docObj.setAttrValue("V_control_code", "1");
      docObj.setAttrValue("V_IsURL", "FALSE");
      // The MIME type is derived from the local file name, so an unknown extension is stored as
      // "application/octet-stream".
      docObj.setAttrValue("V_format_type", getMimeType(theFile.getName(), trace));
      docObj.setAttrValue("V514_FileSize", String.valueOf(vaultFileSize));

      checkInCommand.addParameter("V_VaultDoc", vaultDocUUID);
      checkInCommand.addParameter("V_VaultName", VaultUtilities.getDefaultVaultName());

      // Checkout name, host and path, sub MIME type and dates are set to empty strings on the new
      // document.
      docObj.setAttrValue("V_last_co_name", "");
      docObj.setAttrValue("V_last_co_host", "");
      docObj.setAttrValue("V_last_co_path", "");
      docObj.setAttrValue("V505_SubMimeType", "");
      docObj.setAttrValue("V505_CreationDate", "");
      docObj.setAttrValue("V505_SubMimeType", "");
      docObj.setAttrValue("V505_LastModified", "");

      boolean ok_ci = checkInCommand.execute();
      MessageStack.pushMessages(checkInCommand, this._Session);

      trace.println("create command ok = " + ok_ci);
      trace.println("TRACE - server call time" + (System.currentTimeMillis() - startTime));

      // The returned documents are only written to the trace; the caller receives just the
      // boolean.
      if (ok_ci)
      {
        ENOVIDataObject[] newDocs = checkInCommand.getResults();
        trace.println("newDocs.length: " + newDocs.length);
        DocUtilsFromPPR.printAllAttr(newDocs, trace);
      }
      return ok_ci; } catch (Exception e) {
      trace.printError(e);
      return false;
    } finally {
      trace.println("CheckInDocument1 OK"); }
  }

  /**
   * Same check-in as the file-based variant, but the content is already in the vault. The UUID and
   * size are taken from the uploader, and fileName supplies only the recorded name and the MIME
   * type. A null UUID from the uploader ends the method with false before any server command runs.
   */
  public boolean checkInDocument(ENOVIDataObject parentRevision, String fileName, LocalZIPFileUploader uploader, WSTrace trace)
  {
    try
    {
      long startTime = System.currentTimeMillis();

      ENOVIDataObject docObj = ENOVTypeFactory.getTypeEngine(this._Token).createInstance("Document");

      long vaultFileSize = uploader.getVaultFileSize();
      byte[] vaultDocUUID = uploader.getVaultDocUUID();
      trace.println("fileSize = " + vaultFileSize);
      trace.println("vaultDocUUID = " + vaultDocUUID);
      if (vaultDocUUID == null)
      {
        trace.printError("vaultDocUUID is null");
        return false;
      }

      ENOVICommand checkInCommand = ENOVCommandFactory.getCommandEngine(this._Token);
      checkInCommand.setCommandName("DocumentCheckInCmd");
      checkInCommand.setObject(parentRevision.getObjectUUID());
      checkInCommand.addParameter("object", docObj);

      docObj.setAttrValue("V_last_ci_name", fileName);
      docObj.setAttrValue("V_last_ci_path", "Sim Import from ZIP");
      docObj.setAttrValue("V_last_ci_host", "web_client");
      docObj.setAttrValue("V_control_code", "1");
      docObj.setAttrValue("V_IsURL", "FALSE");
      docObj.setAttrValue("V_format_type", getMimeType(fileName, trace));
      docObj.setAttrValue("V514_FileSize", String.valueOf(vaultFileSize));

      checkInCommand.addParameter("V_VaultDoc", vaultDocUUID);
      checkInCommand.addParameter("V_VaultName", VaultUtilities.getDefaultVaultName());

      docObj.setAttrValue("V_last_co_name", "");
      docObj.setAttrValue("V_last_co_host", "");
      docObj.setAttrValue("V_last_co_path", "");
      docObj.setAttrValue("V505_SubMimeType", "");
      docObj.setAttrValue("V505_CreationDate", "");
      docObj.setAttrValue("V505_SubMimeType", "");
      docObj.setAttrValue("V505_LastModified", "");

      // Success depends only on this single command; there is no streaming step to fail in this
      // variant.
      boolean ok_ci = checkInCommand.execute();
      MessageStack.pushMessages(checkInCommand, this._Session);

      trace.println("create command ok = " + ok_ci);
      trace.println("TRACE - server call time" + (System.currentTimeMillis() - startTime));

      if (ok_ci)
      {
        ENOVIDataObject[] newDocs = checkInCommand.getResults();
        trace.println("newDocs.length: " + newDocs.length);
        DocUtilsFromPPR.printAllAttr(newDocs, trace);
      }
      return ok_ci;
    }
    catch (Exception e)
    {
      trace.printError(e);
      return false;
    } finally {
      trace.println("CheckInDocument2 OK"); }
  }
}
