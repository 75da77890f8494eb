/*
 * Decodes the image whose path comes in the intent extra named by Glob.cropImageUri and keeps one
 * crop rectangle in bitmap pixels. onTouch turns each touch into bitmap pixels through the inverse
 * of the view's image matrix and updates that rectangle. It then maps the rectangle forward again
 * to place a yellow frame drawn on the view's overlay. The Crop button copies the rectangle out of
 * the bitmap and hands it to saveImage, which ImageEffectActivity also calls for its results.
 */
package com.rentario.gallerypro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.utils.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image; dragging on it sets the crop rectangle, which starts as the whole image, and
 * Crop saves that part, at the image's own resolution, as a new JPEG. The original stays.
 */
public class CropActivity extends AppCompatActivity implements View.OnTouchListener {

    private ImageView ivCropImage;
    private Bitmap bitmap;
    /**
     * In bitmap pixels, with right and bottom exclusive; it must keep a width and height above
     * zero for the createBitmap call behind the Crop button.
     */
    private Rect cropRect;
    /**
     * Bitmap pixel where the current drag began, set on ACTION_DOWN.
     */
    private int intStartX, intStartY;
    /**
     * Drawn in view coordinates; its bounds are empty until the first drag, so no frame shows at
     * first.
     */
    private GradientDrawable frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(Glob.cropImageUri));
        // No density scaling, so the image matrix maps view points to the image's own pixels
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        // Starts as the whole bitmap, so pressing Crop without a drag saves a full copy.
        cropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        ivCropImage = findViewById(R.id.ivCropImage);
        ivCropImage.setImageBitmap(bitmap);
        ivCropImage.setOnTouchListener(this);

        frame = new GradientDrawable();
        frame.setStroke(4, Color.YELLOW);
        // The overlay draws over the image without changing the bitmap or the layout.
        ivCropImage.getOverlay().add(frame);

        findViewById(R.id.btnCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage(CropActivity.this, Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height()), "Crop_");
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        // The image matrix takes bitmap pixels to view points, and its inverse takes the touch
        // back: a scale of 2 with an offset of 10 turns view x 50 into pixel 20.
        Matrix inverse = new Matrix();
        ivCropImage.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // Clamped to 0 through the width, not width - 1, since the rectangle's right edge is
        // exclusive: on a 40-pixel-wide image a touch mapped to 55 gives 40, so a drag past the
        // edge still takes in the last column.
        int x = Math.max(0, Math.min(bitmap.getWidth(), Math.round(point[0])));
        int y = Math.max(0, Math.min(bitmap.getHeight(), Math.round(point[1])));
        // A press only records the start; the rectangle changes on later events.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            intStartX = x;
            intStartY = y;
        } else if (x != intStartX && y != intStartY) {
            // Reached only when both coordinates differ from the start, so the rectangle never
            // gets a zero width or height; min and max order the corners, so a drag from (20, 15)
            // back to (10, 5) gives (10, 5, 20, 15).
            cropRect.set(Math.min(intStartX, x), Math.min(intStartY, y), Math.max(intStartX, x), Math.max(intStartY, y));
            RectF shown = new RectF(cropRect);
            // Mapped forward through the same matrix so the frame sits over the chosen pixels on
            // screen.
            ivCropImage.getImageMatrix().mapRect(shown);
            frame.setBounds(Math.round(shown.left), Math.round(shown.top), Math.round(shown.right), Math.round(shown.bottom));
            ivCropImage.invalidate();
        }
        return true;
    }

    /**
     * Writes the result as a new JPEG in the app's folder, has the media scanner index it, tells
     * the saved path and finishes.
     */
    public static void saveImage(Activity activity, Bitmap result, String strPrefix) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.app_name);
        folder.mkdirs();
        // The millisecond time keeps the names of successive saves apart, and the prefix keeps
        // crop output apart from effect output.
        File file = new File(folder, strPrefix + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum.
            result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(activity, "Something Went Wrong...", Toast.LENGTH_LONG).show();
            // On failure the activity stays open and no file is scanned.
            return;
        }
        // The scan broadcast lets the media store, and with it gallery lists, pick up the new
        // file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        activity.sendBroadcast(mediaScanIntent);
        Toast.makeText(activity, "Saved To " + file.getPath(), Toast.LENGTH_LONG).show();
        // Finishing the caller's activity returns to the screen below it.
        activity.finish();
    }
}
