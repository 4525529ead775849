/*
 * Fills the small partner row with a logo and a line of text; the text is the item's supplementary
 * number info, not its merchant name.
 */
package com.evrovan.sledog.app.search.main.result;

import android.content.Context;
import android.graphics.Bitmap;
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

public class ResultPartnerViewGenerator extends ResultBaseViewGenerator {
    public ResultPartnerViewGenerator(Context context, PictureManager.OnPictureDownloadFinished opf) {
        super(context, Layout.result_partner, null);
        this.opf = opf;
    }

    @Override
    public View fullFillView(ResultItem resultItem, View convertView) {

        ImageView image = (ImageView) convertView.findViewById(Id.partner_logo);
        // The bitmap is cleared and the default background set on every fill, so a recycled row
        // shows the default unless a bitmap is found for the current item's URL.
        image.setImageBitmap(null);
        image.setBackgroundResource(Drawable.logo_default);

        ISearchService searchService = SledogSystem.getCurrent().getService(ISearchService.class);
        PictureManager pictureManager = searchService.getPictureManager();
        Bitmap b = pictureManager.getmearchantLogo(resultItem.getMerchantUrl(), true, opf);
        if (b != null)
            image.setImageBitmap(b);

        TextView tv = (TextView) convertView.findViewById(Id.partner_text);
        // Text comes from getNumberInfoSupplementary, the same field the supplementary-info row
        // uses.
        tv.setText(resultItem.getNumberInfoSupplementary());


        return convertView;
    }
}
