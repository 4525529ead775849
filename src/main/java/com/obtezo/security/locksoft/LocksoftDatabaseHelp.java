package com.obtezo.security.locksoft;

import android.content.Context;

import com.tallalix.sc.common.db.softlock.SL_LocksoftDatabaseHelp;

/** The older app lock's name for the locked-app table (SL_LocksoftDatabaseHelp). */
public class LocksoftDatabaseHelp extends SL_LocksoftDatabaseHelp {
	/**
	 * Adds nothing; the table is opened the way SL_LocksoftDatabaseHelp opens it.
	 */
	public LocksoftDatabaseHelp(Context context) {
		super(context);
	}
}
