package com.rentario.gallerypro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.rentario.gallerypro.activity.ImageEditActivity;
import com.rentario.gallerypro.activity.ListOfHiddenImageActivity;
import com.rentario.gallerypro.utils.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListOfHiddenImageActivityTest {

    private MediaStoreProvider provider;
    private File album;
    private File pics;
    private ListOfHiddenImageActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.runTasksInline();
        provider = MediaStoreProvider.register();
        album = add("Album/x.jpg").getParentFile(); // first bucket: row 0 of the directory chooser
        // Pics is the folder every test opens.
        pics = add("Pics/.a.jpg").getParentFile();
        add("Pics/.b.jpg");
        add("Pics/c.jpg");
        // Registered with the provider but deleted from disk, so the listing leaves it out. c.jpg
        // is left out too because it has no leading dot.
        add("Pics/.gone.jpg").delete();
    }

    private File add(String path) throws Exception {
        File file = TestSupport.jpeg(path, 4, 4, 0x808080);
        provider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
        return file;
    }

    private GridView start() {
        // The "name" extra here is a full absolute path, not a bare folder name.
        Intent intent = new Intent().putExtra("name", pics.getAbsolutePath());
        activity = Robolectric.buildActivity(ListOfHiddenImageActivity.class, intent).setup().get();
        return activity.findViewById(R.id.gvFolderImages);
    }

    /**
     * File names of the current imageList, in listing order.
     */
    private static List<String> names() {
        return ListOfHiddenImageActivity.imageList.stream().map(image -> new File(image.strImagePath).getName())
                .collect(Collectors.toList());
    }

    @Test
    public void listsDotFilesAndTapOpensViewerAtThatImage() {
        GridView grid = start();
        assertEquals(Arrays.asList(".a.jpg", ".b.jpg"), names());
        TestSupport.tap(grid, 1);
        assertEquals(ImageEditActivity.class.getName(), TestSupport.started(activity));
        assertEquals(1, Glob.intViewPagerPosition);
        // A tap from this list sets blnIsFromHidden, which the viewer reads.
        assertTrue(ListOfHiddenImageActivity.blnIsFromHidden);
    }

    @Test
    public void selectionSharesCopiesMovesAndDeletes() {
        GridView grid = start();
        TestSupport.select(grid, 0, 1);
        TestSupport.menu(activity, R.id.menuShare);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(pics, ".a.jpg")), Uri.fromFile(new File(pics, ".b.jpg"))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        ListView directories = activity.findViewById(R.id.lvDirectoryList);
        TestSupport.select(grid, 1);
        TestSupport.menu(activity, R.id.menuCopy);
        // Row 0 is the Album folder, so the copy lands in Album and Pics keeps its own .b.jpg.
        directories.performItemClick(null, 0, 0);
        TestSupport.idle();
        assertTrue(new File(album, ".b.jpg").exists() && new File(pics, ".b.jpg").exists());
        activity.onBackPressed();

        TestSupport.select(grid, 1);
        TestSupport.menu(activity, R.id.menuDelete);
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(pics, ".b.jpg").exists());
        // After the delete only .a.jpg is left in the list.
        assertEquals(Arrays.asList(".a.jpg"), names());

        TestSupport.select(grid, 0);
        TestSupport.menu(activity, R.id.menuMove);
        directories.performItemClick(null, 0, 0);
        TestSupport.idle();
        assertTrue(new File(album, ".a.jpg").exists());
        assertFalse(new File(pics, ".a.jpg").exists());
        // A move out of the folder also drops the image from this grid, leaving it empty.
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void moveIntoItsOwnFolderKeepsTheImage() {
        GridView grid = start();
        long length = new File(pics, ".a.jpg").length();
        TestSupport.select(grid, 0);
        TestSupport.menu(activity, R.id.menuMove);
        ((ListView) activity.findViewById(R.id.lvDirectoryList)).performItemClick(null, 1, 1);
        // Row 1 is Pics itself, so the move targets the image's own folder. The same length and an
        // unchanged list show the file was neither lost nor truncated.
        TestSupport.idle();
        assertEquals(length, new File(pics, ".a.jpg").length());
        assertEquals(Arrays.asList(".a.jpg", ".b.jpg"), names());
    }
}
