/*
 * Outcome of a mark request; the setters are package-private, so only classes in this package can
 * fill in the counts.
 */
package com.evrovan.sledog.framework.mark;

public class MarkResult {
	/**
	 * 标记本号码的人数
	 */
	private int markedAmount;
	
	/**
	 * 标记这个电话位于第几位
	 */
	private int rank;
	
	/**
	 * 这个号码总共已被认出的次数
	 */
	private int identifiedAmount;
	
	/**
	 * 过程中现实给用户的一些述求信息
	 */
	private String succeedInfo;
	
	/**
	 * Builds a result whose counts stay zero and whose succeedInfo stays null; only isLocalAction
	 * is set to true.
	 */
	public static MarkResult localActionResult() {
		MarkResult r = new MarkResult();
		r.isLocalAction = true;
		return r;
	}

	/**
	 * This is false for every result not made by localActionResult.
	 */
	private boolean isLocalAction = false;

	public int getIdentifiedAmount() {
		return identifiedAmount;
	}

	public int getMarkedAmount() {
		return markedAmount;
	}
	

	public int getRank() {
		return rank;
	}

	public String getSucceedInfo() {
		return succeedInfo;
	}

	public boolean isLocalAction() {
		return isLocalAction;
	}

	void setIdentifiedAmount(int identifiedAmount) {
		this.identifiedAmount = identifiedAmount;
	}

	void setMarkedAmount(int markedAmount) {
		this.markedAmount = markedAmount;
	}

	void setRank(int rank) {
		this.rank = rank;
	}

	void setSucceedInfo(String succeedInfo) {
		this.succeedInfo = succeedInfo;
	}


}
