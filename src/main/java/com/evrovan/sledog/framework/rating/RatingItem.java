/*
 * One rating the user gave a phone number, as stored in and read from RatingDB; fields are set
 * only by the constructor.
 */
package com.evrovan.sledog.framework.rating;

public class RatingItem {
	/* 电话号码 */
	private String number;

	/* 分类 */
	private int brandID;

	/* 评分 */
	private float rating;

	/* 评语 */
	private String assessment;

	/* 评论时间 */
	private long date;

	/**
	 * Argument order matches the RatingDB columns: number, brand id, rating, assessment, date.
	 */
	public RatingItem(String number, int brandID, float rating,
			String assessment, long date) {
		this.number = number;
		this.brandID = brandID;
		this.rating = rating;
		this.assessment = assessment;
		this.date = date;
	}

	public String getAssessment() {
		return assessment;
	}

	public int getBrandID() {
		return brandID;
	}

	public long getDate() {
		return date;
	}

	public String getNumber() {
		return number;
	}

	public float getRating() {
		return rating;
	}
}
