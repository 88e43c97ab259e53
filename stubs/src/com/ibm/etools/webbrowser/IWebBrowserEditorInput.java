/*
 * Stand-in for the host's web browser: what a browser editor is asked to open.
 */
package com.ibm.etools.webbrowser;

import java.net.URL;

public interface IWebBrowserEditorInput {

	public String getName();

	public URL getURL();
}
