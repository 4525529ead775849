/*
 * Fills the merchant row, and hides rows that have no merchant name. Otherwise it shows the
 * merchant logo, which keeps the default background until PictureManager returns a bitmap. It also
 * shows the name followed by one small icon per coupon bit set in the item's flag, the number when
 * present, and the formatted distance when it is not negative. Every optional part sets its
 * visibility in both branches, so a recycled row does not keep a hidden or shown state from the
 * item it displayed before.
 */
package com.evrovan.sledog.app.search.main.result;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.Drawable;
import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.app.ui.util.UICommonUtil;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.search.ISearchService;
import com.evrovan.sledog.framework.search.PictureManager;
import com.evrovan.sledog.framework.search.ResultItem;

public class ResultDianpingViewGenerator extends ResultBaseViewGenerator {
    public ResultDianpingViewGenerator(Context context, Activity ac, PictureManager.OnPictureDownloadFinished opf) {
        super(context, Layout.result_dianping, ac);
        this.opf = opf;
    }

    /**
     * Bit masks tested against ResultItem.getCouponFlag(); each set bit adds its own icon, in the
     * order of the calls in fullFillView. For example, a flag of 5 (1 | 4) shows the tuan and
     * order icons.
     */
    private static final int COUPON_TUAN = 1;
    private static final int COUPON_FAVORABLE = 1 << 1;
    private static final int COUPON_ORDER = 1 << 2;
    private static final int COUPON_TAKE_OUT = 1 << 3;
    private static final int COUPON_TICKET = 1 << 4;
    private static final int COUPON_CERTIFICATE = 1 << 5;

    /**
     * Appends one 18dp square icon with a 3dp left margin to parent when the coupon bit is present
     * in couponFlag; dip2px converts both sizes to pixels for the screen.
     */
    private void addCouponView(ViewGroup parent, int resId, int couponFlag, int coupon) {
        if ((couponFlag & coupon) != 0) {
            ImageView couponView = new ImageView(context);
            couponView.setBackgroundResource(resId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UICommonUtil.dip2px(context, 18.0F), UICommonUtil.dip2px(context, 18.0F));
            params.leftMargin = UICommonUtil.dip2px(context, 3.0F);
            parent.addView(couponView, params);
        }
    }

    @Override
    public View fullFillView(ResultItem resultItem, View convertView) {
        // Rows without a merchant name are hidden. The other branch sets VISIBLE again, so a
        // recycled view that was hidden here is shown for a named merchant.
        if (TextUtils.isEmpty(resultItem.getMerchantName())) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            ImageView browser = (ImageView) convertView.findViewById(Id.dianping_logo);
            // Clears any bitmap left from a recycled row before the lookup, so the default
            // background shows if no logo comes back.
            browser.setImageBitmap(null);
            browser.setBackgroundResource(Drawable.dianping_logo_default);

            ISearchService searchService = SledogSystem.getCurrent().getService(ISearchService.class);
            PictureManager pictureManager = searchService.getPictureManager();
            // A null result leaves the default background in place; opf is passed along with the
            // request.
            Bitmap b = pictureManager.getmearchantLogo(resultItem.getMerchantUrl(), false, opf);
            if (b != null)
                browser.setImageBitmap(b);
            TextView titleView = (TextView) convertView.findViewById(Id.dianping_name);
            titleView.setText(resultItem.getMerchantName());
            int couponFlag = resultItem.getCouponFlag();
            LinearLayout lineLayout = (LinearLayout) convertView.findViewById(Id.dianping_title_line);
            // Removing all children drops coupon icons left by a previous item; the title view is
            // added back first so the icons follow it.
            lineLayout.removeAllViews();
            lineLayout.addView(titleView);
            // A zero flag skips all six checks, leaving only the title on the line.
            if (couponFlag != 0) {
                addCouponView(lineLayout, Drawable.coupon_tuan, couponFlag, COUPON_TUAN);
                addCouponView(lineLayout, Drawable.coupon_favorable, couponFlag, COUPON_FAVORABLE);
                addCouponView(lineLayout, Drawable.coupon_order, couponFlag, COUPON_ORDER);
                addCouponView(lineLayout, Drawable.coupon_take_out, couponFlag, COUPON_TAKE_OUT);
                addCouponView(lineLayout, Drawable.coupon_ticket, couponFlag, COUPON_TICKET);
                addCouponView(lineLayout, Drawable.coupon_certificate, couponFlag, COUPON_CERTIFICATE);
            }
            LinearLayout numberTextContainer = (LinearLayout) convertView.findViewById(Id.dianping_number_container);
            String number = resultItem.getMerchantNumber();
            if (TextUtils.isEmpty(number))
                numberTextContainer.setVisibility(View.GONE);
            else {
                numberTextContainer.setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(Id.dianping_number))
                        .setText(number);
            }


            TextView tv = (TextView) convertView.findViewById(Id.dianping_distance);
            double distance = resultItem.getMerchantDistance();
            // A negative distance hides the label; otherwise ResultHelper formats it in metres or
            // kilometres.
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
