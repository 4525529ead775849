/*
 * Decides whether a phone number is blocked, using BlackTable rows, a WhiteList table and four
 * in-memory snapshots. Every write to the table calls setUnInited under the object lock. doHit
 * consults the snapshots only when checkInit returns true. onInitialize rebuilds all snapshots
 * from the table, sending each row to a snapshot by its remark.
 */
package com.evrovan.sledog.framework.blacklist;

import android.text.TextUtils;

import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.service.ServiceBase;
import com.evrovan.sledog.framework.telephony.IContactService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BlackListService extends ServiceBase implements IBlackListService {
	private BlackTable blackListDb;
	private WhiteList whiteList;
	private BlackNumberSnapShot numberSnapShot;
	private BlackRegionSnapShot regionSnapShot;
	private BlackMainRegionSnapShot mainReginSnapShot;
	private BlackRegexSnapShot regexSnapShot;
	/**
	 * Counts addIntoBlackList calls since the last getNewItemCountAndClear, including calls that
	 * only update an existing row.
	 */
	private AtomicInteger newCount = new AtomicInteger(0);
	/**
	 * doHit checks the snapshots in this order, and the first one reporting a hit ends the scan.
	 */
	private ArrayList<BlackListSnapShot> list = new ArrayList<BlackListSnapShot>();

	
	public BlackListService(DB db, IPhoneNumberParser parser, IContactService contactSvc) {
		blackListDb = new BlackTable(db);
		this.whiteList = new WhiteList(db);
		numberSnapShot = new BlackNumberSnapShot(parser);
		regionSnapShot = new BlackRegionSnapShot(parser,contactSvc);
		mainReginSnapShot = new BlackMainRegionSnapShot(parser,contactSvc);
		regexSnapShot = new BlackRegexSnapShot(parser,contactSvc);
		
		list.add(numberSnapShot);
		list.add(mainReginSnapShot);
		list.add(regionSnapShot);
		list.add(regexSnapShot);
		

	}

	private void clearAll() {		
		numberSnapShot.clear();
		regionSnapShot.clear();
		regexSnapShot.clear();
		mainReginSnapShot.clear();
	}

	private void distributeBLItem(BlackInfoItem item) {
		// remark must be non-null here. Rows marked number or contact both go to the exact-number
		// snapshot, and rows with any other remark are left out of every snapshot.
		if (item.remark.equals(BlackInfoItem.BLACK_REMARK_NUMBER) || item.remark.equals(BlackInfoItem.BLACK_REMARK_CONTACT)) {
			numberSnapShot.add(item);
		} else if (item.remark.equals(BlackInfoItem.BLACK_REMARK_REGION)) {
			regionSnapShot.add(item);
		} else if (item.remark.equals(BlackInfoItem.BLACK_REMARK_REGEX)) {
			regexSnapShot.add(item);
		} else if (item.remark.equals(BlackInfoItem.BLACK_REMARK_REGION_MAIN)) {
			mainReginSnapShot.add(item);
		}
	}

	private ArrayList<BlackInfoItem> getAllBLItem() {
		return blackListDb.getAllBLItems();
	}

	private void initSnapShot() { // 初始化数据
		// Clearing first keeps a rebuild from adding duplicates to the list-based snapshots.
		clearAll();
		ArrayList<BlackInfoItem> blackList = getAllBLItem();
		for (BlackInfoItem item : blackList) {
			distributeBLItem(item);
		}
	}

	@Override
	public void addIntoBlackList(BlackInfoItem item) {
		if (item != null) {
			// The whitelist is checked for WhiteItem.TYPE_SMS only. When it reports the number,
			// the whitelist row is deleted by number before the number is blacklisted.
			if (whiteList.hasItem(item.number, WhiteItem.TYPE_SMS)) {
				whiteList.deleteItem(item.number);
			}
			newCount.incrementAndGet();									// 新增黑名单条数
			blackListDb.insertOrUpdate(item);							// 数据库添加对应黑名单项
			
			synchronized (this) {
				setUnInited();			// 更新黑名单快照
			}
		}

	}

	@Override
	public void delete(String number) {
		if (!TextUtils.isEmpty(number)) {
			blackListDb.deleteItem(number);
			synchronized (this) {
				setUnInited(); // 重载黑名单快照
			}

		}
	}

	@Override
	public void deleteNumberPermit(PhoneNumber number, int type) {
		if (whiteList.hasItem(number.getNomalizedNumber(), type)) {
			whiteList.deleteItem(number.getNomalizedNumber());
		}

	}

	@Override
	public boolean doHit(PhoneNumber number) {
		// Passes WhiteItem.TYPE_ALL (3), which equals BlackInfoItem.TYPE_ALL, so only items stored
		// as TYPE_ALL hit. For example, a TYPE_CALL item (1) fails item.type == type.
		return doHit(number, WhiteItem.TYPE_ALL);
	}

	@Override
	public boolean doHit(PhoneNumber number, int type) {
		synchronized (this) {

			if (checkInit()) { // 黑名单快照重载的话，重新载入
				for(BlackListSnapShot snapshot : list)
				{
					if(snapshot.doHit(number, type)){
						return true;
					}
				}
			}

			return false;
		}
	}

	@Override
	public boolean doHit(String number) {
		// Parses with the parser registered on SledogSystem rather than the one given to the
		// constructor.
		IPhoneNumberParser paser = SledogSystem.getCurrent().getService(
				IPhoneNumberParser.class);
		PhoneNumber phoneNumber = paser.parse(number);
		return doHit(phoneNumber);
	}

	@Override
	public ArrayList<BlackInfoItem> getAllBlackItem() {

		return getAllBLItem();
	}

	@Override
	public BlackInfoItem getBlackInfoItemByNumber(String number) {
		// An empty or null number returns null without touching the database.
		return TextUtils.isEmpty(number) ? null : blackListDb.getBlackByNumber(number);
	}

	@Override
	public int getBlackItemCount() {
		return blackListDb.getItemCount();
	}

	@Override
	public int getNewItemCountAndClear() {

		// getAndSet reads and zeroes the counter in one atomic step, so a concurrent increment is
		// counted exactly once.
		return newCount.getAndSet(0);
	}

	@Override
	public boolean isPermit(PhoneNumber number, int type) {
		return whiteList.hasItem(number.getNomalizedNumber(), type);
	}

	@Override
	public void onClearInitedState() {

		clearAll();
	}

	@Override
	public void onInitialize() {

		initSnapShot();
	}

	@Override
	public void setNumberPermitted(PhoneNumber number, String name, String mark, int type,
		String remark) {
		// Any insert failure is printed and swallowed, and the caller gets no signal of it.
		try {
			this.whiteList.insertItem(number.getNomalizedNumber(), name, mark, type, remark);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void updateBlackItem(BlackInfoItem item) {
		if (item != null) {
			blackListDb.updateItem(item);
			synchronized (this) {
				setUnInited(); // 重置黑名单快照
				
			}
		}

	}

}
