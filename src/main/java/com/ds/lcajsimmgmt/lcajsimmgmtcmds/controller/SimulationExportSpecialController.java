/*
 * Drives a dialog for exporting a simulation object: the user picks categories and, for each one,
 * whether to keep only root folder documents and whether to check out. onCreate loads the
 * simulation and fills the ID and name labels, and OnFrame3Create fetches the categories and
 * builds one row of three checkboxes for each. Checkbox callbacks keep each row and the three
 * "all" boxes consistent, and getSelection turns their states into the per-category integer arrays
 * the server commands take. doTheExportWiz runs the export, streams documents into a temporary
 * zip, checks in a text log attached to the simulation, then opens a download dialog on the zip.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.DocumentUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.VaultDocInputStream;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.utils.DocUtilsFromPPR;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.utils.SimulationControllerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class will export the Simulation according to user parameters - It will export the folder, selected categories, subfolder for each category and optionally check-out choice. -
 * It will add a log entry to the folder and export all documents into a zip file handled by the web browser
 */

// ===========================================================================
public class SimulationExportSpecialController extends LCABaseDialogController {

    // ---------------------------------------------
    // ---              Constants                ---
    // ---------------------------------------------

    private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.SimulationExportSpecialController";
    private static final String MSG_FILE = "simExportController";
    /**
     * Export mode codes that getSelection writes into _ExcludeSubFoldersByCategory, sent to the
     * server as "iExportModeByCategory": 0 leaves the category out, 1 takes all its documents, 2
     * takes only those in its root folder.
     */
    private final int NoExport = 0;
    private final int AllDocuments = 1;
    private final int RootFolderDocuments = 2;
    /**
     * Check-out codes that getSelection writes into _CheckOutByCategory, sent as
     * "iCheckOutByCategory". An unchecked category always gets NoCheckOut, whatever its check-out
     * box shows.
     */
    private final int CheckOut = 1;
    private final int NoCheckOut = 0;
    /**
     * Selectors telling getIndex which checkbox array to search: LC for _cbCategory, ESF for
     * _cbExcludeSubFolders, CO for _cbCheckOut.
     */
    private final int LC = 1;
    private final int ESF = 2;
    private final int CO = 3;

    // ---------------------------------------------
    // ---           Private Members             ---
    // ---------------------------------------------

    private SimulationControllerUtils _ControllerUtil;

    /**
     * Read in onCreate and passed as the "object" parameter to the size, export, history and
     * log-attach commands, so the dialog closes at once when it is missing or not of type
     * "Simulation".
     */
    private ENOVIDataObject _simObject = null;
    private ENOVIDataObject _fldObject = null;

    /** exported category list */
    private int[] _allCatType = null;
    /**
     * Parallel to _allCatType: index i of both arrays, of the three checkbox arrays and of the two
     * selection arrays all refer to the same category. The names also become zip folder names for
     * the marker files.
     */
    private String[] _allCatName = null;

    /** to get the exclude subfolder and check checked out from the dialog */
    private int[] _ExcludeSubFoldersByCategory = null;
    /**
     * Hold one code per category after getSelection. Both stay null when the server returns no
     * categories, because OnFrame3Create only allocates them for a non-empty list.
     */
    private int[] _CheckOutByCategory = null;

    /** simulation ID */
    private String _simID = null;

    /** simulation External Name */
    private String _simExternalName = null;

    /** list of exported items */
    private Vector _listDoc = null;

    // ---------------------------------------------
    // ---              Dialog Members           ---
    // ---------------------------------------------

    /** Graphic user interface "dialog box" */
    public CATDialogBox _dialogBox;

    /** Frame3 Category list */
    public CATFrame _Frame3;

    /** simulation ID */
    public CATLabel _IdValue;

    /**
     * Shows the simulation's V_externalName attribute, or a single space when that attribute is
     * absent.
     */
    public CATLabel _NameValue;

    // checkboxes
    public CATCheckBox _cbCategoryAll;

    /**
     * Enabled only while _cbCategoryAll is checked; toggling it copies its state to every
     * per-category exclude-subfolders box.
     */
    public CATCheckBox _cbExcludeSubFoldersAll;

    /**
     * Same pattern for check-out: enabled only while _cbCategoryAll is checked, and it copies its
     * state to every _cbCheckOut box.
     */
    public CATCheckBox _cbCheckOutAll;

    /**
     * Zero-length until OnFrame3Create builds one checkbox per category, so loops over these
     * arrays do nothing if the category list was never loaded.
     */
    public CATCheckBox[] _cbCategory = new CATCheckBox[0];

    /**
     * Row i's exclude-subfolders box; it is cleared and disabled whenever category i is unchecked.
     */
    public CATCheckBox[] _cbExcludeSubFolders = new CATCheckBox[0];

    /**
     * Row i's check-out box; like the exclude box it can only be ticked while category i is
     * checked.
     */
    public CATCheckBox[] _cbCheckOut = new CATCheckBox[0];

    /** fize size estimation information */
    public CATLabel _NumFilesValue;

    /**
     * Filled by OnRefreshActivated with the server-reported total size scaled to Kb, Mb or Gb.
     */
    public CATLabel _TotalFileSizeValue;

    /**
     * Hidden in onCreate and flipped by each OnNotesActivated call.
     */
    public CATFrame _NotesFrame;

    // ---------------------------------------------
    // ---            Public Methods             ---
    // ---------------------------------------------
    /**
     * Constructor
     */
    public SimulationExportSpecialController() { // -----------------------------------------
        // Only opens and closes a trace; all setup happens in onCreate once the dialog exists.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "SimulationExportSpecialController::SimulationExportSpecialController");
        trace.endMethod();
    }

