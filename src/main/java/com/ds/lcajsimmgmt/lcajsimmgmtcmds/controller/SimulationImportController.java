/*
 * Drives a two-frame wizard that imports the files of an uploaded ZIP archive as documents of a
 * Simulation object. onCreate keeps the Simulation the wizard was opened on. OnFrame2Create
 * fetches the category list from the server and builds one checkbox per category. processFrame
 * returns true only when a box is checked, and then registers a ZIP uploader. When the upload
 * ends, uploadDone runs checkZIPFileWiz, which sends the file entry paths and the category choice
 * to the server import command, pushes and checks in each returned document, writes a
 * tab-separated result log, stores that log as a revision attached to the Simulation, and shows a
 * status. The arrays _allCatName, _allCatType and _cbCategory are shared by index, so
 * OnFrame2Create must run before any method that reads them.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATUploadForm;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATUploadServlet;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.WizardController;
import com.dassault_systemes.pprnblcabase.upload.UploadListener;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.utils.DocUtilsFromPPR;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.utils.SimulationControllerUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Implements UploadListener and passes itself to LocalZIPFileUploader in initUploadView;
 * uploadDone is its entry into the import.
 */
public class SimulationImportController extends WizardController implements UploadListener  {

    private static final String TRACE_NAME		= "LCAJSimMgmt.LCAJSimMgmtCmds.SimulationImportController";
    private static final String MSG_FILE		= "simImportController";
    /**
     * Built in onCreate from the session and logon token. checkZIPFileWiz uses it for entry names,
     * check-in, error texts and the log revision, so onCreate must have run first.
     */
    private SimulationControllerUtils _ControllerUtil ;
    public CATUploadForm        _uploadForm;
    public CATWebPartFrame      _labelProcess;
    /**
     * Holds one box per entry of _allCatName, at the same index; stays null when the server
     * returns no categories.
     */
    public CATCheckBox[]        _cbCategory;

    /**
     * Set by initUploadView and cleared by onCancel; it supplies the uploaded ZIP file and pushes
     * entries into the vault.
     */
    private LocalZIPFileUploader  _uploader;


    private String                   _simName      =  null;
    /**
     * Set only when the object read in onCreate has type "Simulation", otherwise null; it is the
     * object passed to the import, log-attach and history commands.
     */
    private ENOVIDataObject                _simO = null;
    /**
     * Parallel arrays from SOGetAllCategoriesAndTypeCmd; index i of each matches _cbCategory[i]
     * and catSelection[i] in checkZIPFileWiz.
     */
    private String[]                     _allCatName=  null;
    private int[]                        _allCatType=  null;
    /**
     * Maps the m-th file entry of the ZIP (directories skipped) to its position among all entries;
     * e.g. entries [d/, d/a, d/b] give [1, 2].
     */
    private int[]                      _ZipFileEntryIndex = null;
    private int shortcut = 0;
    private int noShortcut = 1;



    public CATFrame		_Frame2;
    public CATLabel		_lMessageSelect;
    public CATCheckBox   _cbContext;
    public CATCheckBox   _cbValidate;
    public CATCheckBox   _cbInput;
    public CATCheckBox   _cbInternal;
    public CATCheckBox   _cbOutput;
    public CATCheckBox   _cbSpecification;



    public SimulationImportController(){
        WSTraceMgr.startMethod(TRACE_NAME, "SimulationImportController::SimulationImportController").endMethod();
    }



    /**
     * Acts as the gate for the first frame: it prepares the upload view and returns true only when
     * a category box is checked, otherwise it shows the warning label and returns false.
     */
    protected boolean processFrame() {
        WSTraceMgr.startMethod(TRACE_NAME, "SimulationImportController::processFrame");
        if (atLeastOneCheckBox()) {
            initUploadView();
            return true;
        }
        else{
            _lMessageSelect.setVisibility(true);
            _lMessageSelect.setTitle(_dialogBox.getNLS("Frame.f1.MessageSelect", "Select at least one Category to be processed."));
            return false;
        }
    }


