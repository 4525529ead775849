package com.tallalix.sc.common.db.permission;

/** The smart-permission config row: its version and check frequency. */
public class SP_ConfigModel {
	/**
	 * Both fields are 0 until set, and neither is range-checked.
	 */
	private int frequency;
	private int version;

	public int getFrequency() { return frequency; }
	public void setFrequency(int frequency) { this.frequency = frequency; }
	public int getVersion() { return version; }
	public void setVersion(int version) { this.version = version; }
}
