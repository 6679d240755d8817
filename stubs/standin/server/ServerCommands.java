/* Stand-in of the ENOVIA server: its server commands, each computed from its parameters and the stored objects. */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ServerCommands {
	private static final int NO_COPY = 0;
	private static final int CREATE_NEW = 1;
	private static final int LINK_TO_EXISTING = 2;
	private static final int NO_EXPORT = 0;
	private static final int ALL_DOCUMENTS = 1;
	private static final int CHECK_OUT = 1;
	private static final int ALREADY_CHECKED_OUT = 4;
	private static final int WRONG_CATEGORY = 7;
	private static final int WRONG_INPUT = 8;
	private static final int DUMMY_FILE = 10;

	static boolean run(Command c) {
		switch (c._name) {
		case "SOGetAllCategoriesAndTypeCmd":
			c.result("catType", c._server._categoryTypes.stream().mapToInt(Integer::intValue).toArray());
			c.result("catName", c._server._categoryNames.toArray(new String[0]));
			return true;
		case "LoadSOCategoriesCmd":
			return loadCategories(c);
		case "SOCreateTestSimCmd":
			return createTestSimulation(c);
		case "SOCreateSpecialCmd":
			return createSpecial(c);
		case "SOGetFileSizeCmd":
			return fileSize(c);
		case "SOExportCmd":
			return export(c);
		case "SOImportCmd":
			return importPaths(c);
		case "CreateDocRevisionCmd":
			c.result("object", c._server.store((DataObject) c.parameter("object")));
			return true;
		case "DocumentCheckInCmd":
			return checkIn(c);
		case "SOAttachLogCmd":
			return attachLog(c);
		case "WFActivityComment":
			return comment(c);
		default:
			return c.fail("Unknown server command " + c._name);
		}
	}

	/** The stored simulation given as parameter "object", or null with a message. */
	private static DataObject simulation(Command c) {
		Object object = c.parameter("object");
		if (!(object instanceof DataObject) || c._server.get(((DataObject) object)._uuid) == null) {
			c.fail("The object is not in the database.");
			return null;
		}
		DataObject simulation = (DataObject) object;
		if (!simulation.getObjectType().equals("Simulation")) {
			c.fail(simulation.getObjectName() + " is a " + simulation.getObjectType() + ", not a Simulation.");
			return null;
		}
		return simulation;
	}

	private static DataObject rootFolder(DataObject simulation, int categoryType) {
		for (DataObject child : simulation._children) {
			if (child.getObjectType().equals("Folder")
					&& String.valueOf(categoryType).equals(child.getAttrString("V515_FolderType"))) {
				return child;
			}
		}
		return null;
	}

	private static DataObject folder(Server server, String name, String folderType) {
		return server.create("Folder", "V_name", name, "V515_FolderType", folderType);
	}

	private static boolean loadCategories(Command c) {
		DataObject simulation = simulation(c);
		if (simulation == null) {
			return false;
		}
		Server server = c._server;
		for (int i = 0; i < server._categoryTypes.size(); i++) {
			int type = server._categoryTypes.get(i);
			if (rootFolder(simulation, type) == null) {
				simulation._children.add(folder(server, server._categoryNames.get(i), String.valueOf(type)));
			}
		}
		c.result("object", simulation);
		return true;
	}

	private static boolean createTestSimulation(Command c) {
		String id = c._server.newId("SIM-");
		c.result("object", c._server.create("Simulation", "V_ID", id, "V_name", "Test " + id, "V_description",
				"Test simulation " + id));
		return true;
	}

	private static boolean createSpecial(Command c) {
		DataObject source = simulation(c);
		if (source == null) {
			return false;
		}
		Server server = c._server;
		int[] structure = (int[]) c.parameter("iFolderStructureByCategory");
		int[] content = (int[]) c.parameter("iFolderContentByCategory");
		String name = (String) c.parameter("iNewName");
		DataObject copy = server.create("Simulation", "V_ID", server.newId("SIM-"), "V_name",
				name != null ? name : "Copy of " + source.getObjectName(), "V_description",
				source.getAttrString("V_description"), "V_externalName", source.getAttrString("V_externalName"));
		for (int i = 0; i < server._categoryTypes.size(); i++) {
			DataObject root = rootFolder(source, server._categoryTypes.get(i));
			int structureMode = structure == null ? CREATE_NEW : structure[i];
			if (root == null || structureMode == NO_COPY) {
				continue;
			}
			copy._children.add(structureMode == LINK_TO_EXISTING ? root
					: copyFolder(server, root, content == null ? CREATE_NEW : content[i]));
		}
		DataObject parent = (DataObject) c.parameter("iParentFolder");
		if (parent != null) {
			parent._children.add(copy);
		}
		c.result("object", copy);
		return true;
	}

	private static DataObject copyFolder(Server server, DataObject folder, int contentMode) {
		DataObject copy = folder(server, folder.getObjectName(), folder.getAttrString("V515_FolderType"));
		for (DataObject child : folder._children) {
			if (child.getObjectType().equals("Folder")) {
				copy._children.add(copyFolder(server, child, contentMode));
			} else if (contentMode == LINK_TO_EXISTING) {
				copy._children.add(child);
			} else if (contentMode == CREATE_NEW) {
				DataObject revision = server.create("DocRevision", "V_ID", server.newId("DOC-"), "V_name",
						child.getObjectName(), "V_IsCheckedIn", child.getAttrString("V_IsCheckedIn"));
				for (DataObject document : child._children) {
					DataObject file = server.createInstance("Document");
					file.setAttrValue("V_last_ci_name", document.getAttrString("V_last_ci_name"));
					file.setAttrValue("V_format_type", document.getAttrString("V_format_type"));
					server.checkIn(revision, file, document.getAttrString("V_VaultDoc").getBytes(StandardCharsets.UTF_8));
				}
				revision.setAttrValue("V_IsCheckedIn", child.getAttrString("V_IsCheckedIn"));
				copy._children.add(revision);
			}
		}
		return copy;
	}

	/** Adds {revision, document, path} for each document of the folder, and of its sub folders when deep. */
	private static void collect(DataObject folder, String path, boolean deep, List<Object[]> found) {
		for (DataObject child : folder._children) {
			if (child.getObjectType().equals("Folder")) {
				if (deep) {
					collect(child, path + "/" + child.getObjectName(), true, found);
				}
			} else {
				for (DataObject document : child._children) {
					found.add(new Object[] { child, document, path });
				}
			}
		}
	}

	/** The documents exported per category mode, in category order. */
	private static List<Object[]> exported(Server server, DataObject simulation, int[] modes, List<Integer> categories) {
		List<Object[]> found = new ArrayList<>();
		for (int i = 0; i < server._categoryTypes.size(); i++) {
			DataObject root = rootFolder(simulation, server._categoryTypes.get(i));
			if (root != null && modes[i] != NO_EXPORT) {
				int before = found.size();
				collect(root, server._categoryNames.get(i), modes[i] == ALL_DOCUMENTS, found);
				for (int k = before; k < found.size(); k++) {
					categories.add(i);
				}
			}
		}
		return found;
	}

	private static boolean fileSize(Command c) {
		DataObject simulation = simulation(c);
		if (simulation == null) {
			return false;
		}
		Server server = c._server;
		int[] modes = (int[]) c.parameter("iExportModeByCategory");
		if (modes == null) {
			int[] structure = (int[]) c.parameter("iFolderStructureByCategory");
			int[] content = (int[]) c.parameter("iFolderContentByCategory");
			modes = new int[server._categoryTypes.size()];
			for (int i = 0; i < modes.length; i++) {
				boolean copied = (structure == null || structure[i] == CREATE_NEW) && (content == null || content[i] == CREATE_NEW);
				modes[i] = copied ? ALL_DOCUMENTS : NO_EXPORT;
			}
		}
		Set<DataObject> documents = new LinkedHashSet<>();
		for (Object[] found : exported(server, simulation, modes, new ArrayList<>())) {
			documents.add((DataObject) found[1]);
		}
		double size = 0;
		for (DataObject document : documents) {
			size += Double.parseDouble(document.getAttrString("V514_FileSize"));
		}
		c.result("oNbFiles", documents.size());
		c.result("oTotalSize", size);
		return true;
	}

	private static boolean export(Command c) {
		DataObject simulation = simulation(c);
		if (simulation == null) {
			return false;
		}
		Server server = c._server;
		int[] checkOut = (int[]) c.parameter("iCheckOutByCategory");
		List<Integer> categories = new ArrayList<>();
		List<Object[]> found = exported(server, simulation, (int[]) c.parameter("iExportModeByCategory"), categories);
		int count = found.size();
		String[] names = new String[count];
		String[] paths = new String[count];
		int[] types = new int[count];
		int[] codes = new int[count];
		DataObject[] documents = new DataObject[count];
		for (int j = 0; j < count; j++) {
			DataObject revision = (DataObject) found.get(j)[0];
			documents[j] = (DataObject) found.get(j)[1];
			paths[j] = (String) found.get(j)[2];
			names[j] = documents[j].getAttrString("V_last_ci_name") + "$$" + revision.getAttrString("V_ID");
			int category = categories.get(j);
			types[j] = server._categoryTypes.get(category);
			if (checkOut[category] == CHECK_OUT) {
				if ("false".equals(revision.getAttrString("V_IsCheckedIn"))) {
					codes[j] = ALREADY_CHECKED_OUT;
				} else {
					revision.setAttrValue("V_IsCheckedIn", "false");
				}
			}
		}
		c.result("oDocList", names);
		c.result("oPathList", paths);
		c.result("oCatIdxList", types);
		c.result("oResultCodeList", codes);
		c.result("oDocFileList", documents);
		return true;
	}

	private static boolean importPaths(Command c) {
		DataObject simulation = simulation(c);
		if (simulation == null) {
			return false;
		}
		String[] paths = (String[]) c.parameter("iPathList");
		int[] selected = (int[]) c.parameter("iCatList");
		int[] codes = new int[paths.length];
		DataObject[] revisions = new DataObject[paths.length];
		for (int j = 0; j < paths.length; j++) {
			revisions[j] = simulation;
			codes[j] = importPath(c._server, simulation, paths[j], selected, revisions, j);
		}
		c.result("oResultCodeList", codes);
		c.result("oDocList", revisions);
		return true;
	}

	/** Finds or makes the revision of a ZIP entry path "top/category/folders/file" into revisions[j]; the result code. */
	private static int importPath(Server server, DataObject simulation, String path, int[] selected, DataObject[] revisions, int j) {
		if (path == null) {
			return DUMMY_FILE;
		}
		String[] parts = path.split("/");
		String file = parts[parts.length - 1];
		if (file.startsWith("CATEGORY_EMPTY") || file.startsWith("CATEGORY_NOT_EXPORTED")) {
			return DUMMY_FILE;
		}
		if (parts.length < 3) {
			return WRONG_INPUT;
		}
		int category = server._categoryNames.indexOf(parts[1]);
		if (category < 0 || selected[category] != 1) {
			return WRONG_CATEGORY;
		}
		int delimiter = file.indexOf("$$");
		if (delimiter >= 0) {
			String id = file.substring(delimiter + 2);
			for (DataObject revision : server.objects("DocRevision")) {
				if (id.equals(revision.getAttrString("V_ID"))) {
					revisions[j] = revision;
					return 0;
				}
			}
			return WRONG_INPUT;
		}
		String type = String.valueOf(server._categoryTypes.get(category));
		DataObject folder = rootFolder(simulation, server._categoryTypes.get(category));
		if (folder == null) {
			folder = folder(server, parts[1], type);
			simulation._children.add(folder);
		}
		for (int k = 2; k < parts.length - 1; k++) {
			DataObject sub = null;
			for (DataObject child : folder._children) {
				if (child.getObjectType().equals("Folder") && parts[k].equals(child.getObjectName())) {
					sub = child;
				}
			}
			if (sub == null) {
				sub = folder(server, parts[k], "-1");
				folder._children.add(sub);
			}
			folder = sub;
		}
		revisions[j] = server.create("DocRevision", "V_ID", server.newId("DOC-"), "V_name", file);
		folder._children.add(revisions[j]);
		return 0;
	}

	private static boolean checkIn(Command c) {
		DataObject revision = c._server.get(c._objectUUID);
		DataObject document = (DataObject) c.parameter("object");
		byte[] vaultKey = (byte[]) c.parameter("V_VaultDoc");
		if (revision == null || vaultKey == null || !c._server.checkIn(revision, document, vaultKey)) {
			return c.fail("The document cannot be checked in: no revision or no file in the vault.");
		}
		c._resultObjects = new DataObject[] { document };
		return true;
	}

	private static boolean attachLog(Command c) {
		DataObject simulation = simulation(c);
		DataObject log = c._server.get(((DataObject) c.parameter("log"))._uuid);
		if (simulation == null || log == null) {
			return c.fail("The log cannot be attached.");
		}
		simulation._children.add(log);
		c.result("object", simulation);
		return true;
	}

	private static boolean comment(Command c) {
		DataObject object = (DataObject) c.parameter("object");
		if (object == null || c._server.get(object._uuid) == null) {
			return c.fail("No object to comment.");
		}
		object._history.add(c.parameter("Operation") + ": " + String.valueOf(c.parameter("Comment")).trim());
		return true;
	}
}
