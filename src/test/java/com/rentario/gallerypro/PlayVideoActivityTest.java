/*
 * Checks that tapping a video on a list screen starts the player with that video's path and starts
 * playback. The album case lists two media-store rows from Movies and taps the second. The hidden
 * case writes one file into the hidden video folder and adds no media-store row. play() captures
 * the intent the tap sent and builds the player from it, so the player sees exactly what the list
 * passed on.
 */
package com.rentario.gallerypro;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.VideoView;

import com.rentario.gallerypro.activity.HiddenVideoActivity;
import com.rentario.gallerypro.activity.ListOfVideoActivity;
import com.rentario.gallerypro.activity.PlayVideoActivity;
import com.rentario.gallerypro.fragments.HiddenFilesFragment;
import com.rentario.gallerypro.utils.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Before
    public void setUp() {
        // Background loading runs at once; play() then idles the main looper to deliver the result
        // to the grid.
        TestSupport.runTasksInline();
    }

    /** Taps the cell on the list screen and starts the player with the intent the tap sent. */
    private static ShadowVideoView play(Activity list, int gridId, int position) {
        // Delivers any loaded list to the grid before its cell is tapped.
        TestSupport.idle();
        TestSupport.tap((GridView) list.findViewById(gridId), position);
        // Taken from the list rather than followed, so the player below is built with the exact
        // intent the tap produced.
        Intent intent = shadowOf(list).getNextStartedActivity();
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        return shadowOf((VideoView) player.findViewById(R.id.videoView));
    }

    @Test
    public void playsTappedAlbumVideo() throws Exception {
        // The flag is static and outlives a test, so each test sets it: false for the album
        // screen, true for the hidden one.
        HiddenFilesFragment.blnIsVideo = false;
        MediaStoreProvider provider = MediaStoreProvider.register();
        // Added first, so a is position 0 and b, the tapped one, is position 1.
        provider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, TestSupport.bytes("Movies/a.mp4", "a"));
        File b = TestSupport.bytes("Movies/b.mp4", "b");
        provider.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, b);
        Activity list = Robolectric.buildActivity(ListOfVideoActivity.class,
                new Intent().putExtra("name", "Movies")).setup().get();

        ShadowVideoView video = play(list, R.id.gvFolderVideos, 1);
        assertEquals(b.getPath(), video.getVideoPath());
        // START shows playback was requested, not just that a path was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void playsTappedHiddenVideo() throws Exception {
        HiddenFilesFragment.blnIsVideo = true;
        // Only a file on disk, with no media-store row, so the hidden screen has to find it in the
        // folder itself.
        File a = TestSupport.bytes(Glob.strHiddenVideoFolderName + "/a.mp4", "a");
        Activity list = Robolectric.buildActivity(HiddenVideoActivity.class).setup().get();

        ShadowVideoView video = play(list, R.id.gvHiddenVideos, 0);
        assertEquals(a.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
