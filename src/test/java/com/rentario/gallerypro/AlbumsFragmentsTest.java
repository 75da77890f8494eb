/*
 * Runs MainActivity2 against a fake media store and checks that the Images and Videos tabs each
 * show one grid cell per folder, with counts. It also checks that tapping a cell opens the
 * matching list activity with the folder's name. Both tests share tapAlbumB and differ only in
 * fragment type, content Uri, file extension and expected activity.
 */
package com.rentario.gallerypro;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.rentario.gallerypro.activity.ListOfImagesActivity;
import com.rentario.gallerypro.activity.ListOfVideoActivity;
import com.rentario.gallerypro.activity.MainActivity2;
import com.rentario.gallerypro.bean.Album;
import com.rentario.gallerypro.fragments.ImagesFragment;
import com.rentario.gallerypro.fragments.VideosFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsFragmentsTest {

    private MediaStoreProvider provider;

    @Before
    public void setUp() {
        provider = MediaStoreProvider.register();
    }

    /** Starts the app, finds the fragment, taps the cell of album "B" and returns the intent. */
    private Intent tapAlbumB(Class<? extends Fragment> type, Uri uri, String ext) throws Exception {
        // Three entries in folders A, B and A give two cells: A first with a count of 2, and B
        // second.
        provider.add(uri, TestSupport.bytes("A/1." + ext, "1"));
        provider.add(uri, TestSupport.bytes("B/2." + ext, "2"));
        provider.add(uri, TestSupport.bytes("A/3." + ext, "3"));
        // setup runs the activity through create, start and resume, so the pager's fragments and
        // their views exist.
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        GridView grid = null;
        // If several fragments match, the last one's grid is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                grid = fragment.getView().findViewById(R.id.gvAlbum);
            }
        }
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("B", ((Album) grid.getAdapter().getItem(1)).name);
        assertEquals(2, ((Album) grid.getAdapter().getItem(0)).count);
        TestSupport.tap(grid, 1);
        // The shadow records the intent that the tap started instead of launching it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void imagesFragmentShowsOneCellPerBucketAndTapOpensAlbum() throws Exception {
        Intent intent = tapAlbumB(ImagesFragment.class, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "jpg");
        assertEquals(ListOfImagesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("B", intent.getStringExtra("name"));
    }

    @Test
    public void videosFragmentShowsOneCellPerBucketAndTapOpensAlbum() throws Exception {
        Intent intent = tapAlbumB(VideosFragment.class, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "mp4");
        assertEquals(ListOfVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("B", intent.getStringExtra("name"));
    }
}
