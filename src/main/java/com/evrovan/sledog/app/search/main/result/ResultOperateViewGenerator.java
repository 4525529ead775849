/*
 * Fills the operated-entry row in the same pattern as the merchant rows. It is hidden when the
 * item has no name. Otherwise the logo starts as the default background and is replaced by any
 * bitmap PictureManager returns, then the name and number are set.
 */
package com.evrovan.sledog.app.search.main.result;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.res.Drawable;
import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.search.ISearchService;
import com.evrovan.sledog.framework.search.PictureManager;
import com.evrovan.sledog.framework.search.ResultItem;

public class ResultOperateViewGenerator extends ResultBaseViewGenerator {
    public ResultOperateViewGenerator(Context context, Activity ac, PictureManager.OnPictureDownloadFinished opf) {
        super(context, Layout.result_operate, ac);
        this.opf = opf;
    }

    @Override
    public View fullFillView(ResultItem resultItem, View convertView) {
        // Rows without a name are hidden; rows with a name are made visible again.
        if (TextUtils.isEmpty(resultItem.getMerchantName())) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            ImageView browser = (ImageView) convertView.findViewById(Id.operate_logo);
            // Clearing the bitmap first stops a recycled row from showing the previous item's logo
            // when no bitmap comes back for this item.
            browser.setImageBitmap(null);
            browser.setBackgroundResource(Drawable.logo_default);

            ISearchService searchService = SledogSystem.getCurrent().getService(ISearchService.class);
            PictureManager pictureManager = searchService.getPictureManager();
            // Unlike the merchant row, this request passes true as the second argument; a null
            // result keeps the default background.
            Bitmap b = pictureManager.getmearchantLogo(resultItem.getMerchantUrl(), true, opf);
            if (b != null)
                browser.setImageBitmap(b);
            TextView tv = (TextView) convertView.findViewById(Id.operate_name);
            tv.setText(resultItem.getMerchantName());


            // The number is set without an emptiness check, so an empty number yields an empty
            // label rather than a hidden one.
            tv = (TextView) convertView.findViewById(Id.operate_number);
            tv.setText(resultItem.getMerchantNumber());
        }

        return convertView;
    }
}
