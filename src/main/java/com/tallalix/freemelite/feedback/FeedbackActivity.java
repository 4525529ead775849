/*
 * Collects user feedback from a form and posts it to a server in the background. A confirm click
 * runs validation checks in a fixed order, builds a JSON object from the text fields, the app's
 * version name and the screen size, then starts an upload task and closes the screen at once. The
 * task reports success or failure with a toast and, on success, records a statistics entry through
 * the static helper that onCreate assigns.
 */
package com.tallalix.freemelite.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.utils.LogUtils;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.statisticdata.StatisticUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity implements OnClickListener {

    private EditText adviseTxt;
    private EditText numberTxt;
    private CheckBox isUploadLog;
    private Button cancelBtn;
    private Button confirmBtn;
    private static StatisticDBHelper mStatisticDBHelper;

    /**
     * Reads the default display's pixel metrics and joins width and height with "x", so a 1080 by
     * 1920 screen gives "1080x1920".
     */
    private String getScreenDisplay() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;

    }

    /**
     * Looks up the version name of the fixed package name; if that lookup throws, the method
     * returns the "1.0.0" default.
     */
    private String getVersionName() {
        String versionName = "1.0.0";
        PackageManager pm = this.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo("com.tallalix.freemelite", 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Static nested task that receives the context explicitly, so it does not hold an implicit
     * reference to an activity instance.
     */
    static class UploadAsyncTask extends AsyncTask<JSONObject, Void, Boolean> {
        private Context context;

        public UploadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(JSONObject... paramss) {
            // Only the first argument is posted; the returned flag decides which toast
            // onPostExecute shows.
            return DataUtils.accessNetworkByPost(paramss[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                Toast.makeText(context, context.getString(R.string.feedback_failure), Toast
                        .LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.feedback_success), Toast
                        .LENGTH_SHORT).show();
                // On success a statistics record is also written, which depends on onCreate having
                // already assigned mStatisticDBHelper.
                String values = StatisticUtil.saveStatisticInfo("2",
                        "0011", System.currentTimeMillis());
                mStatisticDBHelper.insertToDb(context, "launcher_statistic_info"
                        , values, null, "001006", false);
            }
        }
    }

    private void upload(boolean checked) {
        // -1 means no error found; only the first failing check sets an id, so with no network and
        // an empty text box the network message is shown.
        int errorStringId = -1;
        if (!DataUtils.isNetworkConnected(this)) {
            errorStringId = R.string.feedback_error_network;
        } else if (checked && !DataUtils.isWifiEnabled(this)) {
            errorStringId = R.string.feedback_error_wifi;
        } else if (TextUtils.isEmpty(adviseTxt.getText().toString().trim())) {
            errorStringId = R.string.feedback_error_empty;
        } else if (DataUtils.isUploading()) {
            errorStringId = R.string.feedback_error_conflict;
        }
        if (errorStringId != -1) {
            Toast.makeText(this, errorStringId, Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();

            try {
                // includeFile is added only when true, and userInfo only when the number field is
                // non-blank, so those keys can be absent.
                if (checked) {
                    jsonObject.put("includeFile", checked);
                }
                jsonObject.put("feedbackInfo", adviseTxt.getText().toString().trim());
                if (!TextUtils.isEmpty(numberTxt.getText().toString().trim())) {
                    jsonObject.put("userInfo", numberTxt.getText().toString().trim());
                }
                jsonObject.put("versionName", getVersionName());
                jsonObject.put("screenDisplay", getScreenDisplay());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UploadAsyncTask uploadAsyncTask = new UploadAsyncTask(this);
            uploadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonObject);
            // The screen closes right after the task starts, so the toast in onPostExecute appears
            // after this activity has finished.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from views with any other id are ignored.
        switch (view.getId()) {
            case R.id.confirm_button:
                upload(isUploadLog.isChecked());
                break;
            case R.id.cancle_button:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);

        adviseTxt = (EditText) findViewById(R.id.advise_text);
        numberTxt = (EditText) findViewById(R.id.number_text);
        isUploadLog = (CheckBox) findViewById(R.id.upload_box);
        cancelBtn = (Button) findViewById(R.id.cancle_button);
        cancelBtn.setOnClickListener(this);
        confirmBtn = (Button) findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(this);
        // Stored in a static field so the static upload task can reach the helper without an
        // activity reference.
        mStatisticDBHelper = StatisticDBHelper.getInstance(this);
        LogUtils.e(FeedbackActivity.class, "tallalix");
    }
}
