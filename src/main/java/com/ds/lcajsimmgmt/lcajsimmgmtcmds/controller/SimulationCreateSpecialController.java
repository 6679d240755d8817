/*
 * Drives a dialog that makes a special copy of a simulation object through a server command.
 * onCreate loads the simulation named by the SIM_UUID parameter and an optional target folder from
 * FLD_UUID. OnFrame3Create asks the server for the category list and builds one row of five
 * checkboxes per category, and the checkbox callbacks keep each row and the column master boxes
 * consistent. Before each server call, getSelection turns the checkbox states into two
 * per-category int arrays, one for structure and one for content. onOK sends them with
 * SOCreateSpecialCmd to create the copy, and OnRefreshActivated sends them with SOGetFileSizeCmd
 * to show the file count and total size. OnFrame3Create must run before the selection methods,
 * because it allocates the arrays they index.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.text.DecimalFormat;

/**
 * Controller for the create-special dialog; all state lives in the fields below and is shared by
 * the callbacks.
 */
public class SimulationCreateSpecialController extends LCABaseDialogController{
    
   /* CONSTANTES FOR DEBUG */
    private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.SimulationCreateSpecialController";
    
    
    /**
     * Selectors passed to getIndex to choose which checkbox array to search: LC is the category
     * box itself, and the other four are the per-row option columns handled by the matching
     * onCBCategory*Changed callbacks.
     */
    private final int LC                = 0;
    private final int LEFS              = 1;
    private final int CNFS              = 2;
    private final int LEFC              = 3;
    private final int CNFC              = 4;

    /**
     * Per-category codes that getSelection writes into both selection arrays and that are sent to
     * the server; an unchecked category always gets NoCopy in both arrays.
     */
    private final int NoCopy            = 0;
    private final int CreateNew         = 1;
    private final int LinkToExisting    = 2;
    
    /**
     * Simulation being copied, loaded read-only in onCreate and passed as the "object" parameter
     * to both server commands.
     */
    private ENOVIDataObject _simObject = null;
    /**
     * Optional target folder from FLD_UUID; it stays null when the parameter is absent or the
     * lookup fails, and onOK then sends no iParentFolder.
     */
    private ENOVIDataObject _fldObject = null;
    
    
    /**
     * Parallel results of SOGetAllCategoriesAndTypeCmd, where entry i of each describes checkbox
     * row i. getSelection and traceSelection loop over _allCatType.length while the checkbox
     * arrays are sized by _allCatName.length, so the code relies on both results having the same
     * length.
     */
    private int[]       _allCatType     = null;
    private String[]    _allCatName     = null;
    
    /**
     * One code per category, rebuilt from the checkboxes by getSelection just before each server
     * call; null until OnFrame3Create finds at least one category.
     */
    private int[] _FolderStructureByCategory    = null;
    private int[] _FolderContentByCategory      = null;

    
    /**
     * Read-only display of the source simulation's V_ID, V_name and V_description, filled in
     * onCreate.
     */
    public CATLabel _SrcObjIdValue;
    public CATLabel _SrcObjNameValue;
    public CATLabel _SrcObjDescValue;

    /**
     * Optional new name; a null or empty text sends no iNewName.
     */
    public CATTextField _TgtNameValue;

    
    /**
     * Filled by OnRefreshActivated from the oNbFiles and oTotalSize results.
     */
    public CATLabel _NumFilesValue;
    public CATLabel _TotalFileSizeValue;



    /**
     * Read after a successful copy to decide whether the new simulation is added to the
     * relationship navigator.
     */
    public CATCheckBox _cbOpenRelNav;

    /**
     * Read after a successful copy to decide whether lcaIDCardOpen is stacked for the new
     * simulation.
     */
    public CATCheckBox _cbOpenPropPage;

    public CATDialogBox _dialogBox;

    /**
     * Container that receives the category rows built in OnFrame3Create.
     */
    public CATFrame _Frame3;

    /**
     * Master box for every category; onCBAllChanged enables the four column masters only while it
     * is checked.
     */
    public CATCheckBox _cbAll;

    /**
     * Column masters set the same column on every row, and the row callbacks clear a master
     * whenever one row stops agreeing with it.
     */
    public CATCheckBox _cbAllCNFS;

    public CATCheckBox _cbAllLEFS;

    public CATCheckBox _cbAllCNFC;

    public CATCheckBox _cbAllLEFC;

