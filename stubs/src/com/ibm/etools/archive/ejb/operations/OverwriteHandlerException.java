/*
 * Stand-in for the host's J2EE archive tooling: an overwrite handler refusing an edit.
 */
package com.ibm.etools.archive.ejb.operations;

public class OverwriteHandlerException extends Exception {
}
