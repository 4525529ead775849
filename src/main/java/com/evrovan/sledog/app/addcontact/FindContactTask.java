/*
 * Looks up a typed name in the activity's contact map and, if it still matches the field, offers
 * it as the only drop-down hint. doWork fills activity.nameMap on first use and needs an exact key
 * match. The recheck against the current text drops results for text the user has since changed.
 * onCompletion ignores timeouts and empty results.
 */
package com.evrovan.sledog.app.addcontact;

import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.BackgroundTask;
import com.evrovan.sledog.framework.telephony.IContactService;

class FindContactTask extends BackgroundTask<String>{
	private String contact;
	final AddContactActivity activity;
	public FindContactTask(AddContactActivity activity,String contact){
		this.activity = activity;
		this.contact = contact;
	}
	
	@Override
	protected String doWork() {
		if(activity.nameMap == null) activity.nameMap = SledogSystem.getCurrent().getService(IContactService.class).getAllContactsName2Number();
		String number = activity.nameMap.get(contact);
		if(!TextUtils.isEmpty(number)){
			if(contact.equals(activity.edit.getText().toString().trim())){
				return String.format("%s:%s", contact, number);
			}
		}
		return null;
	}

	@Override
	protected void onCompletion(String result, Throwable ex, boolean isTimeout) {
		if(!isTimeout && !TextUtils.isEmpty(result)){
			activity.adapter.setList(result);
			activity.adapter.notifyDataSetChanged();
		}
	}

}