    /**
     * Callback on panel creation
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData) { // ==============
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::onCreate");
        // The base class setup runs first; only then are the dialog's data object, the session and
        // the logon token read below.
        init(iDialog, iNotification, iData);
        super.onCreate(iDialog, iNotification, iData);
        _simObject = getDataObject(ENOVTypeMask.READ_MASK);
        trace.println("_simObject *" + _simObject + "*");
        _ControllerUtil = new SimulationControllerUtils(_session, getLogonToken());
        // Anything other than an object whose type is exactly "Simulation" (compareTo is
        // case-sensitive) ends the dialog through unstack in the else branch.
        if ((_simObject != null) && (_simObject.getObjectType().compareTo("Simulation") == 0)) {
            // Scans every attribute: V_name becomes the simulation ID and V_externalName the
            // external name; other attributes are only traced.
            Enumeration IAttributesEnum = _simObject.getAttributes();
            while (IAttributesEnum.hasMoreElements()) {
                ENOVIAttribute attr = (ENOVIAttribute) IAttributesEnum.nextElement();
                String attrName = attr.getName();
                String getAttr = _simObject.getAttrString(attr);
                if (attrName.compareTo("V_name") == 0) {
                    _simID = getAttr;
                }
                if (attrName.compareTo("V_externalName") == 0) {
                    _simExternalName = getAttr;
                }
                trace.println("attr name: " + attrName +
                        ", attr value: " + getAttr);
            }
            trace.println("_simName =" + _simID);
            trace.println("lsimExternalName =" + _simExternalName);
            // A missing attribute shows as a single space; _simID is reused later for the zip
            // folder name and the log lines.
            if (_simID != null) {
                _IdValue.setTitle(_simID);
            } else {
                _IdValue.setTitle(" ");
            }
            if (_simExternalName != null) {
                _NameValue.setTitle(_simExternalName);
            } else {
                _NameValue.setTitle(" ");
            }
            _NotesFrame.setVisibility(false);
            trace.endMethod();
        } else {
            trace.println("No sim object");
            // Without a simulation none of the commands can run, so the dialog is closed right
            // away.
            unstack();
        }
    }

    /**
     * Callback on onOK button
     */
    public void onOK(CATDialog iDialog, CATNotification iNotification, Object iData) { // ============
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::onOK");
        trace.println("iDialog = " + iDialog);
        trace.println("iNotification = " + iNotification);
        trace.println("iData = " + iData);
        // getSelection fills the per-category arrays that doTheExportWiz sends; when no category
        // is checked it returns false and the dialog stays open without exporting.
        if (getSelection()) {
            trace.println("check box ok");
            // The export runs synchronously, so the dialog is unstacked only after the zip is
            // built and the download dialog has been stacked.
            doTheExportWiz();
            unstack();
        }
    }

    /**
     * Callback on onCancel button
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iData) { // ========
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::onCancel");

        try {
            trace.println("iDialog = " + iDialog);
            trace.println("iNotification = " + iNotification);
            trace.println("iData = " + iData);
            // Cancelling only closes the dialog; the only server calls made before this point are
            // the category and size queries.
            unstack();
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Build callback for the category frame: fetch the category list, then create one row of three
     * checkboxes per category.
     */
    public void OnFrame3Create(CATDialog iDialog, CATNotification iNotification, Object iData) { // ===============
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::OnFrame3Create");

        try {
            // get categories and types list
            ENOVIClientCommand catCmd = ENOVCommandFactory.createClientCommand("SOGetAllCategoriesAndTypeCmd", LCAJDialogUtils.getLogonToken(iDialog.getSession()));
            boolean status = catCmd.execute();
            if (status) {
                trace.println("We have a list of cat");
                _allCatType = catCmd.getIntegerResults("catType");
                _allCatName = catCmd.getStringResults("catName");
                for (int i = 0; i < _allCatType.length; i++) {
                    trace.println("cat type:" + _allCatType[i]);
                }
                for (int i = 0; i < _allCatName.length; i++) {
                    trace.println("cat name:" + _allCatName[i]);
                }
            } else {
                trace.println("Can't get list of categories.");
                // A failed or throwing category query closes the dialog, because every later step
                // indexes these arrays.
                unstack();
                return;
            }
        } catch (Exception e) {
            trace.println("Can't get list of categories.");
            unstack();
            return;
        }
        // With zero categories nothing is built, leaving the selection arrays null and the
        // checkbox arrays empty.
        if (_allCatName.length > 0) {
            // update the category list
            _ExcludeSubFoldersByCategory = new int[_allCatType.length];
            _CheckOutByCategory = new int[_allCatType.length];
            _cbCategory = new CATCheckBox[_allCatName.length];
            _cbExcludeSubFolders = new CATCheckBox[_allCatName.length];
            _cbCheckOut = new CATCheckBox[_allCatName.length];
            for (int i = 0; i < _allCatName.length; i++) {
                // Frame 3 elements
                _cbCategory[i] = new CATCheckBox(_Frame3, "cb" + i);
                _Frame3.setConstraints(_cbCategory[i], new GC(0, 3 + i, 1, 1, 1,
                        4));
                _cbCategory[i].setTitle(_allCatName[i]);
                // Only the category box starts enabled; the row's other two boxes stay disabled
                // and unchecked until it is ticked (see OnCBCategoryChanged).
                _cbCategory[i].setEnable(true);
                _cbCategory[i].setState(false);
                _cbExcludeSubFolders[i] = new CATCheckBox(_Frame3, "cb" + i
                        + "CNFS");
                _Frame3.setConstraints(_cbExcludeSubFolders[i], new GC(2, 3 + i,
                        1, 1, 0, 4));
                _cbExcludeSubFolders[i].setTitle(" ");
                _cbExcludeSubFolders[i].setEnable(false);
                _cbExcludeSubFolders[i].setState(false);
                _cbCheckOut[i] = new CATCheckBox(_Frame3, "cb" + i
                        + "LEFS");
                _Frame3.setConstraints(_cbCheckOut[i], new GC(4, 3 + i, 1, 1, 0,
                        4));
                _cbCheckOut[i].setTitle(" ");
                _cbCheckOut[i].setEnable(false);
                _cbCheckOut[i].setState(false);
                // Handlers are bound by method name string, so renaming OnCBCategoryChanged,
                // OnCBExcludeSubFoldersChanged or OnCBCheckOutChanged breaks the wiring without a
                // compile error. All rows share the same handlers, and getIndex finds the row from
                // the sending checkbox.
                _cbCategory[i].addCallback(_cbCategory[i].getStateChangedNotification(),
                        this, "OnCBCategoryChanged", null);
                _cbExcludeSubFolders[i].addCallback(_cbExcludeSubFolders[i].getStateChangedNotification(),
                        this, "OnCBExcludeSubFoldersChanged", null);
                _cbCheckOut[i].addCallback(_cbCheckOut[i].getStateChangedNotification(),
                        this, "OnCBCheckOutChanged", null);
            }
        }
        trace.endMethod();
    }

