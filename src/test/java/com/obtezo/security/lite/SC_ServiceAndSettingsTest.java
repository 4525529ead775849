package com.obtezo.security.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tallalix.sc.common.utils.C_SC_Service_Communication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SC_ServiceAndSettingsTest {

    @Test
    public void theAppStartsTheSecurityServiceInItsServiceProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the application starts SC_SecurityService, so it is the first started service
        // on record.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SC_SecurityService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theServiceDoesTheOperationThePartsSendIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The start made by the application is dropped so the next read is the intent sent here.
        shadowOf(app).clearStartedServices();
        // The intent for operation 6101 must be addressed to this package.
        Intent intent = C_SC_Service_Communication.getServiceIntent(6101);
        C_SC_Service_Communication.startServiceForIntent(app, intent);
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName(), sent.getComponent().getPackageName());

        // The service runs on the very intent that was sent, so the toast shows the operation code
        // reached it.
        SC_SecurityService service = Robolectric.buildService(SC_SecurityService.class, sent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service.getString(AppResources.StringRes.nwm_sim_send_adjusttraffic_sms_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowTheVersionAndOpenEachPartsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        SC_SettingActivity activity = Robolectric.buildActivity(SC_SettingActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(AppResources.IdRes.sc_tv_version)).getText().toString().startsWith("Version "));

        // Each entry opens its own part's settings screen, identified by class name.
        activity.findViewById(AppResources.IdRes.sc_ll_data_usage).performClick();
        assertEquals("com.tallalix.sc.network.monitor.NWM_SettingActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(AppResources.IdRes.sc_ll_clean_task).performClick();
        assertEquals("com.tallalix.sc.clean.task.CT_Settings", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The back arrow is the left part of the title bar and closes settings.
        activity.findViewById(AppResources.IdRes.sc_tb_title).findViewById(com.tallalix.sc.common.R.id.c_title_bar_ll_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
