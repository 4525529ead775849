/*
 * Full-screen app search for the launcher. Each edit of the text field queues the query to a
 * SearchHandler created on the main thread. The handler filters the model's all-apps list by
 * case-insensitive substring match on the title, fills AppsAdapter, sorts it with the locale
 * collator, and switches between the result list and the no-results text. Tapping a result
 * attaches the row's screen bounds to the app's intent and launches it in a new task, with a toast
 * if the launch fails. The cancel button or the no-results text closes the screen with a fade. The
 * soft keyboard is shown on window focus and hidden on pause.
 */
package com.tallalix.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.freemelite.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

public class LauncherSearchActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String TAG = "LauncherSearchActivity";
    static final boolean DEBUG = false;

    /**
     * Collator for the default locale, so titles are ordered by that locale's rules rather than
     * raw character codes.
     */
    private static final Collator sCollator = Collator.getInstance();
    /**
     * Applied once per query, after every match has been added to the adapter.
     */
    private static final Comparator<ApplicationInfo> APP_NAME_COMPARATOR = new Comparator<ApplicationInfo>() {
        @Override
        public final int compare(ApplicationInfo a, ApplicationInfo b) {
            return sCollator.compare(a.title, b.title);
        }
    };

    private ListView mSearchListView;
    private EditTextPreIme mEditText;
    private TextView noSearchResults;
    private Button cancleButton;
    private String mSearch;
    private AppsAdapter mAdapter;
    private SearchHandler mHandler;

    private static final int REQUEST_CHECK_PASSWORD = 1000;
    private Intent mIntentForPassword;
    private Object mTagForPassword;


    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // overridePendingTransition directly after finish makes the fade pair replace the
            // default exit animation.
            LauncherSearchActivity.this.finish();
            LauncherSearchActivity.this.overridePendingTransition(R.anim.search_fade_in,R.anim.search_fade_out);
        }
    };
    private Runnable mShowInputMethodTask = new Runnable() {
        public void run() {
            showSoftKeyboard(mEditText);
        }
    };

    public LauncherSearchActivity() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.launcher_search_activity);

        cancleButton = (Button) this.findViewById(R.id.search_cancel);
        cancleButton.setOnClickListener(mOnClickListener);

        mSearchListView = (ListView) this.findViewById(R.id.search_results);
        mSearchListView.setOnItemClickListener(this);
        // Hidden until a query finds at least one match.
        mSearchListView.setVisibility(View.INVISIBLE);

        noSearchResults = (TextView) this.findViewById(R.id.no_search_results);
        noSearchResults.setOnClickListener(mOnClickListener);
        // The adapter starts with its own empty list; each query clears and refills it.
        mAdapter = new AppsAdapter(this, new ArrayList<ApplicationInfo>());
        mSearchListView.setAdapter(mAdapter);

        // Built on the main thread during onCreate, so handleMessage and query run on the UI
        // thread and can touch the views directly.
        mHandler = new SearchHandler(this, (LauncherApplication) this.getApplication());

        mEditText = (EditTextPreIme) findViewById(R.id.search_text);
        mEditText.setBackgroundResource(R.drawable.tallalix_textfield_search);
        mEditText.setTextColor(Color.BLACK);

        mEditText.addTextChangedListener(mTextWatcher);
    }


    public AppsAdapter getAdapter() {
        return mAdapter;
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mEditText != null) {
            mEditText.removeTextChangedListener(mTextWatcher);
        }
        mHandler = null;
    }

    protected void onPause() {
        super.onPause();

        // Hides the keyboard so it does not stay on screen over whatever comes to the front.
        hidSoftKeyboard(mEditText);
    }

    private void hidSoftKeyboard(EditTextPreIme editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    protected void showSoftKeyboard(EditTextPreIme editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // A zero delay still queues the task behind the focus change being handled, so
            // showSoftInput runs once the window actually has focus.
            mHandler.postDelayed(mShowInputMethodTask, 0);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A hardware keyboard being closed brings the soft keyboard back.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            mHandler.postDelayed(mShowInputMethodTask, 0);
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            mSearch = mEditText.getText().toString();
            if (mSearch == null) {
                return;
            } else if (mSearch.length() == 0) {
                // An empty field blanks and shows the no-results text, which still closes the
                // screen when tapped, and hides the list.
                noSearchResults.setText("");
                mSearchListView.setVisibility(View.INVISIBLE);
                noSearchResults.setVisibility(View.VISIBLE);
                return;
            }

            // Sets the stop flag; handleMessage clears it again just before running the queued
            // query, so each message still scans the whole list.
            mHandler.stop(true);
            Message msg = new Message();
            // what 0 is the only case handleMessage handles, and "Title" is the only key it reads.
            // Each keystroke queues its own message, and messages are handled in order.
            msg.what = 0;
            Bundle b = new Bundle();
            b.putString("Title", mSearch);
            msg.setData(b);

            mHandler.sendMessage(msg);
        }
    };


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHECK_PASSWORD) {
            // -1 is Activity.RESULT_OK; any other result only logs a warning.
            if (resultCode == -1) {
                startActivitySafely(mIntentForPassword, mTagForPassword);
            } else {
                Log.w(TAG, "onActivityResult ---> password is error");
            }
        }
    }


    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApplicationInfo info = (ApplicationInfo) parent.getItemAtPosition(position);
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        // Stores the tapped row's screen rectangle as the intent's source bounds. For example, a
        // 720x96 row at (0, 300) gives Rect(0, 300, 720, 396). This changes the intent held by the
        // ApplicationInfo itself.
        info.intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight()));
        startActivityForPassword(info.intent, info);
    }


    void startActivityForPassword(Intent intent, Object tag) {
        // An intent that is null or has no explicit component is logged and not launched.
        if (null == intent) {
            Log.e(TAG, "startActivityForPassword --- null == intent, error ");
            return;
        }
        if (null == intent.getComponent()) {
            Log.e(TAG, "startActivityForPassword --- null == component, error ");
            return;
        }
        mIntentForPassword = null;
        mTagForPassword = 0;


        startActivitySafely(intent, tag);
    }

    void startActivitySafely(Intent intent, Object tag) {
        // The flag is added to the passed intent object, so it stays on the ApplicationInfo's
        // intent for later launches.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();
            Log.w(TAG, "Launcher does not have the permission to launch " + intent +
                            ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                            "or use the exported attribute for this activity." +
                            "tag=" + tag + " intent=" + intent,
                    e);
        }
    }

    /**
     * Each row is a single TextView from application_of_search, with the app icon as its left
     * compound drawable.
     */
    public class AppsAdapter extends ArrayAdapter<ApplicationInfo> {
        private final LayoutInflater mInflater;
        private static final String TAG = "AppsAdapter";
        private static final boolean DEBUG = false;

        public AppsAdapter(Context context, ArrayList<ApplicationInfo> apps) {
            super(context, 0, apps);
            mInflater = LayoutInflater.from(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ApplicationInfo info = getItem(position);
            TextView textView;
            if (convertView != null) {
                // A recycled row is reused as-is, which relies on every row from this adapter
                // being a TextView.
                textView = (TextView) convertView;
            } else {
                textView = (TextView) mInflater.inflate(R.layout.application_of_search,
                        parent, false);
            }

            // The icon is loaded from the icon cache on first display, falling back to the default
            // icon, and stored on the ApplicationInfo so later rows reuse it.
            if (info.iconBitmap == null) {
                LauncherApplication app = (LauncherApplication) LauncherSearchActivity.this.getApplication();

                Bitmap icon = app.getIconCache().getIcon(info.intent);
                if (icon == null)
                    icon = app.getIconCache().getDefaultIcon();
                info.iconBitmap = icon;
            }
            // DENSITY_NONE stops the bitmap from being density-scaled before it is passed to
            // createIconThumbnail.
            info.iconBitmap.setDensity(Bitmap.DENSITY_NONE);
            Drawable icon = Utilities.createIconThumbnail(info.iconBitmap, LauncherSearchActivity.this);
            textView.setCompoundDrawablesWithIntrinsicBounds(
                    icon, null, null, null);
            textView.setText(info.title);

            return textView;
        }
    }


    /**
     * Handles search messages one at a time; stoped is checked on every pass of the scan loop and
     * ends it early when set.
     */
    class SearchHandler extends Handler {
        LauncherApplication mApp;
        boolean stoped;

        SearchHandler(LauncherSearchActivity act, LauncherApplication app) {
            mApp = app;
        }

        public void stop(boolean b) {
            stoped = b;
        }

        private void query(String name) {
            mAdapter.clear();
            noSearchResults.setVisibility(View.INVISIBLE);

            // The adapter is already cleared, so an empty name leaves an empty list with the
            // no-results text hidden.
            if (null == name
                    || name.equals("")
                    || name.length() == 0) {
                return;
            }

            String lowerName = name.toLowerCase();

            // Matches are added as the same ApplicationInfo objects held by the model's list.
            ArrayList<ApplicationInfo> values = mApp.getModel().getAllAppsList().data;

            int count;
            int length;
            String currentTitle;
            int currentLength;

            count = values.size();
            length = lowerName.length();
            for (int i = 0; i < count; i++) {
                if (stoped) {
                    break;
                }
                ApplicationInfo item = values.get(i);

                if (item.title == null) {
                    Log.i(TAG, "query -----> appInfo.title = " + item.title);
                    continue;
                }
                // Both sides are lowercased with the default locale, so "Cam" matches "Camera" and
                // "Webcam". Titles shorter than the query are skipped because they cannot contain
                // it.
                currentTitle = item.title.toString().toLowerCase();
                currentLength = currentTitle.length();
                if (currentTitle.equals("")
                        || currentTitle == null
                        || currentLength == 0) {
                } else if (currentLength < length) {
                } else {
                    int contains = currentTitle.indexOf(lowerName);
                    if (contains != -1) {
                        mAdapter.add(item);
                    }
                }
            }

            final int resultCount = mAdapter.getCount();
            final Resources resources = getResources();
            // The result count picks the plural form, and both count and name are passed as format
            // arguments.
            setTitle(resources.getQuantityString(R.plurals.search_results_title,
                    resultCount, resultCount, name));

            // With no matches, the no_matching_item text replaces the list. Otherwise the results
            // are sorted by collated title before the list is shown.
            if (resultCount == 0) {
                noSearchResults.setText(R.string.no_matching_item);
                mSearchListView.setVisibility(View.INVISIBLE);
                noSearchResults.setVisibility(View.VISIBLE);
            } else {
                mAdapter.sort(APP_NAME_COMPARATOR);
                mSearchListView.setVisibility(View.VISIBLE);
            }
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Cleared before the query so that an earlier stop(true) does not end this
                    // scan at once.
                    stoped = false;
                    query(msg.getData().getString("Title"));
                    break;
            }
        }
    }
}
