/*
 * Opens AddContactActivity with the given number and name as intent extras, through one lazily
 * created shared instance; callers use getInst() because the constructor is private.
 */
package com.evrovan.sledog.app.addcontact;

import android.app.Activity;
import android.content.Intent;

public class AddContactService {
	private static AddContactService inst;

	public static AddContactService getInst() {
		if (inst == null)
			inst = new AddContactService();
		return inst;
	}

	private AddContactService() {
	}
	
	public void addContact(Activity activity,String number,String name){
		Intent i = new Intent(activity,AddContactActivity.class);
		i.putExtra(AddContactIntent.CONTACTNAME, name);
		i.putExtra(AddContactIntent.CONTACTNUMBER, number);
		activity.startActivity(i);
	}
}
