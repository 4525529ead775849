/*
 * Records which SIM a call belongs to. The card index defaults to SINGLE_CARD (0), and once the
 * dual-card mark is set, this class gives no way to clear it.
 */
package com.evrovan.sledog.framework.telephony.monitor;

public class PhoneExtraInfo {
	
	public final static int DUAL_CARD_NO_1 = 1;
	public final static int DUAL_CARD_NO_2 = 2;
	public final static int SINGLE_CARD = 0;
	
	private boolean mIsDualCard ;
	private int mCardIndex = SINGLE_CARD;
	
	public int getCardIndex(){
		return mCardIndex;
	}
	
	public boolean isDualCard(){
		return mIsDualCard;
	}
	
	public void setAsDualCard(){
		mIsDualCard = true;
	}
	
	public void setCardIndex(int cardIndex){
		mCardIndex = cardIndex;
	}

}
