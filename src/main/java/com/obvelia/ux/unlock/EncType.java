/*
 * Tags each UX source kind with an int code, read through Value().
 */
package com.obvelia.ux.unlock;

public enum EncType {
	
	ENC_TPAD(0),
	ENC_OPPO(1),
	ENC_OTHER(2);
	
	private final int value;
	
	private EncType(int value)
	{
		this.value = value;
	}
	public int Value() { return value; } 
}
