/*
 * Loads categories for exactly one selected object by running a client command with that object as
 * its "object" parameter. The command's messages go to the session, and a status message shows
 * success or failure. On success, the object the command returned gets an update notification.
 * With no selection or several selected objects, it only writes a trace line and returns.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simloadcat;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

public class Simulation extends LCABaseCommand {
    private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.Simulation.simloadcat";

	@Override
	public void execute(CATSession session) {
        // Ending the trace in the finally block closes it on the early returns and on any
        // exception thrown by the command.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Simulation.simloadcat::execute");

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
	        
	        ENOVILogonToken token = getLogonToken(session);
	        ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("LoadSOCategoriesCmd", token);

	        trace.println("objects[0] " + objects[0]);

	        // The object is passed under the key "object", the same key that is read back from the
	        // command's results after a successful run.
	        command.setParameter("object", objects[0], false);

	        boolean result = command.execute();

	        MessageStack.pushMessages(command, session);

	        trace.println("LoadSOCategoriesCmd result = " + result);

	        if (result) {
	            ENOVIDataObject newSim = command.getObjectResult("object");

	            showStatusMessage(session, true);

	            raiseObjectUpdatedNotification(session, newSim);

	        } else {
	            showStatusMessage(session, false);
	        }
	        
		} finally {
            trace.endMethod();
		}        
}
}
