/*
 * Fills a section-header row by putting the item's title into its single TextView; nothing is
 * hidden or checked, so a null title shows as empty text.
 */
package com.evrovan.sledog.app.search.main.result;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.framework.search.ResultItem;

public class ResultTitleViewGenerator extends ResultBaseViewGenerator {

    public ResultTitleViewGenerator(Context context) {
        super(context, Layout.result_title, null);
    }

    @Override
    public View fullFillView(ResultItem resultItem, View convertView) {
        TextView titleTV = (TextView) convertView.findViewById(Id.title_text);
        titleTV.setText(resultItem.getTitle());
        return convertView;
    }
}
