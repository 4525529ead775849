/*
 * Shows a numeric keypad that builds a digit string in a text view and lists the apps whose names
 * match it as T9 input. The constructor creates a SearchFavoritesDataManager and starts its
 * background app load. onFinishInflate then wires the keys and gives the manager's result list to
 * a three-column grid. Each key press changes the text, onTextChanged asks the manager to filter,
 * and the manager calls updateSearchResult to pass the matches back to the adapter. setLauncher
 * must be called before exit, outside taps or result taps, because each of these goes through the
 * launcher.
 */
package com.tallalix.search;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;

public class SearchAppView extends RelativeLayout implements
        TextWatcher,
        View.OnClickListener,
        View.OnLongClickListener,
        OnPressedListener,
        SearchFavoritesDataManager.Callback {
    private static final String TAG = "search";
    /**
     * Holds the full app list and the current matches; it is created in the constructor, then
     * released and set to null when the view leaves its window.
     */
    SearchFavoritesDataManager mDataManager;
    private boolean mIsInAnimating = false;
    private boolean mIsShow;
    private Context mContext;
    private FrameLayout mInputContainer;
    private ValueAnimator mBackgroundAnim;
    private Launcher mLauncher;
    private GridView mSearcResult;
    private LinearLayout mSearchHint;
    private SearchAppAdapter mSearchAppAdapter;
    private TextView mSearchContent;
    private ImageView mOneButton;
    private ImageView mTwoButton;
    private ImageView mThreeButton;
    private ImageView mFourButton;
    private ImageView mFiveButton;
    private ImageView mSixButton;
    private ImageView mSevenButton;
    private ImageView mEightButton;
    private ImageView mNineButton;
    private ImageView mExitButton;
    private ImageView mZeroButton;
    private ImageView mDelButton;

    public SearchAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // With the view as its own listener, a tap that no child handles reaches the default
        // branch of onClick, which closes the search.
        this.setOnClickListener(this);

        // This runs before inflation finishes, so the manager's lists already exist, empty but
        // non-null, when onFinishInflate reads getmSearchInfo().
        initData(mContext);
    }

    private void initData(Context context) {
        mDataManager = new SearchFavoritesDataManager(context);
        mDataManager.setCallback(this);
        mDataManager.startLoadApp();
    }

    /**
     * A long press empties the text, and a short press drops the last character, so "123" becomes
     * "12". Empty text is left alone, which also keeps length() - 1 from going negative.
     */
    private void keyDelPressed(boolean isLongPressed) {
        CharSequence content = mSearchContent.getText();
        if (!TextUtils.isEmpty(content)) {
            String contentString = content.toString();
            if (isLongPressed) {
                mSearchContent.setText("");
            } else {
                mSearchContent.setText(contentString.subSequence(0, contentString.length() - 1));
            }
        }
    }

    /**
     * Appends one digit to the current text; setText fires onTextChanged, which searches with the
     * new string.
     */
    private void keyNumPressed(String digit) {
        StringBuilder builder = new StringBuilder();
        builder.append(mSearchContent.getText());
        builder.append(digit);
        mSearchContent.setText(builder);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    public Launcher getLauncher() {
        return mLauncher;
    }

    /**
     * Digit keys append their digit and del removes one character. Clicks on the input pad
     * container are swallowed, so tapping between keys does not close the view. Exit and any other
     * click, including one on this view itself, remove the search view through the launcher.
     */
    @Override
    public void onClick(View view) {
        Log.i(TAG, "onClick " + view.getId());
        switch (view.getId()) {
            case R.id.input_pad:
                break;
            case R.id.one:
                keyNumPressed("1");
                break;
            case R.id.two:
                keyNumPressed("2");
                break;
            case R.id.three:
                keyNumPressed("3");
                break;
            case R.id.four:
                keyNumPressed("4");
                break;
            case R.id.five:
                keyNumPressed("5");
                break;
            case R.id.six:
                keyNumPressed("6");
                break;
            case R.id.seven:
                keyNumPressed("7");
                break;
            case R.id.eight:
                keyNumPressed("8");
                break;
            case R.id.nine:
                keyNumPressed("9");
                break;
            case R.id.exit:
                mLauncher.removeSearchAppView();
                break;
            case R.id.zero:
                keyNumPressed("0");
                break;
            case R.id.del:
                keyDelPressed(false);
                break;

            default:
                mLauncher.removeSearchAppView();
                break;
        }
    }

    /**
     * The load still running is cancelled before cleanup, so its completion cannot write into
     * lists that cleanup has released.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mDataManager != null) {
            mDataManager.stopLoadApp();
            mDataManager.cleanup();
            mDataManager = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSearchContent = (TextView) findViewById(R.id.search_content);
        // Every text change goes through onTextChanged, and that is what runs the search.
        mSearchContent.addTextChangedListener(this);
        mOneButton = (ImageView) findViewById(R.id.one);
        mTwoButton = (ImageView) findViewById(R.id.two);
        mThreeButton = (ImageView) findViewById(R.id.three);
        mFourButton = (ImageView) findViewById(R.id.four);
        mFiveButton = (ImageView) findViewById(R.id.five);
        mSixButton = (ImageView) findViewById(R.id.six);
        mSevenButton = (ImageView) findViewById(R.id.seven);
        mEightButton = (ImageView) findViewById(R.id.eight);
        mNineButton = (ImageView) findViewById(R.id.nine);
        mExitButton = (ImageView) findViewById(R.id.exit);
        mZeroButton = (ImageView) findViewById(R.id.zero);
        mDelButton = (ImageView) findViewById(R.id.del);

        mSearcResult = (GridView) findViewById(R.id.search_result);
        mSearchHint = (LinearLayout) findViewById(R.id.search_hint);
        mInputContainer = (FrameLayout) findViewById(R.id.input_pad);
        // The container gets a listener so its clicks land in the empty input_pad case and do not
        // pass through to this view and close it.
        mInputContainer.setOnClickListener(this);

        mOneButton.setOnClickListener(this);
        mTwoButton.setOnClickListener(this);
        mThreeButton.setOnClickListener(this);
        mFourButton.setOnClickListener(this);
        mFiveButton.setOnClickListener(this);
        mSixButton.setOnClickListener(this);
        mSevenButton.setOnClickListener(this);
        mEightButton.setOnClickListener(this);
        mNineButton.setOnClickListener(this);
        mExitButton.setOnClickListener(this);
        mZeroButton.setOnClickListener(this);
        mDelButton.setOnClickListener(this);
        // Only del has a long-click action, which clears the whole input.
        mDelButton.setOnLongClickListener(this);

        // Takes the manager's result list, which startLoadApp has already created and emptied.
        mSearchAppAdapter = new SearchAppAdapter(mContext, mDataManager.getmSearchInfo());
        if (mSearchAppAdapter != null) {
            mSearcResult.setAdapter(mSearchAppAdapter);
            mSearcResult.setNumColumns(3);
            mSearcResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each cell's tag is read as the launch Intent for its app, and a cell without
                    // one does nothing. After the app starts, the search view is removed.
                    Intent intent = (Intent) view.getTag();
                    if (intent != null) {
                        mLauncher.startActivity(intent);
                        mLauncher.removeSearchAppView();
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Returning true consumes the long press, so releasing del afterwards does not also fire
     * onClick.
     */
    @Override
    public boolean onLongClick(View view) {
        if (R.id.del == view.getId()) {
            keyDelPressed(true);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Appends a digit when a digit key reports it has gone down. Releases and the other keys, del
     * and exit among them, are ignored here.
     */
    @Override
    public void onPressed(View v, boolean isPressed) {
        if (isPressed) {
            switch (v.getId()) {
                case R.id.one:
                    keyNumPressed("1");
                    break;
                case R.id.two:
                    keyNumPressed("2");
                    break;
                case R.id.three:
                    keyNumPressed("3");
                    break;
                case R.id.four:
                    keyNumPressed("4");
                    break;
                case R.id.five:
                    keyNumPressed("5");
                    break;
                case R.id.six:
                    keyNumPressed("6");
                    break;
                case R.id.seven:
                    keyNumPressed("7");
                    break;
                case R.id.eight:
                    keyNumPressed("8");
                    break;
                case R.id.nine:
                    keyNumPressed("9");
                    break;

                case R.id.zero:
                    keyNumPressed("0");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty text is sent as null, which clears the results, and the hint is shown. Any other text
     * is searched, and the hint turns INVISIBLE, which keeps its space in the layout.
     */
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        if (TextUtils.isEmpty(arg0)) {
            mDataManager.parseT9InputSearchContacts(null);
            mSearchHint.setVisibility(View.VISIBLE);
        } else {
            mDataManager.parseT9InputSearchContacts(arg0.toString());
            mSearchHint.setVisibility(View.INVISIBLE);
        }
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Called by the manager after each search; hands the newly filtered list to the adapter.
     */
    @Override
    public void updateSearchResult() {
        mSearchAppAdapter.setData(mDataManager.getmSearchInfo());
    }
}
