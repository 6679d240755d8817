/*
 * Runs the client command that creates a test simulation, using the session's logon token and
 * setting no parameters. It passes the command's messages to the session and shows a status
 * message for the boolean result. On success, it raises an update notification for the object the
 * command returned.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simcreatetest;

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
    private static final String TRACE_NAME = "LCAJSimMgmt.LCAJSimMgmtCmds.Simulation.simcreatetest";

	public void execute(CATSession session) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Simulation.simcreatetest::execute");
		ENOVILogonToken token = getLogonToken(session);
		ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("SOCreateTestSimCmd", token);
		boolean result = command.execute();
		// Messages are pushed before the result is checked, so the user also sees messages from a
		// failed run.
		MessageStack.pushMessages(command, session);
		trace.println("SimulationDuplicateCmd result = " + result);
		if (result) {
			// The new object is read from the command's results under the key "object", and only
			// after a successful run.
			ENOVIDataObject newSim = command.getObjectResult("object");
			raiseObjectUpdatedNotification(session, newSim);
		}
		showStatusMessage(session, result);
	}
}
