package com.obtezo.security.lite;

/** The styles that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class Style {
    /**
     * Shares its name with Layout.confirm_dialog, but this is a style id.
     */
    public static final int confirm_dialog = com.tallalix.freemelite.R.style.confirm_dialog;
}
