package com.tallalix.sc.clean.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.sc.clean.task.utils.CT_Utils;
import com.tallalix.sc.common.db.cleantask.CT_ConfigUtils;
import com.tallalix.sc.common.view.C_TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Clean-task settings: cleaning when memory runs low and when the screen goes off, and the white
 * list of apps that cleaning leaves running (CT_ConfigUtils).
 */
public class CT_Settings extends Activity implements C_TitleBar.CallBack {
	private CT_ConfigUtils config;
	private List<CT_AppInfo> apps;
	private List<String> whiteList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_settings);
		config = CT_ConfigUtils.getInstance(this);
		((C_TitleBar) findViewById(R.id.ct_setTitlebar)).setOnCallBack(this);

		CheckBox lowMemory = (CheckBox) findViewById(R.id.ct_auto_clean);
		// Only "1" counts as on; any other stored value, null included, shows the box unchecked.
		lowMemory.setChecked("1".equals(config.getlowmemOnOff()));
		// The listener is set after setChecked, so the starting state is not written back.
		lowMemory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				config.setlowmemOnOff(checked ? "1" : "0");
			}
		});
		CheckBox screenOff = (CheckBox) findViewById(R.id.ct_lock_screen);
		screenOff.setChecked("1".equals(config.getScreenOnOff()));
		screenOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				config.setScreenOnOff(checked ? "1" : "0");
			}
		});

		// Loaded once; apps installed while the screen is open do not appear until it is created
		// again.
		apps = CT_Utils.getAppInfo(this);
		// An empty stored value splits into one empty entry, which the first save then writes back
		// as a leading comma, for example ",a".
		whiteList = new ArrayList<String>(Arrays.asList(config.getWhitePkgName().split(",")));
		ListView listView = (ListView) findViewById(R.id.ct_white_list);
		final BaseAdapter adapter = new BaseAdapter() {
			public int getCount() {
				return apps.size();
			}

			public Object getItem(int position) {
				return apps.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, so every child view is set again for the new position.
				View view = convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.ct_settings_listview_item, parent, false);
				CT_AppInfo app = apps.get(position);
				((ImageView) view.findViewById(R.id.ct_setting_icon)).setImageDrawable(app.getmIcon());
				((TextView) view.findViewById(R.id.ct_app_setting_name)).setText(app.getmAppName());
				((CheckBox) view.findViewById(R.id.ct_state_sbtn)).setChecked(whiteList.contains(app.getmPkgName()));
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String packageName = apps.get(position).getmPkgName();
				// remove returns true when the package was present, so each click toggles it; a
				// name stored twice needs two clicks to clear.
				if (!whiteList.remove(packageName)) {
					whiteList.add(packageName);
				}
				// The whole list is written back on every click.
				config.setWhitePkgName(TextUtils.join(",", whiteList));
				// Redraws the checkboxes from whiteList.
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void onLeftClick() {
		finish();
	}

	public void onCenterClick() {
	}

	public void onRightClick() {
	}
}
