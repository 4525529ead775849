/*
 * Base for the search result row builders: generateView inflates the subclass's layout id when
 * there is no recycled view, lets the subclass's fullFillView populate it, and returns that same
 * view.
 */
package com.evrovan.sledog.app.search.main.result;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evrovan.sledog.framework.search.PictureManager;
import com.evrovan.sledog.framework.search.ResultItem;

public abstract class ResultBaseViewGenerator {
    protected Context context;
    private int layoutId;
    protected PictureManager.OnPictureDownloadFinished opf;
    protected Activity ac;

    public ResultBaseViewGenerator(Context context, int layoutId, Activity ac) {
        this.layoutId = layoutId;
        this.context = context;
        this.ac = ac;
    }

    protected abstract View fullFillView(ResultItem resultItem, View convertView);

    public View generateView(ResultItem resultItem, View convertView) {
        // With no parent passed, the inflated root takes no layout params from a container; a
        // recycled view keeps its prior state unless fullFillView resets it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        fullFillView(resultItem, convertView);
        return convertView;
    }
}
