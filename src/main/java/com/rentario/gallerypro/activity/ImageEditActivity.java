/*
 * Shows the images of a list in a swipeable pager and offers actions on the current image from a
 * popup menu: crop, effects, rename, slideshow, share, set as wallpaper and details. The list is
 * the static list of whichever source screen's flag is set. Menu actions pick their image with
 * viewPager.getCurrentItem(). The slideshow is a Timer that posts a Runnable to the main-thread
 * Handler every 3 seconds, and back, pause and destroy stop it. The rename and details dialogs
 * share one dialog field, and their buttons route back through onClick; rename edits the path in
 * the list entry in place and asks the media scanner to rescan both paths.
 */
package com.rentario.gallerypro.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.adpters.CustomPagerAdapter;
import com.rentario.gallerypro.adpters.HiddenFolderListAdapter;
import com.rentario.gallerypro.bean.Album;
import com.rentario.gallerypro.utils.AdmobOnly;
import com.rentario.gallerypro.utils.Glob;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView ivBackForImageEditActivity, ivMoreForSingleImage;
    private ArrayList<Album> imageList;
    private LinearLayout llTopHeaderContainer;
    private CustomPagerAdapter customPagerAdapter;
    private PopupMenu popup;
    private Runnable runnable;
    /**
     * Set to the current image's path just before CropActivity is started; it is static, so it
     * outlives this activity, which finishes right after.
     */
    public static String strSource;
    /**
     * While true, back ends the slideshow instead of leaving the screen, and onResume posts a new
     * slideshow step.
     */
    private boolean blnIsSlideShowEnabled=false;
    private Timer swipeTimer;
    private Handler handler=new Handler();
    /**
     * Index the slideshow advances from; onPageSelected keeps it equal to the visible page, so
     * manual swipes during a slideshow move its starting point.
     */
    private int intSelectedImagePostion;
    /**
     * Holds whichever dialog was opened last, rename or details; btnRename and tvOk both dismiss
     * it through this field.
     */
    private Dialog dialog;
    private TextView tvImagePath, tvImageType, tvImageSize, tvOk;
    private EditText etRenameFile;
    private Button btnRename;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        new AdmobOnly(this);
        AdmobOnly.loadIntertitial();
        AdmobOnly.LoadAMBanner(findViewById(R.id.adViewContainer));
        blnIsSlideShowEnabled=false;
        // The flags are checked in order (HiddenImagesActivity first, then
        // ListOfHiddenImageActivity), and ListOfImagesActivity's list is the fallback; the field
        // refers to the same list object as the source's static field, so in-place edits here are
        // seen there too.
        if(HiddenImagesActivity.blnIsFromHidden){
            imageList = HiddenImagesActivity.imageList;
        }else if(ListOfHiddenImageActivity.blnIsFromHidden){
            imageList = ListOfHiddenImageActivity.imageList;
        }else{
            imageList = ListOfImagesActivity.imageList;
        }
        // Glob.intViewPagerPosition is the shared current index; onPageSelected writes it and the
        // slideshow's position back so both always follow the visible page.
        intSelectedImagePostion = Glob.intViewPagerPosition;
        bindView();
        customPagerAdapter = new CustomPagerAdapter(ImageEditActivity.this, imageList);
        viewPager.setAdapter(customPagerAdapter);
        // Called before the listener is attached, so this initial jump does not run
        // onPageSelected; the position was already read from Glob.
        viewPager.setCurrentItem(intSelectedImagePostion);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int intViewPagerPosition) {
                Glob.intViewPagerPosition = intViewPagerPosition;
                intSelectedImagePostion = intViewPagerPosition;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler!=null) {
            // Only a queued slideshow step is removed; the Timer is not cancelled here.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (blnIsSlideShowEnabled) {
            // Posts a single step 3000 ms after returning to the screen.
            handler.postDelayed(runnable,3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slideshow's Timer thread would otherwise go on posting to this dead activity.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }
    private void bindView() {
        viewPager = findViewById(R.id.viewPager);
        ivBackForImageEditActivity = findViewById(R.id.ivBackForImageEditActivity);
        ivBackForImageEditActivity.setOnClickListener(this);
        ivMoreForSingleImage = findViewById(R.id.ivMoreForSingleImage);
        ivMoreForSingleImage.setOnClickListener(this);
        llTopHeaderContainer=findViewById(R.id.llTopHeaderContainer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMoreForSingleImage:
                popup = new PopupMenu(ImageEditActivity.this, ivMoreForSingleImage);
                popup.getMenuInflater().inflate(R.menu.image_edit_options_for_single_image, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.menuCrop:
                                // Uses the page shown when the menu item is tapped, not
                                // intSelectedImagePostion.
                                strSource = imageList.get(viewPager.getCurrentItem()).strImagePath;
                                Intent intent = new Intent(ImageEditActivity.this, CropActivity.class);
                                intent.putExtra(Glob.cropImageUri,strSource);
                                startActivity(intent);
                                finish();
                                break;

                            case R.id.menuEffects:
                                startActivity(new Intent(ImageEditActivity.this, ImageEffectActivity.class)
                                        .putExtra(Glob.strImageEffectUri, imageList.get(viewPager.getCurrentItem()).strImagePath));
                                break;

                            case R.id.menuRename:
                                renameFileDialog();
                                break;

                            case R.id.menuSlideShow:
                                // The runnable and Timer are created here, so onPause, onResume
                                // and onBackPressed only act on them once a slideshow has been
                                // started.
                                blnIsSlideShowEnabled=true;
                                llTopHeaderContainer.setVisibility(View.GONE);
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Wraps past the end: with 5 images, position 4 gives (4 +
                                        // 1) % 5 = 0, back to the first image.
                                        intSelectedImagePostion = (intSelectedImagePostion + 1) % imageList.size();
                                        viewPager.setCurrentItem(intSelectedImagePostion, true);
                                    }
                                };
                                // The TimerTask runs on the Timer's own thread, so it posts the
                                // runnable to the Handler to change the pager on the main thread;
                                // the first step comes after 3000 ms, then one every 3000 ms.
                                swipeTimer = new Timer();
                                swipeTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(runnable);
                                    }
                                }, 3000, 3000);
                                break;

                            case R.id.menuShare:
                                shareImage(imageList.get(viewPager.getCurrentItem()).strImagePath);
                                break;

                            case R.id.menuSetAsWallpaper:
                                // The index is captured at tap time, so swiping while the task
                                // runs does not change which image becomes the wallpaper.
                                new SetAsWallpaperTask(viewPager.getCurrentItem()).execute();
                                break;

                            case R.id.menuDetails:
                                dialog = new Dialog(ImageEditActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                                // Sizes the details dialog to the full display width and height.
                                layoutParams.width = displayMetrics.widthPixels;
                                layoutParams.height = displayMetrics.heightPixels;
                                layoutParams.gravity = Gravity.CENTER;
                                dialog.getWindow().setAttributes(layoutParams);
                                dialog.setContentView(R.layout.single_image_details);
                                tvImagePath = dialog.findViewById(R.id.tvImagePath);
                                tvImageType = dialog.findViewById(R.id.tvImageType);
                                tvImageSize = dialog.findViewById(R.id.tvImageSize);
                                tvOk = dialog.findViewById(R.id.tvOk);
                                // The OK text routes to onClick's tvOk case, which dismisses this
                                // dialog.
                                tvOk.setOnClickListener(ImageEditActivity.this);
                                tvImagePath.setText(imageList.get(viewPager.getCurrentItem()).strImagePath);
                                MimeTypeMap mime = MimeTypeMap.getSingleton();
                                // The path's MIME type from HiddenFolderListAdapter.getMimeType is
                                // mapped back to an extension by MimeTypeMap, so the shown type is
                                // the extension that MIME type maps to.
                                String type = mime.getExtensionFromMimeType(HiddenFolderListAdapter.getMimeType(imageList.get(viewPager.getCurrentItem()).strImagePath));
                                tvImageType.setText(type);
                                long length = new File(imageList.get(viewPager.getCurrentItem()).strImagePath).length();
                                // Integer division truncates: 3,500,000 bytes gives 3417 KB and
                                // then 3 MB, and any file under 1,048,576 bytes shows 0.
                                long fileSizeInMB = (length / 1024)/1024;
                                tvImageSize.setText(String.valueOf(fileSizeInMB));
                                dialog.create();
                                dialog.show();
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
                break;
            case R.id.ivBackForImageEditActivity:
                onBackPressed();
                break;

            case R.id.btnRename:
                // The text is used as typed; an empty field yields a file named just ".jpg".
                String newName = etRenameFile.getText().toString();
                File file = new File(imageList.get(viewPager.getCurrentItem()).strImagePath);
                // Keeps the directory of the old path and always appends ".jpg":
                // "/sdcard/DCIM/a.png" with input "b" becomes "/sdcard/DCIM/b.jpg".
                File newFile = new File(imageList.get(viewPager.getCurrentItem()).strImagePath.substring(0,imageList.get(viewPager.getCurrentItem()).strImagePath.lastIndexOf("/")),newName+".jpg");
                boolean renamed = file.renameTo(newFile);
                if(renamed){
                    // Renaming to the same name keeps the same file, which must stay.
                    if (!newFile.equals(file)) {
                        file.delete();
                    }
                    // Updates the entry in the shared list so later menu actions on this page use
                    // the new path.
                    imageList.get(viewPager.getCurrentItem()).strImagePath = newFile.getPath();
                    Toast.makeText(ImageEditActivity.this, "Rename File Successfully...", Toast.LENGTH_LONG).show();
                    // Both paths are rescanned so the media store can drop the old entry and add
                    // the new one.
                    refreshGallery(file.getPath());
                    refreshGallery(newFile.getPath());
                }else {
                    Toast.makeText(ImageEditActivity.this, "Something Went Wrong...", Toast.LENGTH_LONG).show();
                }
                // Only the rename dialog has btnRename, so the field holds that dialog here.
                dialog.dismiss();
                break;
            case R.id.tvOk:
                dialog.dismiss();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void renameFileDialog() {
        dialog = new Dialog(ImageEditActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rename_file);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The rename dialog takes the full display width and a third of its height, e.g. 1080 ×
        // 640 on a 1080 × 1920 screen.
        dialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels / 3);
        etRenameFile = dialog.findViewById(R.id.etRenameFile);
        btnRename = dialog.findViewById(R.id.btnRename);
        btnRename.setOnClickListener(ImageEditActivity.this);
        dialog.create();
        dialog.show();
    }

    private void shareImage(final String strImagePath) {
        // The file is scanned first to obtain a content Uri for EXTRA_STREAM; the chooser is
        // started only in the scan callback, once that Uri exists.
        MediaScannerConnection.scanFile(ImageEditActivity.this,
                new String[]{strImagePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent =
                                new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");

                        // The file name travels as the text extra next to the image stream.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, new File(strImagePath).getName());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET|Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                        startActivity(Intent.createChooser(shareIntent, "Share Using"));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The first back press during a slideshow only stops it and restores the header; a later
        // press leaves the screen.
        if (blnIsSlideShowEnabled) {
            blnIsSlideShowEnabled=false;
            llTopHeaderContainer.setVisibility(View.VISIBLE);
            if(handler!=null) {
                handler.removeCallbacks(runnable);
                swipeTimer.cancel();
            }
        }else{
            super.onBackPressed();
            // The flags are cleared so the next open reads ListOfImagesActivity's list, and
            // MainActivity2 is started explicitly instead of relying on the back stack.
            HiddenImagesActivity.blnIsFromHidden=false;
            ListOfHiddenImageActivity.blnIsFromHidden=false;
            startActivity(new Intent(ImageEditActivity.this,MainActivity2.class));
            finish();
        }
    }

    /**
     * Raw AsyncTask: doInBackground returns null on success or the caught IOException, and
     * onPostExecute picks its message from that.
     */
    private class SetAsWallpaperTask extends AsyncTask {
        private ProgressDialog progressDialog;
        /**
         * Index into imageList captured when the task is created.
         */
        private int position;
        public SetAsWallpaperTask(int position) {
            this.position=position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            WallpaperManager wallpaperManager=WallpaperManager.getInstance(ImageEditActivity.this);
            DisplayMetrics displayMetrics=new DisplayMetrics();
            // The display size is read here only to compute the suggested wallpaper dimensions
            // below.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int intHeight=displayMetrics.heightPixels;
            int intWidth=displayMetrics.widthPixels;
            try{
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes the whole file at full size with 4 bytes per pixel before handing it to
                // WallpaperManager.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(imageList.get(position).strImagePath, options);
                wallpaperManager.setBitmap(bitmap);
                // Suggests half the display size, e.g. 540 × 960 on a 1080 × 1920 screen, after
                // the bitmap is already set.
                wallpaperManager.suggestDesiredDimensions(intWidth/2,intHeight/2);
            }catch (IOException e){
                e.printStackTrace();
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // o is the IOException when setting the wallpaper failed
            Snackbar.make(viewPager,o == null ? "wallpaper set On your HomeScreen" : "Something Went Wrong...",Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Broadcasts a scan request for one file URI so the media store picks up its current state;
     * used after a rename for both the old and the new path.
     */
    public void refreshGallery(String path){
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }
}
