/* Stand-in of the ENOVIA server: a type with its attributes; also the web type of its objects. */
package standin.server;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

class Type implements ENOVIType {
	private final String _name;
	final List<Attribute> _attributes;

	Type(String name, Attribute... attributes) {
		_name = name;
		_attributes = List.of(attributes);
	}

	public Enumeration getAttributes() {
		return Collections.enumeration(_attributes);
	}

	public String getNoun() {
		return _name;
	}
}
