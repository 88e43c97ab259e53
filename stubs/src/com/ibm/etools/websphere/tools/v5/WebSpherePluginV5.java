/*
 * Stand-in for the host's application server tools plug-in: its resource strings.
 */
package com.ibm.etools.websphere.tools.v5;

import java.util.HashMap;
import java.util.Map;

public final class WebSpherePluginV5 {

	private static final Map strings = new HashMap();

	static {
		strings.put("L-WebSphereV5EEServerFactoryName", "EE Test Environment");
		strings.put("L-WebSphereV5EERemoteServerFactoryName", "EE Remote Server");
	}

	private WebSpherePluginV5() {
	}

	/** The string for a key; an unknown key is given back. */
	public static String getResourceStr(String key) {
		String value = (String) strings.get(key);
		return value == null ? key : value;
	}
}
