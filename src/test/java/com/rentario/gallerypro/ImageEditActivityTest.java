package com.rentario.gallerypro;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rentario.gallerypro.activity.HiddenImagesActivity;
import com.rentario.gallerypro.activity.ImageEditActivity;
import com.rentario.gallerypro.activity.ListOfHiddenImageActivity;
import com.rentario.gallerypro.activity.ListOfImagesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    /**
     * Set by each viewer call. It is static so the slideshow test can pause, stop and destroy the
     * same viewer it is driving.
     */
    static ActivityController<ImageEditActivity> controller;

    /** As the program does: the album screen lists the files, a tap on a cell opens the viewer. */
    static ImageEditActivity viewer(int position, File... files) {
        // Both flags are static, so a value left by another test would carry over. Clearing them
        // keeps the viewer on the ordinary album path.
        HiddenImagesActivity.blnIsFromHidden = false;
        ListOfHiddenImageActivity.blnIsFromHidden = false;
        MediaStoreProvider store = MediaStoreProvider.register();
        for (File file : files) {
            store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file);
        }
        // The album is chosen by the name of the first file's parent folder, "Trip" for files made
        // by jpeg.
        Intent open = new Intent().putExtra("name", files[0].getParentFile().getName());
        ListOfImagesActivity list = Robolectric.buildActivity(ListOfImagesActivity.class, open).setup().get();
        TestSupport.tap(list.findViewById(R.id.gvFolderImages), position);
        // The intent the list started is replayed into a new controller, so the viewer sees the
        // same extras the tap produced.
        controller = Robolectric.buildActivity(ImageEditActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        return controller.get();
    }

    static void menu(ImageEditActivity viewer, int id) {
        TestSupport.popup(viewer.findViewById(R.id.ivMoreForSingleImage), id);
    }

    static File jpeg(String name) throws Exception {
        // Every file made here shares the album folder Pictures/Trip and is an 8×6 image.
        return TestSupport.jpeg("Pictures/Trip/" + name, 8, 6, 0x3060c0);
    }

    @Test
    public void pagesTheAlbumFromTheTappedImage() throws Exception {
        // Tapping cell 1 of three gives a pager with all three pages, opened at page 1.
        ViewPager pager = viewer(1, jpeg("a.jpg"), jpeg("b.jpg"), jpeg("c.jpg")).findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void fromHiddenListPagesThatListAndBackClearsTheFlag() throws Exception {
        File hidden = TestSupport.jpeg("Secret/.x.jpg", 4, 4, 0);
        TestSupport.jpeg("Secret/.y.jpg", 4, 4, 0);
        // The plain z.jpg sits in the same folder, but the hidden list shows only the dot-prefixed
        // files, so the pager has 2 pages.
        TestSupport.jpeg("Secret/z.jpg", 4, 4, 0);
        MediaStoreProvider store = MediaStoreProvider.register();
        for (String name : new String[]{".x.jpg", ".y.jpg", "z.jpg"}) {
            store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(hidden.getParent(), name));
        }
        HiddenImagesActivity.blnIsFromHidden = false;
        // Reset so the page count below can only come from the hidden list.
        ListOfImagesActivity.imageList = new ArrayList<>();
        Intent open = new Intent().putExtra("name", hidden.getParent());
        ListOfHiddenImageActivity list = Robolectric.buildActivity(ListOfHiddenImageActivity.class, open).setup().get();
        TestSupport.tap(list.findViewById(R.id.gvFolderImages), 1);
        ImageEditActivity viewer = Robolectric.buildActivity(ImageEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The tap in the hidden list set ListOfHiddenImageActivity.blnIsFromHidden, and back must
        // clear it.
        viewer.onBackPressed();
        assertFalse(ListOfHiddenImageActivity.blnIsFromHidden);
    }

    @Test
    public void renameGivesNewNameDotJpgInSameFolder() throws Exception {
        File file = jpeg("a.jpg");
        ImageEditActivity viewer = viewer(0, file);
        // Renaming to the current base name "a" leaves a.jpg in place. Renaming to "beach" then
        // moves it to beach.jpg in the same folder, and Details reports the new path.
        rename(viewer, "a");
        assertTrue(file.exists());
        rename(viewer, "beach");

        File renamed = new File(file.getParent(), "beach.jpg");
        assertFalse(file.exists());
        assertTrue(renamed.exists());
        menu(viewer, R.id.menuDetails);
        assertEquals(renamed.getPath(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvImagePath)).getText().toString());
    }

    /**
     * Opens the rename dialog from the popup, types the new base name and presses the rename
     * button.
     */
    private static void rename(ImageEditActivity viewer, String name) {
        menu(viewer, R.id.menuRename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etRenameFile)).setText(name);
        dialog.findViewById(R.id.btnRename).performClick();
    }

    @Test
    public void slideshowWrapsFromLastToFirstAndBackOrDestroyStopsIt() throws Exception {
        ImageEditActivity viewer = viewer(0, jpeg("a.jpg"), jpeg("b.jpg"));
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // Page 1 is the last of two, so the slideshow's first step has to wrap to page 0.
        pager.setCurrentItem(1); // a swipe
        View header = viewer.findViewById(R.id.llTopHeaderContainer);
        menu(viewer, R.id.menuSlideShow);
        TestSupport.idle();
        // The header is hidden while the slideshow runs, and the slideshow starts on the current
        // page.
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(1, pager.getCurrentItem());
        // Waits for the Timer's first step (3 s) to be posted, then runs it.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Polls at most 500 × 10 ms = 5 s, which is longer than the 3 s step, until the main
            // looper has something queued.
            Thread.sleep(10);
        }
        TestSupport.idle();
        assertEquals(0, pager.getCurrentItem());

        // Back ends the slideshow and shows the header again.
        viewer.onBackPressed();
        assertEquals(View.VISIBLE, header.getVisibility());
        menu(viewer, R.id.menuSlideShow);
        // The slideshow is restarted and the activity destroyed at once. Waiting 4 s, longer than
        // one 3 s step, and finding the pager still on 0 shows destroy stopped the timer.
        controller.pause().stop().destroy();
        Thread.sleep(4000);
        TestSupport.idle();
        assertEquals(0, pager.getCurrentItem());
    }

    /** Robolectric's scanner only records the path; the device's calls back with the file's Uri. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener listener) {
            // Calls the listener at once, with only the first path and its file Uri.
            listener.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    /** ShadowWallpaperManager does not load on SDK 35 (it names API 36's WallpaperDescription). */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static, so the test can read the last bitmap the viewer passed to setBitmap. It is
         * cleared before each use.
         */
        static Bitmap bitmap;

        @Implementation
        protected void setBitmap(Bitmap set) {
            bitmap = set;
        }

        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
        }
    }

    @Test
    @Config(shadows = {Scanner.class, Wallpaper.class})
    public void shareWallpaperAndDetailsActOnTheShownImage() throws Exception {
        // At 12 px wide this image differs from a.jpg's 8 px, so the wallpaper width shows which
        // image was used.
        File file = TestSupport.jpeg("Pictures/Trip/b.jpg", 12, 6, 0);
        ImageEditActivity viewer = viewer(1, jpeg("a.jpg"), file);
        try (RandomAccessFile grow = new RandomAccessFile(file, "rw")) {
            grow.setLength(5 << 19); // 2.5 MiB: Details shows whole MiB
        }

        menu(viewer, R.id.menuShare);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A single shown image is shared with ACTION_SEND and one EXTRA_STREAM Uri, not a list.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        Wallpaper.bitmap = null;
        menu(viewer, R.id.menuSetAsWallpaper);
        TestSupport.idle();
        assertEquals(12, Wallpaper.bitmap.getWidth());

        menu(viewer, R.id.menuDetails);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(file.getPath(), ((TextView) dialog.findViewById(R.id.tvImagePath)).getText().toString());
        assertEquals("jpg", ((TextView) dialog.findViewById(R.id.tvImageType)).getText().toString());
        // 5 << 19 = 2621440 bytes, and 2621440 / 1048576 = 2.5, which Details shows as "2". The
        // fraction is dropped, not rounded up.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tvImageSize)).getText().toString());
    }
}
