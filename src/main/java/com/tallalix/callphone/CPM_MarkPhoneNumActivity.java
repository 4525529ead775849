/*
 * Shows a screen for an incoming number. It strips a "+86" prefix and asks CPM_TabDAL for existing
 * mark info, then shows either the marked layout with the mark name and type, or the unmarked
 * layout with question and warning icons. A composer menu offers six mark types, whose clicks go
 * to ComposerListener. The add-contact button opens the system contact editor, while the ignore
 * button and back press record the number as ignored, and each of these finishes the activity.
 * notifyIfScoreIncreased posts a notification that opens CPM_CallPhoneMarkEntryActivity when the
 * score has moved up a level since the stored baseline.
 */
package com.tallalix.callphone;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.res.ArrayRes;
import com.tallalix.res.DrawableRes;
import com.tallalix.res.IdRes;
import com.tallalix.res.LayoutRes;
import com.tallalix.res.StringRes;
import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.phone.util.AppConfig;
import com.obtezo.security.phone.db.CPM_TabDAL;
import com.obtezo.security.phone.db.MarkedNumberContract;
import com.obtezo.security.phone.view.CPM_ComposerLayout;

public class CPM_MarkPhoneNumActivity extends Activity implements View.OnClickListener {

	/**
	 * Comes from the "incomingNum" extra and is held without its "+86" prefix once initData has
	 * run.
	 */
	String incomingNum;
	int counter = 0;
	private String[] tips;
	private Button addContactButton;
	private Button ignoreButton;
	private int lastScore;
	private int currentScore;
	private Intent intent;
	private TextView tipText;
	private int screenWidth;

	private LinearLayout markedLayout;
	private LinearLayout unmarkedLayout;

	private TextView numberText;
	private TextView markNameText;
	private TextView markTypeText;

	private ImageView headerBlur;
	private ImageView warningIcon;
	private ImageView headerIcon;

	Context context = null;
	private CPM_ComposerLayout composerLayout;

	String[] markTypeNames;
	private int[] markTypeBgIds;// 标记类型背景

	private Integer[] markTypeIconIds;// 标记类型图标
	ContentResolver resolver;
	CPM_TabDAL tabDal;

	/** 通知提醒显示已标数量 */
	@SuppressWarnings("deprecation")
	private void showMarkNotification(Context context) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setAutoCancel(true)// 点击后通知自动消失
				.setSmallIcon(DrawableRes.ic_launcher)// 设置通知图标
				.setDefaults(Notification.DEFAULT_SOUND)// 设置默认提示音
				.setContentTitle(getResources().getString(StringRes.mark_app_name))// 设置通知标题
				.setContentText(getResources().getString(StringRes.open_main));// 设置通知内容
		// 设置通知的点击行为：这里启动一个Activity
		Intent intent = new Intent(this, CPM_CallPhoneMarkEntryActivity.class);
		// "fromNotification" makes CPM_CallPhoneMarkEntryActivity play its notification animation
		// instead of choosing by first entry and level gain.
		intent.putExtra("fromNotification", true);

