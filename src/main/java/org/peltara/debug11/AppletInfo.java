package org.peltara.debug11;

/**
 * <p>Primitive debugger class which implements the simple idea that the
 * name, version, description, and credits information about an applet
 * should be presented to the user.</p>
 */

public class AppletInfo {

    /**
     * a printing method
     * @param name string with applet name
     * @param version string with applet version
     * @param description string with applet description
     * @param credits string with applet credits
     */
    public static void print(String name, String version,
			     String description, String credits) {
	String metainfo = "";
	String info = "";

	// All four arguments must be non-null, since trim is called on each; text made only of
	// whitespace counts as empty.
	if ( !name.trim().equals("") ) {
	    metainfo = metainfo + name + " applet";
	    // The version is shown only when a name is given; name "Grapher" and version "2" give
	    // "Grapher applet, Release 2".
	    if ( !version.trim().equals("") ) {
		metainfo = metainfo + ", Release " + version;
	    }
	}

	if ( !description.trim().equals("") ) {
	    // Description and credits each end with a period, so "Plots data" and "By staff" give
	    // "Plots data. By staff."
	    info = info + description + ". ";
	}

	if ( !credits.trim().equals("") ) {
	    info = info + credits + ".";
	}

	if ( !metainfo.trim().equals("") ) {
	    System.out.println(metainfo);
	}

	if ( !info.trim().equals("") ) {	    
	    System.out.println(info);
	}

	// Printed on every call, followed by a blank line, even when all four arguments are empty.
	System.out.println("Acme Learning Group");
	System.out.println("");

    }

}
