/*
 * Opens a fullscreen, untitled screen for the SIM id passed as active_sim_id, reusing the monthly
 * suite dialog layout; its text and click callbacks do nothing.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obtezo.security.lite.Layout;

public class ShowSimInfoEdit extends Activity
  implements TextWatcher, View.OnClickListener
{
  private int activeSimId;

  public void afterTextChanged(Editable s)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  public void onClick(View v)
  {
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activeSimId = getIntent().getIntExtra("active_sim_id", 0);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // No listeners are attached to this layout's views here, so its buttons do nothing on this
    // screen.
    setContentView(Layout.monthly_suite_dialog);
  }
}
