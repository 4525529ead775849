package com.obtezo.security.taskmanager;

/** The running-apps screen's list helper field; the screen leaves it unset. */
class AppListHelper {
}
