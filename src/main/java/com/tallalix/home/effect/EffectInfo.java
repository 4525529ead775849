package com.tallalix.home.effect;

import android.content.Context;

/**
 * A page-switch effect of the effect list (res/xml/workspace_effcet.xml): its name and the class
 * of its agent, both string resources.
 */
public class EffectInfo {
    /**
     * Resource ids; 0 when the XML entry lacked the attribute, and getString then throws for it.
     */
    private final int mNameId;
    private final int mClassNameId;

    public EffectInfo(int nameId, int classNameId) {
        mNameId = nameId;
        mClassNameId = classNameId;
    }

    public String getName(Context context) {
        return context.getString(mNameId);
    }

    public String getClassName(Context context) {
        return context.getString(mClassNameId);
    }
}
