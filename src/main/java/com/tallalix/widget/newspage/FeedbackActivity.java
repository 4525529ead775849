package com.tallalix.widget.newspage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feedback screen: sends the user's text to the news server, whose answer
 * ResultUtils.splitFeedbackServerData reads (resultCode 0: received).
 */
public class FeedbackActivity extends Activity {
    private EditText mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspage_feedback_activity);
        mContent = (EditText) findViewById(R.id.feedbak_content);
        findViewById(R.id.feedback_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text of only spaces counts as empty.
                String content = mContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(FeedbackActivity.this, R.string.newspage_feedback_error_empty, Toast.LENGTH_SHORT).show();
                } else if (!NetworkUtils.isNetworkConnected(FeedbackActivity.this)) {
                    Toast.makeText(FeedbackActivity.this, R.string.newspage_feedback_error_network, Toast.LENGTH_SHORT).show();
                } else {
                    // Sent off the main thread; each tap that passes the checks sends once more.
                    new SendFeedbackTask().execute(content);
                }
            }
        });
    }

    private class SendFeedbackTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            // The body has two fields: content, the user's text, and common, the device info
            // string.
            JSONObject body = new JSONObject();
            try {
                body.put("content", params[0]);
                body.put("common", LocalUtil.getCommonInfoJsonStr(FeedbackActivity.this));
            } catch (JSONException e) {
                // -1 is never 0, so a body that cannot be built shows as failure.
                return -1;
            }
            return ResultUtils.splitFeedbackServerData(
                    NetworkUtils.postFeedbackToServer(FeedbackActivity.this, body.toString()));
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only 0 counts as received; any other code shows failure.
            if (result == 0) {
                Toast.makeText(FeedbackActivity.this, R.string.newspage_feedback_success, Toast.LENGTH_SHORT).show();
                // The screen closes only on success, so on failure the text stays for another try.
                finish();
            } else {
                Toast.makeText(FeedbackActivity.this, R.string.newspage_feedback_failure, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
