package com.evrovan.sledog.framework.bigram;

/** A contact as the native search database takes it: id, name and numbers. */
public class ContactInfoForC {
	public final int contactId;
	public final String name;
	/**
	 * The array is kept as given, not copied, so changing it changes the contact.
	 */
	public final String[] numbers;

	public ContactInfoForC(int contactId, String name, String[] numbers) {
		this.contactId = contactId;
		this.name = name;
		this.numbers = numbers;
	}
}
