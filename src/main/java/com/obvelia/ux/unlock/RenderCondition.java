/*
 * Three render states, each mapped to an int code from 0 to 2 through Value().
 */
package com.obvelia.ux.unlock;

public enum RenderCondition {
	RENDER_START(0), 
	RENDER_PAUSE(1), 
	RENDER_STOP(2);

	private final int value;

	private RenderCondition(final int value) {
		this.value = value;
	}

	public int Value() {
		return value;
	}
}
