/*
 * Stand-in for the host's application server tools: a unit test server on another machine.
 */
package com.ibm.etools.websphere.tools.v5;

public class WebSphereRemoteServer extends UnitTestServer {

	public WebSphereRemoteServer() {
		super(false);
	}
}
