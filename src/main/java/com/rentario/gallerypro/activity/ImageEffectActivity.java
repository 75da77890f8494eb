/*
 * Keeps one ColorMatrix for the chosen effect and shows it on the view as a color filter. On Save
 * it draws the decoded bitmap through the same matrix into a new bitmap, which
 * CropActivity.saveImage writes.
 */
package com.rentario.gallerypro.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.utils.Glob;

/**
 * Shows the image with the picked effect, Grayscale, Sepia or Negative, and Save writes the
 * result as a new JPEG.
 */
public class ImageEffectActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivEffectImage;
    private Bitmap bitmap;
    /**
     * Starts as the identity, so Save before any effect writes an unchanged copy.
     */
    private ColorMatrix colorMatrix = new ColorMatrix();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_effect);

        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(Glob.strImageEffectUri));
        ivEffectImage = findViewById(R.id.ivEffectImage);
        ivEffectImage.setImageBitmap(bitmap);
        findViewById(R.id.btnGrayscale).setOnClickListener(this);
        findViewById(R.id.btnSepia).setOnClickListener(this);
        findViewById(R.id.btnNegative).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGrayscale:
                // Each button builds a new matrix, so effects replace one another rather than add
                // up.
                colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                break;
            case R.id.btnSepia:
                colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1f, 0.95f, 0.82f, 1f);
                // postConcat applies the tint after desaturation, so a gray of 137 becomes 137,
                // 130, 112.
                colorMatrix.postConcat(tint);
                break;
            case R.id.btnNegative:
                // Each color becomes 255 minus itself and alpha stays as it is, so red 192 becomes
                // 63.
                colorMatrix = new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case R.id.btnSave:
                // A new ARGB_8888 bitmap of the same size, since the view's filter changes only
                // what is on screen.
                Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
                CropActivity.saveImage(this, result, "Effect_");
                // Returns before the preview line, since saveImage finishes the activity.
                return;
        }
        ivEffectImage.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }
}
