/*
 * Edits a name that starts from the "edit_text" extra. onTextChanged copies each edit into the
 * text field, so the save button always checks the latest input. Save rejects an empty name or one
 * containing a space or '*' with a toast. Otherwise it returns the name under "edit_text" with
 * RESULT_OK and finishes. Cancel finishes without setting a result.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tallalix.freemelite.R;

public class ShowRenameDialog extends Activity implements TextWatcher, OnClickListener{
	
	private EditText nameEditText;
	private Button okButton, cancelButton;
	private String text;
	
	private void initViews(){
		nameEditText = (EditText)findViewById(R.id.RenameEditText);
		okButton = (Button)findViewById(R.id.SaveRenameButton);
		cancelButton = (Button)findViewById(R.id.CancelSaveRenameButton);
		
		// The initial text is set before the watcher is added, so text already equals the extra
		// and no callback fires for it.
		nameEditText.setText(text);
		nameEditText.addTextChangedListener(this);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		// Only this callback is used; the other two watcher methods do nothing.
		text = sequence.toString();
	}

	@Override
	public void onClick(View view) {
		Intent intent = getIntent();
    	
    	int id = view.getId();
    	if(id == R.id.SaveRenameButton){
    		// text is the extra itself until the user types, so an unchanged name is validated the
    		// same way.
    		if(text.length() == 0){
    			Toast.makeText(this, getString(R.string.confirm_renamed_null), Toast.LENGTH_LONG).show();
    		}
    		else if((text.indexOf(" ") != -1) || (text.indexOf("*") != -1)){
    			Toast.makeText(this, getString(R.string.confirm_renamed_error), Toast.LENGTH_LONG).show();
    		}
    		else{
    			intent.setAction(null);
    			intent.putExtra("edit_text", text);
    			setResult(RESULT_OK, intent);
    			finish();
    		}
    	}
    	else if(id == R.id.CancelSaveRenameButton){
    		finish();
    	}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		text = intent.getStringExtra("edit_text");
		
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.process_rename);
		
		initViews();
	}
	
}
