package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.widget.newspage.R;

/** A card's footer: its "more" text; the card takes its clicks. */
public class CardFooterView extends LinearLayout {
    /**
     * Null until inflation finishes. It is package-visible so the card can set the footer text.
     */
    TextView mTitleText = null;

    public CardFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer's layout must contain a TextView with the id card_info_text.
        mTitleText = (TextView) findViewById(R.id.card_info_text);
    }
}
