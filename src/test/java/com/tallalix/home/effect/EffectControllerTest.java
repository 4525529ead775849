package com.tallalix.home.effect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tallalix.home.Launcher;
import com.tallalix.home.Workspace;
import com.tallalix.home.effect.agent.CubeBoxEffectAgent;
import com.tallalix.home.settings.Setting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page-switch effect chosen in Setting turns the desktop pages as the workspace scrolls.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectControllerTest {

    /**
     * setWorkspaceEffectClassName is a static call, so the choice outlives the test unless it is
     * reset here.
     */
    @After
    public void noEffect() {
        Setting.setWorkspaceEffectClassName("");
    }

    private static Workspace desktopWithTwoPages() {
        Context context = RuntimeEnvironment.getApplication();
        // Sixteen launcher apps fill more than one page. The first test expects exactly two pages,
        // so changing this count can change that.
        for (int i = 0; i < 16; i++) {
            String pkg = "com.example.app" + i;
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
            ComponentName cn = new ComponentName(pkg, pkg + ".Main");
            ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(cn);
            activity.nonLocalizedLabel = "App " + i;
            activity.applicationInfo = info.applicationInfo;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setComponent(new ComponentName(context, Launcher.class));
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        // Runs the work the launcher posted while starting, so the workspace has its pages before
        // it is returned.
        ShadowLooper.idleMainLooper();
        return launcher.getWorkspace();
    }

    /** Scrolls the workspace half a page and draws it. */
    private static View scrollHalfPage(Workspace workspace) {
        // Half a page leaves page 0 in the middle of its turn. Integer division: a width of 480
        // scrolls by 240.
        workspace.scrollBy(workspace.getWidth() / 2, 0);
        // The rotation is read only after this draw.
        workspace.draw(new Canvas(Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(),
                Bitmap.Config.ARGB_8888)));
        // Always page 0, however far the workspace has scrolled.
        return workspace.getScreen(0);
    }

    @Test
    public void theChosenEffectTurnsThePages() {
        // Chosen before the launcher is built.
        Setting.setWorkspaceEffectClassName(CubeBoxEffectAgent.class.getName());
        Workspace workspace = desktopWithTwoPages();
        assertEquals(2, workspace.getScreenCount());
        // Any rotation further than 0.01 degrees from flat counts as turning.
        assertNotEquals(0f, scrollHalfPage(workspace).getRotationY(), 0.01f);
    }

    @Test
    public void withNoEffectOrAnUnbuiltOneThePagesStayFlat() {
        Workspace workspace = desktopWithTwoPages();
        assertEquals(0f, scrollHalfPage(workspace).getRotationY(), 0.01f);
        // This second call scrolls another half page, so page 0 is a full page away when it is
        // drawn.
        Setting.setWorkspaceEffectClassName(Setting.SLANT_EFFECT_CLASS_NAME);
        assertEquals(0f, scrollHalfPage(workspace).getRotationY(), 0.01f);
    }
}
