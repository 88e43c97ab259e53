/*
 * Stand-in for the host's J2EE archive tooling: how an application client module is saved into a project; only its type is used here.
 */
package com.ibm.etools.archive.appclient.operations;

public class ApplicationClientProjectSaveStrategyImpl {
}
