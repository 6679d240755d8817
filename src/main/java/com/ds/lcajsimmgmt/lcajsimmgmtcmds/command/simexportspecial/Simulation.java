/*
 * Opens the "simulationExportSpecial" dialog for exactly one selected object, identified by its
 * UUID. An empty selection or a multiple selection is only traced. Any exception is traced and
 * shown to the user as a failed status.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simexportspecial;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Simulation extends LCABaseCommand {
    private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.Simulation.simExport";
    private String _simName;

    @Override
    public void execute(CATSession session) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Simulation.simExport::execute");

        try {
            ENOVIDataObject[] objects = getObjects(session);
            if ((objects == null) || (objects.length != 1)) {
                trace.println("No (or too many) objects");
                return;
            }

            // The object is passed as a single string, for example "LCACommandObject;UUID="
            // followed by the object's UUID.
            stackSingleObjectDialog(session, "simulationExportSpecial",
                    "LCACommandObject;UUID=" + objects[0].getObjectUUID(), false);

        } catch (Exception e) {
            trace.printError(e);
            showStatusMessage(session, false);
        } finally {
            trace.endMethod();
        }
    }
}
