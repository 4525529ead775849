/*
 * Classifies a raw phone number into a PhoneNumber. parse first cleans the number: it strips a
 * leading "+86" or "0086" (or one zero from a 12-digit "01…" number), keeps only digits and drops
 * a known IP_PREFIX. It then tries the mobile, fixed-line, foreign and international-redirect
 * checks in that order and stops at the first match. The mobile and fixed-line checks look up
 * regions through the IRegionService, while the foreign and redirect checks use CountryCodes. Each
 * check writes the type, local number and region or country straight into the shared PhoneNumber,
 * and normalizePhoneNumber runs only the cleanup steps.
 */
package com.evrovan.sledog.framework.telephony;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.framework.telephony.region.CountryCodes;
import com.evrovan.sledog.framework.telephony.region.CountryInfo;
import com.evrovan.sledog.framework.telephony.region.IRegionService;
import com.evrovan.sledog.framework.telephony.region.RegionInfo;

import java.util.HashSet;
import java.util.Set;

public class PhoneNumberParser implements IPhoneNumberParser {

    private CountryCodes mCountryCodes;
    private IRegionService mRegionService;
    /**
     * Lookup set plus the shortest and longest entry lengths, filled once in the static block so
     * removeIPPrefix only tries prefix lengths that can match.
     */
    private static final String[] IP_PREFIX = {"17909", "17951", "17911", "17900", "12520", "10193", "12593"};
    private static Set<String> IP_PREFIX_SET = new HashSet<String>();
    /**
     * Starts at the extremes so that the first entry seen sets both bounds.
     */
    private static int MIN_IP_PREFIX_LEN = Integer.MAX_VALUE;
    private static int MAX_IP_PREFIX_LEN = Integer.MIN_VALUE;
    static {
        for(String ipPrefix : IP_PREFIX){
            int length = ipPrefix.length();
            IP_PREFIX_SET.add(ipPrefix);
            if(length<MIN_IP_PREFIX_LEN){
                MIN_IP_PREFIX_LEN = length;
            }
            if(length>MAX_IP_PREFIX_LEN){
                MAX_IP_PREFIX_LEN = length;
            }
        }
    }

    public PhoneNumberParser(){
        mCountryCodes = new CountryCodes();
    }

    /**
     * Supplies the region service that the mobile and fixed-line checks query; the no-argument
     * constructor leaves it null.
     */
    public PhoneNumberParser(IRegionService service) {
        this();
        mRegionService = service;
    }

    /**
     * Works on a local copy of the origin number, so the "86" rewrite and the restored zero only
     * shape the lookup and the local number, never pn's origin number. It returns true and sets
     * TYPE_FIXED when the region service matches a prefix that leaves at least three digits, or
     * when no region matches but the number has 6 to 8 digits.
     */
    private boolean checkFixedPhoneNumber(PhoneNumber pn, boolean zeroRemoved) {
        boolean fix = false;
        String phonenumber = pn.getOriginNumber();
        // A 9-digit number that starts with "86" and has 1 or 2 as its third digit is rewritten
        // only if the region service knows its two-digit area code with a zero in front. For
        // example, "861012345" is looked up as "010" and, if that code is known, becomes
        // "01012345".
        if(phonenumber.startsWith("86")&&phonenumber.length()==9){
            char ch = phonenumber.charAt(2);
            if(ch=='1'||ch=='2'){
                String fixedAreaCode = "0"+phonenumber.substring(2, 4);
                if(!TextUtils.isEmpty(mRegionService.getRegionNameForCode(fixedAreaCode))){
                    phonenumber = "0"+phonenumber.substring(2, phonenumber.length());
                }
            }
        }
        // removeRaw86 dropped "+86" or "0086" together with the zero the area code would carry, so
        // one zero is put back before the region lookup.
        if(zeroRemoved && !phonenumber.startsWith("0")){
            phonenumber="0"+phonenumber;
        }
        int len = phonenumber.length();
        // The do/while(false) runs once and only serves as a block to break out of early.
        do {
            if(len<6) break;
            RegionInfo info = mRegionService.getFixedPhoneRegion(phonenumber);
            // A region match counts only if at least three digits remain after the region code. An
            // 8-digit number under a 4-digit code leaves 4 digits and matches, while a 6-digit one
            // leaves 2 and falls back to the 6-to-8 length rule.
            boolean regionMatched = (info!=null && len-info.getRegionCode().length()>=3) ? true : false;
            boolean localNumberMatched = false;
            String localNumber = null;
            if(regionMatched){
                localNumberMatched = true;
                localNumber = phonenumber.substring(info.getRegionCode().length(), len);
            }else{
                localNumberMatched = (len>=6&&len<=8)?true:false;
                localNumber = phonenumber;
            }
            if(localNumberMatched){
                // fixed-line number
                pn.setNumberType(PhoneNumber.TYPE_FIXED);
                pn.setLocalNumber(localNumber);
                if(regionMatched){
                    pn.setRegion(info.getRegionCode(), info.getRegionName());
                }
                fix = true;
                break;
            }
        } while(false);
        return fix;
    }

