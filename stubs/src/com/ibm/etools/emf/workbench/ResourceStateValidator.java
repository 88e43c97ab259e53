/*
 * Stand-in for the host's J2EE archive tooling: the check that workspace files may be edited; only its type is used here.
 */
package com.ibm.etools.emf.workbench;

public interface ResourceStateValidator {
}
