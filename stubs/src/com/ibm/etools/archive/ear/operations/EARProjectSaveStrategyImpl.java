/*
 * Stand-in for the host's J2EE archive tooling: how an EAR is saved into a project; only its type is used here.
 */
package com.ibm.etools.archive.ear.operations;

public class EARProjectSaveStrategyImpl {
}
