/*
 * Holds one parsed phone number: the raw input, its type, local and digit forms, origin, country
 * and region. Construction needs a non-empty raw string, and the package-private setters let the
 * parser fill the other fields afterward. The normalized form adds the region code only to
 * fixed-line numbers, and contact lookups use it as their key. toString joins the normalized
 * number and region name with a dash.
 */
package com.evrovan.sledog.framework.telephony;

import android.text.TextUtils;

public final class PhoneNumber {
    private String mCountryCode;
    private String mCountryName;
    private String mDigitNumber;

    private String mLocalNumber;
    private int mNumberType = TYPE_UNKNOWN;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_FIXED = 2;
    public static final int TYPE_FOREIGN = 3;
    public static final int TYPE_INTERNATIONAL_REDIRECT = 4;

    private String mOriginNumber;
    private String mRawNumber;
    private String mRegionCode;
    private String mRegionName;

    /**
     * An empty or null raw number throws IllegalArgumentException, so every instance has a raw
     * value.
     */
    PhoneNumber(final String rawNumber) {
        if (TextUtils.isEmpty(rawNumber)) {
            throw new IllegalArgumentException("empty raw number");
        }
        mRawNumber = rawNumber;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public String getDigitNumber() {
        return mDigitNumber;
    }

    public String getLocalNumber() {
        return mLocalNumber;
    }

    public String getNomalizedNumber() {
        if (getNumberType() == TYPE_FIXED) {
            // For a fixed line with region "010" and local "12345678", this gives "01012345678";
            // with no region code, or for any other type, it is the local number alone.
            return TextUtils.isEmpty(mRegionCode) ? mLocalNumber : mRegionCode + mLocalNumber;
        } else {
            return mLocalNumber;
        }
    }

    /**
     * 获取号码类型
     * 
     * @return
     */
    public int getNumberType() {
        return mNumberType;
    }

    public String getOriginNumber() {
        return mOriginNumber;
    }

    
    public String getRawNumber() {
        return mRawNumber;
    }
    
    public String getRegionCode() {
        return mRegionCode;
    }
    
    public String getRegionName() {
        return mRegionName;
    }

    void setCountry(String code, String name) {
        mCountryCode = code;
        mCountryName = name;
    }

    void setDigitNumber(String number) {
        mDigitNumber = number;
    }

    void setLocalNumber(String number) {
        mLocalNumber = number;
    }

    void setNumberType(int type) {
        mNumberType = type;
    }

    void setOriginNumber(String number) {
        mOriginNumber = number;
    }

    void setRegion(String code, String name) {
        mRegionCode = code;
        mRegionName = name;
    }
    
    @Override
    public String toString() {
        // Prints "normalized-regionName"; a missing region prints as "null".
        return String.format("%s-%s", getNomalizedNumber(), mRegionName);
    }
}
