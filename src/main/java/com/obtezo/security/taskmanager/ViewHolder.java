package com.obtezo.security.taskmanager;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one running-app row. */
class ViewHolder {
	/**
	 * The adapter fills these when it makes a row; the constructor sets none of them.
	 */
	LinearLayout itemLayout;
	TextView nameView;
	ImageView iconView;
	TextView detailView;
	ColorStateList detailTextColors;
	Button actionButton;
	Drawable altDrawable;
	Drawable normalDrawable;

	ViewHolder(RunningAppsPackageInfoAdapter adapter) {
	}
}
