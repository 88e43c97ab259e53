/*
 * Stand-in for the host workspace's element tree: a snapshot of the names of the workspace's
 * projects.
 */
package org.eclipse.core.internal.watson;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class ElementTree {

	private final Set names;

	public ElementTree(String[] projectNames) {
		names = new TreeSet(Arrays.asList(projectNames));
	}

	public boolean equals(Object other) {
		return other instanceof ElementTree && ((ElementTree) other).names.equals(names);
	}

	public int hashCode() {
		return names.hashCode();
	}
}
