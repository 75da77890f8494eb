/*
 * Shows a grid of the images found under the hidden image folder. A tap opens one in
 * ImageEditActivity; after a long press, the user can select several and delete, share or move
 * them back out. onCreate starts LoadHiddenImages, which walks the folder off the main thread and
 * then copies Glob.fileList into the static imageList that backs HiddenImagesAdapter. Selections
 * are kept as grid positions in the static selectedImagePosition, so every action indexes
 * imageList with them and must run before that list changes. blnIsMultiSelectOn decides whether a
 * tap toggles a selection or opens the editor, and whether Back only ends selection mode or
 * returns to MainActivity2.
 */
package com.rentario.gallerypro.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.bean.Album;
import com.rentario.gallerypro.hideAdapters.HiddenImagesAdapter;
import com.rentario.gallerypro.utils.AdmobOnly;
import com.rentario.gallerypro.utils.Filewalker;
import com.rentario.gallerypro.utils.Glob;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

import net.igenius.customcheckbox.CustomCheckBox;

public class HiddenImagesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    private GridView gvHiddenImages;
    private Filewalker filewalker;
    /**
     * Backing list of the grid; being public and static it is reachable from other classes, and
     * after an unhide it is replaced by a new list rather than refilled.
     */
    public static ArrayList<Album> imageList;
    private HiddenImagesAdapter hiddenImagesAdapter;
    /**
     * Grid positions of the selected images, each held at most once because onItemClick removes a
     * position that is already present instead of adding it again; the positions index imageList
     * and are only meaningful until that list changes.
     */
    public static ArrayList<Integer> selectedImagePosition;
    /**
     * False means a tap opens the editor; true means a tap toggles a selection and Back ends
     * selection mode instead of leaving the screen.
     */
    private boolean blnIsMultiSelectOn = false;
    private ImageView ivEdit, ivBackForHiddenImages;
    private Menu menu;
    private PopupMenu popup;

    /**
     * Set to true when the editor is opened from here or when Back only ends selection mode, and
     * to false when Back leaves for MainActivity2.
     */
    public static boolean blnIsFromHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_images);

        // Replaced on each creation, so positions left in the static list by an earlier instance
        // are dropped.
        selectedImagePosition = new ArrayList<>();

        bindView();

        new AdmobOnly(this);
        AdmobOnly.loadIntertitial();
        AdmobOnly.LoadAMBanner(findViewById(R.id.adViewContainer));

        // Emptied before the walk starts, so what onPostExecute copies out of it does not include
        // entries from an earlier load.
        Glob.fileList.clear();
        filewalker = new Filewalker();
        blnIsMultiSelectOn = false;
        // onPostExecute runs on the main thread only after onCreate returns, so the list and
        // adapter created below already exist when it fills them.
        new LoadHiddenImages().execute();

        // The grid's own list, which onPostExecute fills from Glob.fileList once the walk is done,
        // so the adapter never reads a list that another thread is filling.
        imageList = new ArrayList<>();
        hiddenImagesAdapter = new HiddenImagesAdapter(imageList, this);
        gvHiddenImages.setAdapter(hiddenImagesAdapter);

        // Until a long press, a tap opens the editor at the tapped image.
        gvHiddenImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped position reaches ImageEditActivity through Glob.intViewPagerPosition
                // only; unlike the tap path in onItemClick, no position extra is added.
                blnIsFromHidden = true;
                Glob.intViewPagerPosition = position;

                startActivity(new Intent(HiddenImagesActivity.this, ImageEditActivity.class));
                // Finishing here makes the editor replace this screen rather than stack on top of
                // it.
                finish();

            }
        });
    }

    private void bindView() {
        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(this);
        ivBackForHiddenImages = findViewById(R.id.ivBackForHiddenImages);
        ivBackForHiddenImages.setOnClickListener(this);

        gvHiddenImages = findViewById(R.id.gvHiddenImages);
        // A long press hands taps to this activity's onItemClick for the rest of the activity's
        // life; the pressed item itself is not selected, and returning true keeps the press from
        // also counting as a tap.
        gvHiddenImages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                blnIsMultiSelectOn = true;
                gvHiddenImages.setOnItemClickListener(HiddenImagesActivity.this);
                ivEdit.setVisibility(View.VISIBLE);

                return true;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int intViewPagerPosition, long l) {

        if (blnIsMultiSelectOn) {

            CustomCheckBox cbIsImageSelected = view.findViewById(R.id.cbIsVideoSelected);
            if (selectedImagePosition.contains(intViewPagerPosition)) {

                // Integer.valueOf makes this remove(Object), deleting the position value rather
                // than an index. Example: with selection [3, 7], tapping 7 leaves [3], whereas
                // remove(7) by index would be out of range.
                selectedImagePosition.remove(Integer.valueOf(intViewPagerPosition));
                view.setBackgroundResource(R.drawable.gridviewitem);

                cbIsImageSelected.setChecked(false);
                cbIsImageSelected.setVisibility(View.GONE);

            } else {

                selectedImagePosition.add(intViewPagerPosition);
                view.setBackgroundResource(R.drawable.gridviewitemselected);

                cbIsImageSelected.setChecked(true);
                cbIsImageSelected.setVisibility(View.VISIBLE);

            }
        } else {

            Intent startViewPagerActivity = new Intent(this, ImageEditActivity.class);
            Glob.intViewPagerPosition = intViewPagerPosition;
            // The position is passed both through Glob.intViewPagerPosition and as a String extra.
            startViewPagerActivity.putExtra("position", String.valueOf(intViewPagerPosition));
            startActivity(startViewPagerActivity);
            finish();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivEdit:
                // Selection mode is forced on, so the onBackPressed calls made after each menu
                // action only end selection mode and keep this screen open.
                blnIsMultiSelectOn = true;
                popup = new PopupMenu(HiddenImagesActivity.this, ivEdit);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.video_edit_options, popup.getMenu());
                menu = popup.getMenu();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menuDelete:
                                // With nothing selected only a toast is shown and the selection
                                // mode stays on.
                                if (selectedImagePosition.size() > 0) {
                                    deleteDialog();
                                } else
                                    Toast.makeText(HiddenImagesActivity.this, "Please Select Image First", Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.menuShare:

                                if (selectedImagePosition.size() > 0) {
                                    share();
                                } else
                                    Toast.makeText(HiddenImagesActivity.this, "Please Select Image First", Toast.LENGTH_LONG).show();

                                return true;
                            case R.id.menuunHide:

                                // Each selected image is moved with renameTo into the public
                                // folder, and the media scanner is told about both the old and the
                                // new path so the gallery can update both entries.
                                for (int i = 0; i < selectedImagePosition.size(); i++) {

                                    File from = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
                                    // The target is a folder named Glob.app_name directly under
                                    // external storage, created when missing. renameTo returns
                                    // false rather than throwing, and files it cannot move stay
                                    // where they are.
                                    File to = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.app_name, from.getName());
                                    to.getParentFile().mkdirs();

                                    if (from.renameTo(to)) {

                                        refreshGallery(from.getAbsolutePath());
                                        refreshGallery(to.getAbsolutePath());

                                        imageList.remove(selectedImagePosition.get(i));

                                    }
                                }

                                // Rather than patching the list, both lists are emptied and the
                                // folder is walked again, so the grid shows only files still in
                                // the hidden folder.
                                Glob.fileList.clear();
                                imageList.clear();

                                new LoadHiddenImages().execute();
                                // The new list and adapter are in place before the reload's
                                // onPostExecute runs on the main thread, so its results land in
                                // the list the grid shows.
                                imageList = new ArrayList<>();
                                hiddenImagesAdapter = new HiddenImagesAdapter(imageList, HiddenImagesActivity.this);
                                gvHiddenImages.setAdapter(hiddenImagesAdapter);
                                selectedImagePosition.clear();
                                // Ends selection mode, which clears the selection and refreshes
                                // the new adapter.
                                onBackPressed();
                                return true;
                            default:
                        }

                        return true;
                    }
                });
                popup.show();
                break;

            case R.id.ivBackForHiddenImages:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Copies each source path into target; a directory's children go into a folder of the same
     * name under target through copyFileOrDirectory. An exception on one entry is printed and the
     * loop moves on. Example: source /a/pics holding x.jpg with target /t gives /t/pics/x.jpg.
     */
    public void copy_paste(ArrayList<String> source, String target) {
        for (int i = 0; i < source.size(); i++) {
            try {

                File sourceLocation = new File(source.get(i));
                File targetLocation = new File(target, sourceLocation.getName());

                if (sourceLocation.isDirectory()) {

                    // If list() returns null, the loop below throws and the catch skips this
                    // entry.
                    String[] children = sourceLocation.list();
                    for (String aChildren : children)
                        copyFileOrDirectory(new File(sourceLocation, aChildren).getPath(), targetLocation.getPath());

                } else {
                    copyFile(sourceLocation, targetLocation);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Recursively mirrors srcDir into a folder of the same name under dstDir: a directory recurses
     * with each child and that new folder as destination, a file goes to copyFile. An exception is
     * caught inside the call where it happens, so only that branch stops and the parent carries
     * on.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {
        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                String files[] = src.list();
                for (String file : files) {
                    copyFileOrDirectory(new File(src, file).getPath(), dst.getPath());

                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites destFile with the whole of sourceFile: parent folders are created,
     * FileOutputStream truncates any existing file, and transferFrom copies source.size() bytes
     * starting at offset 0. Both channels are closed in finally even when the copy throws, and an
     * IOException reaches the caller.
     */
    public void copyFile(File sourceFile, final File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());

            // Reached only when the transfer did not throw, so the scanner is asked about a file
            // that was written.
            refreshGallery(destFile.getPath());

        } finally {
            if (source != null)
                source.close();
            if (destination != null)
                destination.close();
        }
    }

    /**
     * Sends every selected image as a file Uri in one ACTION_SEND_MULTIPLE intent through a
     * chooser, then ends selection mode.
     */
    private void share() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Selected files to share.");
        sendIntent.setType("image/*");

        ArrayList<Uri> uris = new ArrayList<Uri>();

        for (int i = 0; i < selectedImagePosition.size(); i++) {
            uris.add(Uri.fromFile(new File(imageList.get(selectedImagePosition.get(i)).strImagePath)));
        }

        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        startActivity(Intent.createChooser(sendIntent, "Select App From List"));
        onBackPressed();

    }

    /**
     * Asks the media scanner to rescan one path; it is called after deletes and moves as well as
     * copies, so a path whose file is gone is rescanned too.
     */
    public void refreshGallery(String imgPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgPath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    //method to show dialog for confirming deletion of the selected files
    private void deleteDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Confirmation ?");

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to delete this files ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // remove from the highest position down so earlier removals don't shift later indices
                        Collections.sort(selectedImagePosition, Collections.reverseOrder());

                        // Example: selection [2, 5] becomes [5, 2]; removing index 5 first leaves
                        // the image at index 2 where it was.
                        for (int i = 0; i < selectedImagePosition.size(); i++) {

                            File file = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
                            if (file.exists()) {
                                if (file.delete()) {
                                    refreshGallery(imageList.get(selectedImagePosition.get(i)).strImagePath);
                                    // intValue() selects remove(int), removing by index; an image
                                    // leaves the list only when its file was deleted, so a failed
                                    // delete keeps it in the grid.
                                    imageList.remove(selectedImagePosition.get(i).intValue());
                                }
                            }
                        }
                        hiddenImagesAdapter.notifyDataSetChanged();
                        selectedImagePosition.clear();
                        // Selection mode is on here, so this only ends it rather than leaving the
                        // screen.
                        onBackPressed();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onBackPressed();
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    // AsyncTask For Showing Dialog With Progrss Bar
    public class ShowDialogCopy extends AsyncTask {

        private ProgressDialog progressDialog;
        private String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.app_name;
        public int position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(HiddenImagesActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Unhiding Your Files");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Object doInBackground(Object[] o) {

            ArrayList<String> source = new ArrayList<>();

            for (int i = 0; i < selectedImagePosition.size(); i++) {
                source.add(imageList.get(selectedImagePosition.get(i)).strImagePath);

            }

            copy_paste(source,
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.app_name
            );

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            progressDialog.dismiss();
            Toast.makeText(HiddenImagesActivity.this, "Files Unhide successfully", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onBackPressed() {

        if (blnIsMultiSelectOn) {

            blnIsMultiSelectOn = false;
            ivEdit.setVisibility(View.INVISIBLE);
            selectedImagePosition.clear();
            hiddenImagesAdapter.notifyDataSetChanged();
            blnIsFromHidden = true;

        } else {

            super.onBackPressed();
            blnIsFromHidden = false;
            startActivity(new Intent(HiddenImagesActivity.this, MainActivity2.class));
            finish();
            selectedImagePosition.clear();
            hiddenImagesAdapter.notifyDataSetChanged();

        }

    }

    // Walks the hidden image folder behind a progress dialog
    private class LoadHiddenImages extends AsyncTask {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(HiddenImagesActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading Hidden Images");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Object doInBackground(Object[] o) {

            // Glob.strHiddenImageFolderName is appended to the storage root with no separator
            // added, so it has to carry its own leading slash.
            filewalker.walk(Environment.getExternalStorageDirectory().getAbsolutePath() + Glob.strHiddenImageFolderName);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // addAll appends to whatever list imageList refers to at this moment, which after an
            // unhide is the new list created right after execute was called.
            imageList.addAll(Glob.fileList);
            hiddenImagesAdapter.notifyDataSetChanged();
        }
    }

}
