package com.obtezo.security.taskmanager;

import android.os.Handler;
import android.os.Message;

/**
 * The running-apps screen's messages: 2 reads the running apps again, 3 sorts the list, 4 shows
 * the count, 5 lets the list show changes, 6 ends every app that may be ended, 8 sets the kill
 * button.
 */
class RunningAppsHandler extends Handler {
	private final RunningAppsListActivity activity;

	RunningAppsHandler(RunningAppsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		RunningAppsPackageInfoAdapter adapter = activity.adapter;
		switch (msg.what) {
			case 2:
				activity.appInfoManager.refresh();
				break;
			case 3:
				// Before the first read the adapter has no list, so there is nothing to sort.
				if (adapter.getItems() != null) {
					adapter.sortItems();
					adapter.notifyDataSetChanged();
				}
				break;
			case 4:
				activity.updateCountText();
				break;
			case 5:
				adapter.setSuppressNotify(false);
				break;
			case 6:
				// A new read of the running apps is used, not the list on screen, so apps started
				// since the last read are ended too.
				for (AppProcessInfo info : AppProcessInfoProvider.getInstance(activity).getRunningApps()) {
					activity.processManager.kill(info);
				}
				// The list is read again so ended apps leave the screen.
				sendEmptyMessage(2);
				break;
			case 8:
				activity.updateKillEnabled(adapter.getItems());
				break;
		}
	}
}
