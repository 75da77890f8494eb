/*
 * Drives the album video screen under Robolectric against a fake media store holding four video
 * rows: two real files in Movies, one Movies row whose file was never written, and one file in
 * Other. The tests expect only the two on-disk Movies videos to be listed. They then check
 * tap-to-play, sharing, deleting, copying, moving and hiding, asserting both the files on disk and
 * the grid count. Setup makes AsyncTasks run inline so the list is loaded by the time setup()
 * returns, and TestSupport supplies the gestures, menus and dialogs.
 */
package com.rentario.gallerypro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.rentario.gallerypro.activity.ListOfVideoActivity;
import com.rentario.gallerypro.activity.PlayVideoActivity;
import com.rentario.gallerypro.fragments.HiddenFilesFragment;
import com.rentario.gallerypro.utils.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListOfVideoActivityTest {

    /**
     * The two Movies files, whose existence and content the tests check after each file operation.
     */
    private File a, b;
    private ListOfVideoActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        // Set before the activity is built, so any AsyncTask it starts runs its background part at
        // once instead of waiting on an executor.
        TestSupport.runTasksInline();
        // The flag is static and keeps its value between tests, so it is reset here;
        // PlayVideoActivityTest sets it true for the hidden screen.
        HiddenFilesFragment.blnIsVideo = false;
        MediaStoreProvider provider = MediaStoreProvider.register();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        a = TestSupport.bytes("Movies/a.mp4", "a");
        b = TestSupport.bytes("Movies/b.mp4", "b");
        provider.add(uri, a);
        // storage() only creates the parent folder, so this row points at a file that does not
        // exist; the count of 2 below relies on such rows being left out.
        provider.add(uri, TestSupport.storage("Movies/gone.mp4"));
        provider.add(uri, b);
        // Other gets a different bucket id, so c.mp4 must not appear in the Movies album.
        provider.add(uri, TestSupport.bytes("Other/c.mp4", "c"));
        activity = Robolectric.buildActivity(ListOfVideoActivity.class,
                new Intent().putExtra("name", "Movies")).setup().get();
        grid = activity.findViewById(R.id.gvFolderVideos);
    }

    @Test
    public void listsAlbumVideosOnDiskAndTapPlaysOne() {
        // Two means a and b: gone.mp4 is missing on disk and c.mp4 is in another bucket.
        assertEquals(2, grid.getAdapter().getCount());
        // A value no tap could produce, so the check below proves the tap wrote the tapped
        // position, 1.
        Glob.intViewPagerPosition = 7;
        TestSupport.tap(grid, 1);
        assertEquals(PlayVideoActivity.class.getName(), TestSupport.started(activity));
        assertEquals(1, Glob.intViewPagerPosition);
        // The static list keeps provider order with the missing row dropped, so index 1 is b.
        assertEquals(b.getPath(), ListOfVideoActivity.videoList.get(1).strImagePath);
    }

    @Test
    public void shareThenDeleteSelection() {
        TestSupport.select(grid, 0, 1);
        TestSupport.menu(activity, R.id.menuShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b)),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // A fresh selection of b alone, so only b should be deleted.
        TestSupport.select(grid, 1);
        TestSupport.menu(activity, R.id.menuDelete);
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.exists());
        assertFalse(b.exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void moveIntoItsOwnAlbumKeepsTheVideo() throws Exception {
        TestSupport.select(grid, 0);
        TestSupport.menu(activity, R.id.menuMove);
        // Moving into the album the video already sits in must not lose it: the content stays "a"
        // and both videos are still listed.
        TestSupport.chooseDirectory(activity, "Movies");
        assertEquals("a", new String(Files.readAllBytes(a.toPath())));
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void copyKeepsMoveAndHideRemoveOriginals() {
        File other = TestSupport.storage("Other");
        TestSupport.select(grid, 0);
        TestSupport.menu(activity, R.id.menuCopy);
        TestSupport.chooseDirectory(activity, "Other");
        assertTrue(new File(other, "a.mp4").exists());
        assertTrue(a.exists());

        // Back leaves select mode, so the next select() starts from an empty selection.
        activity.onBackPressed();
        TestSupport.select(grid, 1);
        TestSupport.menu(activity, R.id.menuMove);
        TestSupport.chooseDirectory(activity, "Other");
        assertTrue(new File(other, "b.mp4").exists());
        assertFalse(b.exists());
        // Only a remains after b is moved out.
        assertEquals(1, grid.getAdapter().getCount());

        TestSupport.select(grid, 0);
        // Hiding opens no directory chooser; the file goes straight into the hidden video folder
        // under external storage.
        TestSupport.menu(activity, R.id.menuMoveToHidden);
        assertTrue(TestSupport.storage(Glob.strHiddenVideoFolderName + "/a.mp4").exists());
        assertFalse(a.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }
}
