package com.tallalix.home.effect;

import android.text.TextUtils;
import android.util.Log;

import com.tallalix.home.PagedView;
import com.tallalix.home.settings.Setting;

/**
 * The page-switch effect of a PagedView: the agent of the class that Setting names
 * (Setting.getWorkSpaceEffectClassName) turns the pages at each scroll. With no effect chosen, or
 * a class not in the build, nothing animates.
 */
public class EffectController {
    private static final String TAG = "EffectController";
    private final PagedView mPagedView;
    private EffectAgent mAgent;
    /**
     * An empty start value matches an empty setting, so no agent is tried until a class name is
     * set.
     */
    private String mAgentClassName = "";

    public EffectController(PagedView pagedView) {
        mPagedView = pagedView;
    }

    /**
     * Whether an effect is animating the pages now.
     */
    public boolean isAnimation() {
        return mAgent != null && mAgent.isAnimation();
    }

    public void screenScrolled(int screenCenter) {
        EffectAgent agent = getAgent();
        if (agent != null) {
            agent.applyWorkspaceEffect(screenCenter);
        }
    }

    private EffectAgent getAgent() {
        // The setting is read on each scroll, so a change takes effect on the next one. It must
        // not be null, because equals is called on it.
        String className = Setting.getWorkSpaceEffectClassName();
        if (!className.equals(mAgentClassName)) {
            if (mAgent != null) {
                // The old agent puts the pages' transforms back before it is dropped, so they do
                // not keep the old effect.
                mAgent.restoreParameters();
                mAgent.recycle();
                mAgent = null;
            }
            // The name is stored before the agent is created. A class that fails is logged once
            // and is not retried on every scroll.
            mAgentClassName = className;
            if (!TextUtils.isEmpty(className)) {
                try {
                    // This needs a public no-argument constructor and a subclass of EffectAgent. A
                    // wrong type throws ClassCastException, which is caught below.
                    mAgent = (EffectAgent) Class.forName(className).newInstance();
                    mAgent.setPagedView(mPagedView);
                    // The agent has its PagedView before it backs up the pages.
                    mAgent.backUpParameters();
                } catch (Exception e) {
                    Log.w(TAG, "no page effect " + className, e);
                    mAgent = null;
                }
            }
        }
        return mAgent;
    }
}