    /**
     * Reads the raw number, not the cleaned one, so a "+" is first turned into "00", and "0086"
     * numbers are rejected. Country codes of 4, 3, 2 and then 1 digit after "00" are tried,
     * longest first, and a code is only taken if at least one character follows it; the local
     * number keeps the "00" form.
     */
    private boolean checkForeignNumber(PhoneNumber pn) {
        boolean foreign = false;
        String phonenumber = pn.getRawNumber();
        if(phonenumber.startsWith("+")){
            phonenumber = "00"+phonenumber.substring(1);
        }
        do {
            if(!phonenumber.startsWith("00")) break;
            if(phonenumber.startsWith("0086")) break;
            int len = phonenumber.length();
            for(int i=4;i>0;i--){
                if(len<=2+i) continue;
                CountryInfo info = mCountryCodes.getCountry(phonenumber.substring(2, 2+i));
                if(info==null) continue;
                // foreign number
                pn.setNumberType(PhoneNumber.TYPE_FOREIGN);
                pn.setLocalNumber(phonenumber);
                pn.setCountry(info.getCode(), info.getName());
                foreign = true;
                break;
            }
        } while(false);
        return foreign;
    }

    private boolean checkInternationalRedirect(PhoneNumber pn, String phoneNumber){
        boolean redirected = false;
        CountryInfo country = getForeignRedirectCountryCode(phoneNumber);
        if(country!=null){
            // internationally forwarded number
            pn.setNumberType(PhoneNumber.TYPE_INTERNATIONAL_REDIRECT);
            pn.setCountry(country.getCode(), country.getName());
            redirected = true;
        }
        return redirected;
    }

    private boolean checkMobileNumber(PhoneNumber pn) {
        boolean mobile = false;
        String phonenumber = pn.getOriginNumber();
        int len = phonenumber.length();
        do {
            if(len<11) break;
            boolean chinaMobile = (len==11&&phonenumber.charAt(0)=='1')?true:false;
            if(!chinaMobile) break;
            RegionInfo info = mRegionService.getMobileRegion(phonenumber);
            if(info!=null){
                // mobile number
                pn.setNumberType(PhoneNumber.TYPE_MOBILE);
                pn.setLocalNumber(phonenumber);
                pn.setRegion(info.getRegionCode(), info.getRegionName());
                mobile = true;
                break;
            }
        } while(false);
        return mobile;
    }

    /**
     * Accepts only numbers of 8 or more characters that start with "000" or "+0"; after that
     * prefix the number must continue with "19" and then 0, 3, 5 or 6. Those three characters are
     * dropped, and the rest must be a country code followed by exactly three characters, so only
     * rests of 4 to 7 characters can match. For example, "+019044123" leaves "44123", and the
     * country for "44" is returned if CountryCodes has one.
     */
    private CountryInfo getForeignRedirectCountryCode(String phoneNumber){
        CountryInfo info = null;
        if(phoneNumber==null) return info;
        int len = phoneNumber.length();
        if(len<8) return info;
        String number = "";
        if(phoneNumber.startsWith("000")){
            number = phoneNumber.substring(3, len);
        }else if(phoneNumber.startsWith("+0")){
            number = phoneNumber.substring(2, len);
        }
        if(number.length()<4) return info;
        if(!number.startsWith("19")) return info;
        char ch = number.charAt(2);
        if(ch!='0'&&ch!='3'&&ch!='5'&&ch!='6') return info;
        number = number.substring(3, number.length());
        len = number.length();
        if(len<4) return info;
        for(int i=1;i<=4;i++){
            if(len-i!=3) continue;
            info = mCountryCodes.getCountry(number.substring(0, i));
            if(info!=null) return info;
        }
        return info;
    }

    /**
     * Strips at most one prefix, trying the longest length first; with the present table every
     * entry has five characters, so only the first five digits are compared. Numbers shorter than
     * the shortest entry come back unchanged.
     */
    private String removeIPPrefix(String phonenumber) {
        String filtered = phonenumber;
        int len = phonenumber.length();
        if(len<MIN_IP_PREFIX_LEN) return filtered;
        for(int i=Math.min(len, MAX_IP_PREFIX_LEN);i>=MIN_IP_PREFIX_LEN;i--){
            String prefix = phonenumber.substring(0, i);
            if(IP_PREFIX_SET.contains(prefix)){
                filtered = phonenumber.substring(i);
                break;
            }
        }
        return filtered;
    }

