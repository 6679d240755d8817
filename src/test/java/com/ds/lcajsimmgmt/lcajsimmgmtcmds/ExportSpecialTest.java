package com.ds.lcajsimmgmt.lcajsimmgmtcmds;

import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller.SimulationExportSpecialController;
import org.junit.Test;
import standin.server.DataObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.ds.lcajsimmgmt.lcajsimmgmtcmds.SimulationFixture.child;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Export Special and the download of its ZIP through LocalFileDWServlet. */
public class ExportSpecialTest {
	/**
	 * Indices into the category arrays, in SimulationFixture.CATEGORIES order.
	 */
	private static final int CONTEXT = 0, INPUT = 1, OUTPUT = 3;

	/** Opens Export Special on the simulation, ticks Context, Input with Check out, Output with Exclude sub folders. */
	static CATDialogBox exportWing(CATSession session, DataObject simulation) {
		// Context is ticked but empty, Input's revisions are checked out, and Output excludes
		// subfolders, so deep/d.txt stays out.
		session.select(simulation);
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simexportspecial.Simulation().execute(session);
		CATDialogBox dialog = session.getDialog("simulationExportSpecial");
		SimulationExportSpecialController c = (SimulationExportSpecialController) dialog.getController();
		c._cbCategory[CONTEXT].tick(true);
		c._cbCategory[INPUT].tick(true);
		c._cbCheckOut[INPUT].tick(true);
		c._cbCategory[OUTPUT].tick(true);
		c._cbExcludeSubFolders[OUTPUT].tick(true);
		return dialog;
	}

	/**
	 * The text of the log revision of that name under the simulation.
	 */
	private static String log(CATSession session, DataObject simulation, String name) {
		return SimulationFixture.text(session, child(simulation, name));
	}

	@Test
	public void exportsTheChosenCategoriesIntoAZipAndLogsIt() throws Exception {
		CATSession session = SimulationFixture.session();
		DataObject simulation = SimulationFixture.simulation(session);
		CATDialogBox dialog = exportWing(session, simulation);
		SimulationExportSpecialController c = (SimulationExportSpecialController) dialog.getController();
		assertEquals("Wing", c._IdValue.getTitle());
		// _IdValue shows the name, and _NameValue shows the external name "EXT".
		assertEquals("EXT", c._NameValue.getTitle());
		assertEquals(6, c._cbCategory.length);
		dialog.press("Refresh");
		// Three files: a.txt and sub/b.txt from Input, and c.txt from Output; the A linked into
		// Output is not counted again.
		assertEquals("3", c._NumFilesValue.getTitle());
		dialog.press("OK");

		CATServletRequest download = SimulationFixture.download(session, SimulationFixture.pathInfo(session), Map.of());
		Map<String, byte[]> zip = SimulationFixture.unzip(download.getBody());
		String top = "EXT$$Wing/";
		// An empty ticked category gets CATEGORY_EMPTY.txt and an unticked one gets
		// CATEGORY_NOT_EXPORTED.txt. The A linked into Output becomes an HTML page instead of a
		// second copy.
		assertEquals(Set.of(top + "Input/a.txt$$A.txt", top + "Input/sub/b.txt$$B.txt", top + "Output/c.txt$$C.txt",
				top + "Output/ENOVIA_document_already_exported.html", top + "Context/CATEGORY_EMPTY.txt",
				top + "Internal/CATEGORY_NOT_EXPORTED.txt", top + "Specification/CATEGORY_NOT_EXPORTED.txt",
				top + "Validate/CATEGORY_NOT_EXPORTED.txt"), zip.keySet());
		assertEquals("content of b.txt", new String(zip.get(top + "Input/sub/b.txt$$B.txt"), StandardCharsets.UTF_8));
		// The page points by a relative link to the copy already exported under Input.
		assertTrue(new String(zip.get(top + "Output/ENOVIA_document_already_exported.html"), StandardCharsets.UTF_8)
				.contains("href=\"../Input/a.txt$$A.txt\""));
		DataObject input = child(simulation, "Input");
		// Only Input had Check out ticked, so its two revisions are checked out while c.txt stays
		// checked in.
		assertEquals("false", child(input, "a.txt").getAttrString("V_IsCheckedIn"));
		assertEquals("false", child(child(input, "sub"), "b.txt").getAttrString("V_IsCheckedIn"));
		assertEquals("true", child(child(simulation, "Output"), "c.txt").getAttrString("V_IsCheckedIn"));
		// Log lines hold the entry path without its last extension, then a tab and the result.
		assertTrue(log(session, simulation, "SO_Log_Export.txt").contains("EXT$$Wing/Output/c.txt$$C \tNo Error"));
		// isOpen reads /proc/self/fd, so where there is no /proc this check always passes.
		assertFalse("the log file checked in is closed", SimulationFixture.isOpen(
				child(simulation, "SO_Log_Export.txt").getChildren().get(0).getAttrString("V_last_ci_name")));
		assertEquals(List.of("nls_export: "), simulation.getHistory());
		assertTrue(session.getShown().contains("dialog ctntDocumentDownloadDlg url"));
		assertFalse(dialog.isOpen());
	}

