/*
 * Stand-in of the ENOVIA server behind the web client: an in-memory store of objects, its vault, its types and its
 * category list. A session logs on to its own server; the server is also the logon token and the type engine.
 */
package standin.server;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Server implements ENOVILogonToken {
	private static final Attribute[] REVISION = { new Attribute("V_ID", false, null), new Attribute("V_name", false, null),
			new Attribute("V_description", false, null), new Attribute("V_version", true, "1"),
			new Attribute("V_IsCheckedIn", true, "false") };
	private static final Map<String, Type> TYPES = Map.of(
			"Simulation", new Type("Simulation", new Attribute("V_ID", true, null), new Attribute("V_name", false, null),
					new Attribute("V_description", false, null), new Attribute("V_externalName", false, null)),
			"Folder", new Type("Folder", new Attribute("V_name", false, null), new Attribute("V515_FolderType", false, null)),
			"DocRevision", new Type("DocRevision", REVISION),
			"DocIteration", new Type("DocIteration", REVISION),
			"Document", new Type("Document", new Attribute("V_last_ci_name", false, null),
					new Attribute("V514_FileSize", false, null), new Attribute("V_format_type", false, null),
					new Attribute("V_ID", false, null), new Attribute("V_version", false, null)));

	private final Map<String, DataObject> _objects = new LinkedHashMap<>();
	private final Map<String, byte[]> _vault = new HashMap<>();
	final List<Integer> _categoryTypes = new ArrayList<>();
	final List<String> _categoryNames = new ArrayList<>();
	private int _lastNumber = 0;

	public ENOVIType getType(String name, int mask) {
		return TYPES.get(name);
	}

	public DataObject createInstance(String type) {
		return new DataObject(TYPES.get(type));
	}

	/** The stored object of this UUID, or null. */
	public DataObject get(String uuid) {
		return uuid == null ? null : _objects.get(uuid);
	}

	/** Host side: the stored objects of a type. */
	public List<DataObject> objects(String type) {
		List<DataObject> found = new ArrayList<>();
		for (DataObject object : _objects.values()) {
			if (object.getObjectType().equals(type)) {
				found.add(object);
			}
		}
		return found;
	}

	/** Host side: sets the category list, as pairs of type and name. */
	public void setCategories(Object... typesAndNames) {
		_categoryTypes.clear();
		_categoryNames.clear();
		for (int i = 0; i < typesAndNames.length; i += 2) {
			_categoryTypes.add((Integer) typesAndNames[i]);
			_categoryNames.add((String) typesAndNames[i + 1]);
		}
	}

	/** Host side: creates and stores an object with attribute values given as name, value pairs. */
	public DataObject create(String type, String... namesAndValues) {
		DataObject object = createInstance(type);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			object.setAttrValue(namesAndValues[i], namesAndValues[i + 1]);
		}
		return store(object);
	}

	/** Host side: checks a file in as the revision's document. */
	public DataObject addFile(DataObject revision, String fileName, byte[] content) {
		DataObject document = createInstance("Document");
		document.setAttrValue("V_last_ci_name", fileName);
		checkIn(revision, document, putVault(content));
		return document;
	}

	/** Host side: the content of a document in the vault. */
	public byte[] readVault(ENOVIDataObject document) {
		String key = document.getAttrString("V_VaultDoc");
		return key == null ? null : _vault.get(key);
	}

	public byte[] putVault(byte[] content) {
		String key = UUID.randomUUID().toString();
		_vault.put(key, content);
		return key.getBytes(StandardCharsets.UTF_8);
	}

	public Command newCommand(String name) {
		return new Command(this, name);
	}

	DataObject store(DataObject object) {
		if (object._uuid == null) {
			object._uuid = UUID.randomUUID().toString();
		}
		_objects.put(object._uuid, object);
		return object;
	}

	String newId(String prefix) {
		return prefix + (++_lastNumber);
	}

	boolean checkIn(DataObject revision, DataObject document, byte[] vaultKey) {
		byte[] content = _vault.get(new String(vaultKey, StandardCharsets.UTF_8));
		if (content == null) {
			return false;
		}
		document.setAttrValue("V_VaultDoc", new String(vaultKey, StandardCharsets.UTF_8));
		document.setAttrValue("V514_FileSize", String.valueOf(content.length));
		document.setAttrValue("V_ID", revision.getAttrString("V_ID"));
		document.setAttrValue("V_version", revision.getAttrString("V_version"));
		store(document);
		revision._children.clear();
		revision._children.add(document);
		revision.setAttrValue("V_IsCheckedIn", "true");
		return true;
	}
}
