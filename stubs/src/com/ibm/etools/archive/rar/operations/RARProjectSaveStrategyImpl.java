/*
 * Stand-in for the host's J2EE archive tooling: how a connector module is saved into a project; only its type is used here.
 */
package com.ibm.etools.archive.rar.operations;

public class RARProjectSaveStrategyImpl {
}
