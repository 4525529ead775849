package com.tallalix.virusscanner.utils;

/** The screens' name for OnHomePressedListener. */
public interface HomeKeyListener extends OnHomePressedListener {
}
