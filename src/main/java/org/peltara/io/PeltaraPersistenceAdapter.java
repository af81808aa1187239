package org.peltara.io;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Saves and loads an applet's state. A subclass keeps the state in its fields, which a serialized
 * save writes, and overrides the methods of the formats it offers; these do nothing.
 */
public class PeltaraPersistenceAdapter implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Takes the applet's state into this object before it is serialized. */
	public void saveSerialized(Applet theApplet) {
	}

	/** Gives the applet the state of this deserialized object. */
	public void loadSerialized(Applet theApplet) {
	}

	/** Writes the applet's state as comma-separated values. */
	public void saveCsv(PrintWriter out, Applet theApplet) {
	}

	/** Reads the applet's state from comma-separated values. */
	public void loadCsv(BufferedReader in, Applet theApplet) {
	}
}
