/*
 * Tests for the grid of hidden videos. Before each test, setUp writes two one-byte files (content
 * "a" and "b") under Glob.strHiddenVideoFolderName, one of them in a subfolder, then builds a
 * fresh HiddenVideoActivity and its grid. The tests cover tapping to play, deleting then sharing,
 * unhiding into the app folder, and the two-step back behaviour. Positions map to files through
 * the static HiddenVideoActivity.videoList.
 */
package com.rentario.gallerypro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.rentario.gallerypro.activity.HiddenVideoActivity;
import com.rentario.gallerypro.activity.MainActivity2;
import com.rentario.gallerypro.activity.PlayVideoActivity;
import com.rentario.gallerypro.utils.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HiddenVideoActivityTest {

    /**
     * Kept so the unhide test can check that both originals are gone.
     */
    private File a, b;
    private HiddenVideoActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        TestSupport.runTasksInline();
        a = TestSupport.bytes(Glob.strHiddenVideoFolderName + "/a.mp4", "a");
        b = TestSupport.bytes(Glob.strHiddenVideoFolderName + "/sub/b.mp4", "b");
        activity = Robolectric.buildActivity(HiddenVideoActivity.class).setup().get();
        TestSupport.idle();
        grid = activity.findViewById(R.id.gvHiddenVideos);
    }

    /**
     * Resolves a grid position through the static videoList, so call it before any change that
     * reorders the list.
     */
    private File at(int position) {
        return new File(HiddenVideoActivity.videoList.get(position).strImagePath);
    }

    @Test
    public void listsHiddenFolderAndTapPlaysThatVideo() {
        assertEquals(2, grid.getAdapter().getCount());
        // Preset so the check of 1 shows the tap set the position.
        Glob.intViewPagerPosition = 7;
        TestSupport.tap(grid, 1);
        assertEquals(PlayVideoActivity.class.getName(), TestSupport.started(activity));
        assertEquals(1, Glob.intViewPagerPosition);
    }

    @Test
    public void deleteThenShareSelection() {
        // Both are taken before deleting. After position 0 is removed, kept moves to position 0,
        // which is what the share below selects.
        File deleted = at(0), kept = at(1);
        TestSupport.select(grid, 0);
        TestSupport.menu(activity, R.id.menuDelete);
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(deleted.exists());
        assertEquals(1, grid.getAdapter().getCount());

        TestSupport.select(grid, 0);
        TestSupport.menu(activity, R.id.menuShare);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // A single selection still goes out as ACTION_SEND_MULTIPLE with a one-element stream
        // list.
        assertEquals(Collections.singletonList(Uri.fromFile(kept)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void unhideMovesIntoNewAppFolder() {
        // Absent beforehand, so unhide must create the app folder.
        File app = TestSupport.storage(Glob.app_name);
        assertFalse(app.exists());
        TestSupport.select(grid, 0, 1);
        TestSupport.menu(activity, R.id.menuunHide);
        // Both files land directly in the app folder by name, including b from sub/, so the
        // subfolder is not recreated.
        assertTrue(new File(app, "a.mp4").exists() && new File(app, "b.mp4").exists());
        assertFalse(a.exists() || b.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void backLeavesSelectModeThenReturnsToMain() {
        // The first back with a selection clears it, hides ivEdit and starts nothing. Only the
        // second back finishes the activity and starts MainActivity2.
        TestSupport.select(grid, 0);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivEdit).getVisibility());
        assertTrue(HiddenVideoActivity.selectedImagePosition.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
