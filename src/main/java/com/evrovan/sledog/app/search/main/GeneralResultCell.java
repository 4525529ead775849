/*
 * A base LinearLayout for one list cell, holding a protected cellType for subclasses.
 */
package com.evrovan.sledog.app.search.main;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 每个ListView中的Cell
 */
public class GeneralResultCell extends LinearLayout {

	protected int cellType;
 
	public GeneralResultCell(Context context) {
		super(context);
	}

	public void setCellType() {

	}
}
