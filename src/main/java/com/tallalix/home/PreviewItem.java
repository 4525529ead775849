package com.tallalix.home;

/**
 * An entry of the toggle bar's lists (themes, wallpapers, widgets, shortcuts, settings).
 */
public abstract class PreviewItem {
}
