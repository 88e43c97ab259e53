/*
 * Stand-in for the host's J2EE archive tooling: how an EJB module is saved into a project; only its type is used here.
 */
package com.ibm.etools.archive.ejb.operations;

public class EJBProjectSaveStrategyImpl {
}
