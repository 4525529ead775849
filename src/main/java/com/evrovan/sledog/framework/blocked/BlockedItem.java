/*
 * Serializable base with the number, region and new flag shared by call and SMS items.
 */
package com.evrovan.sledog.framework.blocked;

import java.io.Serializable;

public class BlockedItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int newFlag;
	public String number;
	public String region;

}
