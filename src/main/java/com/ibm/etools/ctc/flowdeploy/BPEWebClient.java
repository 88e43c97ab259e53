/*
 * Eclipse action that opens the process web client of a selected unit test server in the workbench
 * web browser. selectionChanged accepts only a single UnitTestServer, stores it in server, and
 * disables the action for any other selection or a server outside the accepted states. run calls
 * launchWebClient, which checks the state again, then checks the server type, builds an http URL
 * from the host, an optional port and a fixed path, and opens it.
 */
package com.ibm.etools.ctc.flowdeploy;

import com.ibm.etools.ctc.flowdeploy.plugin.FlowDeployManagerPlugin;
import com.ibm.etools.webbrowser.WebBrowser;
import com.ibm.etools.websphere.tools.v5.ServerConfiguration;
import com.ibm.etools.websphere.tools.v5.UnitTestServer;

import java.net.URL;
import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;

public class BPEWebClient implements IActionDelegate
{
    private static final String copyright = "Licensed Material - Property of Example Corp. <<PART NUMBER - 5724-D15>> (C) Copyright Example Corp. 2003 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."
            .intern();

    private UnitTestServer server;

    public BPEWebClient()
    {
        super();
    }

    protected void launchWebClient()
    {
        if (server == null)
            return; // Protect against the case that no server has been selected.

        // only started (2), running (3) or debugging (7) servers
        int serverState = server.getServerState();
        // The state is checked again because the server may have changed state since the selection
        // was made.
        if (serverState != 2 && serverState != 3 && serverState != 7)
        	return;

        // check if supported by server type.
        int type = server.getServerType();
        // Any type other than 5 returns without opening anything or giving feedback.
        if (type != 5)
                return;

        ServerConfiguration config = server.getServerConfiguration();

        String baseURL = "http://" + server.getHostAddress();
        Integer port = config.getPortNum();

        if (port != null) {
            baseURL = baseURL + ":" + port.intValue();
        }

        // Path of the web client on the server.
        String path = "/bpe/webclient";

        try
        {
            URL definitionURL = new URL(baseURL + path);
            // The browser editor input is labelled with the server's name.
            WebBrowser.openURL(new ProcessWebBrowserEditorInput(server.getName(), definitionURL));
        }
        catch (Exception e)
        {
            // Failures from building the URL or opening the browser are logged and not thrown, so
            // the action ends quietly.
            FlowDeployManagerPlugin.getLogger().write(this, "launchWebClient", 4, e);
        }
    }

    public void run(IAction action)
    {
        launchWebClient();
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        if (selection.isEmpty() || !(selection instanceof IStructuredSelection))
        {
			action.setEnabled(false);
        	return;
        }

        IStructuredSelection ss = (IStructuredSelection) selection;

        Iterator it = ss.iterator();

        // The selection was checked as non-empty above, so this first next() cannot run out of
        // elements.
        Object obj = it.next();

        if (it.hasNext())
        {
            // Do not allow multi-selection, set it to false.
            action.setEnabled(false);
            return;
        }

        if (!(obj instanceof UnitTestServer))
        {
            action.setEnabled(false);
            return;
        }

        // The server is kept for the next run() call.
        this.server = (UnitTestServer)obj;

        int serverState = this.server.getServerState();
        if (serverState != 2 && serverState != 3 && serverState != 7)
        	action.setEnabled(false);
    }

}
