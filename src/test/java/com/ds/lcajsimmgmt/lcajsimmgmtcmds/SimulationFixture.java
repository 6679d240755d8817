package com.ds.lcajsimmgmt.lcajsimmgmtcmds;

import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;
import com.ds.lcajsimmgmt.lcajsimmgmtcmds.servlet.LocalFileDWServlet;
import standin.server.DataObject;
import standin.server.Server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Sessions, simulations and ZIPs that the tests start from. */
final class SimulationFixture {
	static final String[] CATEGORIES = { "Context", "Input", "Internal", "Output", "Specification", "Validate" };

	/** A session whose server has the six categories, of types 1 to 6. */
	static CATSession session() {
		CATSession session = new CATSession();
		// Type and name pairs, flattened: {1, "Context", 2, "Input", ..., 6, "Validate"}.
		Object[] typesAndNames = new Object[CATEGORIES.length * 2];
		for (int i = 0; i < CATEGORIES.length; i++) {
			typesAndNames[2 * i] = i + 1;
			typesAndNames[2 * i + 1] = CATEGORIES[i];
		}
		session.getServer().setCategories(typesAndNames);
		return session;
	}

	/**
	 * Simulation "Wing" (external name EXT) with a root folder per category: Input holds revision A (a.txt) and sub/B
	 * (b.txt); Output holds C (c.txt), A linked, and deep/D (d.txt); the others are empty. All are checked in.
	 */
	static DataObject simulation(CATSession session) {
		Server server = session.getServer();
		DataObject simulation = server.create("Simulation", "V_ID", "S1", "V_name", "Wing", "V_description", "Wing study",
				"V_externalName", "EXT");
		for (int i = 0; i < CATEGORIES.length; i++) {
			// Root folders take the types 1 to 6 in CATEGORIES order; child() finds them by name.
			simulation.getChildren().add(server.create("Folder", "V_name", CATEGORIES[i], "V515_FolderType", String.valueOf(i + 1)));
		}
		DataObject input = child(simulation, "Input");
		DataObject output = child(simulation, "Output");
		DataObject a = revision(server, input, "A", "a.txt");
		revision(server, subFolder(server, input, "sub"), "B", "b.txt");
		revision(server, output, "C", "c.txt");
		// The same revision A is added under Output too, so one object has two parents; the tests
		// rely on that identity.
		output.getChildren().add(a);
		revision(server, subFolder(server, output, "deep"), "D", "d.txt");
		return simulation;
	}

	static DataObject subFolder(Server server, DataObject parent, String name) {
		// Subfolders take type -1, never a category type.
		DataObject folder = server.create("Folder", "V_name", name, "V515_FolderType", "-1");
		parent.getChildren().add(folder);
		return folder;
	}

	/** A checked-in revision whose file holds "content of <file>". */
	static DataObject revision(Server server, DataObject folder, String id, String file) {
		DataObject revision = server.create("DocRevision", "V_ID", id, "V_name", file);
		server.addFile(revision, file, ("content of " + file).getBytes(StandardCharsets.UTF_8));
		folder.getChildren().add(revision);
		return revision;
	}

	/** The child of that name, or null. */
	static DataObject child(DataObject parent, String name) {
		// Only direct children are searched, and the first with that name wins.
		for (DataObject child : parent.getChildren()) {
			if (name.equals(child.getObjectName())) {
				return child;
			}
		}
		return null;
	}

	/** The text of the revision's file. */
	static String text(CATSession session, DataObject revision) {
		// The revision's first child is its file; a revision without one throws.
		return new String(session.getServer().readVault(revision.getChildren().get(0)), StandardCharsets.UTF_8);
	}

	/** The path info of the session's download url, as the host splits it. */
	static String pathInfo(CATSession session) {
		String url = (String) session.getProperty("url");
		// Strips the servlet's URI prefix; when no url was set, as after a halted export, this
		// throws.
		return url.substring(CATServletManager.getURI(session, "LocalFileDWServlet").length());
	}

	/** Whether this process holds a file of that name open (read from Linux's /proc; false where there is none). */
	static boolean isOpen(String fileName) {
		File[] descriptors = new File("/proc/self/fd").listFiles();
		// listFiles gives null without /proc, so the loop runs over nothing and the answer is
		// false.
		for (File descriptor : descriptors == null ? new File[0] : descriptors) {
			try {
				// A descriptor closed between listing and reading makes readSymbolicLink throw,
				// hence the catch.
				if (fileName.equals(String.valueOf(Files.readSymbolicLink(descriptor.toPath()).getFileName()))) {
					return true;
				}
			} catch (IOException closed) {
				// closed meanwhile
			}
		}
		return false;
	}

	static CATServletRequest download(CATSession session, String pathInfo, Map<String, String> parameters) throws IOException {
		// Every download is a GET, with the given map as its parameters.
		CATServletRequest request = new CATServletRequest("GET", parameters);
		new LocalFileDWServlet().request(pathInfo, session, request);
		return request;
	}

	static Map<String, byte[]> unzip(byte[] zip) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				// readAllBytes stops at the end of the current entry.
				entries.put(entry.getName(), in.readAllBytes());
			}
		}
		return entries;
	}

	static byte[] zip(Map<String, byte[]> entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream writes the ZIP's central directory, so the bytes are taken only after
		// the try block.
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
				out.putNextEntry(new ZipEntry(entry.getKey()));
				out.write(entry.getValue());
			}
		}
		return bytes.toByteArray();
	}
}
