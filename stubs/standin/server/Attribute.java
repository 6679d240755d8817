/* Stand-in of the ENOVIA server: an attribute of one of its types. */
package standin.server;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

class Attribute implements ENOVIAttribute {
	private final String _name;
	private final boolean _required;
	final String _default;

	Attribute(String name, boolean required, String defaultValue) {
		_name = name;
		_required = required;
		_default = defaultValue;
	}

	public String getName() {
		return _name;
	}

	public String getID() {
		return _name;
	}

	public String getAlias() {
		return _name;
	}

	public boolean isRequired() {
		return _required;
	}
}
