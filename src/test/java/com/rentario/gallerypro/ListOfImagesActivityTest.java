package com.rentario.gallerypro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.rentario.gallerypro.activity.ImageEditActivity;
import com.rentario.gallerypro.activity.ListOfImagesActivity;
import com.rentario.gallerypro.bean.Album;
import com.rentario.gallerypro.utils.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListOfImagesActivityTest {

    private MediaStoreProvider provider;
    private ListOfImagesActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        provider = MediaStoreProvider.register();
    }

    private File image(String path) throws Exception {
        // The content is the path string, so a later byte comparison identifies the original file.
        File file = TestSupport.bytes(path, path);
        provider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
        return file;
    }

    private void open(String album) {
        // The album is matched by exact folder name: for "Pics", Other/c.jpg and MorePics/d.jpg
        // are left out, giving 2 cells.
        Intent intent = new Intent().putExtra("name", album);
        activity = Robolectric.buildActivity(ListOfImagesActivity.class, intent).setup().get();
        TestSupport.idle();
        grid = activity.findViewById(R.id.gvFolderImages);
    }

    private String path(int position) {
        return ((Album) grid.getAdapter().getItem(position)).strImagePath;
    }

    @Test
    public void listsAlbumImagesAndTapOpensViewerAtThatImage() throws Exception {
        image("Pics/a.jpg");
        File b = image("Pics/b.jpg");
        image("Other/c.jpg");
        image("MorePics/d.jpg");
        // Preset to 0 so the check of 1 shows the tap wrote it.
        Glob.intViewPagerPosition = 0;
        open("Pics");
        assertEquals(2, grid.getAdapter().getCount());

        TestSupport.tap(grid, 1);
        assertEquals(ImageEditActivity.class.getName(), TestSupport.started(activity));
        assertEquals(1, Glob.intViewPagerPosition);
        assertEquals(b.getAbsolutePath(), ListOfImagesActivity.imageList.get(1).strImagePath);
    }

    @Test
    public void leavesOutMissingFiles() throws Exception {
        File a = image("Pics/a.jpg");
        // Registered but never written, so the grid skips it and shows only a.jpg.
        provider.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TestSupport.storage("Pics/gone.jpg"));
        open("Pics");
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(a.getAbsolutePath(), path(0));
    }

    @Test
    public void backLeavesSelectModeBeforeFinishing() throws Exception {
        image("Pics/a.jpg");
        open("Pics");
        TestSupport.select(grid, 0);
        assertEquals(1, ListOfImagesActivity.selectedImagePosition.size());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ListOfImagesActivity.selectedImagePosition.isEmpty());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyThenMoveToChosenAlbum() throws Exception {
        File a = image("Pics/a.jpg");
        File b = image("Pics/b.jpg");
        image("Other/o.jpg");
        open("Pics");
        TestSupport.select(grid, 0);
        TestSupport.menu(activity, R.id.menuCopy);
        TestSupport.chooseDirectory(activity, "Other");
        assertTrue(a.exists());
        // The copy is byte-identical and the source stays.
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(TestSupport.storage("Other/a.jpg").toPath()));

        TestSupport.tap(grid, 0);
        // The two taps end with only position 1 selected: afterwards b has moved out and one image
        // remains.
        TestSupport.tap(grid, 1);
        TestSupport.menu(activity, R.id.menuMove);
        TestSupport.chooseDirectory(activity, "Other");
        assertFalse(b.exists());
        assertTrue(TestSupport.storage("Other/b.jpg").exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void failedCopyKeepsOriginals() throws Exception {
        File a = image("Pics/a.jpg");
        File b = image("Pics/b.jpg");
        open("Pics");
        TestSupport.select(grid, 0);
        TestSupport.menu(activity, R.id.menuMove);
        // Moving into the album's own folder fails with a toast, and a.jpg keeps its original
        // bytes.
        TestSupport.chooseDirectory(activity, "Pics");
        assertEquals("Something Went Wrong...", ShadowToast.getTextOfLatestToast());
        assertEquals("Pics/a.jpg", new String(Files.readAllBytes(a.toPath())));

        // A directory is created at b.jpg's hidden target path, so hiding b fails: b stays on disk
        // and the grid keeps both cells.
        TestSupport.storage(Glob.strHiddenImageFolderName + "/b.jpg").mkdirs();
        TestSupport.select(grid, 1);
        TestSupport.menu(activity, R.id.menuMoveToHidden);
        assertTrue(b.exists());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void shareSendsSelectedFilesInOneChooser() throws Exception {
        File a = image("Pics/a.jpg");
        image("Pics/b.jpg");
        File c = image("Pics/c.jpg");
        open("Pics");
        // Toggling 1, 2, 0, then 1 again leaves positions 0 and 2 selected, which are a and c. The
        // Uris are compared as sets because their order is not checked.
        TestSupport.select(grid, 1, 2, 0, 1);
        TestSupport.menu(activity, R.id.menuShare);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(c))), new HashSet<>(uris));
        // Only one chooser is started for the whole selection.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteOnlyAfterYes() throws Exception {
        File a = image("Pics/a.jpg");
        File b = image("Pics/b.jpg");
        open("Pics");
        TestSupport.select(grid, 0);
        TestSupport.menu(activity, R.id.menuDelete);
        // Answering no keeps the file and both cells.
        TestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists());
        assertEquals(2, grid.getAdapter().getCount());

        TestSupport.select(grid, 1);
        TestSupport.menu(activity, R.id.menuDelete);
        TestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(1, grid.getAdapter().getCount());
        // After b is deleted, a is the only cell, at position 0.
        assertEquals(a.getAbsolutePath(), path(0));
    }

    @Test
    public void hideMovesSelectedIntoHiddenFolder() throws Exception {
        File a = image("Pics/a.jpg");
        File b = image("Pics/b.jpg");
        open("Pics");
        TestSupport.select(grid, 1);
        TestSupport.menu(activity, R.id.menuMoveToHidden);
        File hidden = TestSupport.storage(Glob.strHiddenImageFolderName + "/b.jpg");
        // The hidden copy holds b's original bytes, and b is gone from the album while a stays.
        assertEquals("Pics/b.jpg", new String(Files.readAllBytes(hidden.toPath())));
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
