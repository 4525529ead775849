/*
 * Fills the nearby row with the display name of the item's nearby entry; the item must carry one,
 * since getNearByItem() is dereferenced without a null check.
 */
package com.evrovan.sledog.app.search.main.result;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.framework.search.ResultItem;

public class ResultNearbyViewGenerator extends ResultBaseViewGenerator {
    public ResultNearbyViewGenerator(Context context) {
        super(context, Layout.result_nearby, null);
    }

    @Override
    protected View fullFillView(ResultItem resultItem, View convertView) {
        TextView nearBy = (TextView) convertView.findViewById(Id.nearby_name);
        nearBy.setText(resultItem.getNearByItem().getDisplayName());
        return convertView;
    }
}
