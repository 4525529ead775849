package com.tallalix.virusscanner.model;

import android.content.pm.ApplicationInfo;

/**
 * One installed app as the loader lists it and the scan reports it: its label and info, and once
 * scanned whether the virus data names it, with the counts of the scan so far.
 */
public class AppScanResult {
	private final ApplicationInfo applicationInfo;
	private final String label;
	private boolean infected;
	/**
	 * Null when the app is not infected; check writes it together with infected.
	 */
	private String description;
	/**
	 * Running totals when this app was scanned: apps found so far, and apps scanned including this
	 * one.
	 */
	private int infectedCount;
	private int totalCount;

	public AppScanResult(ApplicationInfo applicationInfo, String label) {
		this.applicationInfo = applicationInfo;
		this.label = label;
	}

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public String getLabel() {
		return label;
	}

	public boolean isInfected() {
		return infected;
	}

	public void setInfected(boolean infected) {
		this.infected = infected;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getInfectedCount() {
		return infectedCount;
	}

	public void setInfectedCount(int infectedCount) {
		this.infectedCount = infectedCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
