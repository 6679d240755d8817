/*
 * Opens the simulation import dialog for the first selected object and passes its UUID in a
 * parameter string. With no selection it returns without doing anything.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simimport;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Simulation extends LCABaseCommand {
    private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.Simulation.simImportSpecial";
    @Override
    public void execute(CATSession session) {
        WSTraceMgr.startMethod(TRACE_NAME, "Simulation.simImport::execute");
        ENOVIDataObject[] objects = getObjects(session);
        if ((objects == null) || (objects.length == 0)) {
            return;
        }
        // Only objects[0] is used, so any extra selected objects are ignored.
        stackSingleObjectDialog(session, "simulationImport", "LCACommandObject;UUID=" + objects[0].getObjectUUID(), false);
    }

}
