/*
 * Tests three commands that act on the session's current selection through its server: create test
 * makes a bare simulation, load categories gives one selected simulation a root folder per
 * category, and duplicate copies a simulation with its whole folder tree. Each test starts from
 * SimulationFixture.session(), which registers six categories of types 1 to 6. It then runs the
 * command's execute and checks the server's objects and the host messages that getShown records in
 * order.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds;

import com.dassault_systemes.catjsystem.CATSession;
import org.junit.Test;
import standin.server.DataObject;

import java.util.List;

import static com.ds.lcajsimmgmt.lcajsimmgmtcmds.SimulationFixture.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The commands that call a server command directly: create test, load categories, duplicate. */
public class CommandsTest {
	@Test
	public void createTestMakesASimulationAndTellsTheHost() {
		CATSession session = SimulationFixture.session();
		// Create test runs on a fresh session with nothing selected, so it needs no selection.
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simcreatetest.Simulation().execute(session);

		List<DataObject> simulations = session.getServer().objects("Simulation");
		assertEquals(1, simulations.size());
		DataObject simulation = simulations.get(0);
		assertNotNull(simulation.getAttrString("V_ID"));
		assertNotNull(simulation.getAttrString("V_name"));
		assertNotNull(simulation.getAttrString("V_description"));
		// The new simulation has no root folders, because adding them is the load-categories
		// command's work.
		assertTrue(simulation.getChildren().isEmpty());
		// The order is pinned: the host hears that the object was updated before it gets the OK
		// status.
		assertEquals(List.of("updated " + simulation, "status OK"), session.getShown());
	}

	@Test
	public void loadCategoriesAddsOneRootFolderPerCategoryOnce() {
		CATSession session = SimulationFixture.session();
		DataObject simulation = session.getServer().create("Simulation", "V_ID", "S1", "V_name", "Wing");
		DataObject other = session.getServer().create("Simulation", "V_ID", "S2", "V_name", "Tail");
		com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simloadcat.Simulation command = new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simloadcat.Simulation();

		// Run first with no selection, then with two simulations selected: neither run adds a
		// folder or shows a message, so the command needs exactly one selected simulation.
		command.execute(session);
		session.select(simulation, other);
		command.execute(session);
		assertTrue(simulation.getChildren().isEmpty());
		assertTrue(session.getShown().isEmpty());

		session.select(simulation);
		command.execute(session);
		// The second run on the same simulation adds nothing, so existing category folders are
		// never doubled.
		command.execute(session);
		assertEquals(6, simulation.getChildren().size());
		for (int i = 0; i < 6; i++) {
			DataObject folder = simulation.getChildren().get(i);
			// Folders follow the category order, and V515_FolderType holds i + 1; for example,
			// index 3 is Output with type "4".
			assertEquals(SimulationFixture.CATEGORIES[i], folder.getObjectName());
			assertEquals(String.valueOf(i + 1), folder.getAttrString("V515_FolderType"));
		}
		// Only the first two messages are checked, and here the status comes before the update,
		// unlike create test.
		assertEquals("status OK", session.getShown().get(0));
		assertEquals("updated " + simulation, session.getShown().get(1));
	}

	@Test
	public void duplicateCopiesTheFolderTreeAndOpensTheIdCard() {
		CATSession session = SimulationFixture.session();
		DataObject source = SimulationFixture.simulation(session);
		session.select(source);
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simduplicate.Simulation().execute(session);

		// The fixture's source is the first simulation, so the copy is at index 1.
		DataObject copy = session.getServer().objects("Simulation").get(1);
		assertEquals(6, copy.getChildren().size());
		DataObject input = child(copy, "Input");
		assertNotSame(child(source, "Input"), input);
		DataObject b = child(child(input, "sub"), "b.txt");
		assertNotSame(child(child(child(source, "Input"), "sub"), "b.txt"), b);
		assertEquals("content of b.txt", SimulationFixture.text(session, b));
		// A copied subfolder keeps folder type -1.
		assertEquals("-1", child(input, "sub").getAttrString("V515_FolderType"));
		assertEquals(List.of("status OK", "updated " + copy, "dialog lcaIDCardOpen " + copy.getObjectUUID()), session.getShown());
	}

	@Test
	public void duplicateOfAFolderIsRefusedWithTheServersMessage() {
		CATSession session = SimulationFixture.session();
		DataObject source = SimulationFixture.simulation(session);
		// Selects the Input folder rather than a simulation.
		session.select(child(source, "Input"));
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simduplicate.Simulation().execute(session);

		assertSame(source, session.getServer().objects("Simulation").get(0));
		assertEquals(1, session.getServer().objects("Simulation").size());
		// The refusal text comes from the server, and it is followed by status KO; no copy is
		// made.
		assertEquals(List.of("message: Input is a Folder, not a Simulation.", "status KO"), session.getShown());
	}
}
