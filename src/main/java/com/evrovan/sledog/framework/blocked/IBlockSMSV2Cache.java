/*
 * Declares the operations on the store of blocked text messages: insertion, listing, counting,
 * new-flag handling, deletion and the report-status workflow. In BlockedSMService each constrain
 * argument is raw SQL, usually built with constractNumberSerch or constractRegionSearch.
 */
package com.evrovan.sledog.framework.blocked;

import com.evrovan.sledog.framework.message.ReportSMSItem;

import java.util.ArrayList;
import java.util.List;

public interface IBlockSMSV2Cache {
	
	/**
	 * Action of the broadcast that BlockedSMService sends after inserting or clearing rows;
	 * receivers register for this exact text.
	 */
	public final static String SPAM_MESSAGE_RECEIVER_INTENT = "com.evrovan.sledog.freamwork.blocked.SPAM_MESSAGE_RECEIVER_INTENT";
	
	void clearErrorReport();

	void clearList(String constrain);

	void clearNewFlag();

	void clearNewFlag(BlockedSMSItemV2 item);

	void clearOmmitReport();

	String constractNumberSerch(String constrain);
	
	String constractRegionSearch(String regionCode);

	boolean deleteItem(String constrain, long index);

	ArrayList<BlockedSMSItemV2> getAllItem(String constrain);

	int getBlockSimId(BlockedSMSItemV2 item);

	int getItemCount();

	int getItemCount(String constrain);

	int getNewCount();

	int getNewCount(String constrain);

	ArrayList<BlockedSMSItemV2> getNewSpames(long time);

	BlockedSMSItemV2 getNewestSpam();

	long getNewestblockTime();

	List<ReportSMSItem> getUnReportErrorList();

	List<ReportSMSItem> getUnReportOmmitList();

	void insertItem(String phone, String name, long date, String body, int newSpam, int msgType, int category, String remark, int simId);

	void insertUnReportedItem(String phone, String name, long date, String body, int newSpam, int msgType, int category, String remark, String state);
	
	void updateReportStatus(String number, long date);
}
