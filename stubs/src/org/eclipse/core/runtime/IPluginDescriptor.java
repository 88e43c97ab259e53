/*
 * Stand-in for the host platform's plug-in descriptor: what the host read from a plug-in's
 * plugin.xml and plugin.properties.
 */
package org.eclipse.core.runtime;

import java.net.URL;
import java.util.MissingResourceException;

public interface IPluginDescriptor {

	public String getUniqueIdentifier();

	/** The folder the plug-in is installed in. */
	public URL getInstallURL();

	/**
	 * A key starting with '%' is looked up in plugin.properties without the '%'; any other
	 * string is given back as it is. An unknown key throws MissingResourceException.
	 */
	public String getResourceString(String value) throws MissingResourceException;
}
