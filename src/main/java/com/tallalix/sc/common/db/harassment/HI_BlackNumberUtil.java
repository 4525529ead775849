/*
 * Normalizes phone numbers and looks them up in the device contacts. getFilterNumber formats a
 * number, strips dashes, spaces and dots, and removes at most one leading prefix; the database
 * helper uses it to rewrite stored numbers. getNameAndNumFromPhone and getNameFromPhone both query
 * the contacts PhoneLookup filter URI and read only the first matching row's display name. The
 * first returns a display string that falls back to the number itself. The second returns the bare
 * name or null.
 */
package com.tallalix.sc.common.db.harassment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.tallalix.sc.common.logs.HI_Log;

public class HI_BlackNumberUtil{
	
	/**
	 * Prefixes are tested in the order these constants are listed, so "+86" is removed whole
	 * before the shorter "+" rule can apply.
	 */
	private static final String Filter_START = "+86";
	private static final String Filter_START_1 = "+";
	private static final String Filter_START_2 = "17951";
	
	/**
	 * Returns null for null or empty input; otherwise a string with separators removed and at most
	 * one prefix dropped.
	 */
	public static String getFilterNumber(String number){
    	   String result = null;
    	   if(TextUtils.isEmpty(number)){
    		   return null;
    	   }
    	   // Separators inserted by PhoneNumberUtils.formatNumber, as well as any already present,
    	   // are removed before the prefix checks.
    	   String formatNumber = PhoneNumberUtils.formatNumber(number).replace("-", "").replace(" ", "").replace(".", "");
    	   // Example: formatted "+86123" gives "123", while "+44123" misses this rule and the next
    	   // one gives "44123".
    	   if(formatNumber.startsWith(Filter_START)){
    		   result = formatNumber.substring(Filter_START.length());
    	   }else if(formatNumber.startsWith(Filter_START_1)){
    		   result = formatNumber.substring(Filter_START_1.length());
    	   }else if(formatNumber.startsWith(Filter_START_2) && formatNumber.length() > Filter_START_2.length()){
    		   result = formatNumber.substring(Filter_START_2.length());
    	   }
    	   else{
    		   result = formatNumber;
    	   }
    	   return result;
    }

    /**
     * The lookup uses the URI-encoded number without filtering, and the number as given is what
     * gets returned or appended.
     */
    public static String getNameAndNumFromPhone(Context ctx,String number){
    	String result = null;
    	Cursor cursor = null;
    	String newNumber = Uri.encode(number);
    	
    	String sortOrder = null;
    	String projection[] = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER};
    	Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, newNumber);
    	cursor = ctx.getContentResolver().query(uri, projection, null, null, sortOrder);
		HI_Log.logD("getNameAndNumFromPhone start number = " + number +"---- newNumber = " + newNumber +"\t cursor = "+cursor);
    	if (cursor != null) {
			if (cursor.getCount() > 0) {
				while ((cursor.moveToNext())) {
					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
	                // The display name is normalized like a number, so a contact whose name is
	                // just this number yields the number alone rather than the same digits twice.
	                String newNameFilter = HI_BlackNumberUtil.getFilterNumber(name);
	                HI_Log.logD("newName = "+name +", newNameFilter = "+newNameFilter+",number = "+number);
	                if (number.equals(newNameFilter)) {
						result = number;
					} else {
						// Name and number go on separate lines.
						result = name + "\n" + number;
					}
					// Only the first matching contact is used.
					break;
				}
				// Falls back to the number if the loop read no row.
				if (result == null) {
					result = number;
				}
			} else {
				result = number;
			}
		} else {
			result = number;
		}
		// Closing is wrapped so that an exception while closing is only logged and the result is
		// still returned.
		if (cursor != null && !cursor.isClosed()){
			try {
				cursor.close();
			} catch (Exception e) {
				HI_Log.logE(" error " + e.toString());
			}
		}
		HI_Log.logI("getNameAndNumFromPhone end name = " + result +"---- newNumber = " + newNumber);
    	return result;
    }

    /**
     * Returns null when there is no match or when the query throws.
     */
    public static String getNameFromPhone(Context context, String number) {
        String name = null;
        Cursor cursor = null;
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER};
        String newNumber = getFilterNumber(Uri.encode(number));
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, newNumber);
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // Only the first row is read; an empty cursor leaves name null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } catch (Exception e) {
            HI_Log.logE("HI_BlackNumberUtil->getNameFromPhone->e = " + e.toString());
        } finally {
            // The finally block closes the cursor on both the success and the exception path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        HI_Log.logI("getNameFromPhone start number = " + newNumber + "---- name = " + name + "\t cursor = " + cursor);
        return name;
    }
}
