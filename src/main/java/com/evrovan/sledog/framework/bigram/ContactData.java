/*
 * Carries one match result: an untyped contact object, plus the match path, start, length, type
 * and number index that the constructor sets.
 */
package com.evrovan.sledog.framework.bigram;

import com.evrovan.sledog.framework.telephony.region.ContactInfo;

public class ContactData {

    private Object contactInfo;
    public String matchPath;
    public int numberIndex;
    public int matchIndex;
    public int matchLength;
    public int matchType;
    
    public ContactData(Object contactInfo, String path, int matchIndex, int matchLength, int matchType, int numberIndex) {
        this.contactInfo = contactInfo;
        this.matchIndex = matchIndex;
        this.matchLength = matchLength;
        this.matchPath = path;
        this.matchType = matchType;
        this.numberIndex = numberIndex;
    }
    
    /**
     * The stored object is cast on each call, so a value that is not a ContactInfo fails here with
     * ClassCastException.
     */
    public ContactInfo getContactInfo(){
        return (ContactInfo) contactInfo;
    }
}
