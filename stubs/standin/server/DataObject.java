/* Stand-in of the ENOVIA server: an object of the server with its attribute values, the objects it holds and its history. */
package standin.server;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataObject implements ENOVIDataObject {
	final Type _type;
	String _uuid;
	private final Map<String, Object> _values = new HashMap<>();
	/** root folders and logs of a simulation, folders and revisions of a folder, the file of a revision */
	final List<DataObject> _children = new ArrayList<>();
	final List<String> _history = new ArrayList<>();

	DataObject(Type type) {
		_type = type;
		for (Attribute attribute : type._attributes) {
			if (attribute._default != null) {
				_values.put(attribute.getName(), attribute._default);
			}
		}
	}

	public String getObjectUUID() {
		return _uuid;
	}

	public String getObjectType() {
		return _type.getNoun();
	}

	public String getObjectName() {
		return getAttrString("V_name");
	}

	public Enumeration getAttributes() {
		return _type.getAttributes();
	}

	public String getAttrString(String name) {
		Object value = _values.get(name);
		return value == null ? null : String.valueOf(value);
	}

	public String getAttrString(ENOVIAttribute attribute) {
		return getAttrString(attribute.getName());
	}

	public Object getAttrValue(ENOVIAttribute attribute) {
		return _values.get(attribute.getName());
	}

	public void setAttrValue(String name, Object value) {
		_values.put(name, value);
	}

	public ENOVIType getWebType() {
		return _type;
	}

	/** Host side: the objects this one holds. */
	public List<DataObject> getChildren() {
		return _children;
	}

	/** Host side: the history entries of this object. */
	public List<String> getHistory() {
		return _history;
	}

	public String toString() {
		return getObjectType() + " " + getObjectName() + " (" + _uuid + ")";
	}
}
