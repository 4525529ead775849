package com.evrovan.sledog.app.search.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrovan.sledog.framework.topic.TopicItem;

public class TopicView extends FrameLayout implements View.OnClickListener {
    private static final String HTTP_PREFIX = "http://";
    private static final String WWW_PREFIX = "www";
    /**
     * Created by the first valid setTopicItem; this child, not the frame, receives the clicks.
     */
    private TextView mTextView;
    private TopicItem mTopicItem;

    public TopicView(Context context) {
        super(context);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onClick(View v) {
        // Nothing happens unless an item is set and its URL is non-empty.
        if (this.mTopicItem != null && !TextUtils.isEmpty(this.mTopicItem.getUrl())) {
            String url;
            if (this.mTopicItem.getUrl() == null) {
                url = "";
            } else {
                url = this.mTopicItem.getUrl();
            }
            int action = this.mTopicItem.getAction();
            if (action == TopicItem.TOPIC_ACTION_JMP_URL || action == TopicItem.TOPIC_ACTION_SEARCH) {
                String pageUrl;
                if (url.startsWith(HTTP_PREFIX) || url.startsWith("https://") || url.startsWith(WWW_PREFIX)) {
                    Log.v("topic", "*****" + url);
                    if (url.startsWith(WWW_PREFIX)) {
                        pageUrl = HTTP_PREFIX + url;
                    } else {
                        pageUrl = url;
                    }
                    Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                    TopicDetailActivity.initIntent(intent, this.mTopicItem.getTitle(), pageUrl);
                    getContext().startActivity(intent);
                } else {
                    return;
                }
            } else if (action == TopicItem.TOPIC_ACTION_START_ACTIVITY && url.startsWith("act://")) {
                url = url.substring("act://".length());
                if (!TextUtils.isEmpty(url)) {
                    String extra;
                    Intent intent = new Intent(url);
                    if (this.mTopicItem.getTitle() == null) {
                        extra = "";
                    } else {
                        extra = this.mTopicItem.getTitle();
                    }
                    intent.putExtra("intent_title", extra);
                    if (this.mTopicItem.getSearchWord() == null) {
                        extra = "";
                    } else {
                        extra = this.mTopicItem.getSearchWord();
                    }
                    intent.putExtra("search_word", extra);
                    // CLEAR_TOP reuses an existing instance of the target in the task and finishes
                    // the activities above it. The topic_orig extra marks the launch as coming
                    // from the banner.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("topic_orig", "topic_orig_banner");
                    getContext().startActivity(intent);
                }
            }
        }
    }

    public void setTopicItem(TopicItem item) {
        // Null or invalid items are ignored, so the previous item and picture stay.
        if (item != null && item.isValid()) {
            this.mTopicItem = item;
            if (this.mTextView == null) {
                this.mTextView = new TextView(getContext());
                this.mTextView.setOnClickListener(this);
                addView(this.mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            // The picture is set again on every valid call, replacing the earlier background.
            this.mTextView.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), this.mTopicItem.getPicture()));
        }
    }
}
