/*
 * Fills the "more" row with the item's more-text; an empty or null text leaves the TextView
 * unchanged, so it shows the layout's default or text from an item this view displayed before.
 */
package com.evrovan.sledog.app.search.main.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.framework.search.ResultItem;

public class ResultMoreViewGenerator extends ResultBaseViewGenerator {
    public ResultMoreViewGenerator(Context context) {
        super(context, Layout.result_more, null);
    }

    @Override
    public View fullFillView(ResultItem resultItem, View convertView) {
        TextView moreTV = (TextView) convertView.findViewById(Id.more_text);

        String more = resultItem.getMoreText();
        if (!TextUtils.isEmpty(more))
            moreTV.setText(more);
        return convertView;
    }
}
