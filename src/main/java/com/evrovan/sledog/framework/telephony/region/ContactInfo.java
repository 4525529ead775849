/*
 * Holds one contact: an id, a name and a list of phone numbers. Null or empty numbers are skipped
 * both in the constructor and when added later.
 */
package com.evrovan.sledog.framework.telephony.region;

import android.text.TextUtils;

import java.util.ArrayList;

public class ContactInfo {
	private int contactId;
	private String name;
	private ArrayList<String> numbers = new ArrayList<String>();
	
	public ContactInfo(int id, String name, String number) {
		this.contactId = id;
		this.name = name;
		// A null or empty number leaves the list empty.
		this.addNumber(number);
	}
	
	public void addNumber(String number) {
		if(!TextUtils.isEmpty(number))
			numbers.add(number);
	}
	
	public int getContactId() {
		return contactId;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the live list, so changes made by the caller change this contact.
	 */
	public ArrayList<String> getNumbers() {
		return numbers;
	}
	
	/**
	 * Returns a copy of the numbers in insertion order; an empty list gives a zero-length array.
	 */
	public String[] numbersToArray() {
		String[] strArray = new String[numbers.size()];
		numbers.toArray(strArray);
		return strArray;
	}
	
	public void setName(String name) {
		this.name = name;
	}
}
