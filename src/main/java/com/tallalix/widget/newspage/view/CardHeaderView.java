/*
 * Card header with a title and a refresh image whose taps go to the registered OnRefreshListener.
 * setCardHeaderEnable switches the title color, and switches the image between the normal and the
 * disabled drawable.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.widget.newspage.R;

public class CardHeaderView extends LinearLayout implements View.OnClickListener {
    /** Notified when the refresh image of the header is clicked. */
    interface OnRefreshListener {
        public void onRefresh();
    }

    private OnRefreshListener mOnRefreshListener = null;

    TextView mTitleText = null;
    ImageView mRefreshImage = null;
    LinearLayout mChangeLayout = null;
    /**
     * Starts true, so setCardHeaderEnable applies only real changes.
     */
    private boolean mEnabled = true;

    public CardHeaderView(Context context, AttributeSet attrs) {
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

        mTitleText = (TextView) findViewById(R.id.card_header_title);
        mRefreshImage = (ImageView) findViewById(R.id.card_header_refresh);

        // The views exist only after inflation, so the listener is attached here;
        // setRefreshImageVisiblity checks for the null image before this runs.
        mRefreshImage.setOnClickListener(this);
    }

    /**
     * Disabling makes the image non-clickable, so touches no longer reach onClick. Enabling
     * restores clickability and the refresh drawable.
     */
    public void setCardHeaderEnable(boolean enable) {
        if (mEnabled != enable) {
            mEnabled = enable;

            if (mEnabled) {
                mTitleText.setTextColor(getResources().getColor(R.color.newspage_card_header_title_textcolor));
                mRefreshImage.setImageResource(R.drawable.newspage_card_refresh);
                mRefreshImage.setClickable(true);
            } else {
                mTitleText.setTextColor(getResources().getColor(R.color.newspage_card_header_disabled_title_textcolor));
                mRefreshImage.setImageResource(R.drawable.newspage_card_disabled_img);
                mRefreshImage.setClickable(false);
            }
        }
    }

    /**
     * Holds one listener; a new call replaces the old one, and null turns click callbacks off.
     */
    public void setOnRefreshListener(OnRefreshListener l) {
        mOnRefreshListener = l;
    }

    /**
     * Ignored before inflation, while the image is still null.
     */
    public void setRefreshImageVisiblity(int vis) {
        if (mRefreshImage != null)
            mRefreshImage.setVisibility(vis);
    }
}
