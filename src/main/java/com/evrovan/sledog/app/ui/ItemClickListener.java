/*
 * Forwards a click to the owning SlgMenuActivity's onItemClick with the clicked view's tag, which
 * tells menu items apart.
 */
package com.evrovan.sledog.app.ui;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final SlgMenuActivity activity;

    ItemClickListener(SlgMenuActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        this.activity.onItemClick(v.getTag());
    }

};
