/*
 * Drives CropActivity and ImageEffectActivity from the image viewer's menu with native graphics.
 * It then reads the saved JPEG back with ImageIO and checks its size and colors, within tolerances
 * that allow for JPEG loss. saved expects exactly one output file with a given prefix, so each
 * test must leave at most one such file at a time.
 */
package com.rentario.gallerypro;

import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.rentario.gallerypro.activity.CropActivity;
import com.rentario.gallerypro.activity.ImageEditActivity;
import com.rentario.gallerypro.activity.ImageEffectActivity;
import com.rentario.gallerypro.utils.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static com.rentario.gallerypro.ImageEditActivityTest.menu;
import static com.rentario.gallerypro.ImageEditActivityTest.viewer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropAndEffectTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    private static File saved(String prefix) {
        File[] files = new File(Environment.getExternalStorageDirectory(), Glob.app_name)
                .listFiles((dir, name) -> name.startsWith(prefix));
        assertEquals(1, files.length);
        return files[0];
    }

    /**
     * Compares blue, green and red, 8 bits each at shifts 0, 8 and 16, each within the tolerance.
     */
    private static void near(int rgb, int actual, int tolerance) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(rgb >> shift & 0xff, actual >> shift & 0xff, tolerance);
        }
    }

    private static void touch(ImageView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void cropSavesTheDraggedPartAndKeepsTheOriginal() throws Exception {
        // A 40 by 30 image, red in columns 0 to 19 and blue in columns 20 to 39.
        File file = TestSupport.storage("Pictures/Trip/halves.jpg");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 20, 30);
        g.setColor(Color.BLUE);
        g.fillRect(20, 0, 20, 30);
        ImageIO.write(image, "jpg", file);
        byte[] original = Files.readAllBytes(file.toPath());

        ImageEditActivity viewer = viewer(0, file);
        menu(viewer, R.id.menuCrop);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        ImageView view = crop.findViewById(R.id.ivCropImage);
        // A non-identity matrix means the view scales or offsets the image, so the touch mapping
        // is really tested.
        assertFalse(view.getImageMatrix().isIdentity());
        // Bitmap pixels are mapped to view points: down at (10, 5), move to (20, 15), up at (30,
        // 25). The up event sets the final rectangle (10, 5, 30, 25), which is 20 by 20.
        float[] points = {10, 5, 20, 15, 30, 25};
        view.getImageMatrix().mapPoints(points);
        touch(view, MotionEvent.ACTION_DOWN, points[0], points[1]);
        touch(view, MotionEvent.ACTION_MOVE, points[2], points[3]);
        touch(view, MotionEvent.ACTION_UP, points[4], points[5]);
        crop.findViewById(R.id.btnCrop).performClick();

        BufferedImage result = ImageIO.read(saved("Crop_"));
        assertEquals(20, result.getWidth());
        assertEquals(20, result.getHeight());
        // Crop column 4 is original column 14, which is red; crop column 15 is original column 25,
        // which is blue.
        near(0xff0000, result.getRGB(4, 10), 40);
        near(0x0000ff, result.getRGB(15, 10), 40);
        // The source file must be byte for byte unchanged.
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void effectsSaveTheirPixels() throws Exception {
        // The source tone 0xc08040 is red 192, green 128 and blue 64.
        ImageEditActivity viewer = viewer(0, TestSupport.jpeg("Pictures/Trip/tone.jpg", 16, 16, 0xc08040));
        // Negative 255 - c; Grayscale 0.213 R + 0.715 G + 0.072 B = 137; Sepia that times (1, .95, .82)
        int[][] effects = {{R.id.btnNegative, 0x3f7fbf}, {R.id.btnGrayscale, 0x898989}, {R.id.btnSepia, 0x898270}};
        for (int[] effect : effects) {
            menu(viewer, R.id.menuEffects);
            ImageEffectActivity activity = Robolectric.buildActivity(ImageEffectActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
            activity.findViewById(effect[0]).performClick();
            activity.findViewById(R.id.btnSave).performClick();
            File out = saved("Effect_");
            near(effect[1], ImageIO.read(out).getRGB(8, 8), 6);
            // Deleting the output keeps saved seeing a single Effect_ file on the next pass.
            assertTrue(out.delete());
        }
    }
}
