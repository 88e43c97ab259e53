/*
 * Stand-in for the host's web browser, a renderer that is not rebuilt: it prints which page it
 * was asked to open.
 */
package com.ibm.etools.webbrowser;

public final class WebBrowser {

	private WebBrowser() {
	}

	public static void openURL(IWebBrowserEditorInput input) {
		System.out.println("Web browser: " + input.getName() + " opens " + input.getURL());
	}
}
