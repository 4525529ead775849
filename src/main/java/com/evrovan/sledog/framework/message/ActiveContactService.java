/*
 * Keeps an in-memory set of phone numbers the user recently contacted, built from the newest
 * outgoing call-log entries and the newest sent SMS messages, each normalized by the injected
 * parser. The constructor registers one shared content observer on both the call log and the
 * sent-SMS provider, and any change in either calls setUnInited. onClearInitedState empties the
 * set, and onInitialize refills it, reading the call log before SMS. isInActiveContact answers
 * lookups only when checkInit succeeds.
 */
package com.evrovan.sledog.framework.message;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.service.ServiceBase;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

import java.util.HashSet;

public class ActiveContactService extends ServiceBase {

	public static final int MAX_ACTIVE_CONTACT = 100;

	public static final int MIN_ACTIVE_CONTACT = 50;

	private static final String SMS_URI_SEND = "content://sms/sent";

	/**
	 * Column order matters: the call-log loop reads index 0 as the number and index 1 as the call
	 * type.
	 */
	private static final String[] projection = new String[] { CallLog.Calls.NUMBER,
			CallLog.Calls.TYPE };

	private HashSet<String> activeContactMap = null;

	private Context context;

	private ContentObserver activeContactObserver = null;

	private IPhoneNumberParser mParser;

	public ActiveContactService(IPhoneNumberParser parser) {
		this.activeContactMap = new HashSet<String>();
		this.context = SledogSystem.getCurrent().getAppContext();
		this.mParser = parser;
		// Both registrations use the single observer from getActiveContactObserver, so a change in
		// either source triggers the same reset.
		registerCallLogObserver();
		registerSmsOuterObserver();
	}

	/**
	 * Returns true only when the normalized number is non-empty and not yet in the set. Repeats,
	 * such as three texts to one number, count once toward a loader's limit.
	 */
	private boolean addToContactMap(String number) {

		boolean isContain = false;

		String normalizedNumber = mParser.normalizePhoneNumber(number);

		if (!TextUtils.isEmpty(normalizedNumber)
				&& !activeContactMap.contains(normalizedNumber)) {

			activeContactMap.add(normalizedNumber);
			isContain = true;

		}

		return isContain;
	}

	private ContentObserver getActiveContactObserver() {

		if (this.activeContactObserver == null) {

			// Handler() binds to the Looper of the thread running the constructor, so onChange
			// runs on that thread and construction needs a Looper there.
			activeContactObserver = new ContentObserver(new Handler()) {

				@Override
				public void onChange(boolean selfChange) {
					setUnInited();
				};
			};
		}
		return activeContactObserver;
	}

	private void initSmsActiveContact() {

		int count = 0;

		Cursor cursor = context.getContentResolver().query(
				Uri.parse(SMS_URI_SEND), null, null, null, "date DESC");

		try {

			if (cursor != null) {

				// Reads newest first and stops once 50 numbers new to the set have been added or
				// the rows run out.
				while (count < MIN_ACTIVE_CONTACT && cursor.moveToNext()) {

					String number = cursor.getString(cursor
							.getColumnIndex("address"));

					if (addToContactMap(number)) {
						count++;
					}

				}
			}

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	private void initTelActiveContact() {

		int count = 0;

		Cursor cursor = context.getContentResolver().query(
				android.provider.CallLog.Calls.CONTENT_URI, projection, null,
				null, "date DESC");

		try {

			if (cursor != null) {

				// Non-outgoing rows and duplicates don't advance count, so the loop can scan well
				// past 50 rows before stopping.
				while (count < MIN_ACTIVE_CONTACT && cursor.moveToNext()) {

					// only outgoing calls count as active contacts
					if (cursor.getInt(1) != android.provider.CallLog.Calls.OUTGOING_TYPE) {
						continue;
					}

					String number = cursor.getString(0);
					if (addToContactMap(number)) {
						count++;
					}

				}
			}

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

	}

	private void registerCallLogObserver() {
		context.getContentResolver().registerContentObserver(
				CallLog.CONTENT_URI, true, getActiveContactObserver());
	}

	private void registerSmsOuterObserver() {
		context.getContentResolver().registerContentObserver(
				Uri.parse(SMS_URI_SEND), true, getActiveContactObserver());
	}

	/**
	 * Entries are stored normalized, so only a number already in the parser's normalized form can
	 * match. Returns false whenever checkInit fails.
	 */
	public synchronized boolean isInActiveContact(String phoneNumber) {

		if (!checkInit()) {
			return false;
		}

		return activeContactMap.contains(phoneNumber);

	}

	@Override
	public void onClearInitedState() {
		this.activeContactMap.clear();
	}

	@Override
	public void onInitialize() {
		initTelActiveContact();
		initSmsActiveContact();
	}

}
