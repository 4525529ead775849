package com.tallalix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.view.View;
import android.widget.BaseAdapter;

import com.tallalix.freemelite.R;
import com.tallalix.home.effect.agent.CubeBoxEffectAgent;
import com.tallalix.home.settings.Setting;
import com.tallalix.shared_prefs.LauncherSharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ConcurrentLinkedQueue;

import java.util.concurrent.TimeUnit;

/**
 * The preview view (edit mode): its tabs in the toggle bar, and what a chosen item applies.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewViewTest {

    @After
    public void defaults() {
        Setting.setWorkspaceEffectClassName("");
        Setting.setThemePackage(Setting.DEFAULT_THEME_PACKAGE);
        Setting.setMoreWidgetShortcut(false);
    }

    /** HOME, then a long press on the desktop, as the Launcher opens edit mode. */
    private static Launcher openEditMode() {
        // The lists' loaders (AsyncTask) run when indexOf asks for their items: the app's other
        // start-up tasks keep AsyncTask's one serial thread busy.
        Launcher launcher = LauncherTest.startHome();
        LOADERS.clear();
        ShadowPausedAsyncTask.overrideExecutor(LOADERS::add);
        launcher.onLongClick(launcher.getWorkspace().getCurrentDropLayout());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return launcher;
    }

    /** A tap on a tab's title (TogTitle, above the toggle bar). */
    private static BaseAdapter tapTitle(Launcher launcher, int titleId) {
        launcher.findViewById(R.id.tog_title).findViewById(titleId).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return launcher.getToggleBar().getAdapter();
    }

    private static PreviewAdapter tab(Launcher launcher, Launcher.Tog_title title) {
        launcher.handleOnClick(title);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (PreviewAdapter) launcher.getToggleBar().getAdapter();
    }

    /** Clicks the item's thumbnail, as the toggle bar shows it. */
    private static void click(PreviewAdapter adapter, int position) {
        View view = adapter.getView(position, null, null);
        view.findViewById(R.id.preview_image).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static final ConcurrentLinkedQueue<Runnable> LOADERS = new ConcurrentLinkedQueue<Runnable>();

    /** The themes and widgets are listed by a loader (an AsyncTask). */
    private static int indexOf(PreviewAdapter adapter, String title) {
        for (Runnable loader = LOADERS.poll(); loader != null; loader = LOADERS.poll()) {
            loader.run();
        }
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((PreviewItem) adapter.getItem(i)).mTitle)) {
                return i;
            }
        }
        throw new AssertionError("no item " + title + " in " + adapter.getCount());
    }

    @Test
    public void editModeShowsTheTabsInTheToggleBar() {
        Launcher launcher = openEditMode();
        BaseAdapter adapter = launcher.getToggleBar().getAdapter();
        assertTrue(adapter instanceof WidgetPreviewAdapter);
        assertEquals(launcher.getString(R.string.widgets_tab_label), ((PreviewItem) adapter.getItem(0)).mTitle);
        assertTrue(launcher.getToggleBar().getChildCount() > 0);

        View titles = launcher.findViewById(R.id.tog_title);
        assertEquals(View.VISIBLE, titles.getVisibility());
        assertFalse(titles.findViewById(R.id.tog_title_0).isEnabled()); // the widget tab is selected

        assertTrue(tapTitle(launcher, R.id.tog_title_1) instanceof ThemePreviewAdapter);
        assertFalse(titles.findViewById(R.id.tog_title_1).isEnabled());
        assertTrue(titles.findViewById(R.id.tog_title_0).isEnabled());
        assertTrue(tapTitle(launcher, R.id.tog_title_olab) instanceof com.tallalix.home.recommend.RecommendAdapter);
        assertTrue(tapTitle(launcher, R.id.tog_title_2) instanceof WallpaperPreviewSelector);
        assertEquals(3, launcher.getToggleBar().getAdapter().getCount());
        assertTrue(tab(launcher, Launcher.Tog_title.SHORTCUT) instanceof ShortcutPreviewAdapter);
        assertEquals(5, tapTitle(launcher, R.id.tog_title_3).getCount());
        assertEquals(Launcher.Tog_title.SETTING, launcher.getToggleState(launcher.getCurrentToggleState()));
        assertTrue(tapTitle(launcher, R.id.tog_title_0) instanceof WidgetPreviewAdapter);
    }

    @Test
    public void aChosenThemeIsAppliedAndStored() throws Exception {
        Launcher launcher = openEditMode();
        Setting.setThemePackage("com.example.theme");
        PreviewAdapter themes = tab(launcher, Launcher.Tog_title.THEME);
        int index = indexOf(themes, launcher.getString(R.string.default_theme_title));

        click(themes, index);
        assertEquals(Setting.DEFAULT_THEME_PACKAGE, Setting.getThemePackage());
        assertEquals(Setting.DEFAULT_THEME_PACKAGE, LauncherSharedPrefs.getLauncherPrefs(launcher)
                .getString(Setting.THEME_PACKAGE_KEY, null));
        assertTrue(((PreviewItem) themes.getItem(index)).getInUsing());
    }

    @Test
    public void aChosenShortcutIsAddedToTheDesktop() throws Exception {
        Launcher launcher = openEditMode();
        PreviewAdapter shortcuts = tab(launcher, Launcher.Tog_title.SHORTCUT);
        String title = launcher.getString(R.string.shortcut_search_app);

        click(shortcuts, indexOf(shortcuts, title));
        BubbleTextView icon = LauncherTest.findIcon(launcher, title);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        assertEquals("com.tallalix.freemelite.shortcut", info.intent.getAction());
        assertEquals(1, info.intent.getIntExtra("shortcutId", -1));
        assertTrue(info.id > 0);
    }

    /** A widget provider installed on the phone; allowed says whether the launcher may bind it without asking. */
    private static AppWidgetProviderInfo installWidget(String packageName, String className, String label, boolean allowed) {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(packageName, className);
        provider.label = label;
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        shadowOf(manager).addInstalledProvider(provider);
        shadowOf(manager).setAllowedToBindAppWidgets(allowed);
        return provider;
    }

    @Test
    public void aChosenWidgetIsBoundAndAddedToThePage() throws Exception {
        AppWidgetProviderInfo provider = installWidget("com.example.clock", "com.example.clock.ClockWidget", "Clock", true);
        provider.icon = android.R.drawable.ic_lock_idle_alarm;
        provider.minWidth = 150;
        provider.minHeight = 80;
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());

        Launcher launcher = openEditMode();
        TallalixPendingAddWidgetInfo info = new TallalixPendingAddWidgetInfo(provider);
        int[] spans = launcher.getSpanForWidget(info, null);
        info.spanX = spans[0];
        info.spanY = spans[1];
        PreviewUtils.createPreviewFromAppWidgetInfo(info, launcher).handleOnClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        CellLayout page = launcher.getWorkspace().getScreen(launcher.getCurrentWorkspaceScreen());
        LauncherAppWidgetInfo added = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof LauncherAppWidgetInfo) {
                added = (LauncherAppWidgetInfo) page.getChildAt(i).getTag();
            }
        }
        assertEquals(provider.provider, added.providerName);
        assertEquals(2, added.spanX);
        assertEquals(provider.provider, manager.getAppWidgetInfo(added.appWidgetId).provider);
    }

    @Test
    public void aWidgetNotYetAllowedAsksForTheBindPermissionFirst() throws Exception {
        AppWidgetProviderInfo provider = installWidget("com.example.clock", "com.example.clock.ClockWidget", "Clock", false);

        Launcher launcher = openEditMode();
        TallalixPendingAddWidgetInfo info = new TallalixPendingAddWidgetInfo(provider);
        PreviewUtils.createPreviewFromAppWidgetInfo(info, launcher).handleOnClick();
        android.content.Intent bind = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(provider.provider, bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));

        // Allowed: the system binds the id and hands it back; the widget goes onto the page.
        int id = pickerResult(launcher, bind, provider);
        assertEquals(id, widgetOnPage(launcher).appWidgetId);
    }

    /** The picker (or the bind permission) binds the widget to the id it was given and hands it back. */
    private static int pickerResult(Launcher launcher, android.content.Intent request, AppWidgetProviderInfo provider) {
        int id = request.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        shadowOf(AppWidgetManager.getInstance(launcher)).bindAppWidgetId(id, provider.provider);
        shadowOf(launcher).receiveResult(request, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        ShadowLooper.idleMainLooper();
        return id;
    }

    /** The widget on the current desktop page. */
    private static LauncherAppWidgetInfo widgetOnPage(Launcher launcher) {
        CellLayout page = launcher.getWorkspace().getCurrentDropLayout();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof LauncherAppWidgetInfo) {
                return (LauncherAppWidgetInfo) page.getChildAt(i).getTag();
            }
        }
        return null;
    }

    @Test
    public void aWidgetPickedInTheSystemPickerIsAddedAndStaysAfterARestart() throws Exception {
        AppWidgetProviderInfo provider = installWidget("com.example.clock", "com.example.clock.ClockWidget", "Clock", false);
        Launcher launcher = openEditMode();
        PreviewAdapter widgets = (PreviewAdapter) launcher.getToggleBar().getAdapter();
        click(widgets, indexOf(widgets, launcher.getString(R.string.widgets_tab_label)));
        android.content.Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());

        int id = pickerResult(launcher, pick, provider);
        assertEquals(id, widgetOnPage(launcher).appWidgetId);
        assertEquals(null, shadowOf(launcher).getNextStartedActivityForResult()); // no bind asked

        LauncherAppWidgetInfo again = widgetOnPage(LauncherTest.startHome());
        assertEquals(id, again.appWidgetId);
        assertEquals(provider.provider, again.providerName);
    }

    @Test
    public void aShortcutAddedAfterAWidgetGoesToACellTheWidgetLeavesFree() throws Exception {
        AppWidgetProviderInfo provider = installWidget("com.example.clock", "com.example.clock.ClockWidget", "Clock", false);
        provider.minWidth = 150;
        Launcher launcher = openEditMode();
        PreviewAdapter widgets = (PreviewAdapter) launcher.getToggleBar().getAdapter();
        click(widgets, indexOf(widgets, launcher.getString(R.string.widgets_tab_label)));
        pickerResult(launcher, shadowOf(launcher).getNextStartedActivityForResult().intent, provider);
        LauncherAppWidgetInfo widget = widgetOnPage(launcher);
        assertEquals(2, widget.spanX);

        // The next free cells go to shortcuts: none of them lies under the widget.
        for (String name : new String[] {"News", "Mail"}) {
            launcher.sendBroadcast(InstallShortcutReceiverTest.installShortcut(name,
                    new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("http://example.com/" + name))));
            ShadowLooper.idleMainLooper();
            ShortcutInfo shortcut = (ShortcutInfo) LauncherTest.findIcon(launcher, name).getTag();
            assertFalse(shortcut.screenId == widget.screenId && shortcut.cellY == widget.cellY
                    && shortcut.cellX >= widget.cellX && shortcut.cellX < widget.cellX + widget.spanX);
        }
    }

    @Test
    public void aShortcutPickedInTheSystemPickerIsAddedAndStaysAfterARestart() throws Exception {
        LauncherSharedPrefs.getLauncherPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Setting.KEY_MORE_WIDGET_SHORTCUT, true).commit();
        RuntimeEnvironment.getApplication().onCreate();
        Launcher launcher = openEditMode();
        PreviewAdapter shortcuts = tab(launcher, Launcher.Tog_title.SHORTCUT);
        click(shortcuts, indexOf(shortcuts, launcher.getString(R.string.choose_more)));
        android.content.Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_PICK_ACTIVITY, pick.getAction());

        // The picker hands back the app that makes shortcuts; that app hands back the shortcut.
        android.content.Intent maker = new android.content.Intent(android.content.Intent.ACTION_CREATE_SHORTCUT)
                .setClassName("com.example.contacts", "com.example.contacts.MakeShortcut");
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK, maker);
        android.content.Intent create = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(maker.getComponent(), create.getComponent());
        android.content.Intent call = new android.content.Intent(android.content.Intent.ACTION_CALL,
                android.net.Uri.parse("tel:5550100"));
        shadowOf(launcher).receiveResult(create, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra(android.content.Intent.EXTRA_SHORTCUT_INTENT, call)
                .putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME, "Call Ann"));
        ShadowLooper.idleMainLooper();
        assertEquals(call.getData(), ((ShortcutInfo) LauncherTest.findIcon(launcher, "Call Ann").getTag()).intent.getData());

        BubbleTextView again = LauncherTest.findIcon(LauncherTest.startHome(), "Call Ann");
        assertEquals(call.getData(), ((ShortcutInfo) again.getTag()).intent.getData());
    }

    @Test
    public void theEffectChosenInSettingsIsStoredAndReadAtStart() throws Exception {
        Launcher launcher = openEditMode();
        PreviewAdapter settings = tab(launcher, Launcher.Tog_title.SETTING);
        click(settings, indexOf(settings, launcher.getString(R.string.change_effect)));
        PreviewAdapter effects = (PreviewAdapter) launcher.getToggleBar().getAdapter();
        assertTrue(((PreviewItem) effects.getItem(indexOf(effects, launcher.getString(R.string.Normal)))).getInUsing());

        click(effects, indexOf(effects, launcher.getString(R.string.CubeboxEffect)));
        assertEquals(CubeBoxEffectAgent.class.getName(), Setting.getWorkSpaceEffectClassName());

        // The next start of the app reads the stored choice.
        Setting.setWorkspaceEffectClassName("");
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(CubeBoxEffectAgent.class.getName(), Setting.getWorkSpaceEffectClassName());
    }

    @Test
    public void anItemInUseIsNotAppliedAgainAndLeavingEditModeKeepsTheTab() throws Exception {
        Launcher launcher = openEditMode();
        PreviewAdapter themes = tab(launcher, Launcher.Tog_title.THEME);
        int index = indexOf(themes, launcher.getString(R.string.default_theme_title));
        LauncherSharedPrefs.getLauncherPrefs(launcher).edit().remove(Setting.THEME_PACKAGE_KEY).commit();
        click(themes, index);
        // In use already: only a message, nothing stored.
        assertEquals(null, LauncherSharedPrefs.getLauncherPrefs(launcher).getString(Setting.THEME_PACKAGE_KEY, null));

        launcher.resetSpringMode();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(launcher.isWorkspaceNormal());
        assertEquals(View.GONE, launcher.findViewById(R.id.tog_title).getVisibility());
        launcher.showSpringLoaded();
        assertTrue(launcher.getToggleBar().getAdapter() instanceof ThemePreviewAdapter);
        assertFalse(launcher.findViewById(R.id.tog_title_1).isEnabled());
    }

    @Test
    public void aChosenPrivatePageIsAddedAfterTheNewsPageWithItsWidget() throws Exception {
        AppWidgetProviderInfo provider = installWidget("com.example.notes", "com.example.notes.NotesPage", "Notes", true);

        Launcher launcher = openEditMode();
        Workspace workspace = launcher.getWorkspace();
        int pages = workspace.getPrivatePageCount();
        TallalixPendingAddWidgetInfo info = new TallalixPendingAddWidgetInfo(provider);
        info.title = provider.label;
        PrivatePagePreviewItem item = PreviewUtils.createPreviewFromPrivatePageInfo(info, launcher);
        assertFalse(item.getInUsing());
        item.handleOnClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(pages + 1, workspace.getPrivatePageCount());
        CellLayout page = (CellLayout) workspace.getChildAt(1); // right after the news page
        assertTrue(page.isPrivatePage());
        assertEquals(provider.provider, ((LauncherAppWidgetInfo) page.getChildAt(0).getTag()).providerName);
        assertTrue(item.getInUsing());
        item.handleOnClick(); // added already: no second page
        assertEquals(pages + 1, workspace.getPrivatePageCount());
    }

    @Test
    public void aChosenWallpaperIsSetAndStored() throws Exception {
        Launcher launcher = openEditMode();
        PreviewAdapter wallpapers = tab(launcher, Launcher.Tog_title.WALLPAPER);
        WallpaperPreviewItem item = (WallpaperPreviewItem) wallpapers.getItem(1);
        click(wallpapers, 1);
        for (int i = 0; i < 100 && PreviewUtils.getUsingWallpaper(launcher) != 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, PreviewUtils.getUsingWallpaper(launcher));
        assertTrue(WallpaperManager.getInstance(launcher).hasResourceWallpaper(item.mWallpaperId));
    }

    @Test
    public void thePreviewsAddPageAddsOneDesktopPage() {
        Launcher launcher = openEditMode();
        int pages = launcher.getWorkspace().getScreenCount();
        launcher.onAddScreen();
        assertEquals(pages + 1, launcher.getWorkspace().getScreenCount());
    }

    @Test
    public void thePreviewsDeleteRemovesTheEmptyPageItNames() {
        Launcher launcher = openEditMode();
        Workspace workspace = launcher.getWorkspace();
        launcher.onAddScreen();
        int pages = workspace.getScreenCount();
        int last = workspace.getChildCount() - 1;
        View page = workspace.getChildAt(last);
        // PreviewView.deleteCard names the page by its workspace index, private pages counted.
        launcher.onDelScreen(last);
        assertEquals(pages - 1, workspace.getScreenCount());
        assertEquals(-1, workspace.indexOfChild(page));
    }
}
