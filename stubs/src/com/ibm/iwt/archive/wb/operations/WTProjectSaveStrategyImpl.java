/*
 * Stand-in for the host's J2EE archive tooling: how a web module is saved into a project; only its type is used here.
 */
package com.ibm.iwt.archive.wb.operations;

public class WTProjectSaveStrategyImpl {
}
