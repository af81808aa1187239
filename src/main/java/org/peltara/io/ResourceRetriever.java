package org.peltara.io;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Reads an applet's parameters from the resource named after its class, for example
 * ClockArithmetic.properties beside ClockArithmetic.class.
 */
public class ResourceRetriever {
	/**
	 * @return the parameters as Strings, or null when the resource is missing or unreadable
	 */
	public static Hashtable getParameters(Applet applet) {
		Class c = applet.getClass();
		String name = c.getName();
		InputStream in = c.getResourceAsStream(name.substring(name.lastIndexOf('.') + 1) + ".properties");
		if (in == null) return null;
		Properties params = new Properties();
		try {
			params.load(in);
			in.close();
		} catch (IOException e) {
			return null;
		}
		return params;
	}
}
