/*
 * Describes a number that belongs to a brand: brand identity, logo, slogan, ad text, employee
 * details and rating state. It is built from the phone number alone and filled in field by field
 * through setters. The brand name serves as both the number title and the string form, and brand
 * ID is added to NumberBase's equality check. Rating follows sentinel rules: a negative rating
 * means no data, and whether the rating view shows depends only on rating type 1, not on whether a
 * rating exists.
 */
package com.evrovan.sledog.framework.telephony.number;

import android.graphics.drawable.Drawable;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class BrandNumber extends NumberBase {
	/**
	 * isSelfBrand compares this value with brandType, ignoring case.
	 */
	public final static String brand_type_self = "self";
	public final static String brand_type_other = "other";

	private int cType;
	private int brandID;
	private String brandType;
	private String brandName;
	private String slogan;
	private Drawable brandLogo;
	private String brandLogoURL;
	private String brandAD;
	private String dealsID;
	private String employeeName;
	private Drawable employeePic;
	private String employeePicURL;
	private String employeeExtraInfo;
	/**
	 * Stays -1 until setRating is called, so hasRating is false for a new object; a value of 0
	 * counts as a rating.
	 */
	private float rating = -1; // Default value -1 means that there is no
								// rating data.
	private boolean ratable = false;
	private String source;
	private int ratingType;
	private boolean isSelfRated;
	private String dealsContent;
	private String dealsIconType;

	public BrandNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}

	/**
	 * Overload, not override: it runs only when the argument's static type is BrandNumber, so
	 * NumberBase.equals(first, second) reaches the base version and skips the brand ID check. The
	 * base check runs first, so a null other returns false before getBrandID is called.
	 */
	public boolean equalsWith(BrandNumber other) {
		return super.equalsWith(other) && other.getBrandID() == brandID;
	}

	public String getBrandAD() {
		return brandAD;
	}

	public int getBrandID() {
		return brandID;
	}

	public Drawable getBrandLogo() {
		return brandLogo;
	}

	public String getBrandLogoURL() {
		return brandLogoURL;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandType() {
		return brandType;
	}

	public int getCtype() {
		return cType;
	}

	public String getEmployeeExtraInfo() {
		return employeeExtraInfo;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public Drawable getEmployeePic() {
		return employeePic;
	}

	public String getEmployeePicURL() {
		return employeePicURL;
	}

	@Override
	public String getNumberTitleInfo() {
		return brandName;
	}

	public float getRating() {
		return rating;
	}

	public int getRatingType() {
		return ratingType;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Any rating of 0 or more gives true, e.g. 0 gives true and the default -1 gives false.
	 */
	public boolean hasRating() {
		return rating >= 0;
	}

	public boolean isRatable() {
		return ratable;
	}

	/**
	 * A null brandType gives false, because equalsIgnoreCase returns false for null; "SELF"
	 * matches.
	 */
	public boolean isSelfBrand() {
		return brand_type_self.equalsIgnoreCase(brandType);
	}

	public boolean isSelfRated() {
		return isSelfRated;
	}

	public void setBrandAD(String brandAD) {
		this.brandAD = brandAD;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public void setBrandLogo(Drawable brandLogo) {
		this.brandLogo = brandLogo;
	}

	public void setBrandLogoURL(String brandLogoURL) {
		this.brandLogoURL = brandLogoURL;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}

	public void setCType(int cType) {
		this.cType = cType;
	}

	public void setEmployeeExtraInfo(String employeeExtraInfo) {
		this.employeeExtraInfo = employeeExtraInfo;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public void setEmployeePic(Drawable employeePic) {
		this.employeePic = employeePic;
	}

	public void setEmployeePicURL(String employeePicURL) {
		this.employeePicURL = employeePicURL;
	}

	public void setIsSelfRated(boolean isSelfRated) {
		this.isSelfRated = isSelfRated;
	}

	public void setRatable(boolean ratable) {
		this.ratable = ratable;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setRatingType(int ratingType) {
		this.ratingType = ratingType;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Depends only on ratingType, so ratingType 1 with rating -1 still returns true.
	 */
	public boolean showRatingView() {
		return ratingType == 1;
	}

	@Override
	public String toString() {
		return brandName;
	}

}
