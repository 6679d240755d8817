/*
 * The host's part: an example that plays the web client and its user. It runs the Simulation commands of the
 * plug-in on a ZIP, in order, against the stand-in server, and prints what the host shows at each step.
 * Usage: SimulationExample <zip file> <output folder>
 */
package standin;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller.SimulationCreateSpecialController;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller.SimulationExportSpecialController;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.controller.SimulationImportController;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.servlet.LocalFileDWServlet;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.wrapper.FolderWebTypeMapper;
import standin.server.DataObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class SimulationExample {
	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: SimulationExample <zip file> <output folder>");
			System.exit(2);
		}
		CATSession session = new CATSession();
		session.getServer().setCategories(1, "Context", 2, "Input", 3, "Internal", 4, "Output", 5, "Specification", 6, "Validate");

		step("Create a test simulation");
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simcreatetest.Simulation().execute(session);
		DataObject simulation = session.getServer().objects("Simulation").get(0);
		session.select(simulation);

		step("Load the categories of " + simulation);
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simloadcat.Simulation().execute(session);

		step("Import " + args[0]);
		importZip(session, new File(args[0]), simulation);

		step("Export Special, all categories, with check out");
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simexportspecial.Simulation().execute(session);
		CATDialogBox export = session.getDialog("simulationExportSpecial");
		SimulationExportSpecialController exporter = (SimulationExportSpecialController) export.getController();
		System.out.println("  dialog: " + exporter._IdValue.getTitle() + " / " + exporter._NameValue.getTitle());
		exporter._cbCategoryAll.tick(true);
		exporter._cbCheckOutAll.tick(true);
		export.press("Refresh");
		System.out.println("  refresh: " + exporter._NumFilesValue.getTitle() + " files, " + exporter._TotalFileSizeValue.getTitle());
		export.press("OK");
		printLog(session, simulation, "SO_Log_Export.txt");

		step("Download the export through LocalFileDWServlet");
		String url = (String) session.getProperty("url");
		String pathInfo = url.substring(CATServletManager.getURI(session, "LocalFileDWServlet").length());
		CATServletRequest request = new CATServletRequest("GET", Map.of("forceDownload", "true"));
		new LocalFileDWServlet().request(pathInfo, session, request);
		String path = pathInfo.substring(0, pathInfo.lastIndexOf('/'));
		File downloaded = new File(args[1], path.substring(path.lastIndexOf('/') + 1));
		Files.createDirectories(downloaded.toPath().getParent());
		Files.write(downloaded.toPath(), request.getBody());
		System.out.println("  " + request.getHeader("Content-disposition") + ": " + request.getContentLength() + " bytes written to " + downloaded);

		step("Import the downloaded export back");
		importZip(session, downloaded, simulation);

		step("Create Special, all categories with new structure and content");
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simcreatespecial.Simulation().execute(session);
		CATDialogBox createSpecial = session.getDialog("simulationCreateSpecial");
		SimulationCreateSpecialController creator = (SimulationCreateSpecialController) createSpecial.getController();
		creator._cbAll.tick(true);
		creator._cbAllCNFS.tick(true);
		creator._cbAllCNFC.tick(true);
		createSpecial.press("Refresh");
		System.out.println("  refresh: " + creator._NumFilesValue.getTitle() + " files, " + creator._TotalFileSizeValue.getTitle());
		creator._TgtNameValue.type("Special copy of " + simulation.getObjectName());
		createSpecial.press("OK");

		step("Duplicate " + simulation);
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simduplicate.Simulation().execute(session);

		step("Web types of the folders of " + simulation);
		printWebTypes(simulation, "  ");
		System.out.println("The exported ZIP is " + downloaded);
	}

	private static void step(String title) {
		System.out.println("== " + title);
	}

	/** The user runs the import wizard: ticks every category, presses Next, uploads the ZIP. */
	private static void importZip(CATSession session, File zip, DataObject simulation) throws Exception {
		new com.ds.lcajsimmgmt.lcajsimmgmtcmds.command.simimport.Simulation().execute(session);
		CATDialogBox wizard = session.getDialog("simulationImport");
		SimulationImportController importer = (SimulationImportController) wizard.getController();
		System.out.println("  dialog: " + importer._labelProcess.getTitle());
		for (CATCheckBox category : importer._cbCategory) {
			category.tick(true);
		}
		wizard.press("OK");
		importer._uploadForm.upload(zip);
		printLog(session, simulation, "SO_Log_Import.txt");
	}

	/** Prints the web type of each folder that the object holds, and of theirs. */
	private static void printWebTypes(DataObject object, String indent) {
		for (DataObject folder : object.getChildren()) {
			if (folder.getObjectType().equals("Folder")) {
				System.out.println(indent + folder.getObjectName() + ": " + new FolderWebTypeMapper().computeWebType(folder));
				printWebTypes(folder, indent + "  ");
			}
		}
	}

	/** Prints the newest log of that name attached to the simulation, as the user would open it. */
	private static void printLog(CATSession session, DataObject simulation, String name) {
		for (int i = simulation.getChildren().size() - 1; i >= 0; i--) {
			DataObject log = simulation.getChildren().get(i);
			if (name.equals(log.getObjectName()) && !log.getChildren().isEmpty()) {
				byte[] text = session.getServer().readVault(log.getChildren().get(0));
				System.out.println("  log " + name + ":\n    " + new String(text, StandardCharsets.UTF_8).trim().replace("\n", "\n    "));
				return;
			}
		}
	}
}
