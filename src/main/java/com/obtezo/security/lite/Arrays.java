package com.obtezo.security.lite;

/** The arrays that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class Arrays {
    /**
     * Taken from R, so the id is the same as R.array's.
     */
    public static final int expectUseTimeLabels = com.tallalix.freemelite.R.array.expectUseTimeLabels;
}
