/*
 * Stand-in for the host platform's plug-in base class: holds the descriptor and gives the
 * plug-in's state folder inside the workspace metadata.
 */
package org.eclipse.core.runtime;

public abstract class Plugin {

	private IPluginDescriptor descriptor;

	public Plugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public final IPluginDescriptor getDescriptor() {
		return descriptor;
	}

	/** <workspace>/.metadata/.plugins/<plug-in id>, created when missing. */
	public final IPath getStateLocation() {
		IPath location = Platform.getLocation().append(".metadata").append(".plugins").append(descriptor.getUniqueIdentifier());
		location.toFile().mkdirs();
		return location;
	}

	public void startup() {
	}
}
