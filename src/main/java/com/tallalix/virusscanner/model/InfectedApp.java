package com.tallalix.virusscanner.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * An installed app that the scan found in the virus data. Passed to the list screen as a
 * Serializable extra; the icon is loaded there again.
 */
public class InfectedApp implements Serializable {
	private static final long serialVersionUID = 1L;
	private String label;
	private String packageName;
	private String description;
	/**
	 * Transient, since a Drawable is not serializable; after passing through the intent it is null
	 * until VirusListLoadTask sets it again.
	 */
	private transient Drawable icon;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String toString() {
		return packageName;
	}
}
