/*
 * Decides whether the user is in the UE plan by combining a remote command with a local setting,
 * through an eagerly created singleton.
 */
package com.evrovan.sledog.app.sys;

import com.evrovan.sledog.app.util.Setting;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.remote.IRemoteCommandService;

public final class UEPlan {
    public static final String USER_PLAN_REMOTE_OPTION = "user_plan_remote_option";
    public static final String USER_PLAN_SWITCH = "setting_user_plan_v4";

    private IRemoteCommandService mRemoteSvc;
    /**
     * Created at class load, so the remote command service must already be registered with
     * SledogSystem at that point.
     */
    private static UEPlan INST = new UEPlan();

    private UEPlan() {
        mRemoteSvc = SledogSystem.getCurrent().getService(
                IRemoteCommandService.class);
    }

    public static UEPlan getInst() {
        return INST;
    }

    public boolean isAttending() {
        String remoteValue = mRemoteSvc.getCommand(USER_PLAN_REMOTE_OPTION, "1");
        boolean remoteOption = remoteValue.equals("1");
        // A stored local switch wins, and the remote value only sets the default; the remote value
        // is 1 unless the server sends another, so remote 0 with no stored switch gives false.
        boolean userSelection = Setting.getInst().getBoolean(
                USER_PLAN_SWITCH, remoteOption);
        return userSelection;
    }
}