    /**
     * Asks the server how many files, and how many bytes, the current selection would export, and
     * shows both.
     */
    public void OnRefreshActivated(CATDialog iDialog, CATNotification iNotification, Object iData) { // =================
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::OnRefreshActivated");

        try {
            ENOVIClientCommand ecmd = ENOVCommandFactory.createClientCommand("SOGetFileSizeCmd", getLogonToken());
            trace.println("_simObject " + _simObject);
            ecmd.setParameter("object", _simObject, false);
            // The boolean result is ignored: the call only refreshes _ExcludeSubFoldersByCategory
            // from the checkboxes so the estimate follows the current ticks. Only the export mode
            // array is sent; check-out choices play no part in the size.
            getSelection();
            traceSelection();
            ecmd.setParameter("iExportModeByCategory", _ExcludeSubFoldersByCategory);
            boolean status = ecmd.execute();
            MessageStack.pushMessages(ecmd, _session);
            trace.println("SimulationDuplicateCmd result = " + status);
            if (status) {
                Integer NumFilesValue = ecmd.getIntegerResult("oNbFiles");
                _NumFilesValue.setTitle(NumFilesValue.toString());
                Double TotalFileSizeValue;
                // At most two fraction digits; DecimalFormat rounds HALF_EVEN by default and uses
                // the default locale's grouping and decimal symbols.
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.setMaximumFractionDigits(2);
                trace.println("decimalFormat.toPattern()  = *" + decimalFormat.toPattern()
                        + "*");
                trace.println("decimalFormat.toLocalizedPattern()  = *" + decimalFormat.toLocalizedPattern()
                        + "*");
                double d = 999.999999999;
                System.out.println(d + " " + decimalFormat.toPattern() + " "
                        + decimalFormat.format(d));
                // Thresholds are powers of two: below 2^20 bytes the value is divided by 1024 and
                // shown in Kb, below 2^30 divided by 2^20 and shown in Mb, otherwise in Gb. For
                // example 5,000,000 bytes is not under 1,048,576 but is under 2^30, so it becomes
                // 4.768..., shown as "4.77 Mb"; 500,000 bytes gives 488.28125, shown as "488.28
                // Kb".
                TotalFileSizeValue = ecmd.getDoubleResult("oTotalSize");
                if (TotalFileSizeValue < Math.pow(2, 20)) {
                    TotalFileSizeValue = new Double(TotalFileSizeValue.doubleValue() / Math.pow(
                            2, 10));
                    _TotalFileSizeValue.setTitle(decimalFormat.format(TotalFileSizeValue.doubleValue())
                            + " Kb");
                } else {
                    if (TotalFileSizeValue < Math.pow(2, 30)) {
                        TotalFileSizeValue = new Double(TotalFileSizeValue.doubleValue()
                                / Math.pow(2, 20));
                        _TotalFileSizeValue.setTitle(decimalFormat.format(TotalFileSizeValue.doubleValue())
                                + " Mb");
                    } else {
                        TotalFileSizeValue = new Double(TotalFileSizeValue.doubleValue()
                                / Math.pow(2, 30));
                        _TotalFileSizeValue.setTitle(decimalFormat.format(TotalFileSizeValue.doubleValue())
                                + " Gb");
                    }
                }
            } else {
                // On failure the server messages are pushed and a failure status shown; the count
                // and size labels keep their previous text.
                MessageStack.pushMessages(ecmd, _session);
                showStatusMessage(status);
            }
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Each activation flips the notes frame between shown and hidden.
     */
    public void OnNotesActivated(CATDialog iDialog, CATNotification iNotification, Object iData) { // =================
        if (_NotesFrame.getVisibility()) {
            _NotesFrame.setVisibility(false);
        } else {
            _NotesFrame.setVisibility(true);
        }
    }

    // =======================================================================
    // Callbacks on Frame 3 Checkboxes
    // =======================================================================
    public void OnCBCategoryAllChanged(CATDialog iDialog, CATNotification iNotification, Object iData) { // ======================================

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::onCBCategoryAllChanged");

        // desactivate dependencies
        if (_cbCategoryAll.getState()) {
            // The two "all" dependents are usable only while "all categories" is checked.
            _cbExcludeSubFoldersAll.setEnable(true);
            _cbCheckOutAll.setEnable(true);
        } else {
            _cbExcludeSubFoldersAll.setEnable(false);
            _cbCheckOutAll.setEnable(false);
        }
        // Every category box is forced to the master state, then OnCBCategoryChanged is called
        // directly for each, passing the box itself as the dialog so getIndex finds its row. That
        // call enables the row's dependents, or clears and disables them and also clears the three
        // master boxes when unchecking.
        if (_cbCategoryAll.getState()) {
            for (int i = 0; i < _cbCategory.length; i++) {
                _cbCategory[i].setState(true);
            }
        } else {
            for (int i = 0; i < _cbCategory.length; i++) {
                _cbCategory[i].setState(false);
            }
        }
        for (int i = 0; i < _cbCategory.length; i++) {
            OnCBCategoryChanged(_cbCategory[i], null, null);
        }
        trace.endMethod();

    }

    public void OnCBExcludeSubFoldersAllChanged(CATDialog iDialog, CATNotification iNotification, Object iData) { // ======================================

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::_cbExcludeSubFoldersAll");
        // Copies the master state into every row's exclude-subfolders box.
        if (_cbExcludeSubFoldersAll.getState()) {
            for (int i = 0; i < _cbExcludeSubFolders.length; i++) {
                _cbExcludeSubFolders[i].setState(true);
            }
        } else {
            for (int i = 0; i < _cbExcludeSubFolders.length; i++) {
                _cbExcludeSubFolders[i].setState(false);
            }
        }
        trace.endMethod();
    }

    public void OnCBCheckOutAllChanged(CATDialog iDialog, CATNotification iNotification, Object iData) { // ======================================
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::_cbCheckOutAll");
        // Copies the master state into every row's check-out box.
        if (_cbCheckOutAll.getState()) {
            for (int i = 0; i < _cbCheckOut.length; i++) {
                _cbCheckOut[i].setState(true);
            }
        } else {
            for (int i = 0; i < _cbCheckOut.length; i++) {
                _cbCheckOut[i].setState(false);
            }
        }
        trace.endMethod();
    }

    public void OnCBCategoryChanged(CATDialog iDialog, CATNotification iNotification, Object iData) { // -------------------------------------
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::onCBCategoryChanged");
        // search for the index of the concerned category
        int i = getIndex(iDialog, LC);

        if (_cbCategory[i].getState()) {
            _cbExcludeSubFolders[i].setEnable(true);
            _cbCheckOut[i].setEnable(true);
        } else {
            // States are cleared before disabling so an unchecked category never carries a stale
            // exclude or check-out choice; getSelection ignores them for unchecked rows anyway.
            _cbExcludeSubFolders[i].setState(false);
            _cbCheckOut[i].setState(false);
            _cbExcludeSubFolders[i].setEnable(false);
            _cbCheckOut[i].setEnable(false);
        }
        // Any unchecked category means "all" no longer holds, so all three master boxes are
        // cleared; checking a category never sets them back.
        if (!_cbCategory[i].getState()) {
            _cbCategoryAll.setState(false);
            _cbExcludeSubFoldersAll.setState(false);
            _cbCheckOutAll.setState(false);
        }
        trace.endMethod();
    }

    public void OnCBExcludeSubFoldersChanged(CATDialog iDialog, CATNotification iNotification, Object iData) { // --------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::onCBExcludeSubFoldersChanged");
        // search for the index of the concerned category
        int i = getIndex(iDialog, ESF);
        // Unticking one row's box clears the matching master box; ticking it leaves the master
        // unchanged.
        if (!_cbExcludeSubFolders[i].getState()) {
            _cbExcludeSubFoldersAll.setState(false);
        }
        trace.endMethod();

    }

    public void OnCBCheckOutChanged(CATDialog iDialog, CATNotification iNotification, Object iData) { // --------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::onCBCheckOutChanged");
        // search for the index of the concerned category
        int i = getIndex(iDialog, CO);
        // Unticking one row's check-out box clears the check-out master; ticking it leaves the
        // master unchanged.
        if (!_cbCheckOut[i].getState()) {
            _cbCheckOutAll.setState(false);
        }
        trace.endMethod();
    }

    /**
     * This methode checks the dialog box and fills the corresponding arrays
     * 
     * @return - true if there are selected categories. - false else
     */
    public boolean getSelection() { // --------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::getSelection");

        boolean CategoriesExport = false;
        // Loops over _allCatType.length and indexes the checkbox arrays sized by names. Example
        // with three categories: row 0 checked with exclude-subfolders, row 1 checked with
        // check-out, row 2 unchecked gives {2, 1, 0} for export modes and {0, 1, 0} for check-out,
        // and returns true.
        for (int i = 0; i < _allCatType.length; i++) {
            if (_cbCategory[i].getState()) {
                if (_cbExcludeSubFolders[i].getState()) {
                    _ExcludeSubFoldersByCategory[i] = RootFolderDocuments;
                } else {
                    _ExcludeSubFoldersByCategory[i] = AllDocuments;
                }
                if (_cbCheckOut[i].getState()) {
                    _CheckOutByCategory[i] = CheckOut;
                } else {
                    _CheckOutByCategory[i] = NoCheckOut;
                }
                CategoriesExport = true;
            } else {
                _ExcludeSubFoldersByCategory[i] = NoExport;
                _CheckOutByCategory[i] = NoCheckOut;
            }
        }
        trace.endMethod();
        return (CategoriesExport);
    }

    /**
     * This methode is for traces in case of launch with and without check-out
     */
    public void traceSelection() { // --------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::traceSelection");
        // Rebuilds the same per-row decisions as getSelection, but only as text and only when
        // tracing is enabled.
        if (trace.isEnabled()) {
            String str1, str2;
            for (int i = 0; i < _allCatType.length; i++) {
                if (_cbCategory[i].getState()) {
                    if (_cbExcludeSubFolders[i].getState()) {
                        str1 = "_ExcludeSubFoldersByCategory[" + i
                                + "] = RootFolderDocuments";
                    } else {
                        str1 = "_ExcludeSubFoldersByCategory[" + i
                                + "] = AllDocuments";
                    }
                    if (_cbCheckOut[i].getState()) {
                        str2 = "_CheckOutByCategory[" + i + "] = CheckOut";
                    } else {
                        str2 = "_CheckOutByCategory[" + i + "] = NoCheckOut";
                    }
                } else {
                    str1 = "_ExcludeSubFoldersByCategory[" + i + "] = NoExport";
                    str2 = "_ExcludeSubFoldersByCategory[" + i + "] = NoCheckOut";
                }
                trace.println("    " + str1 + "    " + str2);
            }
        }
        trace.endMethod();
    }

    /**
     * Linear search by object identity for the checkbox that raised a callback, in the array
     * chosen by option. When the sender isn't found the loop ends at the array length, e.g. 3 for
     * three rows; an option other than LC, ESF or CO returns the initial value 1.
     */
    public int getIndex(CATDialog dialog, int option) { // --------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationCreateSpecialController::getIndex");

        int i = 1;
        switch (option) {
        case LC:
            for (i = 0; (i < _cbCategory.length)
                    && (_cbCategory[i] != dialog); i++) {
                // do nothing
            }
            break;
        case ESF:
            for (i = 0; (i < _cbExcludeSubFolders.length)
                    && (_cbExcludeSubFolders[i] != dialog); i++) {
                // do nothing
            }
            break;
        case CO:
            for (i = 0; (i < _cbCheckOut.length)
                    && (_cbCheckOut[i] != dialog); i++) {
                // do nothing
            }
            break;
        }
        trace.println("i = " + i);
        trace.endMethod();

        return i;
    }

    protected void stackDWDialog(String icontentName, String iDataName, boolean iModal) { // --------------------------------------------
        // Modal requests open a new command window and activate the named content there; non-modal
        // ones stack it on the current dialog's document manager. Nothing happens when _dialog is
        // null.
        if (_dialog != null) {
            if (iModal) {
                CATSessionManager.getSessionManager(_session).newCommandWindow(null,
                        true).activate(icontentName, iDataName);

            } else {
                CATDocumentManager.getDocumentManager(_dialog).stack(icontentName, iDataName);
            }
        }
    }

    /**
     * This methode launches the export command on the server, builds the zip file and opens the download dialog.
     */
    public void doTheExportWiz() { // --------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationExportController::doTheExportWiz");
        traceSelection();
        /*
         * in order to avoid name overlapping in zip structure, the name of folder is to be completed by ID of the sim
         */
        String tmpSimName;
        // Example: external name "Wing" and ID "S123" give "Wing", the utility's delimiter, then
        // "S123" as the top zip folder; with a null or empty external name the ID alone is used.
        if ((_simExternalName != null) && (_simExternalName.length() > 0)) {
            tmpSimName = _simExternalName + _ControllerUtil.getDelim() + _simID;
        } else {
            tmpSimName = _simID;
        }
        trace.println("tmpSimName:" + tmpSimName);
        try {
            // Both temp files share the millisecond timestamp prefix; deleteOnExit removes them
            // only when the JVM exits, so they outlive this call and the download can read the
            // zip.
            String tempFilePrefix = String.valueOf(System.currentTimeMillis());
            File myfile = File.createTempFile("SO_"
                    + tempFilePrefix, ".zip");
            File myLogFile = File.createTempFile("SO_log_"
                    + tempFilePrefix, ".txt");
            myfile.deleteOnExit();
            myLogFile.deleteOnExit();
            trace.println("myfile ZIP URL =" + myfile.toURL());
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(myfile));
            FileWriter ExportLog = new FileWriter(myLogFile);
            // processExport becomes true once any zip entry (document or marker file) is written
            // and gates the history comment and the download; writeLog gates log check-in and the
            // whole success path; noExportError becomes true when any invalid character is found,
            // which stops the document export.
            boolean processExport = false;
            boolean writeLog = false;
            boolean noExportError = false;
            // Reset for each run; it records {V_ID, V_version, category index, path/file name} for
            // every document actually written, which drives duplicate detection and the
            // empty-category check.
            _listDoc = new Vector();

            // The server decides which documents match the per-category modes and check-out
            // choices and returns them as parallel arrays indexed by document.
            ENOVIClientCommand ecmd = ENOVCommandFactory.createClientCommand("SOExportCmd", getLogonToken());
            ecmd.setParameter("object", _simObject);
            ecmd.setParameter("iCheckOutByCategory", _CheckOutByCategory);
            ecmd.setParameter("iExportModeByCategory", _ExcludeSubFoldersByCategory);
            boolean status = ecmd.execute();
            if (status) {
                // Entry i of the name, path, result code and category index arrays describes
                // oDocFileList[i]; the loops below iterate over oDocFileList.length.
                String[] oDocList =
                        ecmd.getStringResults("oDocList");
                String[] oPathList =
                        ecmd.getStringResults("oPathList");
                int[] oErrorList =
                        ecmd.getIntegerResults("oResultCodeList");
                int[] oCatIdxList =
                        ecmd.getIntegerResults("oCatIdxList");
                ENOVIDataObject[] oDocFileList =
                        ecmd.getObjectResults("oDocFileList");
                trace.println("oDocFileList length = " + oDocFileList.length);
                for (int i = 0; i < oDocFileList.length; i++) {
                    trace.println("oDocFileList[" + i + "] = *"
                            + oDocFileList[i] + "*");
                }
                trace.println("oPathList length = " + oPathList.length);
                for (int i = 0; i < oPathList.length; i++) {
                    trace.println("oPathList[" + i + "] = *" + oPathList[i]
                            + "*");
                }
                trace.println("oDocList length = " + oDocList.length);
                for (int i = 0; i < oDocList.length; i++) {
                    trace.println("oDocList[" + i + "] = *" + oDocList[i]
                            + "*");
                }
                trace.println("oCatIdxList length = " + oCatIdxList.length);
                for (int i = 0; i < oCatIdxList.length; i++) {
                    trace.println("oCatIdxList[" + i + "] = *" + oCatIdxList[i]
                            + "*");
                }
                trace.println("oErrorList length = " + oErrorList.length);
                for (int i = 0; i < oErrorList.length; i++) {
                    trace.println("oErrorList[" + i + "] = *" + oErrorList[i]
                            + "*");
                }
                // documents were returned, so the log will be written
                if (oDocFileList.length > 0) {
                    writeLog = true;
                }
                // search for wrong character(s)
                ExportLog.write("Searching for invalid character(s) in Simulation object ["
                        + _simID + "]" + "\n");
                trace.println("Searching for invalid character(s) for simulation: ["
                        + _simID + "]");
                // Validation runs before any entry is written: the folder name, every category
                // name and every document path and name must pass isStringOfValidCharsOnly. '/' is
                // allowed, so multi-level paths pass.
                if (!isStringOfValidCharsOnly(tmpSimName)) {
                    ExportLog.write("\tSimulation ID+Name ["
                            + tmpSimName
                            + "]"
                            + " has invalid character(s) for a filename/pathname.\n");
                    trace.println("Simulation ID+Name ["
                            + tmpSimName
                            + "]"
                            + " has invalid character(s) for a filename/pathname.");
                    noExportError = true;
                }
                for (int i = 0; i < _allCatName.length; i++) {
                    if (!isStringOfValidCharsOnly(_allCatName[i])) {
                        ExportLog.write("\tCategory [" + _allCatName[i] + "]"
                                + " has invalid character(s) for a pathname.\n");
                        trace.println("Category [" + _allCatName[i] + "]"
                                + " has invalid character(s) for a pathname.");
                        noExportError = true;
                    }
                }
                for (int i = 0; i < oDocFileList.length; i++) {
                    if (!isStringOfValidCharsOnly(oPathList[i])) {
                        ExportLog.write("\tPath (Folder/TOC Folder) ["
                                + oPathList[i] + "]"
                                + " has invalid character(s) for a pathname.\n");
                        trace.println("Path (Folder/TOC Folder) ["
                                + oPathList[i] + "]"
                                + " has invalid character(s) for a pathname.");
                        noExportError = true;
                    }
                    if (!isStringOfValidCharsOnly(oDocList[i])) {
                        ExportLog.write("\tDocument (Logic or Real name)["
                                + oDocList[i] + "]"
                                + " has invalid character(s) for a filename.\n");
                        trace.println("Document (Logic or Real name)["
                                + oDocList[i] + "]"
                                + " has invalid character(s) for a filename.");
                        noExportError = true;
                    }
                }
                // On a halt no documents and no marker files are added, but writeLog is forced so
                // the log listing the bad names is still checked in.
                if (noExportError) {
                    ExportLog.write("Export of Simulation ID ["
                            + _simID
                            + "]"
                            + " was halted due to invalid character(s) in filenames and/or pathnames above.\n");
                    writeLog = true;
                } else {
                    trace.println("No invalid character(s) found.");
                    trace.println("------------------------------");
                    ExportLog.write("No invalid character(s) found.\n");
                    ExportLog.write("------------------------------\n\n");
                    ExportLog.write("Document Revision \t Result Code \n");
                    for (int j = 0; j < oDocFileList.length; j++) {
                        trace.println("-------------------------------------------------");
                        trace.println("oDocList[" + j + "]:" + oDocList[j]);
                        trace.println("oPathList[" + j + "]:" + oPathList[j]);
                        trace.println("oCatIdxList[" + j + "]:" + oCatIdxList[j]);
                        trace.println("oErrorList[" + j + "]:" + oErrorList[j]);
                        trace.println("docFile name= "
                                + oDocFileList[j].getObjectName());
                        trace.println("docFile type1= "
                                + oDocFileList[j].getObjectType());
                        trace.println("docFile type2= "
                                + oDocFileList[j].getWebType().getNoun());
                        DocUtilsFromPPR.printAllAttr(oDocFileList[j], trace);
                        trace.println("-------------------------------------------------");
                        // Build the entry name, and add to the zip the
                        // downloaded file
                        String entryName = tmpSimName
                                + "/"
                                + oPathList[j]
                                + "/"
                                + oDocList[j];
                        ExportLog.write(entryName + " \t");
                        // A document with the same V_ID and V_version as one already written, for
                        // example one listed under two categories, is not read from the vault
                        // again; an HTML file pointing to the first copy is added instead.
                        String[] res = isAllreadyProcessed(oDocFileList[j]);
                        if (res == null) {
                            // Only a zero result code means the document can be fetched; any other
                            // code is written to the log as text through getError and the document
                            // is skipped.
                            if (oErrorList[j] == 0) {
                                trace.println("Trying to process " + j + " document.");
                                try {
                                    // GetVaultInputStream
                                    VaultDocInputStream vaultStream =
                                            DocumentUtilities.getVaultDocInputStream(oDocFileList[j],
                                                    LCAJDialogUtils.getLogonToken(_session));
                                    // A null stream is only traced: no zip entry is made and no
                                    // result text follows this document's name in the log.
                                    if (vaultStream == null) {
                                        trace.printError("Failed  to  get  vault  input  stream");
                                    } else {
                                        trace.println("Success  to  get  vault  input  stream");
                                        String fileName = oDocList[j]
                                                + "."
                                                + _ControllerUtil.getExtension(oDocList[j], trace);
                                        entryName = tmpSimName + "/"
                                                + oPathList[j] + "/"
                                                + fileName;
                                        trace.println("file name of the zip entry: "
                                                + fileName);
                                        trace.println("name of the zip entry: "
                                                + entryName);

                                        zip.putNextEntry(new ZipEntry(entryName));

                                        // Copies in chunks of VaultClient_BlockSize bytes (default
                                        // 1,048,576), shrinking the last chunk to what remains: a
                                        // 2,500,000-byte file reads 1,048,576, 1,048,576, then
                                        // 402,848 bytes. The remaining count drops by what read
                                        // returned, so short reads just add iterations.
                                        int nLengthToRead = vaultStream.getFileSize();
                                        // make buffer size of the chunk
                                        int ifilechuncksize =
                                                PropertyManager.getIntegerValue("VaultClient",
                                                        "VaultClient_BlockSize",
                                                        1048576);
                                        trace.println("chunk size = "
                                                + ifilechuncksize);

                                        byte[] buffer =
                                                new byte[ifilechuncksize];
                                        // iterate over the number of chunks
                                        while (nLengthToRead > 0) {
                                            if (nLengthToRead < ifilechuncksize) {
                                                ifilechuncksize = nLengthToRead;
                                            }
                                            int nLenghtToWrite =
                                                    vaultStream.read(buffer,
                                                            0,
                                                            ifilechuncksize);
                                            zip.write(buffer,
                                                    0,
                                                    nLenghtToWrite);
                                            nLengthToRead =
                                                    nLengthToRead
                                                            - nLenghtToWrite;
                                        }
                                        zip.closeEntry();

                                        vaultStream.close();
                                        // Add to the list name to avoid
                                        // duplicate

                                        String taddList[] = new String[] {
                                                oDocFileList[j].getAttrString("V_ID"),
                                                oDocFileList[j].getAttrString("V_version"),
                                                String.valueOf(oCatIdxList[j]),
                                                oPathList[j] + "/"
                                                        + fileName
                                        };

                                        _listDoc.add(taddList);
                                        ExportLog.write(_ControllerUtil.getError(oErrorList[j])
                                                + "\n");
                                        processExport = true;
                                    }
                                } catch (Exception ioe) {
                                    trace.println("IO error parsing vault  input  stream to ZIP entry");
                                    ExportLog.write("IO error parsing file from vault\n");
                                }
                            } else {
                                ExportLog.write(_ControllerUtil.getError(oErrorList[j])
                                        + "\n");
                            }
                        } else {
                            // HTML file
                            // in order to create a folder structure above the
                            // folder, we calculate the number of tokenizor and
                            // construct the path in consequence
                            StringTokenizer token =
                                    new StringTokenizer(oPathList[j], "/");
                            String addSlashStructure = "";
                            for (int i = 0; i < token.countTokens(); i++) {
                                addSlashStructure = addSlashStructure
                                        + "../";
                            }

                            // The file returned for the relative target is copied into this
                            // document's folder under its own file name and then deleted.
                            File file = _ControllerUtil.CreateHTMLFile(
                                    addSlashStructure + res[3], trace);
                            if (file != null) {
                                try {
                                    entryName = tmpSimName
                                            + "/"
                                            + oPathList[j]
                                            + "/"
                                            + file.getName();
                                    trace.println("name of the zip entry: "
                                            + entryName);
                                    ZipEntry entry = new ZipEntry(entryName);
                                    zip.putNextEntry(entry);
                                    FileInputStream input = new FileInputStream(file);
                                    byte[] buffer = new byte[1024];
                                    int bytesRead = 0;
                                    while ((bytesRead = input.read(buffer)) > 0) {
                                        zip.write(buffer, 0, bytesRead);
                                    }
                                    zip.closeEntry();
                                    input.close();
                                    file.delete();
                                    // The reported category is res[3] up to its first '/'; res[3]
                                    // always contains one, since it was built as path + "/" + file
                                    // name.
                                    ExportLog.write("Already exported in category:"
                                            + res[3].substring(0,
                                                    res[3].indexOf("/")) + ".\n");
                                } catch (Exception ioe) {
                                    trace.println("IO error parsing html input  stream to ZIP entry");
                                    ExportLog.write("IO error parsing html file to ZIP.\n");
                                }
                            } else {
                                trace.println("Can't create HTML file for "
                                        + oDocList[j]);
                                ExportLog.write("Can't create HTML file for "
                                        + oDocList[j] + ".\n");
                            }
                        }
                    }
                    // if category empty add empty.txt
                    // if category not extrated add exclu.txt
                    for (int i = 0; i < _allCatType.length; i++) {
                        File file = null;
                        if (!_cbCategory[i].getState()) {
                            file = _ControllerUtil.CreateDummyFile(
                                    "CATEGORY_NOT_EXPORTED", trace);
                        } else if (isCatEmpty(_allCatType[i])) {
                            file = _ControllerUtil.CreateDummyFile(
                                    "CATEGORY_EMPTY", trace);
                        }
                        if (file != null) {
                            try {
                                String entryName = tmpSimName
                                        + "/"
                                        + _allCatName[i]
                                        + "/"
                                        + file.getName();
                                trace.println("name of the zip entry: "
                                        + entryName);
                                ZipEntry entry = new ZipEntry(entryName);
                                zip.putNextEntry(entry);
                                FileInputStream input = new FileInputStream(file);
                                byte[] buffer = new byte[1024];
                                int bytesRead = 0;
                                while ((bytesRead = input.read(buffer)) > 0) {
                                    zip.write(buffer, 0, bytesRead);
                                }
                                zip.closeEntry();
                                input.close();
                                file.delete();
                                // A marker file counts as export content, so a run with unchecked
                                // or empty categories still produces a downloadable zip and a log.
                                processExport = true;
                                writeLog = true;
                                ExportLog.write("DUMMY FILE \t" + entryName
                                        + ".\n");
                            } catch (Exception ioe) {
                                trace.println("IO error parsing dummy input stream to ZIP entry for category: "
                                        + _allCatName[i]);
                            }
                        } else {
                            trace.println("Can't create dummy file for category: "
                                    + _allCatName[i]);
                        }
                    }
                }
            } else {
                trace.println("Server command failed for SOExportCmd ");
            }
            // The history comment is added once, and only if at least one entry went into the zip.
            if (processExport) {
                addHistoryLog();
            }
            if (writeLog) {
                // The log is closed, flushing its content, before its file is checked in as the
                // new revision.
                ExportLog.close();
                // add the log as a revision of specific file
                String oAttributes[] = {
                        "SO_Log_Export.txt",
                        _simExternalName,
                        "Export"
                };
                // The new log revision is created with these three attribute values, checked in
                // from the temp log file, then linked to the simulation by SOAttachLogCmd;
                // failures here are only traced and don't stop the download.
                ENOVIDataObject object =
                        _ControllerUtil.CreateRevision(oAttributes, trace);
                if (object != null) {
                    _ControllerUtil.checkInDocument(object,
                            myLogFile,
                            trace);
                    ENOVIClientCommand ecmd2 = ENOVCommandFactory.createClientCommand("SOAttachLogCmd", getLogonToken());
                    ecmd2.setParameter("object", _simObject);
                    ecmd2.setParameter("log", object);
                    status = ecmd2.execute();
                    if (status) {
                        trace.println("Log file is attached OK.");
                    } else {
                        trace.println("Log file is attached KO.");
                    }

                } else {
                    trace.println("CreateRevision for log file is KO.");
                }
                // Close the zip file
                zip.close();
                if (processExport) {
                    // URL layout: servlet URI, "/", the temp file URL, "/", the name offered for
                    // the download (simulation folder name + ".zip"), "/", the byte length.
                    StringBuffer buffer = new StringBuffer(512);
                    // append servlet URI
                    buffer.append(CATServletManager.getURI(_session,
                            "LocalFileDWServlet"));
                    buffer.append("/");
                    buffer.append(myfile.toURL());
                    buffer.append("/");
                    buffer.append(tmpSimName + ".zip");
                    buffer.append("/");
                    buffer.append(myfile.length());
                    String url = buffer.toString();
                    trace.println("url  =  " + url);

                    // The URL travels through the session property "url", whose key is also the
                    // data name given to the download dialog.
                    _session.setProperty("url", url);
                    stackDWDialog("ctntDocumentDownloadDlg", "url", true);
                } else if (noExportError) {
                    trace.println("Export of Simulation ID ["
                            + _simID
                            + "]"
                            + " was halted due to invalid character(s) in filenames and/or pathnames.");
                } else {
                    trace.println("No zip entry (zip file is empty).");
                }
                // Success is reported unless invalid characters halted the export, so an empty zip
                // still shows success.
                showStatusMessage(!noExportError);
            } else {
                // Reached when nothing set writeLog, for example when the export command failed;
                // both temp files are closed and a failure shown.
                trace.println("Export major problem.");
                ExportLog.close();
                zip.close();
                showStatusMessage(false);
            }
        } catch (Exception ioe) {
            // Any exception escaping the steps above, including failures creating the temp files
            // or writing the log, ends with a failure status.
            trace.println("IO error parsing vault  input  stream to ZIP entry");
            showStatusMessage(false);
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Returns the _listDoc record of the first written document whose V_ID and V_version both
     * match, or null when nothing matches, the list is empty or iObject is null.
     */
    protected String[] isAllreadyProcessed(ENOVIDataObject iObject) { // --------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationExportController::isAllreadyProcessed2");
        if ((_listDoc.size() > 0) && (iObject != null)) {
            trace.println("_listDoc.size():" + _listDoc.size());
            Enumeration eList = _listDoc.elements();
            while (eList.hasMoreElements()) {
                String[] element = (String[]) eList.nextElement();
                trace.println("element ID:" + element[0] + ", version:"
                        + element[1] + ",cat:" + element[2]
                        + ",nbr.fol.:" + element[3]);
                if ((iObject.getAttrString("V_ID").compareTo(element[0]) == 0)
                        && (iObject.getAttrString("V_version").compareTo(element[1]) == 0)) {
                    return (element);
                }
            }
        }
        return null;
    }

    protected void addHistoryLog() { // --------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationExportController::addHistoryLog");
        try {
            // Adds a workflow activity comment with operation "nls_export" on the simulation, then
            // shows the command's status; exceptions are only traced.
            ENOVIClientCommand ecmd = ENOVCommandFactory.createClientCommand("WFActivityComment", getLogonToken());
            ecmd.setParameter("object", _simObject);
            ecmd.setParameter("Operation", "nls_export");
            ecmd.setParameter("Comment", " ");
            ecmd.setParameter("CommentType", "nlssimple");
            boolean status = ecmd.execute();
            trace.println("WFActivityComment  command  ok  =  " + status);
            MessageStack.pushMessages(ecmd, _session);
            showStatusMessage(status);
        } catch (Exception e) {
            trace.printError(e);
        }
    }

    /**
     * True unless a written document's recorded category index, as a string, equals icat: icat 2
     * matches a record whose third element is "2". An empty _listDoc gives true.
     */
    protected boolean isCatEmpty(int icat) { // --------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "SimulationExportController::isCatEmpty");
        trace.println("icat: " + icat);
        boolean res = true;
        if (_listDoc.size() > 0) {
            trace.println("_listDoc.size():" + _listDoc.size());
            Enumeration eList = _listDoc.elements();
            while (eList.hasMoreElements()) {
                String[] element = (String[]) eList.nextElement();
                trace.println("element ID:" + element[0] + ", version:"
                        + element[1] + ",cat:" + element[2]
                        + ",nbr.fol.:" + element[3]);
                if (element[2].compareTo(String.valueOf(icat)) == 0) {
                    return false;
                }
            }
        }
        return res;
    }

    /**
     * This method determines whether string contain all valid ASCII characters as well as none of the reserved Windows characters. Valid characters are 32-126 per ASCII.
     * 
     * @param input
     * @return boolean true if string is made up of only valid ASCII & Windows characters, else false if a single invalid character is found.
     */
    //
    //-----------------------------------
    public boolean isStringOfValidCharsOnly(String input) {
        //-----------------------------------

        int stringLength = input.length();
        // Check characters one by one, until either bad character is found or string is completely processed.
        for (int i = 0; i < stringLength; i++) {
            // Every character must pass both tests, and the first failure returns false. "Wing v2"
            // passes (space is 32), "Wing:v2" fails on ':' and "Flügel" fails on 'ü' (252). An
            // empty string passes; a null one throws NullPointerException at length().
            if ((isReadableASCIICharacter(input.charAt(i)) && (isValidInWindowsTM(input.charAt(i))))) {
                ;
            } else {
                return false;
            }
        }
        return true;
    }

    /*
     * A Java char is an unsigned 16-bit integer value that is the actual encoding for the letter or symbol the char represents. However, we are only interested in testing for ASCII characters.
     */
    //
    //-----------------------------------
    public boolean isReadableASCIICharacter(char iChar) {
        //-----------------------------------

        Character myChar = new Character(iChar);
        /*
         * ASCII characters (int) 32-126 are considered valid, starting with space, and only up to tilde '~'.
         */
        if ((myChar.hashCode() >= 32) && (myChar.hashCode() <= 126)) {
            // Character.hashCode returns the char's numeric value, so this is a range check on 32
            // to 126: tab (9) and DEL (127) fail.
            return true;
        } else {
            return false;
        }
    }

    /*
     * Returns false for the characters reserved by Windows in file names, true for any other character.
     */
    //
    //---------------------------------
    public boolean isValidInWindowsTM(char iCharacterToTest) {
        //---------------------------------

        switch (iCharacterToTest) {
        // '/' is not in this list, so the '/' separators in server paths pass, while the backslash
        // is rejected.
        case ':':
        case '*':
        case '?':
        case '"':
        case '<':
        case '>':
        case '|':
        case '\\':
            return false;

        default:
            return true;
        }
    }
}
