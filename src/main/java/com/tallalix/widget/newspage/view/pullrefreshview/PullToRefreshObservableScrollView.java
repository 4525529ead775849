package com.tallalix.widget.newspage.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.tallalix.widget.newspage.view.ObservableScrollView;
import com.tallalix.widget.newspage.view.pulltorefresh.library.PullToRefreshBase;

/** Pull to refresh around the news page's ObservableScrollView. */
public class PullToRefreshObservableScrollView extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ObservableScrollView scrollView = new ObservableScrollView(context);
        // With an id the scroll view can be found by findViewById and have its state saved and
        // restored.
        scrollView.setId(com.tallalix.widget.newspage.R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPull() {
        // Only at the very top does a downward pull open the header instead of scrolling the
        // content.
        return getRefreshableView().getScrollY() == 0;
    }
}
