/*
 * Tests for the grid of hidden images, fed by JPEG files written under
 * Glob.strHiddenImageFolderName, including files in a subfolder. A tap opens ImageEditActivity and
 * records the tapped position in Glob.intViewPagerPosition. A selection drives the delete, share
 * and unhide menu items, and the checks look at the files on disk, the grid's adapter count and
 * the static HiddenImagesActivity.imageList.
 */
package com.rentario.gallerypro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.rentario.gallerypro.activity.HiddenImagesActivity;
import com.rentario.gallerypro.activity.ImageEditActivity;
import com.rentario.gallerypro.utils.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HiddenImagesActivityTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    @Test
    public void listsHiddenFolderAndTapOpensViewerAtThatImage() throws Exception {
        TestSupport.jpeg(Glob.strHiddenImageFolderName + "/a.jpg", 4, 4, 0xff0000);
        // The file in sub/ still appears in the grid (count 2 below), so the listing reaches into
        // subfolders.
        TestSupport.jpeg(Glob.strHiddenImageFolderName + "/sub/b.jpg", 4, 4, 0x00ff00);
        // Preset to 7 so the later check of 1 proves the tap wrote the position.
        Glob.intViewPagerPosition = 7;

        HiddenImagesActivity activity = Robolectric.buildActivity(HiddenImagesActivity.class).setup().get();
        TestSupport.idle();
        GridView grid = activity.findViewById(R.id.gvHiddenImages);
        assertEquals(2, grid.getAdapter().getCount());

        TestSupport.tap(grid, 1);
        assertEquals(ImageEditActivity.class.getName(), TestSupport.started(activity));
        assertEquals(1, Glob.intViewPagerPosition);
    }

    @Test
    public void selectionDeletesSharesAndUnhidesIntoNewAppFolder() throws Exception {
        for (String name : new String[]{"a", "b", "c", "d"}) {
            TestSupport.jpeg(Glob.strHiddenImageFolderName + "/" + name + ".jpg", 4, 4, 0x0000ff);
        }
        // The unhide target is a folder named Glob.app_name at the root of external storage. It
        // must not exist yet, so unhide has to create it.
        File appFolder = new File(Environment.getExternalStorageDirectory(), Glob.app_name);
        assertFalse(appFolder.exists());
        HiddenImagesActivity activity = Robolectric.buildActivity(HiddenImagesActivity.class).setup().get();
        TestSupport.idle();
        GridView grid = activity.findViewById(R.id.gvHiddenImages);

        // Captured before deleting, because file() reads the live imageList, whose entries shift
        // after a removal.
        File first = file(0);
        // Net effect: only position 0 stays selected, so delete removes one of the four files.
        TestSupport.select(grid, 0, 2, 2); // 2 on and off again
        TestSupport.menu(activity, R.id.menuDelete);
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        // Three files remain on disk and three cells remain in the grid.
        assertEquals(3, first.getParentFile().list().length);
        assertEquals(3, grid.getAdapter().getCount());

        TestSupport.select(grid, 0, 1);
        TestSupport.menu(activity, R.id.menuShare);
        // Share starts a chooser, and the real send intent is carried in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(file(0)), Uri.fromFile(file(1))), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Names are taken before unhide because positions 0 and 2 refer to different files once
        // the list is rebuilt.
        HashSet<String> moved = new HashSet<>(Arrays.asList(file(0).getName(), file(2).getName()));
        TestSupport.select(grid, 0, 2);
        TestSupport.menu(activity, R.id.menuunHide);
        TestSupport.idle();
        // The app folder holds exactly the two unhidden names, and one file is left in the hidden
        // folder and in the grid.
        assertEquals(moved, new HashSet<>(Arrays.asList(appFolder.list())));
        assertEquals(1, first.getParentFile().list().length);
        assertEquals(1, grid.getAdapter().getCount());
    }

    /**
     * Resolves a grid position through the static imageList, so it reflects the current listing
     * order.
     */
    private static File file(int position) {
        return new File(HiddenImagesActivity.imageList.get(position).strImagePath);
    }
}
