/*
 * Lets the user save a phone number, received as an intent extra, either as a new contact under a
 * typed name or as an extra number on an existing contact. Typing two or more characters starts a
 * FindContactTask, which looks the exact name up in nameMap and feeds at most one name:number hint
 * to the drop-down. Choosing that hint, or picking a phone row from the system picker, leads to
 * updateContact. The OK button instead builds a fresh raw contact in one batch. Both saving paths
 * end with finish().
 */
package com.evrovan.sledog.app.addcontact;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.Drawable2;
import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.app.ui.BaseActivity;
import com.evrovan.sledog.app.ui.dialog.SledogDialog;
import com.evrovan.sledog.app.ui.dialog.SledogToast;
import com.evrovan.sledog.app.ui.dialog.onDialogClick;
import com.evrovan.sledog.app.util.ThreadingService;

import java.util.ArrayList;
import java.util.Map;

public class AddContactActivity extends BaseActivity implements TextWatcher,OnClickListener,OnTouchListener,OnItemClickListener,onDialogClick{
	private TextView btnOk;
	private TextView btnCancel;
	private LinearLayout btnUpdateExist;
	private ImageView imgUpdateExist;
	private TextView tvUpdateExist;
	AutoCompleteTextView edit;
	/**
	 * Request code matched in onActivityResult to recognise the phone picker's reply.
	 */
	private final static int PICK_A_CONTACT_FOR_ADD = 101;
	/**
	 * Package-private, like edit and nameMap, so FindContactTask can read the field text and push
	 * its hint here.
	 */
	ContactHintAdapter adapter;
	/**
	 * The number being saved, taken from the launching intent; the same value is used by both the
	 * new-contact and the add-to-existing paths.
	 */
	private String number;
	private String name;
	/**
	 * Name-to-number map of all contacts, loaded by the first FindContactTask and reused by later
	 * ones; null until then.
	 */
	Map<String,String> nameMap = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(Layout.addContact);

        btnOk = (TextView)findViewById(Id.okButton);
        btnOk.setOnClickListener(this);
        btnCancel = (TextView)findViewById(Id.cancelButton);
        btnCancel.setOnClickListener(this);
        btnUpdateExist = (LinearLayout)findViewById(Id.updateExistButton);
        btnUpdateExist.setClickable(true);
        btnUpdateExist.setOnClickListener(this);
        btnUpdateExist.setOnTouchListener(this);
        tvUpdateExist = (TextView)findViewById(Id.updateExistText);
        imgUpdateExist = (ImageView)findViewById(Id.updateExistImage);

        adapter = new ContactHintAdapter(this,Layout.contactHintItem);
        edit = (AutoCompleteTextView) findViewById(Id.contactNameEdit);
        edit.addTextChangedListener(this);
        edit.setOnItemClickListener(this);
        
        edit.setAdapter(adapter);

        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();

        number = getIntent().getStringExtra(AddContactIntent.CONTACTNUMBER);
        name = getIntent().getStringExtra(AddContactIntent.CONTACTNAME);

