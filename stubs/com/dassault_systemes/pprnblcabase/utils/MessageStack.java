/* Stand-in of the web client's message stack (pprnblcabase): shows the server's messages and a catalog's messages. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import standin.server.Command;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

public class MessageStack {
	/** Shows the messages the server command gave. */
	public static void pushMessages(Object command, CATSession session) {
		for (String message : ((Command) command).getMessages()) {
			session.show("message: " + message);
		}
	}

	public static void pushErrorMessage(String catalog, String key, CATSession session) {
		pushErrorMessage(catalog, key, new String[0], session);
	}

	/** Shows the text of the key in the catalog (<catalog>.properties in the resources), or the key when it has none. */
	public static void pushErrorMessage(String catalog, String key, String[] args, CATSession session) {
		Properties texts = new Properties();
		try (InputStream in = MessageStack.class.getClassLoader().getResourceAsStream(catalog + ".properties")) {
			if (in != null) {
				texts.load(in);
			}
		} catch (IOException e) {
			// shown by its key
		}
		String text = texts.getProperty(key);
		session.show("error: " + (text != null ? MessageFormat.format(text, (Object[]) args) : (key + " " + String.join(" ", args)).trim()));
	}
}
