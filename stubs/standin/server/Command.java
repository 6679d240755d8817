/* Stand-in of the ENOVIA server: a call of one of its server commands, with its parameters, results and messages. */
package standin.server;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Command implements ENOVIClientCommand, ENOVICommand {
	final Server _server;
	String _name;
	String _objectUUID;
	private final Map<String, Object> _parameters = new HashMap<>();
	private final Map<String, Object> _results = new HashMap<>();
	ENOVIDataObject[] _resultObjects = new ENOVIDataObject[0];
	private final List<String> _messages = new ArrayList<>();

	Command(Server server, String name) {
		_server = server;
		_name = name;
	}

	public void setParameter(String name, Object value) {
		_parameters.put(name, value);
	}

	public void setParameter(String name, Object value, boolean flag) {
		setParameter(name, value);
	}

	public void setCommandName(String name) {
		_name = name;
	}

	public void setObject(String uuid) {
		_objectUUID = uuid;
	}

	public void addParameter(String name, Object value) {
		setParameter(name, value);
	}

	public boolean execute() {
		_messages.clear();
		return ServerCommands.run(this);
	}

	public ENOVIDataObject getObjectResult(String name) {
		return (ENOVIDataObject) _results.get(name);
	}

	public ENOVIDataObject[] getObjectResults(String name) {
		return (ENOVIDataObject[]) _results.get(name);
	}

	public Integer getIntegerResult(String name) {
		return (Integer) _results.get(name);
	}

	public int[] getIntegerResults(String name) {
		return (int[]) _results.get(name);
	}

	public String[] getStringResults(String name) {
		return (String[]) _results.get(name);
	}

	public Double getDoubleResult(String name) {
		return (Double) _results.get(name);
	}

	public ENOVIDataObject[] getResults() {
		return _resultObjects;
	}

	/** Host side: the messages the server gave on the last run. */
	public List<String> getMessages() {
		return _messages;
	}

	Object parameter(String name) {
		return _parameters.get(name);
	}

	void result(String name, Object value) {
		_results.put(name, value);
	}

	boolean fail(String message) {
		_messages.add(message);
		return false;
	}
}
