/*
 * Opens the dialog for creating a special simulation when exactly one object is selected, and
 * passes that object's UUID to the dialog in a parameter string. With no selection or with several
 * selected objects, it only writes a trace line and returns.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simcreatespecial;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Simulation extends LCABaseCommand {
    private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.Simulation.simcreatespecial";

    @Override
    public void execute(CATSession session) {
        // The trace is ended in the finally block, so the early returns below still close it.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Simulation.simcreatespecial::execute");

        try {
            ENOVIDataObject[] objects = getObjects(session);
            if ((objects == null) || (objects.length == 0)) {
                trace.println("No objects");
                return;
            }
            if (objects.length > 1) {
                trace.println("More than one object is selected");
                return;
            }

            // The parameter string is key=value followed by a semicolon; for UUID abc it is
            // "SIM_UUID=abc;".
            String urlParams = "SIM_UUID=" + objects[0].getObjectUUID() + ";";
            trace.println("SIM_UUID *" + objects[0].getObjectUUID() + "*");

            stackSingleObjectDialog(session, "simulationCreateSpecial", urlParams, false);

        } finally {
            trace.endMethod();
        }
    }
}
