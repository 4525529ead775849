/*
 * Looks through the recent call log on a background thread for calls from the queried number, and
 * reports how recently and how often it called. doWork parses each row's number with the shared
 * parser and compares the normalized forms. The newest match decides the kind of result, and
 * onCompletion wraps it in a ShowCallTimeNumber for the listener. The listener's cancelled state
 * is checked inside the loop, so cancelling it from another task ends the scan and stops delivery.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.text.TextUtils;

import com.evrovan.sledog.core.threading.BackgroundTask;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.ShowCallTimeNumber;

class CallRecordQueryTask extends BackgroundTask<CallRecordItem> {
	final NumberQueryService service;
	private Context context;
	private IPhoneNumberParser parser;
	private PhoneNumber pn;
	private INumberQueryListener lis;
	/**
	 * Milliseconds per day: 24*60*60*1000 = 86,400,000.
	 */
	static final long ONE_DAY_TIME = 24*60*60*1000;
	public CallRecordQueryTask(
			NumberQueryService service,
			Context context,
			PhoneNumber pn,
			IPhoneNumberParser parser,
			INumberQueryListener lis) {
		super();
		this.service = service;
		this.context = context;
		this.parser = parser;
		this.pn = pn;
		this.lis = lis;
	}
	@Override
	protected CallRecordItem doWork() {
		CallRecordItem item = null;
		// Without a parser, a context or a normalized target number nothing can be matched, so the
		// task yields null and onCompletion delivers nothing.
		if (parser == null 
				|| context == null
				|| pn == null
				|| TextUtils.isEmpty(pn.getNomalizedNumber()))
			return item;
		// The window starts six days back, at now minus 518,400,000 ms.
		long dateFrame = System.currentTimeMillis() - 6 * ONE_DAY_TIME;
		// Outgoing calls are excluded, so every matched row is incoming or some other non-outgoing
		// type.
		String selection = String.format(" %s!=%d AND %s>%d ",
				CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE,
				CallLog.Calls.DATE, dateFrame);
		// Rows come newest first by _ID, and the limit appended to the sort clause caps the scan
		// at 1000 rows.
		Cursor cr = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.TYPE,
						CallLog.Calls.DATE, CallLog.Calls.DURATION,
						CallLog.Calls.NUMBER }, selection, null,
				String.format(" %s desc limit 1000 ", CallLog.Calls._ID));
		int callCount = 0;
		long duration = 0;
		long date = 0;
		try {
			if(null==cr){
				return item;
			}
			String number = null;

			PhoneNumber pnTmp = null;

			// The loop stops early when this task or the listener is cancelled, and rows not yet
			// read are then not counted.
			while (cr.moveToNext() && !isCancelled() && !isDone() && !lis.isCancelled()) {
				number = cr.getString(cr.getColumnIndex(CallLog.Calls.NUMBER));

				if (!TextUtils.isEmpty(number)) {
					pnTmp = parser.parse(number);
					if (pnTmp != null
							&& !TextUtils.isEmpty(pnTmp.getNomalizedNumber())
							&& pnTmp.getNomalizedNumber().equals(pn.getNomalizedNumber())) {
						// Only the first (newest) match supplies duration and date; later matches
						// only raise callCount.
						if (1 == ++callCount) {
							duration = cr.getInt(cr.getColumnIndex(CallLog.Calls.DURATION));
							date = cr.getLong(cr.getColumnIndex(CallLog.Calls.DATE));
							// On one device brand a rejecttype column is read, and a row whose
							// value equals 2 is skipped; a missing column is ignored.
							if ("meizu".equalsIgnoreCase(Build.BRAND)) {
								try {
									String type = cr
											.getString(cr.getColumnIndexOrThrow("rejecttype"));
									if (null != type
											&& type.trim().equalsIgnoreCase("2")) {
										continue;
									}
								} catch (Exception e) {

								}
							}
							int ntype = cr.getInt(cr.getColumnIndex(CallLog.Calls.TYPE));
							// If the newest match is incoming, the scan ends at once with a count
							// of 1.
							if (CallLog.Calls.INCOMING_TYPE == ntype) {
								item = new CallRecordItem(ntype, duration, date, 1);
								return item;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try{
				if(null!=cr){
					cr.close();
				}
			}catch(Exception e){

			}
		}
		// Otherwise every match has been counted. For example, three matching missed rows give
		// MISSED_TYPE, a count of 3, and the newest row's duration and date.
		if (callCount > 0) {
			item = new CallRecordItem(CallLog.Calls.MISSED_TYPE, duration, date, callCount);
		}
		return item;
	}
	@Override
	protected void onCompletion(CallRecordItem result, Throwable e,
			boolean isDeliveredWhenDead) {
		super.onCompletion(result, e, isDeliveredWhenDead);
		// Nothing is sent for a null result, for a dead delivery, or when the listener has been
		// cancelled in the meantime.
		if (!isDeliveredWhenDead && result != null && !lis.isCancelled()) {
			ShowCallTimeNumber item = new ShowCallTimeNumber(pn, result);
			lis.onComplete(item, 0);
		}
	}
}
