/*
 * Base for a unit of work on a resource, built from source and target descriptions and a URI.
 * Subclasses supply execute. The target info and URI can be read back, while the source info is
 * only stored.
 */
package com.evrovan.sledog.resource;

public abstract class ResourceTask {
	private ResourceInfo sourceInfo;
	private ResourceInfo targetInfo;
	private String uri;
	public ResourceTask(ResourceInfo sourceInfo, ResourceInfo targetInfo, String uri) {
		this.sourceInfo = sourceInfo;
		this.targetInfo = targetInfo;
		this.uri = uri;
	}
	public abstract void execute();
	public final ResourceInfo getTargetInfo() {
		return targetInfo;
	}
	public final String getURI() {
		return uri;
	}
}
