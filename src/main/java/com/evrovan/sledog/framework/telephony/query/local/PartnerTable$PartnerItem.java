/*
 * Holds one partner row and turns its stored fields into display values. Advertisement and
 * promotion texts arrive as one string joined by PartnerTable.SPLITER, are split into arrays here,
 * and are joined back by the getConstracted methods when the table writes the row. getLogo reads
 * the cached icon through the owning PartnerTable and falls back to that table's default icon map.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;

import java.util.Random;

public class PartnerTable$PartnerItem {

	final PartnerTable partnerTable;

	int partnerId;
	String partnerName;
	String partnerIcon;
	private String[] partnerAdv;
	private String[] partnerProm;

    public int getRatingType() {
        return ratingType;
    }

    public void setRatingType(int ratingType) {
        this.ratingType = ratingType;
    }

    private int ratingType;
    private int cType;

	boolean isRatable;

	private String source;

	public PartnerTable$PartnerItem(PartnerTable partnerTable, int partnerId,
			String partnerName, String partnerIcon, String advStr,
			String promStr, int ratable, String source, int ratingType, int cType) {
		this.partnerTable = partnerTable;
        this.ratingType = 0;
        this.cType = 0;

		this.partnerId = partnerId;
		this.partnerName = partnerName;
		this.partnerIcon = partnerIcon;
		// Null or empty text gives an empty array. split treats SPLITER as a regular expression
		// and drops trailing empty pieces, so the stored form "a_____b_____" splits back to
		// {"a","b"}.
		this.partnerAdv = TextUtils.isEmpty(advStr) ? new String[0] : advStr
				.split(PartnerTable.SPLITER);
		this.partnerProm = TextUtils.isEmpty(promStr) ? new String[0] : promStr
				.split(PartnerTable.SPLITER);
		this.isRatable = ratable != 0;

		this.source = source;
        this.ratingType = ratingType;
        this.cType = cType;
	}

	/**
	 * Each element is followed by the separator, so {"a","b"} gives "a_____b_____" and an empty
	 * array gives "".
	 */
	private String getConstractedString(String[] str) {
		StringBuilder strBuilder = new StringBuilder();
		for (String s : str) {
			strBuilder.append(s);
			strBuilder.append(PartnerTable.SPLITER);
		}
		return strBuilder.toString();
	}

	/**
	 * Returns a uniformly chosen element, or null for a null or empty array.
	 */
	private String getRandomString(String[] arr) {
		if (arr != null && arr.length > 0) {
			Random rand = new Random();
			int idx = rand.nextInt(arr.length);

			return arr[idx];
		}
		return null;
	}

	public String getAdv() {
		return getRandomString(partnerAdv);
	}

    public int getCType(){
        return this.cType;
    }

	public String getConstractedAdv() {
		return getConstractedString(partnerAdv);
	}

	public String getConstractedProm() {
		return getConstractedString(partnerProm);
	}

	/**
	 * Uses the cached bitmap when present; otherwise it uses the resource id mapped to partnerId,
	 * and a missing or zero id gives null. The cast assumes that resource is a bitmap drawable.
	 */
	public BitmapDrawable getLogo() {

		Bitmap bm = partnerTable.loadPartnerLogo(partnerId, partnerIcon);

		BitmapDrawable icon = null;
		if (bm != null) {

			icon = new BitmapDrawable(bm);

		} else {
			Integer rid = partnerTable.defaultIcon.get(partnerId);

			if (rid != null && rid.intValue() != 0) {
				icon = (BitmapDrawable) SledogSystem.getCurrent()
						.getAppContext().getResources().getDrawable(rid);
			}
		}
		return icon;

	}

	public String getLogoUrl() {
		return partnerIcon;
	}

	public int getPartnerId() {
		return partnerId;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public String getPartnerProm() {
		return getRandomString(partnerProm);
	}

	public boolean isRatable() {
		return isRatable;
	}

	public String getSource() {
		return source;
	}

}
