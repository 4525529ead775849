/*
 * Card header with a title and a refresh area. A tap on the refresh layout calls the registered
 * OnRefreshListener, and setCardHeaderEnable swaps between the clickable refresh layout and a
 * plain refresh image with a dimmed title.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.widget.newspage.R;

public class CardHeaderChangeView extends LinearLayout implements View.OnClickListener {
    /** Notified when the refresh area of the header is clicked. */
    interface OnRefreshListener {
        public void onRefresh();
    }

    private OnRefreshListener mOnRefreshListener = null;

    TextView mChangeTitleText = null;
    ImageView mChangeRefreshImage = null;
    LinearLayout mChangeRefreshLayout = null;
    /**
     * Starts true, so a first call with true changes nothing; only real changes are applied.
     */
    private boolean mEnabled = true;

    public CardHeaderChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        if (null != mOnRefreshListener) {
            mOnRefreshListener.onRefresh();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mChangeTitleText = (TextView) findViewById(R.id.card_header_change_title);
        mChangeRefreshImage = (ImageView) findViewById(R.id.card_header_change_refresh);
        mChangeRefreshLayout = (LinearLayout) findViewById(R.id.card_header_change_refresh_layout);

        // The click listener is attached here because the child views exist only after inflation.
        // setCardHeaderEnable relies on these fields being bound.
        mChangeRefreshLayout.setOnClickListener(this);
    }

    /**
     * Disabling hides the refresh layout, which stops taps from reaching onClick, and shows the
     * refresh image as non-clickable. Enabling does the reverse and restores the normal title
     * color.
     */
    public void setCardHeaderEnable(boolean enable) {
        if (mEnabled != enable) {
            mEnabled = enable;

            if (mEnabled) {
                mChangeRefreshLayout.setVisibility(View.VISIBLE);
                mChangeRefreshImage.setVisibility(View.GONE);
                mChangeTitleText.setTextColor(getResources().getColor(R.color.newspage_card_header_title_textcolor));
                mChangeRefreshImage.setClickable(true);
            } else {
                mChangeTitleText.setTextColor(getResources().getColor(R.color.newspage_card_header_disabled_title_textcolor));
                mChangeRefreshLayout.setVisibility(View.GONE);
                mChangeRefreshImage.setVisibility(View.VISIBLE);
                mChangeRefreshImage.setClickable(false);
            }
        }
    }

    /**
     * Holds one listener; a new call replaces the old one, and null turns click callbacks off.
     */
    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefreshListener = l;
    }

    public void setRefreshImageVisiblity(int vis){
    }
}
