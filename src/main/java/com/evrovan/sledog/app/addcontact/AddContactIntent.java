/*
 * Holds the intent extra keys AddContactService sets and AddContactActivity reads.
 */
package com.evrovan.sledog.app.addcontact;

public class AddContactIntent {
	public static final String CONTACTNUMBER = "add_contact_number";
	public static final String CONTACTNAME = "add_contact_name";
}