    /**
     * Character.isDigit also accepts non-ASCII Unicode digits, and these are kept as they are.
     */
    private String removeNonDigits(String phoneNumber){
        int len = phoneNumber.length();
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<len;i++){
            char ch = phoneNumber.charAt(i);
            if(Character.isDigit(ch)){
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the trimmed number and whether a country prefix was removed; that flag tells
     * checkFixedPhoneNumber to restore a leading zero. For example, "+861012345678" gives
     * ("1012345678", true), while "013812345678" only loses its first zero and gives
     * ("13812345678", false).
     */
    private static Pair<String, Boolean> removeRaw86(String phoneNumber){
        String phonenumber = phoneNumber;
        boolean zeroRemoved = false;
        if(phoneNumber.startsWith("+86")){
            phonenumber = phoneNumber.substring(3);
            zeroRemoved = true;
        }else if(phoneNumber.startsWith("0086")){
            phonenumber = phoneNumber.substring(4);
            zeroRemoved = true;
        }else if(phoneNumber.length()==12 && phoneNumber.startsWith("01") && phoneNumber.charAt(2)!='0'){
            phonenumber = phoneNumber.substring(1);
        }
        return new Pair<String, Boolean>(phonenumber, zeroRemoved);
    }

    /**
     * Only when a redirect country is found does it replace the digit, local and origin numbers
     * with all digits of pn's raw number, without any prefix stripping. The rawNumber argument is
     * used only for the country lookup.
     */
    private boolean treatBroadPhoneCase(PhoneNumber pn, String rawNumber){
        boolean found = false;
        do{
            boolean fix = checkInternationalRedirect(pn, rawNumber);
            if(!fix){
                break;
            }
            String digitNumber = removeNonDigits(pn.getRawNumber());
            pn.setDigitNumber(digitNumber);
            pn.setLocalNumber(pn.getDigitNumber());
            pn.setOriginNumber(pn.getDigitNumber());
            found = true;
        }while(false);
        return found;
    }

    /**
     * Runs the same cleanup steps as parse without classifying the number, and returns an empty
     * string when the input holds no digits.
     */
    @Override
    public String normalizePhoneNumber(String phoneNumber) {
        Pair<String,Boolean> pair = removeRaw86(phoneNumber);
        String originNumber = removeNonDigits(pair.first);
        originNumber = removeIPPrefix(originNumber);
        return originNumber;
    }

    @Override
    public PhoneNumber parse(String phoneNumber) {
        PhoneNumber pn = new PhoneNumber(phoneNumber);
        do{
            // A raw number starting with "+01" is first tried as an international redirect; if
            // that fails, it goes through the normal path below.
            if(phoneNumber.startsWith("+01")&&treatBroadPhoneCase(pn, phoneNumber)) break;
            pn.setCountry("86", "中国");
            Pair<String, Boolean> pair = removeRaw86(phoneNumber);
            String digitNumber = removeNonDigits(pair.first);
            if(TextUtils.isEmpty(digitNumber)) break;
            pn.setDigitNumber(digitNumber);
            String originNumber = removeIPPrefix(digitNumber);
            if(TextUtils.isEmpty(originNumber)) break;
            pn.setOriginNumber(originNumber);
            pn.setLocalNumber(originNumber);
            // Numbers that still begin with "00" after cleanup skip the mobile and fixed-line
            // checks.
            boolean foreignNumber = originNumber.startsWith("00");
            boolean treated = false;
            if(!foreignNumber&&checkMobileNumber(pn)){
                treated = true;
            }

            if(!treated){
                if(!foreignNumber&&checkFixedPhoneNumber(pn, pair.second)){
                    treated = true;
                    // A fixed-line match that has no region and whose digits begin with "01" gets
                    // a second try as a redirect, as if it had been dialled as "+01…". If that
                    // succeeds, the redirect type overrides the fixed-line result.
                    if(TextUtils.isEmpty(pn.getRegionCode())&&digitNumber.startsWith("01")){
                        String broadDigitNumber = "+"+digitNumber;
                        if(treatBroadPhoneCase(pn, broadDigitNumber)){
                            break;
                        }
                    }
                }
            }
            if(!treated){
                if(checkForeignNumber(pn)){
                    treated = true;
                }
            }
            if(!treated){
                // This is the last fallback, and it is checked against the raw number so that a
                // "+0" prefix is still visible.
                if(checkInternationalRedirect(pn, pn.getRawNumber())){
                    treated = true;
                }
            }
        }while(false);
        return pn;
    }

    /**
     * Runs the same cleanup as parse and fills the digit, origin and local numbers with country
     * "86", but classifies nothing and queries neither the region nor the country tables.
     */
    public PhoneNumber parse(String phoneNumber, int countryCode) {
        PhoneNumber pn = new PhoneNumber(phoneNumber);
        pn.setCountry("86", "中国");
        Pair<String, Boolean> pair = removeRaw86(phoneNumber);
        String digitNumber = removeNonDigits(pair.first);
        do {
            if(TextUtils.isEmpty(digitNumber)) break;
            pn.setDigitNumber(digitNumber);
            String originNumber = removeIPPrefix(digitNumber);
            if(TextUtils.isEmpty(originNumber)) break;
            pn.setOriginNumber(originNumber);
            pn.setLocalNumber(originNumber);
        } while(false);
        return pn;
    }

}