    /**
     * Calls the base onCreate first so _session and the logon token exist before
     * SimulationControllerUtils is built from them. Only an object whose type compares exactly to
     * "Simulation" (compareTo is case-sensitive) fills _simO and _simName and shows frame 0; any
     * other or null object only leaves a trace line.
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SimulationImportController::onCreate");
        try {
            trace.println("SimulationImportController 1");
            trace.println("iData = " + iData);
           
            super.onCreate(iDialog, iNotification, iData);
            _ControllerUtil = new SimulationControllerUtils(_session,getLogonToken());
            trace.println("SimulationImportController 1");
            trace.println("iData = " + iData);
            ENOVIDataObject unObj=getDataObject(ENOVTypeMask.READ_MASK);
            trace.println("unObj name= "+(unObj != null ? unObj.getObjectName() : null));
            trace.println("unObj type= "+(unObj != null ? unObj.getObjectType() : null));	
            // The null test comes first so getObjectType is never called on a null object.
            if( (unObj != null) && (unObj.getObjectType().compareTo("Simulation") == 0) ) {
                trace.println("SimulationImportController 2");
                _simO = unObj;
                trace.println("SimulationImportController 3");
                _simName = unObj.getAttrString("V_name");
                trace.println("SimulationImportController 4");
               
                trace.println("SimulationImportController 5");
                trace.println("_simName= " + _simName);
                DocUtilsFromPPR.printAllAttr(_simO, trace);
                trace.println("SimulationImportController 6");

                _labelProcess.setTitle(_dialogBox.getNLS("Frame.labelProcess.Title", "Select the categories to be processed:"));
                showFrame(0);
            } else {
                trace.println("Not a sim object" );
               
            }
        } 
        finally {
            trace.endMethod();
        }
    }

    /**
     * Runs the category command with the dialog's logon token and keeps its catType and catName
     * results. A false return or any exception unstacks the dialog and returns before any box is
     * built. Each name gets an unchecked box at grid row 1+ii of _Frame2, with onCBCategoryChanged
     * as its state callback; e.g. three names fill rows 1 to 3.
     */
    public void OnFrame2Create(CATDialog iDialog, CATNotification iNotification, Object iData) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::OnFrame2Create");

        ENOVIClientCommand  command = null;

        try {
            command = ENOVCommandFactory.createClientCommand("SOGetAllCategoriesAndTypeCmd",
                                                             LCAJDialogUtils.getLogonToken(iDialog.getSession()));   
            boolean res = command.execute();
            if(res == false){
                trace.println("Can't get list of categories.");
                unstack();
                return;
            }

            trace.println("We have a list of cat");
            _allCatType  = command.getIntegerResults("catType");  
            _allCatName  = command.getStringResults("catName");
            for(int ii=0; ii< _allCatType.length; ii++){
                trace.println("cat type:" + _allCatType[ii]);
            }
            for(int ii=0; ii< _allCatName.length; ii++){
                trace.println("cat name:" + _allCatName[ii]);
            }
        }
        catch(Exception e){
            trace.println("Can't get list of categories.");
            unstack();
            return;
        }

        // With zero categories _cbCategory stays null; atLeastOneCheckBox then loops zero times
        // and returns false, so processFrame shows the warning.
        int lengthCat = _allCatName.length;
        if(lengthCat > 0) {
            _cbCategory = new CATCheckBox[lengthCat];
            for(int ii=0;ii<_allCatName.length;ii++) {
                _cbCategory[ii] = new CATCheckBox(_Frame2, "cb" + ii);
                _Frame2.setConstraints(_cbCategory[ii], new GC(0, 1+ii, 1, 1, 1, 4));
                _cbCategory[ii].setTitle ( _allCatName[ii]);
                _cbCategory[ii].setEnable ( true );
                _cbCategory[ii].setState(false);
                _cbCategory[ii].addCallback( _cbCategory[ii].getStateChangedNotification(), this, "onCBCategoryChanged", null);
            }
        }

