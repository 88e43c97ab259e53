package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.webbrowser.IWebBrowserEditorInput;

import java.net.URL;

/**
 * Browser editor input for the process web client of a server: the server's name and the web
 * client's URL.
 */
public class ProcessWebBrowserEditorInput implements IWebBrowserEditorInput {

	private String name;
	private URL url;

	/**
	 * Both values are kept exactly as given; nothing here checks either of them for null.
	 */
	public ProcessWebBrowserEditorInput(String name, URL url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public URL getURL() {
		return url;
	}
}
