/*
 * Maps each action constant to a fixed string, which Value() returns for callers to match.
 */
package com.obvelia.ux.unlock;

public enum ActionType {
	FLAG_ACTION_TPADSZ("ki.tp.action.broadcast.JS_INVOKED"),
	FLAG_ACTION_OTHERS("ki.tp.action.broadcast.JS_INVOKED_OTHER");
	
	private final String value;
	
	private ActionType(String value) {
		this.value = value;
	}
	
	public String Value() { return value; } 
}