    /**
     * Row checkboxes, where index i is category i; they start as empty arrays so the loops in the
     * master callbacks do nothing before OnFrame3Create builds the rows.
     */
    public CATCheckBox _cbCategory[] = new CATCheckBox[0];

    public CATCheckBox _cbCategoryCNFS[] = new CATCheckBox[0];

    public CATCheckBox _cbCategoryLEFS[] = new CATCheckBox[0];

    public CATCheckBox _cbCategoryCNFC[] = new CATCheckBox[0];

    public CATCheckBox _cbCategoryLEFC[] = new CATCheckBox[0];
    
    
    public SimulationCreateSpecialController()
    {
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::SimulationCreateSpecialController");
      // Default Constructor
      aWSTrace.endMethod();
    }

    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData) {
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCreate");
      init(iDialog,iNotification,iData);
      super.onCreate(iDialog, iNotification, iData);
      
      // setup dialog according to Object
      String lSimId = (String)getParameter("SIM_UUID");
      aWSTrace.println("SIM_UUID *" + lSimId + "*");
      // Read-only lookup of the simulation by UUID in the dialog's session.
      _simObject = LCAJDialogUtils.getDataObject( _dialog.getSession(), lSimId, ENOVTypeMask.READ_MASK);
      aWSTrace.println("_simObject *" + _simObject + "*");
      // Check sim object
      if (          (_simObject == null) 
                ||  (_simObject.getObjectType().compareTo("Simulation") != 0)
          ) {
        // A missing object, or any type other than exactly "Simulation" (compareTo is
        // case-sensitive), closes the dialog before any label is set.
        aWSTrace.println("No sim object");
        unstack();
        return;
      }
    
      // get the current folder
      String lFldId = (String)getParameter("FLD_UUID");
      aWSTrace.println("FLD_UUID *" + lFldId + "*");
      // The folder is optional; without FLD_UUID the copy is sent without a parent folder.
      if ( lFldId != null ) {
        _fldObject = LCAJDialogUtils.getDataObject( _dialog.getSession(), lFldId, ENOVTypeMask.READ_MASK);
        aWSTrace.println("_fldObject *" + _fldObject + "*");
        // A failed folder lookup is only traced; _fldObject is then null and onOK skips
        // iParentFolder.
        if (          (_fldObject == null) ) {
          aWSTrace.println("No fld object");
        }
      } else {
        _fldObject = null;
      }
      
      // Set field values
      // Get data from Simulation object
      String lID = _simObject.getAttrString("V_ID");
      String lSimName = _simObject.getAttrString("V_name");
      String lSimDesc = _simObject.getAttrString("V_description");
      aWSTrace.println("lID =" + lID);
      aWSTrace.println("lSimName =" + lSimName);
      aWSTrace.println("lSimDesc =" + lSimDesc);
      // Each label is always given a title; a null attribute shows as a single space.
      if (lID != null) {
        _SrcObjIdValue.setTitle(lID);
      } else {
        _SrcObjIdValue.setTitle(" ");
      }

      if (lSimName != null) {
        _SrcObjNameValue.setTitle(lSimName);
      } else {
        _SrcObjNameValue.setTitle(" ");
      }
      
      if (lSimDesc != null) {
        _SrcObjDescValue.setTitle(lSimDesc);
      } else {
        _SrcObjDescValue.setTitle(" ");
      }

      aWSTrace.endMethod();
    }

    /**
     * callback called to create the copy of the simulation.
     */
    public void onOK(CATDialog iDialog, CATNotification iNotification,Object iData)
    {

      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onOK");
      aWSTrace.println("iDialog = " + iDialog);
      aWSTrace.println("iNotification = " + iNotification);
      aWSTrace.println("iData = " + iData);

      try {
        // Copy command built with this controller's logon token; parameters are set before
        // execute.
        ENOVIClientCommand aLCACmdDuplicate = ENOVCommandFactory.createClientCommand("SOCreateSpecialCmd", getLogonToken());
        // set parameters
  
        aWSTrace.println("_simObject " + _simObject);
        aLCACmdDuplicate.setParameter("object", _simObject, false);
  
        // Get selection / Param
        getSelection();
        // trace selection
        traceSelection();
        // getSelection above refreshes both arrays from the current checkbox states, so it must
        // run before these parameters are set or the server gets the previous selection.
        aLCACmdDuplicate.setParameter("iFolderStructureByCategory", _FolderStructureByCategory);
        aLCACmdDuplicate.setParameter("iFolderContentByCategory", _FolderContentByCategory);
  
        // get target name (optionnal)
        String lSimName = _TgtNameValue.getText();
        aWSTrace.println("lSimName *" + lSimName + "*");
        // Both the null check and the length check are needed, so a blank field adds no iNewName
        // parameter.
        if (lSimName != null && lSimName.length() > 0) {
          aLCACmdDuplicate.setParameter("iNewName", lSimName);
        }
  
        aWSTrace.println("_fldObject " + _fldObject);
  
        // get target folder
        if (_fldObject != null) {
          aLCACmdDuplicate.setParameter("iParentFolder", _fldObject);
        }
  
        // execute returns true on success; server messages are pushed to the session stack right
        // after it, whichever way it went.
        boolean commandPropagationState = aLCACmdDuplicate.execute();
        // post server errors
        MessageStack.pushMessages(aLCACmdDuplicate, _session);
        aWSTrace.println("SimulationDuplicateCmd result = " + commandPropagationState);
        if (commandPropagationState == true) {
          // get back the new simulation
          ENOVIDataObject aNewSimulationObject = aLCACmdDuplicate.getObjectResult("object");
          // refresh CATIA
          raiseObjectUpdatedNotification(aNewSimulationObject);
          unstack();
          // Display info message if server send info
          showStatusMessage(true);
          // open the relationship navigator if the checkbox is on.
          if (_cbOpenRelNav.getState()) {
            addToRelationshipNavigator(aNewSimulationObject);
          }
          if (_cbOpenPropPage.getState()) {
            // Opens the ID card command for the new copy, keyed by its UUID.
            stack("lcaIDCardOpen", aNewSimulationObject.getObjectUUID());
          }

        } else {
          // display error message
          MessageStack.pushMessages(aLCACmdDuplicate, _session);
          // Failure leaves the dialog open and shows an error status.
          showStatusMessage(false);
        }
      } finally {
        aWSTrace.endMethod();      
      }
    }

    public void onCancel(CATDialog iDialog, CATNotification iNotification,Object iData)
    {
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCancel");
      try {
        aWSTrace.println("iDialog = " + iDialog);
        aWSTrace.println("iNotification = " + iNotification);
        aWSTrace.println("iData = " + iData);
        // Cancel only closes the dialog; nothing is sent to the server.
        unstack();
      } finally {
        aWSTrace.endMethod();      
      }
    }

    public void OnFrame3Create(CATDialog iDialog, CATNotification iNotification,
        Object iData) {
      // Runs when Frame3 is created: fetches the categories, then builds one checkbox row per
      // category and wires each box to its column callback.
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::OnFrame3Create");
      
      try {
        
        // get category list
        ENOVIClientCommand aLCATmpCmd = ENOVCommandFactory.createClientCommand("SOGetAllCategoriesAndTypeCmd",
                                                                            LCAJDialogUtils.getLogonToken(iDialog.getSession()));
        // Either failure, a false execute or a thrown exception, closes the dialog and returns
        // before any row is built.
        if ( aLCATmpCmd.execute() != true ) {
          aWSTrace.println("Can't get list of categories.");
          unstack();
          return;
        } else {
          aWSTrace.println("We have a list of cat");
          // Category types and names come back as parallel arrays; the loops below only trace
          // them.
          _allCatType = aLCATmpCmd.getIntegerResults("catType");
          _allCatName = aLCATmpCmd.getStringResults("catName");
          
          for (int i=0; i < _allCatType.length; i++) {
            aWSTrace.println("cat type:" + _allCatType[i]);
          }
        
          for (int i=0; i < _allCatName.length; i++) {
            aWSTrace.println("cat name:" + _allCatName[i]);
          }
        }
      }
      catch (Exception ex)
            {
               aWSTrace.println("Can't get list of categories.");
               unstack();
               return;
            }


      
      // With no category names, no rows are built and the selection arrays stay null.
      if (_allCatName.length > 0) {
        // Selection arrays are sized by the type count, while the checkboxes are sized by the name
        // count.
        _FolderStructureByCategory = new int[_allCatType.length];
        _FolderContentByCategory = new int[_allCatType.length];
        
        _cbCategory         = new CATCheckBox[_allCatName.length];
        _cbCategoryLEFS     = new CATCheckBox[_allCatName.length];
        _cbCategoryCNFS     = new CATCheckBox[_allCatName.length];
        _cbCategoryLEFC     = new CATCheckBox[_allCatName.length];
        _cbCategoryCNFC     = new CATCheckBox[_allCatName.length];        
      
        int lLigne;
        for (int i=0; i<_allCatName.length;i++) {
          // Row i passes 3+i as the second GC argument, shared by its five boxes, while the first
          // argument differs per box (0, 2, 4, 6, 8); for example, the first two categories use 3
          // and 4.
          lLigne = 3+i;
          // Category box, named and titled after the category, enabled and unchecked; it gates the
          // four option boxes on its row.
          _cbCategory[i] = new CATCheckBox(_Frame3, _allCatName[i]);
          _Frame3.setConstraints(_cbCategory[i], new GC(0,lLigne,1,1,1,4));
          _cbCategory[i].setTitle(_allCatName[i]);
          _cbCategory[i].setEnable(true);
          _cbCategory[i].setState(false);          
          //----------
          _cbCategoryCNFS[i] = new CATCheckBox(_Frame3, _allCatName[i] + "CNFS");
          _Frame3.setConstraints(_cbCategoryCNFS[i], new GC(2,lLigne,1,1,0,4));
          _cbCategoryCNFS[i].setTitle(" ");
          _cbCategoryCNFS[i].setEnable(false);
          _cbCategoryCNFS[i].setState(false);

          _cbCategoryLEFS[i] = new CATCheckBox(_Frame3, _allCatName[i] + "LEFS");
          _Frame3.setConstraints(_cbCategoryLEFS[i], new GC(4,lLigne,1,1,0,4));
          _cbCategoryLEFS[i].setTitle(" ");
          _cbCategoryLEFS[i].setEnable(false);
          _cbCategoryLEFS[i].setState(false);

          //----------
          _cbCategoryCNFC[i] = new CATCheckBox(_Frame3, _allCatName[i] + "CNFC");
          _Frame3.setConstraints(_cbCategoryCNFC[i], new GC(6,lLigne,1,1,0,4));
          _cbCategoryCNFC[i].setTitle(" ");
          _cbCategoryCNFC[i].setEnable(false);
          _cbCategoryCNFC[i].setState(false);

          _cbCategoryLEFC[i] = new CATCheckBox(_Frame3, _allCatName[i] + "LEFC");
          _Frame3.setConstraints(_cbCategoryLEFC[i], new GC(8,lLigne,1,1,0,4));
          _cbCategoryLEFC[i].setTitle(" ");
          _cbCategoryLEFC[i].setEnable(false);
          _cbCategoryLEFC[i].setState(false);
          
          // Set callback
          _cbCategory[i].addCallback(_cbCategory[i].getStateChangedNotification(), this, "onCBCategoryChanged", null);
          _cbCategoryCNFS[i].addCallback(_cbCategoryCNFS[i].getStateChangedNotification(), this, "onCBCategoryCNFSChanged", null);
          _cbCategoryLEFS[i].addCallback(_cbCategoryLEFS[i].getStateChangedNotification(), this, "onCBCategoryLEFSChanged", null);
          _cbCategoryCNFC[i].addCallback(_cbCategoryCNFC[i].getStateChangedNotification(), this, "onCBCategoryCNFCChanged", null);
          _cbCategoryLEFC[i].addCallback(_cbCategoryLEFC[i].getStateChangedNotification(), this, "onCBCategoryLEFCChanged", null);        
        }
      }
      
      
      aWSTrace.endMethod();      
    }

    public void OnRefreshActivated(CATDialog iDialog, CATNotification iNotification, Object iData) {
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::OnRefreshActivated");
      
      try {
        // File-size query that takes the same object and selection parameters as the copy command,
        // so the figures match the current checkboxes.
        ENOVIClientCommand aLCACmdRefresh = ENOVCommandFactory.createClientCommand("SOGetFileSizeCmd", getLogonToken());
        // set parameters
  
        aWSTrace.println("_simObject " + _simObject);
        aLCACmdRefresh.setParameter("object", _simObject, false);
  
        // Get selection / Param
        getSelection();
        // trace selection
        traceSelection();
        // Set after getSelection, for the same reason as in onOK.
        aLCACmdRefresh.setParameter("iFolderStructureByCategory", _FolderStructureByCategory);
        aLCACmdRefresh.setParameter("iFolderContentByCategory", _FolderContentByCategory);
  
        boolean commandPropagationState = aLCACmdRefresh.execute();
        // post server errors
        MessageStack.pushMessages(aLCACmdRefresh, _session);
        aWSTrace.println("SimulationDuplicateCmd result = " + commandPropagationState);
        if (commandPropagationState == true) {
          // get nb file
          Integer lNumberFiles = aLCACmdRefresh.getIntegerResult("oNbFiles");
          _NumFilesValue.setTitle(lNumberFiles.toString());
          
          // get and convert file size
          DecimalFormat decimalFormat = new DecimalFormat();
          decimalFormat.setMaximumFractionDigits(2);
          aWSTrace.println("decimalFormat.toPattern()  = *" + decimalFormat.toPattern() + "*" );
          aWSTrace.println("decimalFormat.toLocalizedPattern()  = *" + decimalFormat.toLocalizedPattern() + "*" );
          double n = 999.999999999;
          System.out.println(n + " " + decimalFormat.toPattern() + " " + decimalFormat.format(n));
                        
          Double lFileSize = aLCACmdRefresh.getDoubleResult("oTotalSize");
          // The unit is chosen by thresholds of 1024^2 = 1,048,576 and 1024^3 = 1,073,741,824.
          // Below the first, the value is divided by 1024 and labelled Kb: 512,000 gives "500 Kb".
          // Below the second, it is divided by 1,048,576 and labelled Mb: 1,500,000 gives "1.43
          // Mb". Otherwise it is divided by 1,073,741,824 and labelled Gb.
          if (lFileSize < (Math.pow(2,10)*Math.pow(2,10)) ) {
            Double lDouble = lFileSize/(Math.pow(2,10));
            _TotalFileSizeValue.setTitle( (decimalFormat.format(lDouble.doubleValue())).toString() + " Kb");
          } else if ( lFileSize < (Math.pow(2,10)*Math.pow(2,10)*Math.pow(2,10)) ){
            Double lDouble = lFileSize/(Math.pow(2,10)*Math.pow(2,10));
            _TotalFileSizeValue.setTitle( (decimalFormat.format(lDouble.doubleValue())).toString() + " Mb");
          } else {
            Double lDouble = lFileSize/(Math.pow(2,10)*Math.pow(2,10)*Math.pow(2,10));
            _TotalFileSizeValue.setTitle( (decimalFormat.format(lDouble.doubleValue())).toString() + " Gb");            
          }            
        } else {
          // display error message
          MessageStack.pushMessages(aLCACmdRefresh, _session);
          // On failure, the file count and size labels keep their previous values.
          showStatusMessage(false);
        }
      } finally {
        aWSTrace.endMethod();      
      }

    }

    // *************************************************
    // Callback to check checkbox
    public void onCBAllChanged(CATDialog iDialog, CATNotification iNotification,
        Object iData) {
      // Master switch: enables or disables the four column masters, sets every category box to its
      // own state, and then calls onCBCategoryChanged directly for each row so that row's option
      // boxes are enabled, or cleared and disabled, to match. When it is turned off, those calls
      // also clear _cbAll and all four column masters.
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCBAllChanged");
      if (_cbAll.getState() ) {
        _cbAllCNFS.setEnable(true);
        _cbAllLEFS.setEnable(true);
        _cbAllCNFC.setEnable(true);
        _cbAllLEFC.setEnable(true);
      } else {
        _cbAllCNFS.setEnable(false);
        _cbAllLEFS.setEnable(false);
        _cbAllCNFC.setEnable(false);
        _cbAllLEFC.setEnable(false);
      }
        

      if (_cbAll.getState() ) {
        for (int i=0; i<_cbCategory.length; i++) {
            _cbCategory[i].setState(true);
        }
      } else {
        for (int i=0; i<_cbCategory.length; i++) {
            _cbCategory[i].setState(false);
        }        
      }      
      for (int i=0; i<_cbCategory.length; i++) {
          onCBCategoryChanged(_cbCategory[i], null, null);
      }        
      aWSTrace.endMethod();      
    }

    public void onCBAllCNFSChanged(CATDialog iDialog, CATNotification iNotification, Object iData) {
      // Checking this master clears the LEFS master, re-enables and clears both content masters,
      // and checks CNFS on every row; unchecking it clears CNFS on every row. Each row handler
      // then applies the row rules. Rows whose category is unchecked also receive the state, but
      // getSelection ignores them.
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCBAllCNFSChanged");
      if (_cbAllCNFS.getState() ) {
        _cbAllLEFS.setState(false);
        
        _cbAllCNFC.setEnable(true);
        _cbAllLEFC.setEnable(true);
        _cbAllCNFC.setState(false);
        _cbAllLEFC.setState(false);
            
        for (int i=0; i<_cbCategoryCNFS.length; i++) {
            _cbCategoryCNFS[i].setState(true);
        }
      } else {        
        for (int i=0; i<_cbCategoryCNFS.length; i++) {
            _cbCategoryCNFS[i].setState(false);
        }        
      }      
      for (int i=0; i<_cbCategoryCNFS.length; i++) {
          onCBCategoryCNFSChanged(_cbCategoryCNFS[i], null, null);
      }
      aWSTrace.endMethod();      
    }

    public void onCBAllLEFSChanged(CATDialog iDialog, CATNotification iNotification, Object iData) {
      // Checking this master clears the CNFS master and locks content to link-to-existing: both
      // content masters are disabled, with LEFC checked and CNFC cleared. Unchecking it re-enables
      // and clears both content masters. The row handlers then apply the same rule to each row.
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCBAllLEFSChanged");
      if (_cbAllLEFS.getState() ) {
        _cbAllCNFS.setState(false);
        
        _cbAllCNFC.setEnable(false);
        _cbAllLEFC.setEnable(false);
        _cbAllCNFC.setState(false);
        _cbAllLEFC.setState(true);

        for (int i=0; i<_cbCategoryLEFS.length; i++) {
            _cbCategoryLEFS[i].setState(true);
        }
      } else {
        _cbAllCNFC.setEnable(true);
        _cbAllLEFC.setEnable(true);
        _cbAllCNFC.setState(false);
        _cbAllLEFC.setState(false);

        for (int i=0; i<_cbCategoryLEFS.length; i++) {
            _cbCategoryLEFS[i].setState(false);
        }        
      }      
      for (int i=0; i<_cbCategoryLEFS.length; i++) {
          onCBCategoryLEFSChanged(_cbCategoryLEFS[i], null, null);
      }
      aWSTrace.endMethod();      
    }

    public void onCBAllCNFCChanged(CATDialog iDialog, CATNotification iNotification, Object iData) {
      // The CNFC and LEFC masters exclude each other: checking this one clears the LEFC master,
      // then every row's CNFC is set or cleared and each row handler runs, clearing that row's
      // LEFC when CNFC is on.
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCBAllCNFCChanged");
      if (_cbAllCNFC.getState() ) {
        _cbAllLEFC.setState(false);
        for (int i=0; i<_cbCategoryCNFC.length; i++) {
            _cbCategoryCNFC[i].setState(true);
        }
      } else {        
        for (int i=0; i<_cbCategoryCNFC.length; i++) {
            _cbCategoryCNFC[i].setState(false);
        }        
      }      
      for (int i=0; i<_cbCategoryCNFC.length; i++) {
          onCBCategoryCNFCChanged(_cbCategoryCNFC[i], null, null);
      }
      aWSTrace.endMethod();      
    }

    public void onCBAllLEFCChanged(CATDialog iDialog, CATNotification iNotification, Object iData) {
      // Mirror of onCBAllCNFCChanged: checking this master clears the CNFC master and sets LEFC on
      // every row, and each row handler then clears that row's CNFC.
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCBAllLEFCChanged");
      if (_cbAllLEFC.getState() ) {
        _cbAllCNFC.setState(false);

        for (int i=0; i<_cbCategoryLEFC.length; i++) {
            _cbCategoryLEFC[i].setState(true);
        }
      } else {        
        for (int i=0; i<_cbCategoryLEFC.length; i++) {
            _cbCategoryLEFC[i].setState(false);
        }        
      }      
      for (int i=0; i<_cbCategoryLEFC.length; i++) {
          onCBCategoryLEFCChanged(_cbCategoryLEFC[i], null, null);
      }
      aWSTrace.endMethod();      
    }

    public void onCBCategoryChanged(CATDialog iDialog, CATNotification iNotification,Object iData) {
      // iDialog is the category box, received either from its own callback or passed directly by
      // onCBAllChanged; getIndex maps it to its row.
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCBCategoryChanged");
      int i = getIndex(iDialog, LC);
      // A checked category enables its four option boxes; an unchecked one clears and disables
      // them, so getSelection never sees stale options on that row.
      if (_cbCategory[i].getState() ) {
        _cbCategoryCNFS[i].setEnable(true);
        _cbCategoryLEFS[i].setEnable(true);
        _cbCategoryCNFC[i].setEnable(true);
        _cbCategoryLEFC[i].setEnable(true);
      } else {
        _cbCategoryCNFS[i].setState(false);
        _cbCategoryLEFS[i].setState(false);
        _cbCategoryCNFC[i].setState(false);
        _cbCategoryLEFC[i].setState(false);

        _cbCategoryCNFS[i].setEnable(false);
        _cbCategoryLEFS[i].setEnable(false);
        _cbCategoryCNFC[i].setEnable(false);
        _cbCategoryLEFC[i].setEnable(false);
      }
      
      // An unchecked row means not every category is selected, so the master and all four column
      // masters are cleared.
      if (! _cbCategory[i].getState()) {
        _cbAll.setState(false);
        _cbAllCNFS.setState(false);
        _cbAllLEFS.setState(false);
        _cbAllCNFC.setState(false);
        _cbAllLEFC.setState(false);
      }        

      aWSTrace.endMethod();      
    }

    public void onCBCategoryCNFSChanged(CATDialog iDialog, CATNotification iNotification,Object iData) {
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCBCategoryCNFSChanged");
      // CNFS and LEFS on a row exclude each other. Checking CNFS clears LEFS and the LEFS master,
      // re-enables both content boxes because LEFS may have disabled them, and clears them so
      // content must be chosen again. Unchecking CNFS clears both content boxes and the CNFS
      // master.
      int i = getIndex(iDialog, CNFS);
      if (_cbCategoryCNFS[i].getState() ) {
        _cbCategoryLEFS[i].setState(false);
        _cbAllLEFS.setState(false);
        _cbCategoryCNFC[i].setEnable(true);
        _cbCategoryLEFC[i].setEnable(true);
        _cbCategoryCNFC[i].setState(false);
        _cbCategoryLEFC[i].setState(false);
      } else {
        _cbCategoryCNFC[i].setState(false);
        _cbCategoryLEFC[i].setState(false);
        _cbAllCNFS.setState(false);
      }
      
      aWSTrace.endMethod();      
    }

    public void onCBCategoryLEFSChanged( CATDialog iDialog, CATNotification iNotification, Object iData) {
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCBCategoryLEFSChanged");
      // Checking LEFS clears CNFS and the CNFS master, then locks content to link-to-existing:
      // both content boxes are disabled, with LEFC on and CNFC off. For example, a checked row
      // with LEFS on gives getSelection structure 2 and content 2. Unchecking LEFS unlocks and
      // clears both content boxes and clears the LEFS master.
      int i = getIndex(iDialog, LEFS);
      if (_cbCategoryLEFS[i].getState() ) {
        _cbCategoryCNFS[i].setState(false);
        _cbAllCNFS.setState(false);
        _cbCategoryCNFC[i].setEnable(false);
        _cbCategoryLEFC[i].setEnable(false);
        _cbCategoryCNFC[i].setState(false);
        _cbCategoryLEFC[i].setState(true);
      } else {
        _cbCategoryCNFC[i].setEnable(true);
        _cbCategoryLEFC[i].setEnable(true);
        _cbCategoryLEFC[i].setState(false);
        _cbCategoryCNFC[i].setState(false);
        _cbAllLEFS.setState(false);
      }
      
      aWSTrace.endMethod();      
    }

    public void onCBCategoryCNFCChanged( CATDialog iDialog, CATNotification iNotification, Object iData) {
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCBCategoryCNFCChanged");
      // CNFC and LEFC on a row exclude each other; turning CNFC off only clears the CNFC master,
      // since that column is then no longer checked on every row.
      int i = getIndex(iDialog, CNFC);
      if (_cbCategoryCNFC[i].getState() ) {
        _cbCategoryLEFC[i].setState(false);
        _cbAllLEFC.setState(false);
      } else {
        _cbAllCNFC.setState(false);
      }
      aWSTrace.endMethod();      
    }
    
    public void onCBCategoryLEFCChanged( CATDialog iDialog, CATNotification iNotification, Object iData) {
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::onCBCategoryLEFCChanged");
      // Mirror of the CNFC rule: turning LEFC on clears CNFC on the row and the CNFC master, and
      // turning it off clears the LEFC master.
      int i = getIndex(iDialog, LEFC);
      if (_cbCategoryLEFC[i].getState() ) {
        _cbCategoryCNFC[i].setState(false);
        _cbAllCNFC.setState(false);
      } else {
        _cbAllLEFC.setState(false);
      }
      aWSTrace.endMethod();      
    }
    
    // **************************************************
    public void getSelection() {
      // Translates each row into codes. An unchecked category gives NoCopy in both arrays.
      // Otherwise CNFS takes precedence over LEFS and CNFC over LEFC, and a row with neither box
      // checked gives NoCopy. For example, a checked row with only CNFS and LEFC on gives
      // structure 1 and content 2. The results are written into the arrays allocated in
      // OnFrame3Create.
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::getSelection");
      for (int i = 0; i < _allCatType.length; i++) {
        if (_cbCategory[i].getState()) {
          if (_cbCategoryCNFS[i].getState()) {
            _FolderStructureByCategory[i] = CreateNew;
          } else if (_cbCategoryLEFS[i].getState()) {
            _FolderStructureByCategory[i] = LinkToExisting;
          } else {
            _FolderStructureByCategory[i] = NoCopy;
          }          

          if (_cbCategoryCNFC[i].getState()) {
            _FolderContentByCategory[i] = CreateNew;
          } else if (_cbCategoryLEFC[i].getState()) {
            _FolderContentByCategory[i] = LinkToExisting;
          } else {
            _FolderContentByCategory[i] = NoCopy;
          }          
          
        } else {
          _FolderStructureByCategory[i] = NoCopy;
          _FolderContentByCategory[i] = NoCopy;
        }
      }
      
      aWSTrace.endMethod();      
    }

    public void traceSelection() {
      // Only when tracing is enabled, logs the same decision as getSelection, recomputed from the
      // checkboxes rather than read from the arrays. Each structure line is labelled
      // _cbCategoryCNFS[i] and each content line _cbCategoryCNFC[i], whatever value follows.
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::traceSelection");
      if (aWSTrace.isEnabled()) {
        for (int i = 0; i < _allCatType.length; i++) {
          String sStringRequest = null;
          String sStringContent = null;
          if (_cbCategory[i].getState()) {
            if (_cbCategoryCNFS[i].getState()) {
              sStringRequest = "_cbCategoryCNFS[" + i + "] = CreateNew";
            } else if (_cbCategoryLEFS[i].getState()) {
              sStringRequest = "_cbCategoryCNFS[" + i + "] = LinkToExisting";
            } else {
              sStringRequest = "_cbCategoryCNFS[" + i + "] = NoCopy";
            }
  
            if (_cbCategoryCNFC[i].getState()) {
              sStringContent = "_cbCategoryCNFC[" + i + "] = CreateNew";
            } else if (_cbCategoryLEFC[i].getState()) {
              sStringContent = "_cbCategoryCNFC[" + i + "] = LinkToExisting";
            } else {
              sStringContent = "_cbCategoryCNFC[" + i + "] = NoCopy";
            }
  
  
          } else {
            sStringRequest = "_cbCategoryCNFS[" + i + "] = NoCopy";
            sStringContent = "_cbCategoryCNFC[" + i + "] = NoCopy";
          }
          aWSTrace.println("    " + sStringRequest + "    " + sStringContent);
        }
      }
      aWSTrace.endMethod();      
    }

    /**
     * Linear search by reference equality in the array chosen by iTypeSelect; the inner break
     * stops the loop with i at the matching row. If no element matches, i ends equal to that
     * array's length, and a selector outside the five constants returns 0.
     */
    public int getIndex(CATDialog iDialog, int iTypeSelect) {
      int i=0;
      WSTrace aWSTrace =WSTraceMgr.startMethod(TRACE_NAME,"SimulationCreateSpecialController::getIndex");
      switch(iTypeSelect) {
        case LC:
          for (i=0;i<_cbCategory.length; i++) {
            if (_cbCategory[i] == iDialog) {
              break;
            }
          }
          break;
        case CNFS:
          for (i=0;i<_cbCategoryCNFS.length; i++) {
            if (_cbCategoryCNFS[i] == iDialog) {
              break;
            }
          }
          break;
          
        case LEFS:
          for (i=0;i<_cbCategoryLEFS.length; i++) {
            if (_cbCategoryLEFS[i] == iDialog) {
              break;
            }
          }
          break;

        case CNFC:
          for (i=0;i<_cbCategoryCNFC.length; i++) {
            if (_cbCategoryCNFC[i] == iDialog) {
              break;
            }
          }
          break;
          
        case LEFC:
          for (i=0;i<_cbCategoryLEFC.length; i++) {
            if (_cbCategoryLEFC[i] == iDialog) {
              break;
            }
          }
          break;
      }
      aWSTrace.println("i = "+i);
      aWSTrace.endMethod();      
      return i;
    }
    
}
