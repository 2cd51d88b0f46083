/*
 * Drives the app-choosing screen under Robolectric, opened from the settings screen the way a user
 * reaches it, over five packages added to the package manager before each test. Helpers read what
 * the rows show (label and tick resource), tap rows and the select-all action, and read back the
 * package names stored in SqliteDatabase. Each test can then check the screen, the database and
 * the INSTALLED_SELECTED and SYSTEM_SELECTED preference flags together. The main looper is idled
 * after each action so that background list loads and view updates land before an assertion runs.
 */
package com.elrinix.speakingnotification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrinix.speakingnotification.db.AppData;
import com.elrinix.speakingnotification.db.SqliteDatabase;
import com.elrinix.speakingnotification.utils.PreferencesValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppTest {

    /**
     * The same application context serves the package manager, the preferences and the database,
     * so the screen and the assertions see one shared state.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        // The expected rows are ordered by label. On the system tab Camera comes before Clock,
        // even though android.clock sorts first by package name.
        install("com.example.zetamail", "Zeta Mail", false, true);
        install("com.example.alphanotes", "Alpha Notes", false, true);
        // Sync Service gets no launcher activity, and the tests expect it in neither tab.
        install("com.example.syncservice", "Sync Service", false, false);
        install("android.clock", "Clock", true, true);
        install("com.vendor.camera", "Camera", true, true);
    }

    private void install(String packageName, String label, boolean system, boolean launchable) {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_SYSTEM is the bit that AppUtility.isSystemApp tests, and it decides which tab a
        // package lands in.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        packages.installPackage(info);
        // Every package gets an icon, so the icon test can wait for a drawable on each row.
        packages.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        if (launchable) {
            // A MAIN activity with a LAUNCHER filter is what makes a package count as launchable
            // here.
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, filter);
        }
    }

    private static Activity openApps(Activity settings) throws Exception {
        // Tapping the row starts ActivityApp by intent; next() builds that screen from the intent
        // that was recorded.
        settings.findViewById(R.id.app_layout).performClick();
        return AppStart.next(settings);
    }

    private static ListView rowsOf(Activity apps, Class<? extends Fragment> tab) {
        // Only fragments the pager has already created are found. If the tab is not among them,
        // this throws AssertionError.
        for (Fragment fragment : ((ActivityApp) apps).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.gridviewimage);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static void showTab(Activity apps, int page) {
        ((ViewPager) apps.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle();
    }

    private static void idle() {
        // Runs every pending main-looper message, which is where posted load results and list
        // redraws are applied.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        // Only laid-out child views are read, not the adapter's full data, so this shows what is
        // visible on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return labels;
    }

    private static int tick(ListView list, int row) {
        ImageView tick = (ImageView) list.getChildAt(row).findViewById(R.id.img_cb);
        // getCreatedFromResId gives the resource the drawable was loaded from, so comparing it
        // with R.drawable.check or uncheck tells the tick state.
        return shadowOf(tick.getDrawable()).getCreatedFromResId();
    }

    private static int selectAllIcon(Activity apps) {
        ActionMenuItemView item = (ActionMenuItemView) apps.findViewById(R.id.action_select_all);
        // The icon is read from the menu item behind the action view, which reflects the current
        // select-all state.
        return shadowOf(item.getItemData().getIcon()).getCreatedFromResId();
    }

    private static void tapSelectAll(Activity apps) {
        apps.findViewById(R.id.action_select_all).performClick();
        idle();
    }

    private List<String> stored() {
        // Opens a fresh helper on each call; add_new() must precede the read, since it is what
        // opens the database.
        SqliteDatabase database = new SqliteDatabase(context);
        database.add_new();
        List<String> packages = new ArrayList<>();
        for (AppData data : database.getAllTagList()) {
            packages.add(data.app);
        }
        return packages;
    }

    /**
     * Unticks a row, which clears only its tab's flag, then ticks it again; unticked once more, the
     * row stays unticked when the list binds it again.
     */
    private void untickThenTickAgain(ListView list, int row, String packageName, String flag, String otherFlag) {
        list.getChildAt(row).performClick();
        // The first tap unticks the row. The package must leave the database and the tab's own
        // flag must clear, while the other tab's flag stays set.
        assertEquals(R.drawable.uncheck, tick(list, row));
        assertFalse(stored().contains(packageName));
        assertFalse(PreferencesValue.getbooleanCheck(flag, context));
        assertTrue(PreferencesValue.getbooleanCheck(otherFlag, context));

        list.getChildAt(row).performClick();
        assertEquals(R.drawable.check, tick(list, row));
        assertTrue(stored().contains(packageName));

        // The third tap unticks again, then a forced rebind checks that the redrawn row still
        // shows the stored state and not a stale one.
        list.getChildAt(row).performClick();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        idle();
        assertEquals(R.drawable.uncheck, tick(list, row));
        assertFalse(stored().contains(packageName));
    }

    /**
     * Turns select all off and on while a search shows one row: every app of the tab is stored,
     * the search still shows one row, and clearing it gives all rows back.
     */
    private void selectAllWhileSearching(Activity apps, ListView list, String query, String... packages) {
        // search_src_text is the text field inside the appcompat SearchView, so setting it acts as
        // typing a query.
        TextView search = (TextView) apps.findViewById(R.id.search_src_text);
        List<String> all = labels(list);
        search.setText(query);
        idle();
        // The first tap turns select-all off, because it starts on. The second turns it back on.
        // Both happen while the filter shows one row, yet the database must then hold every
        // package of the tab.
        tapSelectAll(apps);
        tapSelectAll(apps);
        assertEquals(1, list.getChildCount());
        assertTrue(stored().containsAll(Arrays.asList(packages)));

        search.setText("");
        idle();
        // After the query is cleared, the same rows must return in the same order as before the
        // search.
        assertEquals(all, labels(list));
    }

    @Test
    public void installedTabListsLaunchableNonSystemAppsByLabelWithIcons() throws Exception {
        Activity apps = openApps(AppStart.launcher());
        ListView list = rowsOf(apps, InstalledFregment.class);

        assertEquals(Arrays.asList("Alpha Notes", "Zeta Mail"), labels(list));
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.app_icon);
            // Icons arrive asynchronously. The loop polls for up to 5000 ms, sleeping 10 ms and
            // idling each time so posted results can reach the view.
            long end = System.currentTimeMillis() + 5000;
            while (icon.getDrawable() == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                idle();
            }
            assertNotNull(icon.getDrawable());
        }
    }

    @Test
    public void systemTabListsLaunchableSystemAppsByLabel() throws Exception {
        Activity apps = openApps(AppStart.launcher());
        showTab(apps, 1);

        assertEquals(Arrays.asList("Camera", "Clock"), labels(rowsOf(apps, SystemFregment.class)));
    }

    @Test
    public void untickAfterSelectAllThenTickAgainKeepsDatabaseInStep() throws Exception {
        Activity settings = AppStart.launcher();
        Activity apps = openApps(settings);
        ListView list = rowsOf(apps, InstalledFregment.class);
        // On a first visit every row starts ticked and both installed packages are already stored.
        assertEquals(R.drawable.check, tick(list, 1));
        assertTrue(stored().containsAll(Arrays.asList("com.example.alphanotes", "com.example.zetamail")));

        untickThenTickAgain(list, 1, "com.example.zetamail", "INSTALLED_SELECTED", "SYSTEM_SELECTED");

        // Reopening from the same settings screen rebuilds the list from storage: row 0 (Alpha
        // Notes) stays ticked and row 1 (Zeta Mail) stays unticked.
        ListView reopened = rowsOf(openApps(settings), InstalledFregment.class);
        assertEquals(R.drawable.check, tick(reopened, 0));
        assertEquals(R.drawable.uncheck, tick(reopened, 1));
    }

    @Test
    public void systemRowUntickClearsOnlySystemFlagAndTicksAgain() throws Exception {
        Activity apps = openApps(AppStart.launcher());
        showTab(apps, 1);
        ListView list = rowsOf(apps, SystemFregment.class);

        untickThenTickAgain(list, 0, "com.vendor.camera", "SYSTEM_SELECTED", "INSTALLED_SELECTED");
        // Unticking Camera must leave Clock stored.
        assertTrue(stored().contains("android.clock"));
    }

    @Test
    public void selectAllFollowsEachTabsFlagAndFillsOrEmptiesDatabase() throws Exception {
        Activity apps = openApps(AppStart.launcher());
        assertEquals(R.drawable.ic_action_check_pressed, selectAllIcon(apps));

        tapSelectAll(apps);
        ListView list = rowsOf(apps, InstalledFregment.class);
        assertEquals(R.drawable.ic_action_check_normal, selectAllIcon(apps));
        // One tap on the installed tab empties the whole table, system packages included, yet the
        // system tab's flag stays set, as the next check shows.
        assertTrue(stored().isEmpty());
        assertFalse(PreferencesValue.getbooleanCheck("INSTALLED_SELECTED", context));
        assertEquals(R.drawable.uncheck, tick(list, 0));

        // The select-all icon follows the flag of whichever tab is shown.
        showTab(apps, 1);
        assertEquals(R.drawable.ic_action_check_pressed, selectAllIcon(apps));
        showTab(apps, 0);
        assertEquals(R.drawable.ic_action_check_normal, selectAllIcon(apps));

        tapSelectAll(apps);
        assertEquals(R.drawable.ic_action_check_pressed, selectAllIcon(apps));
        // Only the first two stored rows are compared. They must be the installed packages in
        // label order.
        assertEquals(Arrays.asList("com.example.alphanotes", "com.example.zetamail"), stored().subList(0, 2));
        assertTrue(PreferencesValue.getbooleanCheck("INSTALLED_SELECTED", context));
        assertEquals(R.drawable.check, tick(list, 0));
    }

    @Test
    public void searchFiltersShownTabByPackageName() throws Exception {
        Activity apps = openApps(AppStart.launcher());
        TextView search = (TextView) apps.findViewById(R.id.search_src_text);
        ListView list = rowsOf(apps, InstalledFregment.class);

        // The upper-case query still finds the row, so matching ignores case.
        search.setText("ALPHA");
        idle();
        assertEquals(Arrays.asList("Alpha Notes"), labels(list));

        search.setText("");
        idle();
        assertEquals(Arrays.asList("Alpha Notes", "Zeta Mail"), labels(list));
    }

    @Test
    public void selectAllWhileSearchingKeepsEveryAppOfEachTab() throws Exception {
        Activity apps = openApps(AppStart.launcher());
        selectAllWhileSearching(apps, rowsOf(apps, InstalledFregment.class), "zeta", "com.example.alphanotes", "com.example.zetamail");
        showTab(apps, 1);
        selectAllWhileSearching(apps, rowsOf(apps, SystemFregment.class), "clock", "com.vendor.camera", "android.clock");
    }

    @Test
    public void searchTypedBeforeListsLoadLeavesThemToLoad() throws Exception {
        Activity settings = AppStart.launcher();
        settings.findViewById(R.id.app_layout).performClick();
        // Background loads are queued here instead of run at once. The screen is built directly
        // because AppStart.start would reset the executor to run loads immediately.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Activity apps = Robolectric.buildActivity(ActivityApp.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        TextView search = (TextView) apps.findViewById(R.id.search_src_text);
        // The query is typed while both lists are still empty.
        search.setText("alpha");

        // The queued loads are released only after typing. A later search must still filter the
        // loaded rows.
        for (Runnable load : loads) {
            load.run();
        }
        idle();
        search.setText("zeta");
        idle();
        assertEquals(Arrays.asList("Zeta Mail"), labels(rowsOf(apps, InstalledFregment.class)));
    }
}
