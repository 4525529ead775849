/*
 * Fills the number-info row with the identity text and a source line. The source line is hidden
 * when the item has neither a source nor a mark count. A non-empty source wins; otherwise the
 * count is shown, followed by a fixed suffix, with the count's digits coloured.
 */
package com.evrovan.sledog.app.search.main.result;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.framework.search.ResultItem;

public class ResultNumberInfoViewGenerator extends ResultBaseViewGenerator {
    public ResultNumberInfoViewGenerator(Context context) {
        super(context, Layout.result_number_info, null);
    }

    @Override
    public View fullFillView(ResultItem resultItem, View convertView) {
        TextView idTV = (TextView) convertView.findViewById(Id.number_identity);
        idTV.setText(resultItem.getNumberIdentity());

        TextView nUM = (TextView) convertView.findViewById(Id.number_info_source);
        String source = resultItem.getNumberInfoSource();
        if (TextUtils.isEmpty(source) && resultItem.getNumberInfoAmount() == 0)
            nUM.setVisibility(View.GONE);
        else {
            nUM.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(source)) {
                nUM.setText(source);
            } else {
                // Only the digits are coloured: an amount of 125 gives flag "125", len 3, and a
                // span over characters 0 to 3, ahead of the suffix.
                String flag = String.valueOf(resultItem.getNumberInfoAmount());
                int len = flag.length();
                String strNum = String.format("%s%s", flag, " 位用户标记");
                SpannableString spannable = new SpannableString(strNum);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2D7800")), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// "#2D7800"绿色
                nUM.setText(spannable);
            }
        }
        return convertView;
    }
}
