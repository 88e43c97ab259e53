/*
 * Stand-in for the host workspace API: a workspace backed by a folder on disk.
 */
package org.eclipse.core.resources;

public interface IResourceChangeEvent {

	public static final int POST_CHANGE = 1;
}
