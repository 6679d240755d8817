/*
 * Stand-in of the web client's dialog engine (catjdialog): a dialog, built from its view (dialogs/<name>.xml in the
 * resources): its controller, the widgets that fill the controller's fields, and the callbacks. No layout or rendering.
 */
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CATDialogBox extends CATDialog {
	private final CATSession _session;
	private final String _dialogName;
	private Object _controller;
	final Map<String, CATDialog> _widgets = new HashMap<>();
	/** the callback of each push button, by the button's name */
	private final Map<String, String> _actions = new HashMap<>();
	private boolean _open = true;

	CATDialogBox(CATSession session, String name) {
		super(null, name);
		_session = session;
		_dialogName = name;
	}

	public CATSession getSession() {
		return _session;
	}

	public String getNLS(String key, String defaultText) {
		return defaultText;
	}

	public void setOKTitle(String title) {
		widget("OK").setTitle(title);
	}

	/** Opens the dialog from its view: widgets into the controller, then the dialog's create callback and each widget's. */
	void build(InputStream view, Object data) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(view).getDocumentElement();
		_controller = Class.forName(root.getAttribute("controller")).getConstructor().newInstance();
		_controller.getClass().getField(root.getAttribute("field")).set(_controller, this);
		_session.getDialogs().add(this);
		List<Object[]> creates = new ArrayList<>();
		addWidgets(root, this, creates);
		call(_controller, root.getAttribute("onCreate"), this, null, data);
		for (Object[] create : creates) {
			if (_open) {
				call(_controller, (String) create[1], (CATDialog) create[0], null, data);
			}
		}
	}

	private void addWidgets(Element parent, CATDialog parentWidget, List<Object[]> creates) throws Exception {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (!(node instanceof Element)) {
				continue;
			}
			Element element = (Element) node;
			String field = element.getAttribute("field");
			String name = field.isEmpty() ? element.getAttribute("name") : field;
			String type = element.hasAttribute("type") ? element.getAttribute("type") : "CATDialog";
			CATDialog widget = (CATDialog) Class.forName(CATDialog.class.getPackageName() + "." + type)
					.getConstructor(CATDialog.class, String.class).newInstance(parentWidget, name);
			if (!field.isEmpty()) {
				_controller.getClass().getField(field).set(_controller, widget);
			}
			widget.setVisibility(!"false".equals(element.getAttribute("visible")));
			widget.setEnable(!"false".equals(element.getAttribute("enabled")));
			if (element.hasAttribute("onChange")) {
				widget.addCallback(((CATCheckBox) widget).getStateChangedNotification(), _controller,
						element.getAttribute("onChange"), null);
			}
			if (element.hasAttribute("onActivate")) {
				_actions.put(name, element.getAttribute("onActivate"));
			}
			if (element.hasAttribute("onCreate")) {
				creates.add(new Object[] { widget, element.getAttribute("onCreate") });
			}
			addWidgets(element, widget, creates);
		}
	}

	/** Closes the dialog (the controller's unstack). */
	public void close() {
		_open = false;
		_session.getDialogs().remove(this);
	}

	/** Host side: the dialog's name. */
	public String getDialogName() {
		return _dialogName;
	}

	/** Host side: the controller of the dialog. */
	public Object getController() {
		return _controller;
	}

	/** Host side: a widget of the dialog by its name. */
	public CATDialog widget(String name) {
		return _widgets.get(name);
	}

	/** Host side: whether the dialog is still open. */
	public boolean isOpen() {
		return _open;
	}

	/** Host side: the user presses a push button (OK, Cancel, ...) that the dialog shows; its callback runs. */
	public void press(String button) {
		CATDialog widget = widget(button);
		if (_open && widget != null && widget.getVisibility() && widget.isEnabled()) {
			call(_controller, _actions.get(button), widget, null, null);
		}
	}
}
