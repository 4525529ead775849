/*
 * Turns a search ResultItem into a list-row View by choosing a per-type ResultBaseViewGenerator
 * and handing it either the recycled row or null. generateView is the entry point. getGenerator
 * maps the item's result type, and for partner items also its click action, to a generator.
 * generate then asks isReusableView whether the convertView's Integer tag matches that type before
 * passing the view on. Unknown types, and partner items whose click action is neither of the two
 * info kinds, get no generator, so generateView returns null for them. The Activity and
 * picture-download callback given to the constructor are passed to the generators that take them.
 */
package com.evrovan.sledog.app.search.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evrovan.sledog.app.search.main.result.ResultBaseViewGenerator;
import com.evrovan.sledog.app.search.main.result.ResultDianpingViewGenerator;
import com.evrovan.sledog.app.search.main.result.ResultMoreViewGenerator;
import com.evrovan.sledog.app.search.main.result.ResultNearbyViewGenerator;
import com.evrovan.sledog.app.search.main.result.ResultNormalViewGenerator;
import com.evrovan.sledog.app.search.main.result.ResultNumberInfoSupplementaryInfoGenerator;
import com.evrovan.sledog.app.search.main.result.ResultNumberInfoViewGenerator;
import com.evrovan.sledog.app.search.main.result.ResultOperateViewGenerator;
import com.evrovan.sledog.app.search.main.result.ResultPartnerBigViewGenerator;
import com.evrovan.sledog.app.search.main.result.ResultPartnerViewGenerator;
import com.evrovan.sledog.app.search.main.result.ResultTitleViewGenerator;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.search.PictureManager;
import com.evrovan.sledog.framework.search.ResultItem;

public class ResultViewGenerator {
    /**
     * Application context taken from the running SledogSystem when this object is created;
     * generators use it to inflate and load resources, while the Activity is passed separately to
     * those that take one.
     */
    private Context mContext = SledogSystem.getCurrent().getAppContext();
    private ResultBaseViewGenerator normalGenerator = null;
    private ResultBaseViewGenerator operateGenerator = null;
    private ResultBaseViewGenerator dianpingGenerator = null;
    private ResultBaseViewGenerator moreGenerator = null;
    private ResultBaseViewGenerator partnerGenerator = null;
    private ResultBaseViewGenerator titleGenerator = null;
    private ResultBaseViewGenerator numberInfoGenerator = null;
    private ResultBaseViewGenerator numberInfoSupplementaryGenerator = null;
    private ResultBaseViewGenerator partnerBigGenerator = null;
    private ResultBaseViewGenerator nearByGenerator = null;
    private Activity ac;
    /**
     * Handed to the operate, dianping and both partner generators, which forward it to
     * PictureManager whenever they request a merchant logo.
     */
    private PictureManager.OnPictureDownloadFinished opf;

    public ResultViewGenerator(Activity ac, PictureManager.OnPictureDownloadFinished opf) {
        this.ac = ac;
        this.opf = opf;
    }

    /**
     * Passes the recycled view only when its tag matches the item's type; otherwise null makes the
     * generator inflate a fresh layout, so a row tagged with another type is not refilled by this
     * generator.
     */
    private View generate(ResultItem resultItem, View convertView, ResultBaseViewGenerator generator) {
        if (isReusableView(convertView, resultItem.getResultType())) {
            return generator.generateView(resultItem, convertView);
        } else {
            return generator.generateView(resultItem, null);
        }
    }

    /**
     * Each case returns the type's stored field when it is set, and otherwise constructs a new
     * generator with the arguments that type needs: the context alone, or also the Activity and/or
     * the download callback.
     */
    private ResultBaseViewGenerator getGenerator(int resultType, int clickAction) {
        ResultBaseViewGenerator generator = null;
        switch (resultType) {
            case ResultItem.TYPE_NORMAL:
                if (normalGenerator == null) {
                    generator = new ResultNormalViewGenerator(mContext, ac);
                } else {
                    generator = normalGenerator;
                }
                break;

            case ResultItem.TYPE_OPERATE:
                if (operateGenerator == null) {
                    generator = new ResultOperateViewGenerator(mContext, ac, opf);
                } else {
                    generator = operateGenerator;
                }
                break;

            case ResultItem.TYPE_DIANPING:
                if (dianpingGenerator == null) {
                    generator = new ResultDianpingViewGenerator(mContext, ac, opf);
                } else {
                    generator = dianpingGenerator;
                }
                break;

            case ResultItem.TYPE_MORE:
                if (moreGenerator == null) {
                    generator = new ResultMoreViewGenerator(mContext);
                } else {
                    generator = moreGenerator;
                }
                break;

            case ResultItem.TYPE_PARTNER:
                // click action 6 selects the small partner view, 7 the big one
                if (clickAction == ResultItem.CLICK_TYPE_INFO) {
                    if (partnerGenerator == null) {
                        generator = new ResultPartnerViewGenerator(mContext, opf);
                    } else {
                        generator = partnerGenerator;
                    }
                } else if (clickAction == ResultItem.CLICK_TYPE_INFO_BIG) {
                    if (partnerBigGenerator == null) {
                        generator = new ResultPartnerBigViewGenerator(mContext, opf);
                    } else {
                        generator = partnerBigGenerator;
                    }
                }
                // Any other click action leaves generator null, so the partner item produces no
                // view.
                break;
            case ResultItem.TYPE_NEAR_BY:
                if (nearByGenerator == null) {
                    generator = new ResultNearbyViewGenerator(mContext);
                } else {
                    generator = nearByGenerator;
                }
                break;

            case ResultItem.TYPE_TITLE:
                if (titleGenerator == null) {
                    generator = new ResultTitleViewGenerator(mContext);
                } else {
                    generator = titleGenerator;
                }
                break;

            case ResultItem.TYPE_NUMBER_INFO:
                if (numberInfoGenerator == null) {
                    generator = new ResultNumberInfoViewGenerator(mContext);
                } else {
                    generator = numberInfoGenerator;
                }
                break;

            case ResultItem.TYPE_NUMBER_INFO_SUPPLEMENTARY:
                if (numberInfoSupplementaryGenerator == null) {
                    generator = new ResultNumberInfoSupplementaryInfoGenerator(mContext);
                } else {
                    generator = numberInfoSupplementaryGenerator;
                }
                break;
            // Unrecognised result types also yield null.
            default:
                break;
        }
        return generator;
    }

    /**
     * True only for a non-null view whose tag is an Integer equal to viewType; the tag is cast
     * without a type check, so views passed here must carry Integer tags or none.
     */
    private boolean isReusableView(View convertView, int viewType) {
        return convertView != null && convertView.getTag() != null && ((Integer) (convertView.getTag())).intValue() == viewType;

    }

    /**
     * Callers must handle a null return when no generator matches the item; otherwise the result
     * is the recycled or newly inflated view, filled by fullFillView.
     */
    public View generateView(ResultItem resultItem, View convertView) {
        ResultBaseViewGenerator generator = getGenerator(resultItem.getResultType(), resultItem.getClickAction());
        return generator != null ? generate(resultItem, convertView, generator) : null;
    }
}