        // The watcher was added before this point, so prefilling the name also fires
        // afterTextChanged and starts a lookup at once; the cursor is placed at the end of the
        // text.
        if(!TextUtils.isEmpty(name)){
        	edit.setText(name);
        	edit.setSelection(name.length());
        }
    }

    
	private void addToNewContact(String name,String number) throws OperationApplicationException, RemoteException{
		ArrayList<ContentProviderOperation> cpos = new ArrayList<ContentProviderOperation>();
		// Index 0, the slot of the raw-contact insert; both data rows refer back to it so they get
		// the id created earlier in the same batch.
		int rawContactInsertIndex = cpos.size();
		// Null account type and name create a contact with no account attached.
		cpos.add(ContentProviderOperation
			.newInsert(RawContacts.CONTENT_URI)
			.withValue(RawContacts.ACCOUNT_TYPE, null)
			.withValue(RawContacts.ACCOUNT_NAME, null).build());
		
		cpos.add(ContentProviderOperation
			.newInsert(Data.CONTENT_URI)
			.withValueBackReference    (RawContacts.Entity.RAW_CONTACT_ID, rawContactInsertIndex)
			.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
			.withValue(Phone.NUMBER, number)
			.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
		    .build());

	
		cpos.add(ContentProviderOperation
			.newInsert(Data.CONTENT_URI)
			.withValueBackReference(RawContacts.Entity.RAW_CONTACT_ID, rawContactInsertIndex)
			.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
			.withValue(StructuredName.DISPLAY_NAME, name).build());

		ContentResolver resolver = getContentResolver();
		// Runs all three inserts in one call; a failure surfaces in onClick as one of the declared
		// exceptions.
		resolver.applyBatch(ContactsContract.AUTHORITY, cpos);
	}
	
	private void hideInputMethod(){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); 
	}
	
	private void showUpdateDialog(String name,String number){
		// The prompt shows this.number, the number being saved, next to the chosen name; sd.Obj
		// carries name:number so onOk can tell which contact was confirmed.
		SledogDialog sd = new SledogDialog(this, this, "",String.format("是否将号码'%s'加入到联系人'%s'中", this.number,name), "确定", "取消",true);
		sd.Obj = name+":"+number;
		sd.show();
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString().trim();
		// Trimmed text of two or more characters starts a fresh lookup on each change; shorter
		// text leaves the current hint list as it is.
		if (!TextUtils.isEmpty(str) && str.length() >= 2){
			ThreadingService.getInst().runBackgroundTask(new FindContactTask(this,str));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s + "";
		// When a name:number string lands in the field, as when a drop-down hint is chosen, only
		// the part before the first colon is kept. The setText call re-enters this watcher, but
		// the new text has no colon, so it stops there.
		if(str.contains(":")){
			edit.setText(str.split(":")[0]);
		}
	}


	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String name = "";
        String phoneNumber = "";
        // Anything other than a successful picker reply leaves name empty, so nothing is updated.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_A_CONTACT_FOR_ADD) {
			Cursor res = null;
        	try{
	    		// The picker was opened on Phone.CONTENT_URI, so the returned row has both a
	    		// display name and a number.
	    		res = managedQuery(data.getData(), null, null, null, null);
	            if (res != null && res.moveToFirst()) {
	            	name = res.getString(res.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
	            	phoneNumber = res.getString(res.getColumnIndexOrThrow(Phone.NUMBER));
	            	// Spaces are stripped so the suffix comparison in updateContact sees the
	            	// number without them, e.g. "123 456" becomes "123456".
	            	if(!TextUtils.isEmpty(phoneNumber)) phoneNumber = phoneNumber.replaceAll(" ", "");
	            }
        	}finally{
        		if(res != null && !res.isClosed()) res.close();
        	}
        }
        
		if(!TextUtils.isEmpty(name)) updateToContact(name,phoneNumber,false);
    }
	
	@Override
	public void onCancel(Object o) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == Id.okButton){
			try {
				String contactName = edit.getText().toString().trim();
				// An empty name keeps the screen open after the toast.
				if(TextUtils.isEmpty(contactName)){
					SledogToast.getInstance().show("联系人不能为空");
					return;
				}
				// The success toast is shown only if the batch returns normally; on either
				// exception the stack trace is printed and finish() still closes the screen.
				addToNewContact(contactName, number);
				SledogToast.getInstance().show("添加成功");
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
			finish();
		}
		else if(id == Id.updateExistButton){
			startContactChooser();
		}
		else if(id == Id.cancelButton){
		    finish();
		}
	}
	
	private void startContactChooser(){
		Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);
        i.setData(Phone.CONTENT_URI);
        startActivityForResult(i, PICK_A_CONTACT_FOR_ADD);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String nameNumber = adapter.getItem(position);
		if(!TextUtils.isEmpty(nameNumber)){
			String[] temp = nameNumber.split(":");
			// Hints are name:number, so temp[0] is the contact name and temp[1] its stored number;
			// the update waits for the dialog's confirm.
			showUpdateDialog(temp[0],temp[1]);
		}
	}
	
	@Override
	public void onOk(Object o) {
		// o is the sd.Obj string set in showUpdateDialog.
		String[] temp = ((String)o).split(":");
		updateToContact(temp[0], temp[1],false);
	}

	@Override
	protected void onPause() {
		// Hides the keyboard before the activity leaves the foreground.
		hideInputMethod();
		super.onPause();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			imgUpdateExist.setImageResource(Drawable2.updateExistPressed);
			tvUpdateExist.setTextColor(Color.parseColor("#2D7800"));
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			imgUpdateExist.setImageResource(Drawable2.updateExistNormal);
			tvUpdateExist.setTextColor(Color.parseColor("#505050"));
			break;
		}
		// Returning false lets the click listener still receive the tap; this handler only swaps
		// the pressed and normal look.
		return false;
	}
	
	/**
	 * The toast and finish() follow whether or not updateContact found a matching row.
	 */
	private void updateToContact(String contactName,String contactNumber,boolean update){
		updateContact(contactName,contactNumber,number);
		SledogToast.getInstance().show(String.format("已加入'%s'", contactName));
		finish();
	}
	
	// adds newNumber to the first raw contact with this name whose number matches contactNumber by suffix
	private void updateContact(String contactName,String contactNumber,String newNumber){
		String selection = Data.DISPLAY_NAME+"=?";
		String[] selectionArgs = new String[] { contactName };
		// Returns every data row of contacts with this display name, each with its raw contact id
		// and the value in the phone number column.
		Cursor cursor = getContentResolver() .query(Data.CONTENT_URI,new String[] { Data.RAW_CONTACT_ID, Phone.NUMBER },selection,selectionArgs,null); 
		try{
			if (null != cursor) {
				while (cursor.moveToNext()) {
					String number = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));
					if(!TextUtils.isEmpty(number)) number = number.replaceAll(" ", "");
					if (null != number) {
						// The suffix match lets numbers with and without a prefix meet:
						// contactNumber "+44123" and stored "123" match because the first ends
						// with the second. An empty string on either side matches any stored
						// number.
						if(contactNumber.endsWith(number) || number.endsWith(contactNumber)){
							int rawContactId = cursor.getInt(cursor.getColumnIndexOrThrow(Data.RAW_CONTACT_ID));
			
							ContentValues values = new ContentValues();
							values.put(Data.RAW_CONTACT_ID, rawContactId);
							values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
							values.put(Phone.NUMBER, newNumber);
							values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				
							// Inserts a new mobile phone row under the same raw contact, then
							// stops at this first match.
							getContentResolver() .insert(Data.CONTENT_URI, values);
							break;
						}
					}
				}
			}
		}finally{
			if(cursor != null && !cursor.isClosed()) cursor.close();
		}
	}
	
}