		// 通过TaskStackBuilder来构造PendingIntent
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// Adding the parent stack makes back from the opened activity follow its declared parent
		// chain. FLAG_UPDATE_CURRENT with request code 0 reuses an existing pending intent and
		// replaces its extras, and the fixed notification id 100 makes a newer notification
		// replace one still showing.
		stackBuilder.addParentStack(CPM_CallPhoneMarkEntryActivity.class);// 向栈中添加退回路径
		stackBuilder.addNextIntent(intent);// 向栈中添加顶部Intent
		PendingIntent pendIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendIntent);
		// 获取NotificationManager实例
		NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 获取Notification实例
		Notification notify = builder.build();
		// 发起通知
		notifyManager.notify(100, notify);
	}

	private String queryMarkInfo(String phoneNumber) {
		// Returns the raw record string that initData splits on "/". An empty string means the
		// number has no mark.
		String type = tabDal.getMarkInfo(phoneNumber);
		return type;
	}

	/**
	 * Each load method builds a bitmap from a drawable into one ImageView, and the matching
	 * release method hands that view back to ImageBlurUtil. releaseImages frees all three in
	 * onDestroy.
	 */
	private void loadHeaderBlur() {
		Drawable drawable = getResources().getDrawable(DrawableRes.icon_dark);
		Bitmap bitmap = ImageBlurUtil.createBitmap(drawable);
		headerBlur.setImageBitmap(bitmap);
	}

	private void releaseHeaderBlur() {
		ImageBlurUtil.releaseBitmap(headerBlur);
	}

	private void loadWarningIcon() {
		Drawable drawable = getResources().getDrawable(DrawableRes.icon_warning);
		Bitmap bitmap = ImageBlurUtil.createBitmap(drawable);
		warningIcon.setImageBitmap(bitmap);
	}

	private void releaseWarningIcon() {
		ImageBlurUtil.releaseBitmap(warningIcon);
	}

	private void loadHeaderIcon() {
		Drawable drawable = getResources().getDrawable(DrawableRes.question_dark);
		Bitmap bitmap = ImageBlurUtil.createBitmap(drawable);
		headerIcon.setImageBitmap(bitmap);
	}

	private void releaseHeaderIcon() {
		ImageBlurUtil.releaseImage(headerIcon, true);
	}

	private void releaseImages() {
		releaseHeaderBlur();
		releaseWarningIcon();
		releaseHeaderIcon();
	}

	void initData() {
		context = this;
		tabDal = CPM_TabDAL.getInstance(context);
		intent = getIntent();
		incomingNum = intent.getStringExtra("incomingNum");
		// Throws if the extra is absent, since startsWith is called on it. substring(3) drops only
		// the three-character "+86" prefix.
		if (incomingNum.startsWith("+86")) {
			incomingNum = incomingNum.substring(3, incomingNum.length());
		}
		tips = getResources().getStringArray(ArrayRes.tips);
		markTypeNames = getResources().getStringArray(ArrayRes.type_name);

		tipText = (TextView) findViewById(IdRes.tip);
		showRandomTip(tips);
		numberText = (TextView) findViewById(IdRes.incomingNumber);
		numberText.setText(incomingNum);
		markNameText = (TextView) findViewById(IdRes.markName);
		markTypeText = (TextView) findViewById(IdRes.markType);

		markedLayout = (LinearLayout) findViewById(IdRes.marked);
		unmarkedLayout = (LinearLayout) findViewById(IdRes.unmarked);

		headerBlur = (ImageView) findViewById(IdRes.headerBlur);
		loadHeaderBlur();

		warningIcon = (ImageView) findViewById(IdRes.warningIcon);
		headerIcon = (ImageView) findViewById(IdRes.headericon);
		// markTypeIconIds holds the list backgrounds drawn behind markTypeText, and markTypeBgIds
		// holds the mark icons handed to the composer menu. Both use the same six-entry order, so
		// a stored mark type must be 0 to 5.
		markTypeIconIds = new Integer[] { DrawableRes.bg_rightlist_adscam, DrawableRes.bg_rightlist_noname,
				DrawableRes.bg_rightlist_adscam, DrawableRes.bg_rightlist_harass, DrawableRes.bg_rightlist_promotion,
				DrawableRes.bg_rightlist_ad };

		markTypeBgIds = new int[] { DrawableRes.icon_mark_adscam, DrawableRes.icon_mark_noname,
				DrawableRes.icon_mark_trust, DrawableRes.icon_mark_harass, DrawableRes.icon_mark_promotion,
				DrawableRes.icon_mark_ad };

		String dataInfo = queryMarkInfo(incomingNum);
		AppConfig.logError("dataInfo=" + dataInfo);

		// A non-empty record is split on "/": field 1 is parsed as the mark type index and field 2
		// is the shown name, so the record needs at least three fields and a numeric second one.
		// Marked numbers drop the question and warning icons; unmarked numbers load them.
		if (!dataInfo.equals("")) {
			markedLayout.setVisibility(View.VISIBLE);
			String markName = dataInfo.split("/")[2];
			int markType = Integer.parseInt(dataInfo.split("/")[1]);
			markNameText.setText(markName);

			markTypeText.setText(AppConfig.getMarkTypeName(markType, context));
			markTypeText.setBackgroundResource(markTypeIconIds[markType]);
			releaseHeaderIcon();
			releaseWarningIcon();
		} else {
			unmarkedLayout.setVisibility(View.VISIBLE);
			loadHeaderIcon();
			loadWarningIcon();
		}
		ignoreButton = (Button) findViewById(IdRes.ignore);
		addContactButton = (Button) findViewById(IdRes.addContact);
		addContactButton.setOnClickListener(this);
		ignoreButton.setOnClickListener(this);
	}

	/**
	 * 打开新建联系人界面
	 */
	public void addToContacts(String phoneNumber) {
		// Opens the system insert screen for a new contact with the number prefilled. onClick
		// finishes this activity right after.
		Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(
				Uri.parse("content://com.android.contacts"), "contacts"));
		intent.setType("vnd.android.cursor.dir/person");
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
		startActivity(intent);
	}

	public void markNumberInBackground(String number, int type) {
		// Marking runs on a new plain thread via MarkNumberTask, so the caller returns at once.
		new Thread(new MarkNumberTask(this, number, type)).start();
	}

	public void showRandomTip(String[] tips) {
		// Math.random() is in [0,1), so the truncated product is 0 to length-1; for example, 0.73
		// with 5 tips picks index 3. The array must not be empty. The field tips is read, which
		// initData passes in as the same array.
		double r = Math.random();
		int index = (int) (r * tips.length + 0.0);
		tipText.setText(this.tips[index]);
	}

	public boolean isNumberStored(String num, ContentResolver cr) {
		String phoneNumber = num;
		Cursor cursor = null;
		// The result starts as true and becomes false only when the query returns a cursor with no
		// rows, so a null cursor or any exception reports the number as stored. Rows with status 2
		// are not counted.
		boolean isNumberStored = true;
		try {
			// 查询当前手机号码
			if (phoneNumber.startsWith("+86")) {
				phoneNumber = phoneNumber.substring(3, phoneNumber.length());
			}
			cursor = cr.query(MarkedNumberContract.CONTENT_URI, new String[] { "phonenum" },
					"phonenum=? and status!=2", new String[] { phoneNumber }, null);
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					isNumberStored = false;
				}
			}
		} catch (Exception ex) {
			Log.e("dbg,jar", "err at entryMarkActivity :" + ex.toString());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isNumberStored;
	}

	@Override
	public void onClick(View v) {
		// Both buttons finish the activity after acting. Ignore records the number through
		// CPM_TabDAL.
		int id = v.getId();
		if (id == IdRes.addContact) {
			addToContacts(incomingNum);
			finish();
		}
		if (id == IdRes.ignore) {
			tabDal.ignoreNumber(incomingNum);
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		// Leaving with back counts as ignoring the number, the same as the ignore button.
		tabDal.ignoreNumber(incomingNum);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.activity_mark_phone_num);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）

		resolver = getContentResolver();
		// screenWidth must be set before initComposer positions the menu from it. initData must
		// also run first, since it fills the markTypeBgIds and markTypeNames arrays the composer
		// receives.
		initData();
		initComposer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Composer icons and the three image views are released before the field references are
		// cleared.
		composerLayout.releaseIcons();
		releaseImages();
		// 释放资源
		context = null;
		markTypeIconIds = null;
		tips = null;
		markTypeNames = null;
		tabDal = null;
		resolver = null;
		markTypeBgIds = null;
	}

	void initComposer() {
		// A 540-pixel-wide screen uses a fixed 240 for the menu position argument. Any other width
		// uses half the width, so 1080 gives 540. 500 is passed in both cases.
		composerLayout = (CPM_ComposerLayout) findViewById(IdRes.composer_button);
		// 根据屏幕宽度设置菜单位置
		if (screenWidth == 540) {
			composerLayout.addItems(markTypeBgIds, markTypeNames, DrawableRes.mark_phone_normal_up_bg,
					DrawableRes.composer_icon, CPM_ComposerLayout.ANCHOR_RIGHT_CENTER, 240, 500);
			composerLayout.setItemClickListener(new ComposerListener(this));
		} else {

		composerLayout.addItems(markTypeBgIds, markTypeNames, DrawableRes.mark_phone_normal_up_bg,
				DrawableRes.composer_icon, CPM_ComposerLayout.ANCHOR_RIGHT_CENTER, screenWidth / 2, 500);
		composerLayout.setItemClickListener(new ComposerListener(this));
		}
	}

	public void notifyIfScoreIncreased() {
		// "notification" holds the score at the last notification. A current score below it is
		// raised to it and stored.
		lastScore = AppConfig.getInt("notification", context);
		currentScore = AppConfig.getCurrentScore(context);
		if (currentScore < lastScore) {
			currentScore = lastScore;
			AppConfig.putInt("notification", currentScore, context);
		}
		AppConfig.logError("mLastScore=" + lastScore + ",mCurrentScore=" + currentScore);
		// A notification is posted only when the current score's level exceeds the baseline's
		// level. The baseline then moves to the current score, so the same level-up is not
		// reported again.
		if (AppConfig.getLevel(currentScore) - AppConfig.getLevel(lastScore) > 0) {
			showMarkNotification(context);
			AppConfig.putInt("notification", currentScore, context);
		}
	}

}
