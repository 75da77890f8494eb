/*
 * Shows the images of one media bucket, named by the "name" intent extra, in a grid and lets the
 * user open, select, share, delete, copy, move or hide them. loadImageList queries MediaStore into
 * the static imageList, which feeds the grid adapter; a long press turns on multi-select, after
 * which taps toggle grid positions in the static selectedImagePosition. The edit popup sets
 * Glob.blnCopy or Glob.blnMove and opens a panel of all buckets, whose row click starts
 * ShowDialogCopy or ShowDialogMove, while hiding copies into a folder under external storage.
 * Those background tasks copy through copy_paste, copyFileOrDirectory and copyFile; the move and
 * hide callbacks then delete originals in descending position order, notify the media scanner and
 * call onBackPressed to leave multi-select.
 */
package com.rentario.gallerypro.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.adpters.DirectoryAdapter;
import com.rentario.gallerypro.adpters.ImageListAdapter;
import com.rentario.gallerypro.bean.Album;
import com.rentario.gallerypro.utils.AdmobOnly;
import com.rentario.gallerypro.utils.Glob;
import com.rentario.gallerypro.utils.MyAnimationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

import net.igenius.customcheckbox.CustomCheckBox;

/**
 * Serves as the click listener for the grid and for the back, edit and close-panel buttons; which
 * branch runs depends on blnIsMultiSelectOn and on the view id.
 */
