package com.obtezo.security.base;

/** The launcher screen's helper slot (LauncherActivity.launcherHelper); the screen keeps it unset. */
public class LauncherHelper {
}
