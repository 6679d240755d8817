/*
 * Tests the Import wizard, opened on a selected simulation as dialog "simulationImport". Frame f1
 * holds the category boxes, and OK moves to frame f2 with _uploadForm. Uploading a ZIP of
 * "<top>/<category>/<path>" entries checks files in under the ticked categories only, creating
 * revisions and subfolders as needed. The upload also writes SO_Log_Import.txt, adds "nls_import:
 * " to the history, shows a status and closes the wizard. A file exported by
 * ExportSpecialTest.exportWing can come back into the same revisions.
 */
package com.ds.lcajsimmgmt.lcajsimmgmtcmds;

import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjsystem.CATSession;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller.SimulationImportController;
import org.junit.Test;
import standin.server.DataObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ds.lcajsimmgmt.lcajsimmgmtcmds.SimulationFixture.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Import wizard: categories, upload of a ZIP, check-in of its files. */
public class ImportTest {
	/**
	 * Indices into the category arrays, in SimulationFixture.CATEGORIES order.
	 */
	private static final int INPUT = 1, OUTPUT = 3;

	private static CATDialogBox open(CATSession session, DataObject simulation) {
		session.select(simulation);
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simimport.Simulation().execute(session);
		return session.getDialog("simulationImport");
	}

	/**
	 * A temporary file holding the upload, deleted when the JVM exits.
	 */
	private static File file(byte[] content) throws Exception {
		File file = File.createTempFile("upload", ".zip");
		file.deleteOnExit();
		Files.write(file.toPath(), content);
		return file;
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void checksTheFilesOfTheTickedCategoriesIn() throws Exception {
		CATSession session = SimulationFixture.session();
		DataObject simulation = session.getServer().create("Simulation", "V_ID", "S1", "V_name", "Wing");
		session.select(simulation);
		// The simulation is created bare, so load categories must add its root folders first.
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simloadcat.Simulation().execute(session);
		CATDialogBox wizard = open(session, simulation);
		SimulationImportController c = (SimulationImportController) wizard.getController();
		assertTrue(wizard.widget("f1").getVisibility() && !wizard.widget("f2").getVisibility());
		assertEquals(6, c._cbCategory.length);
		c._cbCategory[INPUT].tick(true);
		c._cbCategory[OUTPUT].tick(true);
		wizard.press("OK");
		// OK switched frames and hid itself, so it cannot be pressed twice.
		assertTrue(wizard.widget("f2").getVisibility() && !wizard.widget("f1").getVisibility());
		assertFalse(wizard.widget("OK").getVisibility());

		Map<String, byte[]> entries = new LinkedHashMap<>();
		// The top segment "Top" is arbitrary, and "new/deep" does not exist yet.
		entries.put("Top/Input/a.txt", bytes("alpha"));
		entries.put("Top/Input/empty.txt", new byte[0]);
		entries.put("Top/Input/new/deep/b.html", bytes("<p>bravo</p>"));
		entries.put("Top/Output/c.txt", bytes("charlie"));
		// Context is not ticked and Bogus is no category, so both are refused.
		entries.put("Top/Context/x.txt", bytes("not ticked"));
		entries.put("Top/Bogus/y.txt", bytes("unknown"));
		// A "$$" name asks for revision NOPE, which does not exist.
		entries.put("Top/Input/z.txt$$NOPE.txt", bytes("no such revision"));
		// upload returns true while the wizard's uploader is registered.
		assertTrue(c._uploadForm.upload(file(SimulationFixture.zip(entries))));

		DataObject a = child(child(simulation, "Input"), "a.txt");
		assertEquals("true", a.getAttrString("V_IsCheckedIn"));
		assertEquals("alpha", SimulationFixture.text(session, a));
		// The format type follows the file extension: .txt gives text/plain and .html gives
		// text/html.
		assertEquals("text/plain", a.getChildren().get(0).getAttrString("V_format_type"));
		DataObject b = child(child(child(child(simulation, "Input"), "new"), "deep"), "b.html");
		assertEquals("<p>bravo</p>", SimulationFixture.text(session, b));
		assertEquals("text/html", b.getChildren().get(0).getAttrString("V_format_type"));
		assertEquals("charlie", SimulationFixture.text(session, child(child(simulation, "Output"), "c.txt")));
		// An empty entry still becomes a revision with an empty file.
		assertEquals("", SimulationFixture.text(session, child(child(simulation, "Input"), "empty.txt")));
		assertTrue(child(simulation, "Context").getChildren().isEmpty());
		String log = SimulationFixture.text(session, child(simulation, "SO_Log_Import.txt"));
		assertTrue(log.contains("Top/Input/a.txt\tNo Error"));
		assertTrue(log.contains("Top/Context/x.txt\tWrong Category"));
		assertTrue(log.contains("Top/Bogus/y.txt\tWrong Category"));
		// As in the export log, the logged path drops the last extension.
		assertTrue(log.contains("Top/Input/z.txt$$NOPE\tWrong Input String"));
		assertEquals(List.of("nls_import: "), simulation.getHistory());
		assertEquals("a refused file fails the import", "status KO", last(session));
		assertFalse(wizard.isOpen());
	}

	@Test
	public void anUploadThatIsNotAZipFails() throws Exception {
		CATSession session = SimulationFixture.session();
		DataObject simulation = SimulationFixture.simulation(session);
		CATDialogBox wizard = open(session, simulation);
		SimulationImportController c = (SimulationImportController) wizard.getController();
		c._cbCategory[INPUT].tick(true);
		wizard.press("OK");
		// The bytes are not a ZIP, so only status KO is shown, no history is written and the
		// wizard closes.
		c._uploadForm.upload(file(bytes("not a zip")));

		assertEquals(List.of("status KO"), session.getShown());
		assertTrue(simulation.getHistory().isEmpty());
		assertFalse(wizard.isOpen());
	}

	private static String last(CATSession session) {
		return session.getShown().get(session.getShown().size() - 1);
	}

	@Test
	public void aCheckedOutExportComesBackIntoTheSameRevision() throws Exception {
		CATSession session = SimulationFixture.session();
		DataObject simulation = SimulationFixture.simulation(session);
		ExportSpecialTest.exportWing(session, simulation).press("OK");
		Map<String, byte[]> entries = SimulationFixture.unzip(
				SimulationFixture.download(session, SimulationFixture.pathInfo(session), Map.of()).getBody());
		// The name a.txt$$A.txt ties this entry back to revision A.
		entries.put("EXT$$Wing/Input/a.txt$$A.txt", bytes("changed alpha"));
		// Revisions are counted before the import to prove that none is added for the documents.
		int revisions = session.getServer().objects("DocRevision").size();

		CATDialogBox wizard = open(session, simulation);
		SimulationImportController c = (SimulationImportController) wizard.getController();
		c._cbCategory[INPUT].tick(true);
		c._cbCategory[OUTPUT].tick(true);
		wizard.press("OK");
		c._uploadForm.upload(file(SimulationFixture.zip(entries)));

		DataObject a = child(child(simulation, "Input"), "a.txt");
		// Still revision A, now checked in again after the export's check-out.
		assertEquals("A", a.getAttrString("V_ID"));
		assertEquals("true", a.getAttrString("V_IsCheckedIn"));
		assertEquals("changed alpha", SimulationFixture.text(session, a));
		assertEquals("content of b.txt", SimulationFixture.text(session, child(child(child(simulation, "Input"), "sub"), "b.txt")));
		// Dummy files and the HTML link page create no revisions; the only new one is the import
		// log.
		assertEquals("only the log is new", revisions + 1, session.getServer().objects("DocRevision").size());
		assertEquals("dummy files and links are no failures", "status OK", last(session));
	}

	@Test
	public void okWithoutCategoryStaysOnTheFirstFrameAndCancelUnregistersTheUploader() throws Exception {
		CATSession session = SimulationFixture.session();
		CATDialogBox wizard = open(session, SimulationFixture.simulation(session));
		SimulationImportController c = (SimulationImportController) wizard.getController();
		// The warning stays hidden until OK is pressed with no category ticked.
		assertFalse(c._lMessageSelect.getVisibility());
		wizard.press("OK");
		assertTrue(c._lMessageSelect.getVisibility());
		assertEquals("Select at least one Category to be processed.", c._lMessageSelect.getTitle());
		assertTrue(wizard.widget("f1").getVisibility() && !wizard.widget("f2").getVisibility());

		c._cbCategory[INPUT].tick(true);
		// Ticking a category hides the warning again.
		assertFalse(c._lMessageSelect.getVisibility());
		wizard.press("OK");
		wizard.press("Cancel");
		assertFalse(wizard.isOpen());
		// After Cancel the uploader is gone, so upload returns false.
		assertFalse(c._uploadForm.upload(file(SimulationFixture.zip(Map.of("Top/Input/a.txt", bytes("a"))))));
	}
}
