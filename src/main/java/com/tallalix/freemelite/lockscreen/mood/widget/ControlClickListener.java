package com.tallalix.freemelite.lockscreen.mood.widget;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.settings.SettingsActivity;
import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;
import com.tallalix.freemelite.lockscreen.mood.update.UpdateMainActivity;

/**
 * The lock screen's buttons: play or pause the pictures, the next picture, like, share,
 * settings, update, and the phone, messages, contacts and music shortcuts (these unlock).
 */
class ControlClickListener implements View.OnClickListener {
    private final LockscreenControlView view;

    ControlClickListener(LockscreenControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every shortcut that opens another app shows this same message on failure. It is looked
        // up on each click, whatever the button.
        String failed = view.getResources().getString(R.string.mood_app_unavailable);
        // Play and pause share one branch: the tapped button sets the state, then each button
        // swaps with the other, so only the one that undoes the state is visible.
        if (id == R.id.play_img || id == R.id.pause_img) {
            boolean play = id == R.id.play_img;
            SettingsManager.getInstance().setPlaying(play);
            view.mRelativePause.setVisibility(play ? View.VISIBLE : View.INVISIBLE);
            view.mRelativePlay.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
        } else if (id == R.id.next_img) {
            view.setNextMagazine(true, false, true);
        } else if (id == R.id.like_img) {
            // There is nothing to like until a picture's info is loaded. A like state of 1 is
            // switched off; any other value is switched on.
            if (view.mMagazinePicInfo != null) {
                view.saveFavouriteState(view.mMagazinePicInfo.getLikeState() != 1, view.mMagazinePicInfo);
                view.updateCurrentFavourite();
            }
        } else if (id == R.id.share_img) {
            view.startShare();
        } else if (id == R.id.settings_img) {
            view.launchOuterActivity(new Intent(view.mContext, SettingsActivity.class), failed);
        } else if (id == R.id.magazine_update) {
            view.launchOuterActivity(new Intent(view.mContext, UpdateMainActivity.class), failed);
        } else if (id == R.id.call_img) {
            view.launchOuterActivity(new Intent(Intent.ACTION_DIAL), failed);
        } else if (id == R.id.sms_img) {
            view.launchOuterActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING), failed);
        } else if (id == R.id.contact_img) {
            view.launchOuterActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI), failed);
        } else if (id == R.id.music_img) {
            view.startMusicPlayer();
        } else if (id == R.id.sim_info && view.isEmergencyDial) {
            view.launchOuterActivity(new Intent("com.android.phone.EmergencyDialer.DIAL").setData(Uri.parse("tel:")), failed);
        }
    }
}