        trace.endMethod();
    }


    /**
     * Declares the two frames f1 and f2 and titles the OK button Next.
     */
    protected String[] getFrameNames() {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SimulationImportController::getFrameNames");

        _dialogBox.setOKTitle(_dialogBox.getNLS("NextTitle", "Next"));

        trace.endMethod();

        return (new String[]{"f1", "f2"});
    }

    /**
     * Unregisters the uploader only if initUploadView created one, then clears the reference and
     * unstacks the dialog.
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iData) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"SimulationImportController::onCancel");
        try {
            trace.println("iDialog = "+iDialog);
            trace.println("iNotification = "+iNotification );
            trace.println("iData = "+iData);

            if (_uploader !=null){
                CATUploadServlet.unregister(_uploader);
            }
            _uploader = null;
            unstack();
        }
        finally {

            trace.endMethod();
        }
    }

    /**
     * Walks the boxes in _allCatName order and returns at the first checked one; both arrays must
     * have been filled by OnFrame2Create.
     */
    protected boolean atLeastOneCheckBox(){
        int  lengthCAT = _allCatName.length;
        int i;
        for(i=0; i<lengthCAT; i++){
            boolean state = _cbCategory[i].getState();
            if(state)
                return true;
        }
        return false;

    }

    /**
     * Creates the uploader, gives its ID to the upload form and registers it with
     * CATUploadServlet, so the form carries the ID of the registered uploader. OK is hidden
     * because uploadDone, not the button, starts the import.
     */
    protected void initUploadView() {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"SimulationImportController::initUploadView");
        try {
            _uploader = new LocalZIPFileUploader(this, "ZIP");
            _uploadForm.setID(_uploader.getID(null));
            CATUploadServlet.register(_uploader);
            LCAJDialogUtils.hideOKButton(_dialogBox);
        }
        finally {

            trace.endMethod();
        }
    }

    /**
     * Runs the whole import once the upload is complete.
     */
    public void uploadDone() {
        checkZIPFileWiz();
    }


    /**
     * Hides the warning label as soon as any box is checked; unchecking never shows it again, only
     * processFrame does.
     */
    public void onCBCategoryChanged(CATDialog iDialog, CATNotification iNotification, Object iData) {
        int  lengthCAT = _allCatName.length;
        int i;
        for(i=0; i<lengthCAT; i++){
            if( _lMessageSelect.getVisibility() &&  _cbCategory[i].getState()) {
                _lMessageSelect.setVisibility(false);
            }
        }
    }


    //================================================
    //
    //      Performance Data Block
    //
    //================================================

    public class Perfo {
        public long[] value;


        /**
         * Allocates a zero-filled long array of the given length.
         */
        public Perfo(int iLen){
            value = new long[iLen];
        }

        /**
         * Copies element by element; for a zero-length source, value is left null rather than an
         * empty array.
         */
        public Perfo(Perfo iPerfo){
            if(iPerfo.value.length > 0){
                value = new long[iPerfo.value.length];
                for(int i=0; i<iPerfo.value.length; i++)
                    value[i] = iPerfo.value[i];
            }
        }


    }

    //================================================

    protected void checkZIPFileWiz(){
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"SimulationImportController::checkZIPFileWiz");

        boolean result = true;
        // false once a document fails, whatever the documents after it do
        boolean importOK = true;
        //Find all selected categories:
        int i;
        // Holds 1 at each index whose box is checked and 0 elsewhere (Java zero-fills new int
        // arrays); e.g. three categories with the second checked give [0, 1, 0].
        int[] catSelection = new int[_allCatType.length];
        for(i=0; i<_allCatType.length; i++){
            boolean state = _cbCategory[i].getState();
            if(state){
                catSelection[i] = 1;
            }
        }

        //do some information about uploaded ZIP file
        trace.println("ZIP file size: " + _uploader.getZipFileSize());
        trace.println("ZIP source name: " + _uploader.getSourceName());
        trace.println("ZIP source path: " + _uploader.getSourcePath());
        _uploader.getZIPinfo();



        // zipFile stays null when the upload cannot be opened as a ZIP; the branch below tests
        // this before any entry is read.
        ZipFile zipFile =null;
        String[] fileNameList = null;

        ZipEntry e;

        try {
            zipFile  = new ZipFile(_uploader.getZipFile());
            trace.println("zip file: " + zipFile.getName());
        }
        catch (ZipException err1) {
            trace.println("checkZIPFile:zipException1"); 
        }
        catch(IOException err2){
            trace.println("checkZIPFile:IOException1"); 
        }
        // The millisecond timestamp only makes the temp file prefix distinct.
        String logFileName =   "" +(System.currentTimeMillis());  //unique name

        File logF =null;
        FileWriter logFW = null;
        try {
            // The log is a temp file deleted at JVM exit; if creation fails logFW stays null and
            // every later write is skipped by the null checks.
            logF =  File.createTempFile("SO_log_"+logFileName , ".txt");
            logF.deleteOnExit();
            logFW = new FileWriter(logF);
            String textLog = "Document Revision \t Result Code \n";
            logFW.write(textLog);
        }
        catch(IOException va1){
            trace.println("checkZIPFileWiz:cant create log file");        
        }


        // countf counts every entry, m only the non-directory ones.
        int countf , n, m=0;

        if(zipFile != null){
            // here we know that zip file exists and can be opened.
            n=zipFile.size();
            trace.println("zip size: " + n);     
            fileNameList = new String[n];
            _ZipFileEntryIndex = new int[n];
            countf=0;
            m=0;


            Enumeration enums = zipFile.entries();
            while(enums.hasMoreElements()){
                e = (ZipEntry)enums.nextElement();
                String zipEntryName = e.getName(); 
                trace.println("zip entry name: "+   zipEntryName);  
                trace.println("zip entry compressed size: "+   e.getCompressedSize());  

                // A directory takes a null slot in fileNameList and no slot in _ZipFileEntryIndex,
                // so m ends as the number of file entries.
                if (e.isDirectory()){
                    trace.println("zip entry is dir ");
                    fileNameList[countf]=null;
                }
                else{
                    trace.println("zip entry is not dir ");
                    //entries marked as already exported get no path
                    if (zipEntryName.lastIndexOf("ENOVIA_document_already_exported") == -1) {
                        
                        // Other files are sent by the name removeExt returns; marked entries are
                        // still indexed with a null path, so positions stay aligned with the
                        // server results.
                        String tempFileName = _ControllerUtil.removeExt(zipEntryName,trace);
                        fileNameList[countf] = tempFileName;
                        _ZipFileEntryIndex[m] = countf;
                    }
                    else{
                        fileNameList[countf] = null;
                        _ZipFileEntryIndex[m] = countf;                   
                    }
                    m++;
                }
                countf++;
            }
             
        // keep only the names of the file entries

        trace.println("count: "+   m);    
        // Gathers one path per file entry in entry order; e.g. fileNameList [null, p, null] with
        // index [1, 2] gives [p, null].
        String [] tmpZipEntryNames = new String[m];

        for (i=0; i < m; i++){
            tmpZipEntryNames[i] = fileNameList[_ZipFileEntryIndex[i]];
            trace.println("tmpZipEntryNames[i]: "+   tmpZipEntryNames[i]);    
        }

        // invoke server command for the import.


        ENOVIClientCommand  command = ENOVCommandFactory.createClientCommand("SOImportCmd",getLogonToken());
        // The server receives the Simulation, one path per file entry (null for marked ones) and
        // catSelection, indexed like _allCatType.
        command.setParameter("object", _simO);
        command.setParameter("iPathList", tmpZipEntryNames);
        command.setParameter("iCatList", catSelection);

        boolean res = command.execute();
        if(res){
            trace.println("Server command SOImportCmd OK.");
            // Both result arrays are read with the same index j as tmpZipEntryNames, so the server
            // must return one code and one document per path sent.
            int[] oErrorList = command.getIntegerResults("oResultCodeList"); 
            ENOVIDataObject[] oDocRevList  = command.getObjectResults("oDocList"); 

            trace.println("oDocRevList length = " + oDocRevList.length);
            trace.println("oErrorList length = " + oErrorList.length);
            int j =-1;


            //Loop on all Entry documents

            m=0;
            // The second pass walks entries in the same order and skips directories the same way,
            // so j matches m from the first pass and e is the entry for result j.
            enums = zipFile.entries();
            while(enums.hasMoreElements()){
                e = (ZipEntry)enums.nextElement();              
                if (e.isDirectory()){
                    trace.println("zip entry is dir ");
                }
                else{
                    j++;
                    trace.println("-------------------------------------------------" );
                    trace.println("oErrorList[" + j + "]:"+ oErrorList[j]);
                    trace.println("docFile name= "+oDocRevList[j].getObjectName());
                    trace.println("docFile type1= "+oDocRevList[j].getObjectType());
                    trace.println("docFile type2= "+oDocRevList[j].getWebType().getNoun());
                    DocUtilsFromPPR.printAllAttr(oDocRevList[j], trace);
                    trace.println("-------------------------------------------------" );

                    try{
                        // Only code 0 moves content into the vault; other codes are only logged.
                        if(oErrorList[j] == 0){
                            String checkedIn = "true";
                            checkedIn =  oDocRevList[j].getAttrString("V_IsCheckedIn");
                            // Only a document whose V_IsCheckedIn is not "true" (any case) gets
                            // preCheckIn, a vault push and a check-in; a checked-in one is logged
                            // and leaves result as it was.
                            if(checkedIn.toLowerCase().compareTo("true") != 0) { // document not yet checked in
 
                                ENOVIDataObject[] unObjList = new ENOVIDataObject[1];
                                unObjList[0] = oDocRevList[j];
 
                                result = DocUtilsFromPPR.preCheck(unObjList, _session,"preCheckIn");	
                                if(result) {
                                    trace.println("preCheck OK" );   
                                    // Reset so that a push throwing before its assignment counts
                                    // as failed.
                                    result = false;
                                    try {

                                        // The entry is streamed with e.getSize() as its length and
                                        // closed after the push; an IOException logs the entry and
                                        // leaves result false.
                                        InputStream in = zipFile.getInputStream(e);

                                        result = _uploader.pushIntoVault(in, e.getSize(), oDocRevList[j], getLogonToken(), null);
                                        in.close();
                                    }
                                    catch (IOException err2) {
                                        trace.println("checkZIPFile:IOException2");
                                        if(logFW!=null)logFW.write(tmpZipEntryNames[j] + "\tCan't get ZIP entry file into vault.\n");  
                                    }

                                    if(result){
                                        // Tokens are skipped up to the last "/" segment; e.g.
                                        // "d/s/doc" has 3 tokens, two are skipped and fName is
                                        // "doc". The first token of fName, split on the characters
                                        // of getDelim(), is the file name given to check-in.
                                        StringTokenizer fNameST = new StringTokenizer(tmpZipEntryNames[j] ,"/");  
                                       

                                        int nTokens = fNameST.countTokens();
                                        trace.println("fNameST.countTokens():" + nTokens);

                                        for(int jj = 1; jj < nTokens; jj++)fNameST.nextToken();

                                        String fName = fNameST.nextToken();
                                        trace.println("fName:" + fName);

                                        StringTokenizer fFileNameST = new StringTokenizer(fName, _ControllerUtil.getDelim());

                                        trace.println("fFileNameST:" + fFileNameST );
                                        String fFileName = fFileNameST.nextToken();
                                        trace.println("fFileName:" + fFileName );
                                        result = _ControllerUtil.checkInDocument(oDocRevList[j], fFileName, _uploader, trace);
                                        if(result){
                                            // A successful check-in logs the getError text for
                                            // code 0.
                                            if(logFW!=null)logFW.write(tmpZipEntryNames[j] + "\t" + _ControllerUtil.getError(oErrorList[j])+"\n");
                                        }
                                        else if(logFW!=null)logFW.write(tmpZipEntryNames[j] + "\tCheck in has failed.\n");
                                    }
                                }                       
                                else{
                                    trace.println("preCheck KO" ); 
                                    if(logFW!=null)logFW.write(tmpZipEntryNames[j] + "\tCan't be checked in.\n");                             
                                }
                            }
                            else{
                                trace.println("checkOut KO" ); 
                                if(logFW!=null)logFW.write(tmpZipEntryNames[j] + "\tAlready checked in.\n");                           
                            }
                        }
                        else{
                            trace.println("oErrorList[m]: "+ _ControllerUtil.getError(oErrorList[j]));
                            if(logFW!=null)logFW.write(tmpZipEntryNames[j] + "\t" + _ControllerUtil.getError(oErrorList[j]) +"\n");

                            // 10: a dummy file or an already exported link, not a failure
                            if(oErrorList[j] != 10) importOK = false;
                        }
                    }

                    catch(IOException error){} 
                    // result carries over from earlier documents when this one does not set it;
                    // any false result clears importOK for the rest of the run.
                    if(!result) importOK = false;


                }  

            }
        } //We got a return code
        else{
            // When the whole command fails, no document is processed, result is false and the log
            // gets one line.
            trace.println("Server command SOImportCmd failed." ); 
            result=false;
            try{
                if(logFW!=null)logFW.write("Major problem encountered invoking import command.\n");
            }
            catch(IOException e1){}
        }

        // Writes the history comment only when the import command ran.
        if(res) addHistoryLog();

        try{	

            // The writer is closed here, flushing its buffered lines to logF before
            // checkInDocument receives that file.
            zipFile.close();
            if(logFW!=null)logFW.close();						

            // Parameters for the log revision: file name, Simulation name and operation.
            String[] paramList = new String[3];

            paramList[0] = "SO_Log_Import.txt";
            paramList[1] = _simName;
            paramList[2] = "Import";

            // Creates a revision for the log, checks logF into it, then SOAttachLogCmd links it to
            // the Simulation; each failure only leaves a trace line.
            ENOVIDataObject retObject = _ControllerUtil.CreateRevision(paramList ,trace);
            if(retObject != null){  

                _ControllerUtil.checkInDocument(retObject,logF,trace);
                //Server command SOAttachLogCmd

                ENOVIClientCommand  commandLog = ENOVCommandFactory.createClientCommand("SOAttachLogCmd",getLogonToken());
                commandLog.setParameter("object", _simO);
                commandLog.setParameter("log", retObject);



                boolean resLog = commandLog.execute();
                if(resLog){
                    trace.println("Log file is attached OK." ); 
                }
                else{
                    trace.println("Log file is attached KO." );                              
                }								
            }
            else  	{
                trace.println("CreateRevision for log file is KO." );
            }

        }//end try
        catch(IOException va)
        {
            //Behaviour to be defined
        }
        }
        else{
            // the upload cannot be opened as a ZIP: nothing is imported
            result=false;
            try{
                if(logFW!=null)logFW.close();
            }
            catch(IOException e1){}
        }

        // The status is true only if the last set result and importOK are both true; e.g. a code
        // 10 entry with the others imported gives true, any other non-zero code gives false.
        boolean invStat = result && importOK;
        //Status Message
        try {
            showStatusMessage(invStat);
        }
        catch(Exception e1){
            WSTraceMgr.printError(e1);
        }

        trace.endMethod();

        // The dialog is unstacked after the status, on every path through the method.
        unstack();

    }

    /**
     * Adds an activity comment with operation nls_import to the Simulation, pushes the command's
     * messages to the session stack and shows its own status; any exception is only traced.
     */
    protected void addHistoryLog( ){
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"SimulationExportController::addHistoryLog");

        try {

            ENOVIClientCommand  command = ENOVCommandFactory.createClientCommand("WFActivityComment",getLogonToken());

            command.setParameter("object", _simO);
            command.setParameter("Operation", "nls_import");
            command.setParameter("Comment", " ");
            command.setParameter("CommentType", "nlssimple");

            boolean res = command.execute();

            trace.println("WFActivityComment  command  ok  =  " + res);
            MessageStack.pushMessages(command, _session);
            showStatusMessage(res);

        }
        catch(Exception e){ trace.printError(e);  } 

    } 

    

}
