/*
 * Holds the news-page cards as children of this LinearLayout. initCards inserts an optional
 * websites card, the cards enabled in settings and a hidden ad card after the layout's first
 * child, and records each in mCardViews. applyCardSettings rebuilds them only when
 * configHasChanged finds a different configuration. The hierarchy listener tells each CardCallback
 * child when it is added or removed.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tallalix.widget.newspage.NewsSettingActivity;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;

import java.util.ArrayList;
import java.util.List;

public class CardContainerView extends LinearLayout implements ViewGroup.OnHierarchyChangeListener {

    /**
     * Whether the current build includes the websites card; compared with the setting in
     * configHasChanged.
     */
    private boolean showWebsites = false;

    private List<View> mCardViews = new ArrayList<>();
    /**
     * Enabled-card list used by the last initCards call; it must be set before applyCardSettings
     * runs.
     */
    private List<NewsSettingActivity.CardItem> mCurrentConfig;

    public CardContainerView(Context context) {
        this(context, null);
    }

    public CardContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOnHierarchyChangeListener(this);
    }

    /**
     * Reports a change if the websites flag differs, the card count differs, or any position holds
     * a different layout resource. Items are compared in order, by layout only.
     */
    private boolean configHasChanged() {
        List<NewsSettingActivity.CardItem> list = NewsSettingActivity.getEnabledCards(getContext());

        if (showWebsites != Settings.needShowWebsitesCard()) {
            return true;
        } else if (mCurrentConfig.size() != list.size()) {
            return true;
        } else {
            NewsSettingActivity.CardItem item1;
            NewsSettingActivity.CardItem item2;
            for (int i = 0; i < list.size(); i++) {
                item1 = mCurrentConfig.get(i);
                item2 = list.get(i);

                if (item1.layout != item2.layout) return true;
            }
        }

        return false;
    }

    private void initCards() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inserting from index 1 keeps the layout's first inflated child ahead of the cards.
        // addView throws if the index exceeds the child count, so at least one child must already
        // exist.
        int i = 1;

        if (Settings.needShowWebsitesCard()) {
            View v = inflater.inflate(R.layout.newspage_hot_sites_view, this, false);
            addView(v, i++);
            mCardViews.add(v);

            showWebsites = true;
        } else {
            showWebsites = false;
        }

        List<NewsSettingActivity.CardItem> list = NewsSettingActivity.getEnabledCards(getContext());
        for (NewsSettingActivity.CardItem item : list) {
            View v = inflater.inflate(item.layout, this, false);
            // Example: with the websites card at index 1, i is 2, and the enabled cards go to 2,
            // 3, 4.
            addView(v, i + list.indexOf(item));
            mCardViews.add(v);
        }

        // Ad card goes at index 3 unless exactly one card was added
        if (mCardViews.size() != 1) {
            i = 3;
        }

        // In the single-card case, a websites card alone leaves i at 2, directly after it. One
        // enabled card and no websites card leaves i at 1, ahead of that card.
        View v = inflater.inflate(R.layout.newspage_card_ad_view, this, false);
        v.setVisibility(GONE); // default is GONE
        addView(v, i);
        mCardViews.add(v);

        mCurrentConfig = list;
    }

    /**
     * Removes only the views initCards added, leaving the XML children in place, then clears the
     * record.
     */
    private void removeAllCards() {
        for (View v : mCardViews) {
            removeView(v);
        }
        mCardViews.clear();
    }

    public void applyCardSettings() {
        if (configHasChanged()) {
            removeAllCards();
            initCards();
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof CardCallback) {
            ((CardCallback)child).OnAddCard();
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof CardCallback) {
            ((CardCallback)child).OnRemoveCard();
        }
    }

    @Override
    protected void onFinishInflate() {
        initCards();
    }
}
