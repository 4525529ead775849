/*
 * Fills the supplementary-info row: the image background comes from a drawable resource id
 * supplied by the item, and the text comes from getNumberInfoSupplementary(). Neither value is
 * checked or hidden; both are applied as given.
 */
package com.evrovan.sledog.app.search.main.result;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.framework.search.ResultItem;

public class ResultNumberInfoSupplementaryInfoGenerator extends ResultBaseViewGenerator {
    public ResultNumberInfoSupplementaryInfoGenerator(Context context) {
        super(context, Layout.result_number_info_supplementary, null);
    }

    @Override
    public View fullFillView(ResultItem resultItem, View convertView) {
        ImageView img = (ImageView) convertView.findViewById(Id.supplementary_image);
        img.setBackgroundResource(resultItem.getNumebrInfoSupplementaryImg());

        TextView tv = (TextView) convertView.findViewById(Id.supplementary_text);
        tv.setText(resultItem.getNumberInfoSupplementary());
        return convertView;
    }
}
