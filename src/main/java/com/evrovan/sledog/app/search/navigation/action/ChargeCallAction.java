package com.evrovan.sledog.app.search.navigation.action;

import android.content.Context;

public class ChargeCallAction extends BaseAction {
    /**
     * Performs no work; invoking this action has no effect.
     */
    @Override
    public void doAction(Context context, Object obj) {
    }
}
