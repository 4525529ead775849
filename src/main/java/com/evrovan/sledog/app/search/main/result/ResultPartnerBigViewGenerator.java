/*
 * Fills the large partner row with a single picture. The image is first cleared and given the
 * default background. When PictureManager returns a bitmap, it replaces that background as a
 * BitmapDrawable rather than being set as the image content.
 */
package com.evrovan.sledog.app.search.main.result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.app.res.Drawable;
import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.search.ISearchService;
import com.evrovan.sledog.framework.search.PictureManager;
import com.evrovan.sledog.framework.search.ResultItem;

public class ResultPartnerBigViewGenerator extends ResultBaseViewGenerator {
    public ResultPartnerBigViewGenerator(Context context, PictureManager.OnPictureDownloadFinished opf) {
        super(context, Layout.result_partner_big, null);
        this.opf = opf;
    }

    @Override
    public View fullFillView(ResultItem resultItem, View convertView) {
        ImageView image = (ImageView) convertView.findViewById(Id.partner_big_image);
        image.setImageBitmap(null);
        image.setBackgroundResource(Drawable.partner_big_default);

        ISearchService searchService = SledogSystem.getCurrent().getService(ISearchService.class);
        PictureManager pictureManager = searchService.getPictureManager();
        Bitmap b = pictureManager.getmearchantLogo(resultItem.getMerchantUrl(), true, opf);
        // As a background it is stretched to the view's bounds, like the default drawable it
        // replaces.
        if (b != null)
            image.setBackgroundDrawable(new BitmapDrawable(b));

        return convertView;
    }
}
