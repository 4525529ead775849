/*
 * Shows a list of KeyWord items as clickable single-line text labels, and opens a browser page
 * when one is tapped. setKeywordList rebuilds every child from the given list through
 * addKeywordText, which stores each KeyWord as its label's tag. onClick reads that tag back to
 * choose between the keyword's own website URL and a search URL built from its name.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.download.model.KeyWord;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.Utils;

import java.util.ArrayList;

public class KeyWordsView extends LinearLayout implements View.OnClickListener {

    public KeyWordsView(Context context) {
        this(context, null);
    }

    public KeyWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Builds one label for a keyword. Names longer than about five ems are cut on a single line
     * with a trailing ellipsis.
     */
    private void addKeywordText(KeyWord keyword, int gravity) {
        TextView keywordText = new TextView(getContext());
        keywordText.setText(keyword.getName());
        keywordText.setTag(keyword);
        keywordText.setGravity(gravity);
        keywordText.setEllipsize(TextUtils.TruncateAt.END);
        keywordText.setSingleLine();
        keywordText.setMaxEms(5);
        keywordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.newspage_key_words_textsize));
        keywordText.setTextColor(getResources().getColor(R.color.newspage_keywords_textcolor));
        keywordText.setOnClickListener(this);
        int padding = getResources().getDimensionPixelOffset(R.dimen.newspage_key_words_text_horizontal_padding);
        keywordText.setPadding(padding, 0, padding, 0);

        // Weight 1.0 on every label makes them split the free space evenly, so three keywords each
        // take a third.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        lp.gravity = Gravity.CENTER_VERTICAL;

        addView(keywordText, lp);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();

        // Only views built by addKeywordText carry a KeyWord tag, so any other view reaching this
        // listener is ignored.
        if ((tag != null) && (tag instanceof KeyWord)) {
            KeyWord keyWord = (KeyWord) tag;
            String keyWordWebUrl = keyWord.getWebsiteUrl();

            // A null or empty website URL falls back to a search for the keyword name.
            if (TextUtils.isEmpty(keyWordWebUrl)) {
                String url = DownloadUtils.getSearchUrl(keyWord.getName());
                Utils.startBrowser(getContext(), url, false);
            } else {
                Utils.startBrowser(getContext(), keyWordWebUrl, false);
            }
        }

    }

    public void setKeywordList(ArrayList<KeyWord> keywordList) {
        // Old labels are removed first, so repeated calls replace rather than append. A null or
        // empty list leaves the view empty.
        removeAllViews();
        if (keywordList != null && keywordList.size() > 0) {
            int keywordTextNumber = keywordList.size();
            for (int i = 0; i < keywordTextNumber; i++) {
                KeyWord keyWord = keywordList.get(i);
                // Every position, whether first, last or middle, gets centred text.
                if (i == 0) {
                    addKeywordText(keyWord, Gravity.CENTER);
                } else if (i == (keywordTextNumber - 1)) {
                    addKeywordText(keyWord, Gravity.CENTER);
                } else {
                    addKeywordText(keyWord, Gravity.CENTER);
                }
            }
        }
    }

}
