package com.tallalix.widget.newspage.view;

/** What the news page and the card container tell each card. */
public interface CardCallback {
    /**
     * Card container events, such as adding, removing, refreshing or clearing a card.
     */
    void OnAddCard();

    void OnClearCache();

    void OnFooterClick();

    void OnHeadClick();

    void OnRefresh(String resultData);

    void OnRemoveCard();

    /**
     * The two ints are the bottom position and the status bar height.
     */
    void onActionUp(int bottom, int statusBarHeight);

    void onAppsChanged();

    void onFirstRefresh();

    void onPause();

    void onResume();

    void onResumeData(int bottom, int statusBarHeight);

    void onTextViewChange(AutoTextView tv);

    void onTextViewChangeTop(AutoTextView tv);

    void onWifiStateChanged(boolean isWifiEnabled);
}