public class ListOfImagesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    //Views
    private GridView gvFolderImages;
    private ImageView ivBackForListOfImages, ivEdit, ivCloseDirectoryChooser;
    private PopupMenu popup;
    private ListView lvDirectoryList;
    private LinearLayout llDirectotyContainer;

    //Data
    public static ArrayList<Album> imageList;
    /**
     * Grid positions, which are indexes into imageList, of the selected items in the order they
     * were tapped. Like imageList it is public static, so it is shared across instances and
     * reachable from other classes; onCreate replaces both with new lists.
     */
    public static ArrayList<Integer> selectedImagePosition;
    /**
     * One Album per bucket across all external images, rebuilt by bindDirectory; the copy and move
     * tasks take their destination folder from the entry at the clicked panel position.
     */
    private ArrayList<Album> directoryList;
    /**
     * True after a long press or an edit-button click; while true a grid tap toggles selection
     * instead of opening the image, and back leaves this mode before it would close the screen.
     */
    private boolean blnIsMultiSelectOn = false;
    private Menu menu;
    /**
     * Replaced on every loadImageList call; the delete, move and hide paths notify it after
     * removing entries from imageList.
     */
    private ImageListAdapter imageListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_images);

        //For AdMob
        new AdmobOnly(this);
        AdmobOnly.loadIntertitial();
        AdmobOnly.LoadAMBanner(findViewById(R.id.adViewContainer));

        //Initialize
        blnIsMultiSelectOn = false;
        // Fresh lists on each creation, so selections held in the static fields by an earlier
        // instance do not carry over.
        selectedImagePosition = new ArrayList<>();
        imageList = new ArrayList<>();
        bindView();

        // onResume runs right after onCreate as well, so the list is queried twice on first start;
        // each call clears imageList before filling it.
        loadImageList();
    }

    /**
     * Queries external images whose BUCKET_DISPLAY_NAME equals the "name" extra, so buckets that
     * share a display name appear together in one grid. Each row is read into an Album carrying
     * the bucket id and name, the image's _ID as coverId and its file path, and only rows whose
     * file still exists are kept.
     */
    private void loadImageList() {
        //Get folder name
        Intent intent = getIntent();
        String strImagesFolderName = intent.getStringExtra("name");

        // The images of the buckets shown under that name in the album grid
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ? ", new String[]{strImagesFolderName}, null);
        ArrayList<String> list = new ArrayList<>();
        // Cleared in place, so the same static list object is reused across reloads.
        imageList.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album album = new Album();
                album.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));

                if (list.contains(album.id)) {
                    imageList.get(list.indexOf(album.id)).count++;
                    continue;
                }

                album.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                album.coverId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                album.strImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                File image = new File(album.strImagePath);
                // Rows whose file is gone are skipped, keeping every grid position backed by a
                // file that the share, delete and copy paths can open.
                if (image.exists()) {
                    imageList.add(album);
                    list.add(album.strImagePath);
                }
            }
            cursor.close();
        }

        // A new adapter is set on each load; selectedImagePosition is not cleared here, so any
        // stored positions now refer to the reloaded list order.
        imageListAdapter = new ImageListAdapter(imageList, this);
        gvFolderImages.setAdapter(imageListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int intViewPagerPosition, long l) {
        if (blnIsMultiSelectOn) {
            CustomCheckBox cbIsImageSelected = view.findViewById(R.id.cbIsImageSelected);
            if (selectedImagePosition.contains(intViewPagerPosition)) {
                // Boxing with Integer.valueOf makes this remove by value, whereas remove(int)
                // would drop whatever sits at that index. For example, with selections [7, 2],
                // tapping 2 again must remove the value 2, not the element at index 2.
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
            Intent imageEditIntent = new Intent(this, ImageEditActivity.class);
            // The position is handed over twice, in Glob.intViewPagerPosition and as a String in
            // the "position" extra; it indexes imageList, which is reachable from other classes
            // through its static field.
            Glob.intViewPagerPosition = intViewPagerPosition;
            imageEditIntent.putExtra("position", String.valueOf(intViewPagerPosition));
            startActivityForResult(imageEditIntent, 110);
        }


    }

    /**
     * Looks up the views and wires their listeners; it must run before loadImageList, which sets
     * the adapter on gvFolderImages.
     */
    private void bindView() {
        gvFolderImages = findViewById(R.id.gvFolderImages);
        gvFolderImages.setOnItemClickListener(this);
        ivBackForListOfImages = findViewById(R.id.ivBackForListOfImages);
        ivBackForListOfImages.setOnClickListener(this);
        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(this);
        lvDirectoryList = findViewById(R.id.lvDirectoryList);
        llDirectotyContainer = findViewById(R.id.llDirectotyContainer);
        ivCloseDirectoryChooser = findViewById(R.id.ivCloseDirectoryChooser);
        ivCloseDirectoryChooser.setOnClickListener(this);

        // A panel row click picks destination bucket i. Glob.blnMove and Glob.blnCopy, set by the
        // popup menu just before the panel opens, decide whether files are moved or copied; if
        // neither is set, the click does nothing.
        lvDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //Move to directory
                if (Glob.blnMove) {
                    new ShowDialogMove(i).execute();
                }

                //Copy to directory
                else if (Glob.blnCopy) {
                    new ShowDialogCopy(i).execute();
                }
            }
        });

        // A long press only turns on multi-select and shows the edit button; it does not select
        // the pressed item. Returning true consumes the press, so no ordinary click follows it.
        gvFolderImages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                blnIsMultiSelectOn = true;
                gvFolderImages.setOnItemClickListener(ListOfImagesActivity.this);
                ivEdit.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (llDirectotyContainer.getVisibility() == View.VISIBLE) {
            MyAnimationUtils.SlideDown(llDirectotyContainer, ListOfImagesActivity.this);
        }
        if (blnIsMultiSelectOn) {
            blnIsMultiSelectOn = false;
            ivEdit.setVisibility(View.INVISIBLE);
            selectedImagePosition.clear();
            imageListAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
            finish();
            selectedImagePosition.clear();
            imageListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackForListOfImages:
                finish();
                break;

            case R.id.ivEdit:
                // Setting multi-select here means that any later onBackPressed call from a menu
                // action exits multi-select instead of closing the screen.
                blnIsMultiSelectOn = true;
                // A new popup, with its own item listener, is built on every click.
                popup = new PopupMenu(this, ivEdit);
                popup.getMenuInflater().inflate(R.menu.image_edit_options, popup.getMenu());
                menu = popup.getMenu();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menuCopy:
                                // Exactly one of the two global flags is set, so the shared panel
                                // click listener knows which task to start.
                                Glob.blnMove = false;
                                Glob.blnCopy = true;
                                bindDirectory(lvDirectoryList, llDirectotyContainer);
                                break;
                            case R.id.menuMove:
                                Glob.blnMove = true;
                                Glob.blnCopy = false;
                                bindDirectory(lvDirectoryList, llDirectotyContainer);
                                break;
                            case R.id.menuShare:
                                // Share, hide and delete require at least one selection; copy and
                                // move open the panel without this check.
                                if (selectedImagePosition.size() > 0) {
                                    share();
                                } else {
                                    Toast.makeText(ListOfImagesActivity.this, "Please Select Image First", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.menuMoveToHidden:
                                if (selectedImagePosition.size() > 0) {
                                    new ShowDialogForHideFiles().execute();
                                } else {
                                    Toast.makeText(ListOfImagesActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                }

                                break;
                            case R.id.menuDelete:
                                if (selectedImagePosition.size() > 0) {
                                    deleteDialog();
                                } else {
                                    Toast.makeText(ListOfImagesActivity.this, "Please Select Image First", Toast.LENGTH_LONG).show();
                                }

                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                popup.show();
                break;

            case R.id.ivCloseDirectoryChooser:
                MyAnimationUtils.SlideDown(llDirectotyContainer, ListOfImagesActivity.this);
                break;
        }
    }

    private void share() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Selected files to share.");
        shareIntent.setType("image/*");
        ArrayList<Uri> files = new ArrayList<Uri>();
        for (int i = 0; i < selectedImagePosition.size(); i++) {
            String path = imageList.get(selectedImagePosition.get(i)).strImagePath;
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            files.add(uri);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(shareIntent,
                "Select App From List"));
        onBackPressed();
    }


    /**
     * Asks for confirmation. Yes deletes each selected file that exists, tells the media scanner,
     * and removes the entry from imageList only when File.delete succeeds. Both buttons end in
     * onBackPressed, so the screen leaves multi-select either way.
     */
    private void deleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ListOfImagesActivity.this);
        builder.setTitle("Confirmation ?");
        builder.setMessage("Are you sure you want to delete this files ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Log.e("selectedPosition", String.valueOf(selectedImagePosition.size()));
                Log.e("imageListSize", String.valueOf(imageList.size()));
                // Highest positions first, so removals don't shift the remaining ones
                Collections.sort(selectedImagePosition, Collections.reverseOrder());
                for (int j = 0; j < selectedImagePosition.size(); j++) {
                    File file = new File(imageList.get(selectedImagePosition.get(j)).strImagePath);
                    if (file.exists()) {
                        if (file.delete()) {
                            refreshGallery(imageList.get(selectedImagePosition.get(j)).strImagePath);
                            // The int cast makes this remove by index. With selections [2, 5]
                            // sorted to [5, 2], removing index 5 first leaves index 2 on the same
                            // item; in ascending order the old item 5 would shift to index 4.
                            imageList.remove((int) selectedImagePosition.get(j));
                        }
                    }


                }
                imageListAdapter.notifyDataSetChanged();
                selectedImagePosition.clear();
                onBackPressed();
                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onBackPressed();
                dialogInterface.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Lists every bucket holding external images, not only the current one, as one Album per
     * BUCKET_ID. The first row of a bucket supplies its name, cover _ID and a sample path, and
     * each later row only increments count, so rows from buckets 5, 5, 9 give two entries with the
     * first count raised once. The panel then slides up over the grid.
     */
    private void bindDirectory(ListView lvDirectoryList, final LinearLayout llDirectotyContainer) {
        directoryList = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, null);
        // Bucket ids kept in the same order as directoryList, so indexOf here finds the matching
        // entry.
        ArrayList<String> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album album = new Album();
                album.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));

                if (list.contains(album.id)) {
                    directoryList.get(list.indexOf(album.id)).count++;
                    continue;
                }

                album.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                album.coverId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                album.strImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                directoryList.add(album);
                list.add(album.id);
            }
            cursor.close();
        }
        DirectoryAdapter directoryAdapter = new DirectoryAdapter(directoryList, this);
        lvDirectoryList.setAdapter(directoryAdapter);
        MyAnimationUtils.SlideUp(llDirectotyContainer, ListOfImagesActivity.this);

    }

    //Copy File
    public boolean copy_paste(ArrayList<String> listFiles, String destPath) {
        // Each source lands at destPath/<its name>, and a directory is copied recursively. For
        // example, "/a/Pics" holding "x.jpg", copied into "/b", gives "/b/Pics/x.jpg". Exceptions
        // are caught per entry, so one failure does not stop the rest; false tells of any.
        boolean blnCopied = true;
        for (int i = 0; i < listFiles.size(); i++) {
            try {
                File src = new File(listFiles.get(i));
                File dst = new File(destPath, src.getName());
                // A directory's entries go to copyFileOrDirectory, which catches its own
                // exceptions, so failures inside a directory leave blnCopied true. A null from
                // src.list() for an unreadable directory throws here instead and is caught below.
                if (src.isDirectory()) {

                    String files[] = src.list();
                    for (String file : files) {
                        File src1 = new File(src, file);
                        copyFileOrDirectory(src1.getPath(), dst.getPath());

                    }
                } else {
                    copyFile(src, dst);
                }
            } catch (Exception e) {

                e.printStackTrace();
                blnCopied = false;
            }

        }
        return blnCopied;
    }

    /**
     * Recursive step that mirrors srcDir as dstDir/<its name>, descending into subdirectories and
     * copying plain files with copyFile. Exceptions are printed and swallowed at each level, so
     * the caller gets no signal of failure.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src1 = new File(srcDir);
            File dst = new File(dstDir, src1.getName());
            if (src1.isDirectory()) {

                String files[] = src1.list();
                for (String file : files) {
                    File src2 = new File(src1, file);
                    copyFileOrDirectory(src2.getPath(), dst.getPath());

                }
            } else {
                copyFile(src1, dst);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * FileOutputStream truncates, so a file of the same name at the destination is overwritten,
     * and copying a file onto itself is refused before that. Both channels are closed in finally
     * even if the transfer throws.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getCanonicalFile().equals(destFile.getCanonicalFile()))
            throw new IOException("Source and destination are the same file: " + destFile);

        // Missing parent folders are created, so the hidden folder or a nested destination
        // directory comes into being on first use.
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
            // Copies source.size() bytes into the destination starting at position 0, in a single
            // transferFrom call.
            destination.transferFrom(source, 0, source.size());
            // Each finished file is announced to the media scanner, so it can show up in
            // MediaStore queries such as those in bindDirectory.
            refreshGallery(destFile.getPath());
            Log.e("galleryRefreshed", "galleryRefreshed");
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri for the path. It is used after
     * copies and after deletions alike, so MediaStore picks up new files and drops deleted ones.
     */
    public void refreshGallery(String strFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(strFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ListOfImagesActivity.this.sendBroadcast(mediaScanIntent);
    }


    /**
     * Moves by copying and then deleting. doInBackground copies the selected files into the chosen
     * bucket's folder, and onPostExecute deletes the originals only when copy_paste returned true.
     */
    public class ShowDialogMove extends AsyncTask {
        private String destPath;
        public int position;
        private ProgressDialog progressDialog;

        public ShowDialogMove(int position) {
            this.position = position;
            // The destination is the folder of the bucket's sample image; for example,
            // "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera".
            destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ListOfImagesActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Copying Your Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            ArrayList<String> filesList = new ArrayList<>();
            for (int j = 0; j < selectedImagePosition.size(); j++) {
                // Paths are read from the static lists when the task runs, so the selection must
                // not change meanwhile; the non-cancelable progress dialog covers the screen
                // during that time.
                filesList.add(imageList.get(selectedImagePosition.get(j)).strImagePath);
            }

            return copy_paste(filesList, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // This Boolean from doInBackground decides both the toast and whether any original is
            // deleted.
            boolean blnCopied = (Boolean) o;
            Toast.makeText(ListOfImagesActivity.this, blnCopied ? "Files Moved To " + destPath : "Something Went Wrong...", Toast.LENGTH_LONG).show();
            // Highest positions first, so removals don't shift the remaining ones
            Collections.sort(selectedImagePosition, Collections.reverseOrder());
            // Originals are deleted here on the main thread, only after copy_paste has copied
            // every file. An entry leaves imageList only if its file was actually deleted.
            for (int j = 0; j < selectedImagePosition.size(); j++) {
                File file = new File(imageList.get(selectedImagePosition.get(j)).strImagePath);
                if (blnCopied && file.exists()) {
                    if (file.delete()) {
                        refreshGallery(file.getPath());
                        imageList.remove((int) selectedImagePosition.get(j));
                    }

                }


            }
            imageListAdapter.notifyDataSetChanged();
            selectedImagePosition.clear();
            // Leaves multi-select and refreshes the grid once the originals are gone.
            onBackPressed();
        }
    }

    /**
     * Makes the same copy as ShowDialogMove into the chosen bucket's folder, but keeps the
     * originals. It neither clears the selection nor calls onBackPressed, so multi-select and the
     * chosen items stay as they were.
     */
    public class ShowDialogCopy extends AsyncTask {
        public int position;
        private ProgressDialog progressDialog;
        private String destPath;

        public ShowDialogCopy(int position) {
            this.position = position;
            destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ListOfImagesActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Copying Your Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ArrayList<String> filesList = new ArrayList<>();

            for (int j = 0; j < selectedImagePosition.size(); j++) {
                filesList.add(imageList.get(selectedImagePosition.get(j)).strImagePath);
            }

            return copy_paste(filesList, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            Toast.makeText(ListOfImagesActivity.this, (Boolean) o ? "Files Copied To " + destPath : "Something Went Wrong...", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Copies the selected files into the folder named by Glob.strHiddenImageFolderName under the
     * external storage root, then deletes the originals the same way ShowDialogMove does.
     */
    public class ShowDialogForHideFiles extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ListOfImagesActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Hidding Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ArrayList<String> filesList = new ArrayList<>();

            for (int j = 0; j < selectedImagePosition.size(); j++) {
                filesList.add(imageList.get(selectedImagePosition.get(j)).strImagePath);

            }

            // The folder name is appended straight onto the root path, so
            // Glob.strHiddenImageFolderName has to begin with a separator to name a subfolder of
            // the root.
            return copy_paste(filesList, Environment.getExternalStorageDirectory().getAbsolutePath() + Glob.strHiddenImageFolderName);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Highest positions first, so removals don't shift the remaining ones
            Collections.sort(selectedImagePosition, Collections.reverseOrder());
            for (int j = 0; j < selectedImagePosition.size(); j++) {
                File file = new File(imageList.get(selectedImagePosition.get(j)).strImagePath);
                // Originals go only once every copy is made
                if ((Boolean) o && file.exists()) {
                    if (file.delete()) {
                        refreshGallery(file.getPath());
                        imageList.remove((int) selectedImagePosition.get(j));
                    }

                }


            }
            imageListAdapter.notifyDataSetChanged();
            selectedImagePosition.clear();
            // Unlike in ShowDialogMove, the progress dialog stays up until the deletions are done.
            progressDialog.dismiss();
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImageList();
    }
}
