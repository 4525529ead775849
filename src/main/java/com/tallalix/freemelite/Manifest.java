/*
 * Exposes a permission name as a compile-time constant so code can reference it.
 */
package com.tallalix.freemelite;

public final class Manifest {
    public static final class permission {
        public static final String START_UPDATE_SELF_SERVICE = "com.tallalix.home.permission.START_UPDATE_SELF_SERVICE";
    }
}
