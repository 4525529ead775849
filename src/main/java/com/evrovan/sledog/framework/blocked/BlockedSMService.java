/*
 * Implements the blocked-SMS cache by forwarding every call to one BlockedSMSV2 built on the given
 * database. After clearList, insertItem and insertUnReportedItem it broadcasts an intent with the
 * SPAM_MESSAGE_RECEIVER_INTENT action through the application context, so receivers can refresh;
 * no other call broadcasts. It also builds the raw SQL conditions that callers pass back as
 * constrain.
 */
package com.evrovan.sledog.framework.blocked;

import android.content.Intent;
import android.database.DatabaseUtils;

import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.message.ReportSMSItem;

import java.util.ArrayList;
import java.util.List;

public class BlockedSMService implements IBlockSMSV2Cache {

	private BlockedSMSV2 bss;
	
	public BlockedSMService(DB db){
		bss = new BlockedSMSV2(db);
	}
	
	/**
	 * Sends an intent that carries only the action, with no extras.
	 */
	private void sendSpamSmsComingReceiver(){
		Intent intent = new Intent();
		intent.setAction(SPAM_MESSAGE_RECEIVER_INTENT);
		SledogSystem.getCurrent().getAppContext().sendBroadcast(intent);
	}
	
	@Override
	public void clearErrorReport() {
		bss.clearErrorReport();
	}

	@Override
	public void clearList(String constrain) {
		bss.clearList(constrain);
		sendSpamSmsComingReceiver();
	}

	@Override
	public void clearNewFlag() {
		bss.clearNewFlag();
	}

	@Override
	public void clearNewFlag(BlockedSMSItemV2 item) {
		bss.clearNewFlag(item);
	}

	@Override
	public void clearOmmitReport() {
		bss.clearOmmitReport();
	}

	@Override
	public String constractNumberSerch(String constrain) {
		// The leading % makes a suffix match: "1234" becomes phone_number LIKE '%1234'.
		// sqlEscapeString quotes the value and doubles any single quote, but a % or _ inside
		// constrain still acts as a wildcard.
		return String.format("%s LIKE %s", BlockedSMSV2.BLOCKED_SMS_V2_NUMBER, DatabaseUtils.sqlEscapeString("%" + constrain));
	}

	@Override
	public String constractRegionSearch(String regionCode) {
		// String.valueOf turns a null regionCode into the text 'null', which matches only rows
		// storing that literal.
		return String.format("%s=%s", BlockedSMSV2.BLOCKED_SMS_V2_REGION_CODE, DatabaseUtils.sqlEscapeString(String.valueOf(regionCode)));
	}

	@Override
	public boolean deleteItem(String constrain, long index) {
		// Here constrain is the phone number and index is the message date, as
		// BlockedSMSV2.deleteItem expects.
		return bss.deleteItem(constrain, index);
	}

	@Override
	public ArrayList<BlockedSMSItemV2> getAllItem(String constrain) {
		return bss.getAllItem(constrain);
	}

	@Override
	public int getBlockSimId(BlockedSMSItemV2 item) {
		return bss.getBlockSimId(item);
	}

	@Override
	public int getItemCount() {
		return bss.getItemCount();
	}

	@Override
	public int getItemCount(String constrain) {
		return bss.getItemCount(constrain);
	}

	@Override
	public int getNewCount() {
		return bss.getNewCount();
	}

	@Override
	public int getNewCount(String constrain) {
		return bss.getNewCount(constrain);
	}

	@Override
	public ArrayList<BlockedSMSItemV2> getNewSpames(long time) {
		return bss.getNewSpames(time);
	}

	@Override
	public BlockedSMSItemV2 getNewestSpam() {
		return bss.getNewestSpam();
	}

	@Override
	public long getNewestblockTime() {
		return bss.getNewestblockTime();
	}

	@Override
	public List<ReportSMSItem> getUnReportErrorList() {
		return bss.getUnReportErrorList();
	}

	@Override
	public List<ReportSMSItem> getUnReportOmmitList() {
		return bss.getUnReportOmmitList();
	}

	@Override
	public void insertItem(String number, String name, long date,
			String body, int newSpam, int msgType, int category, String remark,
			int simId) {
		bss.insertItem(number, name, date, body, newSpam, msgType, category, remark, simId);
		sendSpamSmsComingReceiver();
	}

	@Override
	public void insertUnReportedItem(String number, String name, long date,
			String body, int newSpam, int msgType, int category, String remark,
			String state) {
		bss.insertUnReportedItem(number, name, date, body, newSpam, msgType, category, remark, state);
		sendSpamSmsComingReceiver();
	}

	@Override
	public void updateReportStatus(String number, long date) {
		bss.updateReportStatus(number, date);
	}

}
