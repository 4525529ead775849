/*
 * Contract for a source that reports its ResourceInfo and answers a yes-or-no check for a given
 * ResourceTask.
 */
package com.evrovan.sledog.resource;

public interface ResourceProvider {
	public ResourceInfo getInfo();
	public boolean check(ResourceTask task);
}