	@Test
	public void anInvalidCharacterHaltsTheExport() throws Exception {
		CATSession session = SimulationFixture.session();
		// Replaces the fixture's categories with four, one of them named with '*'.
		session.getServer().setCategories(1, "Context", 2, "Input", 3, "Internal", 4, "Out*put");
		DataObject simulation = SimulationFixture.simulation(session);
		// Gives a.txt's file a name with ':' in it.
		child(child(simulation, "Input"), "a.txt").getChildren().get(0).setAttrValue("V_last_ci_name", "a:1.txt");
		exportWing(session, simulation).press("OK");

		// No url is stored, so there is nothing to download.
		assertNull(session.getProperty("url"));
		assertFalse(session.getShown().contains("dialog ctntDocumentDownloadDlg url"));
		String log = log(session, simulation, "SO_Log_Export.txt");
		assertTrue(log.contains("Category [Out*put] has invalid character(s)"));
		assertTrue(log.contains("Document (Logic or Real name)[a:1.txt$$A] has invalid character(s)"));
		// Both faults are logged before the export stops.
		assertTrue(log.contains("was halted"));
	}

	@Test
	public void downloadStreamsTheFileInlineOrAsAttachment() throws Exception {
		CATSession session = SimulationFixture.session();
		exportWing(session, SimulationFixture.simulation(session)).press("OK");
		String pathInfo = SimulationFixture.pathInfo(session);

		CATServletRequest inline = SimulationFixture.download(session, pathInfo, Map.of());
		// The content length header matches the bytes actually sent.
		assertEquals(inline.getBody().length, inline.getContentLength());
		assertEquals("inline; filename=EXT$$Wing.zip", inline.getHeader("Content-disposition"));
		// forceDownload=true turns the disposition into an attachment.
		assertEquals("attachment; filename=EXT$$Wing.zip",
				SimulationFixture.download(session, pathInfo, Map.of("forceDownload", "true")).getHeader("Content-disposition"));

		File file = File.createTempFile("download", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
		// Hand-built path info: the temp file's URL, the name to send, and the size.
		CATServletRequest named = SimulationFixture.download(session, "/" + file.toURI().toURL() + "/Résumé.txt/3", Map.of());
		// The non-ASCII name is percent-encoded from UTF-8, so é becomes %C3%A9.
		assertEquals("inline; filename=R%C3%A9sum%C3%A9.txt", named.getHeader("Content-disposition"));
		assertArrayEquals("abc".getBytes(StandardCharsets.UTF_8), named.getBody());
	}

	@Test
	public void aPathInfoWithoutNameOrSizeOrOutsideTheTemporaryFolderSendsNothing() throws Exception {
		CATSession session = SimulationFixture.session();
		// A real file in the working directory, with a well-formed name and size.
		String outside = "/" + new File("pom.xml").getAbsoluteFile().toURI().toURL() + "/pom.xml/100";
		// The cases are no name or size, a size that is not a number, no file URL, and the outside
		// file; each sends an empty body, content length -1 and no disposition.
		for (String pathInfo : new String[] { "/file:/tmp/x.zip", "/file:/tmp/x.zip/x.zip/big", "/x.zip/12", outside }) {
			CATServletRequest request = SimulationFixture.download(session, pathInfo, Map.of());
			assertEquals(0, request.getBody().length);
			assertEquals(-1, request.getContentLength());
			assertNull(request.getHeader("Content-disposition"));
		}
		// Null path info is reported to the host as an error instead.
		SimulationFixture.download(session, null, Map.of());
		assertEquals(List.of("error: The download request has no file to send."), session.getShown());
	}
}
