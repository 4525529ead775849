/*
 * Feeds a search result list with local matches (contacts first, then installed apps), an optional
 * separator row and remote suggestion strings. While there are more than two local matches and the
 * list is not expanded, only two local rows show, followed by a "more" row whose click sets
 * mExpandAllLocal and refreshes the list. getCount and getItem share one position layout, so a
 * change to row order must be made in both. createView picks a layout from the runtime type of
 * each item, reuses a recycled row when its tag has a matching type, and wires clicks that launch
 * apps, calls, messages, contact cards or a new search.
 */
package com.evrovan.sledog.app.notifications.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.generated.res.Drawable2;
import com.generated.res.Id;
import com.generated.res.Layout;
import com.evrovan.sledog.app.notifications.search.local.ApkMatchData;
import com.evrovan.sledog.app.search.main.SearchActivity;
import com.evrovan.sledog.app.util.PingbackService;
import com.evrovan.sledog.framework.bigram.ContactMatchData;
import com.evrovan.sledog.framework.telephony.region.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	Context mContext;
	private PackageManager mPackageManager;
	/**
	 * Returned as boxed Integer items by getItem, so createView tells these marker rows apart from
	 * data rows with instanceof Integer.
	 */
	private static final int VIEW_TYPE_SEP = 1;
	private static final int VIEW_TYPE_MORE = 2;
	// data
	private List<Object> mLocalApkData = new ArrayList<Object>();
	private List<Object> mLocalContactData = new ArrayList<Object>();
	private List<String> mRemoteData = new ArrayList<String>();
	/**
	 * Set only by the more row's click and cleared only by collapseLocal; clearLocal leaves it
	 * unchanged.
	 */
	boolean mExpandAllLocal;

	public SearchResultAdapter(Context context) {
		mContext = context;
		mPackageManager = mContext.getPackageManager();
	}

	/**
	 * Replaces the list reference instead of copying it, so a later clearLocal empties the
	 * caller's list too. Nothing here calls notifyDataSetChanged, so the list shows the new data
	 * only after the caller refreshes it.
	 */
	public void addLocalApk(List<Object> localData) {
		mLocalApkData = localData;
	}
	
	public void addLocalContact(List<Object> localData) {
		mLocalContactData = localData;
	}

	public void clearLocal() {
		mLocalApkData.clear();
		mLocalContactData.clear();
	}

	public void collapseLocal() {
		mExpandAllLocal = false;
	}

	public void addRemote(List<String> remoteData) {
		mRemoteData = remoteData;
	}

	public void clearRemote() {
		mRemoteData.clear();
	}

	/**
	 * Example: 5 local and 3 remote, collapsed, gives 2 + more + separator + 3 = 7 rows; expanded
	 * it gives 5 + 1 + 3 = 9; with 2 local there is never a more row, so 2 + 1 + 3 = 6.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (canExandAllLocal()) {
			if (mExpandAllLocal) {
				count += getLocalCount();
			} else {
				if (getLocalCount() > 2) {
					count += 3;// 2 items plus a more item
				} else {
					count += getLocalCount();
				}
			}
		} else {
			count += getLocalCount();
		}

		if (shouldShowSepLine()) {
			count++;
		}

		count += mRemoteData.size();

		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		// Expanded order: all contacts, then all apps, then the separator at position
		// getLocalCount(), then remote rows shifted by one.
		if (mExpandAllLocal) {
			if(position<mLocalContactData.size()){
				object=mLocalContactData.get(position);
			}else if (position < getLocalCount()) {
				object = mLocalApkData.get(position-mLocalContactData.size());
			} else {
				if (shouldShowSepLine()) {
					if (position == getLocalCount()) {
						object = VIEW_TYPE_SEP;
					} else {
						object = mRemoteData.get(position - 1 - getLocalCount());
					}
				} else {
					object = mRemoteData.get(position - getLocalCount());
				}
			}
		} else {
			if (canExandAllLocal()) {

				// The two visible local slots take contacts first and fall back to apps when there
				// are fewer than two contacts; e.g. 1 contact and 4 apps gives contact 0 at
				// position 0 and app 0 at position 1.
				if (position < 2) {

					//若联系人数目过少,则继续显示apk匹配数据
					int contactCount=mLocalContactData.size();
					if(contactCount<2 &&  position<contactCount) {
						object=mLocalContactData.get(position);
					}
					else if ( (contactCount < 2 && position >=contactCount) ){
						object=mLocalApkData.get(position-contactCount);
					}
					else {
						object=mLocalContactData.get(position);
					}
				} else if (position == 2) {
					object = VIEW_TYPE_MORE;
				} else {
					// With a separator, position 3 is the separator and position 4 maps to remote
					// index 4 - 1 - 3 = 0. Without one, remote is empty here because local is
					// non-empty, so getCount stops at 3 rows.
					if (position == 3 && shouldShowSepLine()) {
						object = VIEW_TYPE_SEP;
					} else {
						// 跳过前两项、更多项及分隔线
						object = mRemoteData.get(position - 1 - (shouldShowSepLine() ? 3 : 2));
					}
				}
			} else {
				// At most two local matches: same order as the expanded layout, and no more row.
				if (position < getLocalCount()) {
					if(position<mLocalContactData.size()){
						object=mLocalContactData.get(position);
					}else {
						object = mLocalApkData.get(position-mLocalContactData.size());
					}
				} else {
					if (position == getLocalCount() && shouldShowSepLine()) {
						object = VIEW_TYPE_SEP;
					} else {
						object = mRemoteData.get(position - getLocalCount() - (shouldShowSepLine() ? 1 : 0));
					}
				}
			}
		}

		return object;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id.
		return 0;
	}

	private boolean canExandAllLocal() {
		// More than two local matches is the only case that gets a more row.
		return mLocalApkData.size()+mLocalContactData.size() > 2;
	}

	private int getLocalCount() {
		return mLocalApkData.size()+mLocalContactData.size();
	}

	private boolean shouldShowSepLine() {
		// The separator only appears when both the local and the remote sections are non-empty.
		return getLocalCount() != 0 && mRemoteData.size() != 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		View view = null;
		view = createView(item, convertView, parent);

		return view;
	}

	private View createView(final Object item, View view, ViewGroup parent) {
		// A recycled row counts as reusable only when its tag has the same class as the new item;
		// data rows store their item as the tag, so the class stands for the row kind.
		Object oldTag = view == null ? null : view.getTag();
		boolean requireNewView = true;
		if (item != null && oldTag != null && item.getClass().getName().equals(oldTag.getClass().getName())) {
			requireNewView = false;
		}

		// separator and "more" items
		View typeView = null;
		if (item instanceof Integer) {
			Integer type = (Integer) item;
			// A marker row is reused only when its tag holds the same type value; otherwise the
			// matching layout is inflated, and a more row gets its expand click.
			if (!requireNewView && type == (Integer) oldTag) {
				typeView = view;
			} else {
				typeView = LayoutInflater.from(mContext).inflate(
						((type == VIEW_TYPE_MORE) ? Layout.more_item : Layout.sep_line), null);
				if (type == VIEW_TYPE_MORE) {
					initMoreItem(typeView);
				}
				if (!requireNewView) {
					typeView.setTag(type);
				}
			}
		}

		final Context context = mContext;
		// The tag must be set, because the remote click listener reads the title from the tag.
		if (item instanceof String) {
			if (requireNewView) {
				view = LayoutInflater.from(mContext).inflate(Layout.remote_item, null);
			}
			initRemoteItem(Id.remote_title, view, (String) item);
			view.setTag(item);
		}
		else if (item instanceof ApkMatchData) {

			// Apps and contacts share local_item, so a row that holds the other local kind is
			// rebound instead of inflated again.
			if (requireNewView && !(oldTag instanceof ContactMatchData)) {
				view = LayoutInflater.from(mContext).inflate(Layout.local_item, null);
			}

			ApkMatchData data = (ApkMatchData) item;
			final ActivityInfo activityInfo = data.getApkInfo().activityInfo;
			final String packageName = activityInfo.packageName;
			Drawable icon = null;
			// If the icon lookup throws, the row falls back to the default icon.
			try {
				icon = mPackageManager.getApplicationIcon(packageName);
			} catch (Exception e) {
			}
			if (icon != null) {
				view.findViewById(Id.icon).setBackgroundDrawable(icon);
			} else {
				view.findViewById(Id.icon).setBackgroundResource(Drawable2.default_icon);
			}
			initTextView(Id.name, view, activityInfo.loadLabel(mPackageManager));
			initTextView(Id.detail, view, "应用程序");
			// requireNewView is also true when taking over a contact row, so that row's call, sms
			// and contact actions get hidden as well.
			if(requireNewView) {
				view.findViewById(Id.actions).setVisibility(View.GONE);
			}
			// Starts the matched activity by explicit component in a new task; a failure is
			// printed and otherwise ignored.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
                        PingbackService.getInst().increamentPingBackCount("AKO");
						Intent intent = new Intent();
						intent.setPackage(packageName);
						intent.setComponent(new ComponentName(packageName, activityInfo.name));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			view.setTag(item);
		}
		else if (item instanceof ContactMatchData) {

			if (requireNewView && !(oldTag instanceof ApkMatchData)) {
				view = LayoutInflater.from(mContext).inflate(Layout.local_item, null);
			}

			// Covers both a freshly inflated row and one taken over from an app row, which may
			// still show an app icon.
			if(requireNewView) {
				view.findViewById(Id.icon).setBackgroundResource(Drawable2.default_icon);
			}

			// Removes any app-launch click that a reused app row left behind.
			view.setOnClickListener(null);
			view.setClickable(false);
			ContactMatchData data=(ContactMatchData)item;
			ContactInfo info=data.getContactInfo();
			initTextView(Id.name,view,info.getName());

			StringBuilder sb=new StringBuilder();
			List<String> numbers=info.getNumbers();
			int numberIndex;
			// For a name match the number comes from the index stored with that match, otherwise
			// from the matched number's index. With no numbers, or an index past the list, the
			// detail is empty and the call and sms buttons are hidden.
			if(data.getMatchType()==ContactMatchData.MATCHTYPE_NAME) {
				numberIndex=data.getNameMatchedNumberIndex();
			}
			else {
				numberIndex=data.getNumberMatchIndex();
			}

			if(numbers!=null && numberIndex<numbers.size()) {
				sb.append(numbers.get(numberIndex));
			}

			initTextView(Id.detail,view,sb.toString());
			initContacts(view,info.getContactId());
			initCallAndSms(view,sb.toString());
			view.setTag(item);
		}
		else {
			view = typeView;
		}

		return view;
	}

	private void initCallAndSms(View view,final String phone) {
		// Without a number the call and sms actions are hidden, so a reused row does not show
		// the previous contact's buttons.
		if(TextUtils.isEmpty(phone)) {
			View call = view.findViewById(Id.call);
			if (call != null) {
				call.setVisibility(View.GONE);
			}
			View sms = view.findViewById(Id.sms);
			if (sms != null) {
				sms.setVisibility(View.GONE);
			}
			return;
		}
		// Turns the container back on after an app row left it GONE; initOnclick then shows each
		// button again.
		view.findViewById(Id.actions).setVisibility(View.VISIBLE);
		initOnclick(Id.call, view, new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
                    PingbackService.getInst().increamentPingBackCount("AKN");
					// '#' is encoded as %23 so it stays part of the dialed number instead of
					// starting a URI fragment. ACTION_CALL places the call directly rather than
					// opening the dialer.
					Uri uri = Uri.parse("tel:" + phone.trim().replace("#", "%23"));
					Intent intent=new Intent(Intent.ACTION_CALL, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		initOnclick(Id.sms, view, new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
                    PingbackService.getInst().increamentPingBackCount("AKM");
					// smsto: opens a message composer addressed to the trimmed number.
					Uri uri = Uri.parse("smsto:" + phone.trim());
					Intent intent=new Intent(Intent.ACTION_SENDTO, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void initContacts(View view, final int contactId) {
		initOnclick(Id.contact, view, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
                    PingbackService.getInst().increamentPingBackCount("AKL");
					// Opens the contact's card by id in the contacts provider.
					Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/contacts/"+contactId));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	

	private void initMoreItem(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCount and getItem read this flag, so the refresh drops the more row and lists
				// every local match.
				mExpandAllLocal = true; 
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * A missing target is skipped; a found one is made visible, which undoes a GONE left by an
	 * earlier binding.
	 */
	private void initOnclick(int id, View view, OnClickListener listener) {
		View target = view.findViewById(id);
		if (target != null) {
			if (target.getVisibility() != View.VISIBLE) {
				target.setVisibility(View.VISIBLE);
			}
			target.setOnClickListener(listener);
		}
	}

	private void initRemoteItem(int id, View view, String title) {
		initTextView(id, view, title);
		// The title is read from the tag at click time rather than captured, so a recycled row
		// searches for the text it shows now.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag instanceof String) {
					String title = (String) tag;
					if (!TextUtils.isEmpty(title)) {
                        PingbackService.getInst().increamentPingBackCount("AKP");
						startSearch(title);
					}
				}
			}
		});
	}

	/**
	 * The row layout must contain a TextView with this id.
	 */
	private View initTextView(int id, View view, CharSequence txt) {
		TextView textView = (TextView) view.findViewById(id);
		textView.setText(txt);
		return textView;
	}

	/**
	 * Opens SearchActivity with the word and a fixed action value as extras.
	 */
	final void startSearch(String word) {
		Intent shortcutbrowserIntent = new Intent(mContext, SearchActivity.class);
		shortcutbrowserIntent.putExtra("short_cut_click_action", "3");
		shortcutbrowserIntent.putExtra("short_cut_search_word", word);
		mContext.startActivity(shortcutbrowserIntent);
	}
}
