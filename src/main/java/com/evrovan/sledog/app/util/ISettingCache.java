package com.evrovan.sledog.app.util;

/** The app's cache of settings kept in its database; the system holds it under this type. */
public interface ISettingCache {
}
