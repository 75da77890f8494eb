/*
 * Checks that the launcher entry opens MainActivity2 and that the screen shows three tabs (Images,
 * Videos, Hidden), creates a fragment for each, and records a positive screen size. It also clicks
 * both drawer entries and expects the password-setting screen from the first and the lock screen
 * from the second. The second click must also set the static forgot-password flag.
 */
package com.rentario.gallerypro;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.rentario.gallerypro.activity.LockActivity;
import com.rentario.gallerypro.activity.MainActivity2;
import com.rentario.gallerypro.activity.SetPasswordActivity;
import com.rentario.gallerypro.fragments.HiddenFilesFragment;
import com.rentario.gallerypro.fragments.ImagesFragment;
import com.rentario.gallerypro.fragments.VideosFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Before
    public void setUp() {
        // The tabs query the media store; registering the fake provider gives them empty tables to
        // read.
        MediaStoreProvider.register();
    }

    @Test
    public void startShowsThreeSectionsAndScreenSize() {
        // Resolved from the manifest, so this also checks that MainActivity2 is the launcher
        // activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.rentario.gallerypro");
        assertEquals(MainActivity2.class.getName(), launch.getComponent().getClassName());
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, launch).setup().get();

        // These static sizes are filled while the activity is set up.
        assertTrue(MainActivity2.ScreenWidth > 0);
        assertTrue(MainActivity2.ScreenHieght > 0);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        assertEquals("Hidden", tabs.getTabAt(2).getText());
        // Selecting the last tab makes sure its page exists before the fragment manager is
        // searched.
        tabs.getTabAt(2).select();
        boolean images = false, videos = false, hidden = false;
        // Any fragment type counts once found; the order of fragments does not matter.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            images |= fragment instanceof ImagesFragment;
            videos |= fragment instanceof VideosFragment;
            hidden |= fragment instanceof HiddenFilesFragment;
        }
        assertTrue(images && videos && hidden);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ListView drawer = activity.findViewById(R.id.lvDrawer);
        assertEquals(2, drawer.getAdapter().getCount());

        // performItemClick needs a cell view, built here from the adapter with no recycled view.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        assertEquals(SetPasswordActivity.class.getName(), TestSupport.started(activity));

        // Cleared first so the assertion below shows that the second item set it.
        MainActivity2.blnIsFromForgotPassword = false;
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        assertEquals(LockActivity.class.getName(), TestSupport.started(activity));
        assertTrue(MainActivity2.blnIsFromForgotPassword);
    }
}
