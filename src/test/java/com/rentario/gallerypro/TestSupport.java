package com.rentario.gallerypro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.rentario.gallerypro.bean.Album;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Files, gestures, dialogs and background work for the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** AsyncTasks run their background part at once; idle() then delivers their results. */
    public static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File storage(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return file;
    }

    /** A real JPEG of one colour, width x height. */
    public static File jpeg(String path, int width, int height, int rgb) throws IOException {
        File file = storage(path);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }

    public static File bytes(String path, String content) throws IOException {
        File file = storage(path);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    public static void tap(AdapterView<?> grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    /** A long press on a cell, which turns select mode on, then a tap on each given cell. */
    public static void select(AdapterView<?> grid, int... positions) {
        View first = grid.getAdapter().getView(0, null, grid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
        for (int position : positions) {
            tap(grid, position);
        }
    }

    /** Opens the popup menu of the anchor and picks the item. */
    public static void popup(View anchor, int item) {
        anchor.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** The edit icon of a grid screen, then that item of its popup menu. */
    public static void menu(Activity activity, int item) {
        popup(activity.findViewById(R.id.ivEdit), item);
    }

    /** Presses a button of the latest support AlertDialog. */
    public static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Picks the album of that name in the directory chooser. */
    public static void chooseDirectory(Activity activity, String name) {
        ListView list = activity.findViewById(R.id.lvDirectoryList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Album) list.getAdapter().getItem(i)).name)) {
                tap(list, i);
            }
        }
        idle();
    }

    public static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
    }
}
