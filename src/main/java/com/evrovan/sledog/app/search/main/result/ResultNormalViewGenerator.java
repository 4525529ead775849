/*
 * Fills the standard merchant row with the name (hit words highlighted), the number, and a
 * distance label that is hidden for negative values. Items missing a name or a number render as a
 * hidden row.
 */
package com.evrovan.sledog.app.search.main.result;

import android.app.Activity;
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

public class ResultNormalViewGenerator extends ResultBaseViewGenerator {
    public ResultNormalViewGenerator(Context context, Activity ac) {
        super(context, Layout.result_normal, ac);
    }

    @Override
    public View fullFillView(ResultItem resultItem, View convertView) {
        // Needs both a name and a number; otherwise the row is hidden until it is reused for a
        // complete item.
        if (TextUtils.isEmpty(resultItem.getMerchantName()) || TextUtils.isEmpty(resultItem.getMerchantNumber())) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);

            TextView titleView = (TextView) convertView.findViewById(Id.normal_name);
            String title = resultItem.getMerchantName();

            // A fresh SpannableString is built on each fill, so spans from a recycled row's
            // previous title do not carry over.
            SpannableString spannable = new SpannableString(title);
            String[] hitWords = resultItem.getHitWordArray();
            if (hitWords != null) {
                // highlight every hit word found in the title, ignoring case
                for (String hitword : hitWords) {
                    // Upper-casing both sides makes the match case-insensitive; indexOf finds only
                    // the first occurrence, so later repeats of the same word stay unhighlighted.
                    int startIdx = title.toUpperCase().indexOf(hitword.toUpperCase());
                    if (startIdx == -1)
                        continue;
                    // The end is exclusive: title "Pizza Hut" with hit word "hut" gives startIdx 6
                    // and endIdx 9, colouring "Hut".
                    int endIdx = startIdx + hitword.length();
                    spannable.setSpan(new ForegroundColorSpan(Color.rgb(0x2e, 0x79, 0x00)), startIdx, endIdx,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            titleView.setText(spannable);
            TextView numberView = (TextView) convertView.findViewById(Id.normal_number);
            numberView.setText(resultItem.getMerchantNumber());

            TextView tv = (TextView) convertView.findViewById(Id.normal_distance);
            double distance = resultItem.getMerchantDistance();
            // Negative distances hide the label; both branches set visibility, so recycled rows
            // are reset.
            if (distance < 0)
                tv.setVisibility(View.GONE);
            else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(ResultHelper.getDistance(distance));
            }
        }
        return convertView;
    }
}
