/*
 * Shows the hidden images (names starting with ".") found under the folder path passed in the
 * "name" extra, and lets the user open, share, delete, copy or move them. loadImageList fills the
 * static imageList from MediaStore and gives it to the grid adapter; selectedImagePosition holds
 * the grid positions picked in multi-select mode. Copy and move first set the Glob.blnCopy/blnMove
 * flags from the popup menu, then open a folder chooser built by bindDirectory; picking a folder
 * runs ShowDialogCopy or ShowDialogMove, whose background work goes through copy_paste,
 * copyFileOrDirectory and copyFile. Each file written or deleted is announced to the media scanner
 * through refreshGallery.
 */
package com.rentario.gallerypro.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.rentario.gallerypro.adpters.HiddenImageListAdapter;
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

public class ListOfHiddenImageActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView gvFolderImages;
    /**
     * Static, so it is shared with the background tasks below; it is rebuilt by loadImageList on
     * every create and resume.
     */
    public static ArrayList<Album> imageList;
    /**
     * Grid positions into imageList; the toggle in onItemClick keeps each position in it at most
     * once.
     */
    public static ArrayList<Integer> selectedImagePosition;
    private ImageView ivBackForListOfImages, ivEdit, ivCloseDirectoryChooser;
    private boolean blnIsMultiSelectOn = false;
    private HiddenImageListAdapter imageListAdapter;
    private PopupMenu popup;
    private ListView lvDirectoryList;
    private LinearLayout llDirectotyContainer;
    private ArrayList<Album> directoryList;
    /**
     * Set true just before ImageEditActivity is started from this screen.
     */
    public static boolean blnIsFromHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_hidden_image);
        // The AdmobOnly instance is created before its static load calls run.
        new AdmobOnly(this);
        AdmobOnly.loadIntertitial();
        AdmobOnly.LoadAMBanner(findViewById(R.id.adViewContainer));

        blnIsMultiSelectOn = false;
        // Both static lists are replaced with fresh instances here, so data left from an earlier
        // instance of this screen is not reused.
        selectedImagePosition = new ArrayList<>();
        imageList = new ArrayList<>();
        bindView();
        loadImageList();
    }

    private void loadImageList() {
        // The extra is used as a substring in a SQL LIKE, so "/storage/emulated/0/Pictures"
        // matches any image whose _data contains that text, subfolders included. The query passes
        // a null projection, which returns all columns; the projection array only supplies names
        // for getColumnIndex.
        String strPath = getIntent().getStringExtra("name");
        ContentResolver cr = getContentResolver();
        final String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
        final Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data like ? ", new String[]{"%" + strPath + "%"}, null);
        ArrayList<String> idList = new ArrayList<>();
        imageList.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album album = new Album();
                album.id = cursor.getString(cursor.getColumnIndex(projection[0]));

                // If the row's bucket id is found in idList, the count of the imageList entry at
                // that index goes up by one and the row is skipped; idList and imageList are
                // appended together, so their indexes line up.
                int index = idList.indexOf(album.id);
                if (idList.contains(album.id)) {
                    imageList.get(index).count++;
                    continue;
                }
                album.name = cursor.getString(cursor.getColumnIndex(projection[1]));
                album.coverId = cursor.getLong(cursor.getColumnIndex(projection[2]));
                album.strImagePath = cursor.getString(cursor.getColumnIndex(projection[3]));
                // Only files that still exist on disk and whose name begins with "." are listed,
                // e.g. ".img1.jpg" is kept and "img1.jpg" is left out.
                if (new File(album.strImagePath).exists()) {
                    if (new File(album.strImagePath).getName().startsWith(".")) {
                        imageList.add(album);
                        idList.add(album.strImagePath);
                    }
                }
            }

            cursor.close();
        }

        // A new adapter is set on each load, so grid positions from then on refer to the rebuilt
        // imageList.
        imageListAdapter = new HiddenImageListAdapter(imageList, this);
        gvFolderImages.setAdapter(imageListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int intViewPagerPosition, long id) {
        if (blnIsMultiSelectOn) {
            CustomCheckBox cb = view.findViewById(R.id.cbIsImageSelected);

            // Integer.valueOf makes remove drop the matching value; remove(int) would treat the
            // position as a list index instead.
            if (selectedImagePosition.contains(intViewPagerPosition)) {
                selectedImagePosition.remove(Integer.valueOf(intViewPagerPosition));
                view.setBackgroundResource(R.drawable.gridviewitem);
                cb.setChecked(false);
                cb.setVisibility(View.GONE);
            } else {
                selectedImagePosition.add(intViewPagerPosition);
                view.setBackgroundResource(R.drawable.gridviewitemselected);
                cb.setChecked(true);
                cb.setVisibility(View.VISIBLE);
            }

        } else {
            // Outside multi-select mode a tap opens ImageEditActivity; the tapped position is
            // passed both through Glob.intViewPagerPosition and as the "position" string extra.
            Intent i = new Intent(this, ImageEditActivity.class);
            blnIsFromHidden = true;
            Glob.intViewPagerPosition = intViewPagerPosition;
            i.putExtra("position", String.valueOf(intViewPagerPosition));
            startActivity(i);

        }
    }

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
        // Picking a folder starts a move or a copy into it, chosen by the Glob flags set from the
        // popup menu; if neither flag is set, the pick does nothing.
        lvDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Glob.blnMove) {
                    new ShowDialogMove(position).execute();
                } else if (Glob.blnCopy) {
                    new ShowDialogCopy(position).execute();
                }
            }
        });
        // A long press turns multi-select on and shows ivEdit, but does not select the pressed
        // item. Returning true consumes the press, so the plain click handler does not also run.
        gvFolderImages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                blnIsMultiSelectOn = true;
                gvFolderImages.setOnItemClickListener(ListOfHiddenImageActivity.this);
                ivEdit.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The folder chooser is slid away first; the rest of the method still runs in the same
        // call.
        if (llDirectotyContainer.getVisibility() == View.VISIBLE) {
            MyAnimationUtils.SlideDown(llDirectotyContainer, this);
        }
        // In multi-select mode, back only leaves that mode and clears the selection; otherwise the
        // screen is closed and MainActivity2 is started.
        if (blnIsMultiSelectOn) {
            blnIsMultiSelectOn = false;
            ivEdit.setVisibility(View.INVISIBLE);
            selectedImagePosition.clear();
            imageListAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
            Intent i = new Intent(this, MainActivity2.class);
            startActivity(i);
            finish();
            selectedImagePosition.clear();
            imageListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackForListOfImages:
                onBackPressed();
                break;
            // ivEdit is only shown after multi-select was switched on; tapping it opens the action
            // menu. Copy and move only show the folder chooser, and the file work starts once a
            // folder is picked.
            case R.id.ivEdit:
                blnIsMultiSelectOn = true;
                popup = new PopupMenu(this, ivEdit);
                popup.getMenuInflater().inflate(R.menu.image_edit_options, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menuCopy:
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
                                // Share and delete need at least one selected position; otherwise
                                // only a toast is shown.
                                if (selectedImagePosition.size() > 0) {
                                    share();
                                } else {
                                    Toast.makeText(ListOfHiddenImageActivity.this, "Please Select Image First", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.menuDelete:
                                if (selectedImagePosition.size() > 0) {
                                    deleteDialog();
                                } else {
                                    Toast.makeText(ListOfHiddenImageActivity.this, "Please Select Image First", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case R.id.menuMoveToHidden:
                                if (selectedImagePosition.size() > 0) {
                                    for (int i = 0; i < selectedImagePosition.size(); i++) {
                                        File file = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
                                        File filedestPath = new File(file.getAbsolutePath(), "." + file.getName());

                                        Log.e("filedestPath", filedestPath.getPath());
                                    }
                                } else {
                                    Toast.makeText(ListOfHiddenImageActivity.this, "Please Select Image First", Toast.LENGTH_SHORT).show();
                                }

                                break;
                        }

                        return true;
                    }
                });

                popup.show();
                break;
            case R.id.ivCloseDirectoryChooser:
                MyAnimationUtils.SlideDown(llDirectotyContainer, this);
                break;
        }
    }

    private void share() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Selected files to share.");
        shareIntent.setType("image/*");
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < selectedImagePosition.size(); i++) {
            File file = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
            Uri uri = Uri.fromFile(file);
            uris.add(uri);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(shareIntent, "Select App From List"));
        // Runs after the URIs are built, so clearing the selection and leaving multi-select mode
        // here does not affect what is shared.
        onBackPressed();
    }

    /**
     * Asks for confirmation before deleting the selected files; either answer ends multi-select
     * mode through onBackPressed.
     */
    private void deleteDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Confirmation ?");
        dialog.setMessage("Are you sure you want to delete this files ?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Highest positions first, so removing an entry doesn't shift the ones still to go
                Collections.sort(selectedImagePosition, Collections.reverseOrder());
                for (int i = 0; i < selectedImagePosition.size(); i++) {
                    File file = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
                    // A file that is missing or fails to delete stays in imageList and in the
                    // grid.
                    if (file.exists()) {
                        if (file.delete()) {
                            // The path is read and scanned before the entry is removed, since
                            // after removal that index no longer points to the deleted item.
                            refreshGallery(imageList.get(selectedImagePosition.get(i)).strImagePath);
                            imageList.remove(selectedImagePosition.get(i).intValue());
                        }
                    }
                }

                imageListAdapter.notifyDataSetChanged();
                selectedImagePosition.clear();
                // Multi-select is still on here, so this only leaves that mode rather than closing
                // the screen.
                onBackPressed();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
                dialog.dismiss();
            }
        });

        dialog.create();
        dialog.show();
    }

    /**
     * Moves the selected images into the chosen folder as copy followed by delete, behind a
     * progress dialog that cannot be cancelled.
     */
    public class ShowDialogMove extends AsyncTask {
        public int position;
        private ProgressDialog progressDialog;
        private String destPath;

        public ShowDialogMove(int position) {
            this.position = position;
            // The target is the folder of the chooser entry's image path, e.g.
            // "/storage/emulated/0/DCIM/Camera/a.jpg" gives "/storage/emulated/0/DCIM/Camera".
            destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ListOfHiddenImageActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Copying Your Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ArrayList<String> files = new ArrayList<>();
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                files.add(imageList.get(selectedImagePosition.get(i)).strImagePath);
            }
            return copy_paste(files, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // doInBackground's boolean result arrives boxed as an Object.
            boolean blnCopied = (Boolean) o;
            Toast.makeText(ListOfHiddenImageActivity.this, blnCopied ? "Files Moved To " + destPath : "Something Went Wrong...", Toast.LENGTH_LONG).show();

            // Highest positions first, so removing an entry doesn't shift the ones still to go
            Collections.sort(selectedImagePosition, Collections.reverseOrder());
            // Sources are deleted only here, and only once every copy in doInBackground is made.
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                File file = new File(imageList.get(selectedImagePosition.get(i)).strImagePath);
                // When any copy failed, blnCopied is false and no source is deleted, so every
                // selected entry stays listed.
                if (blnCopied && file.exists()) {
                    if (file.delete()) {

                        refreshGallery(file.getPath());
                        imageList.remove(selectedImagePosition.get(i).intValue());
                    }
                }
            }

            imageListAdapter.notifyDataSetChanged();
            selectedImagePosition.clear();
            // Leaves multi-select mode after the move.
            onBackPressed();
        }
    }

    /**
     * Same flow as ShowDialogMove without deleting the sources; the selection and multi-select
     * mode stay as they were afterwards.
     */
    public class ShowDialogCopy extends AsyncTask {
        public int position;
        private ProgressDialog progressDialog;
        private String destPath;

        public ShowDialogCopy(int position) {
            this.position = position;
            // Takes the folder part of the chosen entry's path, up to the last "/".
            destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ListOfHiddenImageActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Copying Your Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ArrayList<String> files = new ArrayList<>();
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                files.add(imageList.get(selectedImagePosition.get(i)).strImagePath);
            }
            return copy_paste(files, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            Toast.makeText(ListOfHiddenImageActivity.this, (Boolean) o ? "Files Copied To " + destPath : "Something Went Wrong...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the folder chooser from every image in external storage, one entry per bucket, then
     * slides it into view. The parameters hide the fields of the same names.
     */
    private void bindDirectory(ListView lvDirectoryList, final LinearLayout llDirectotyContainer) {
        directoryList = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA};
        final Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        ArrayList<String> idList = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Album album = new Album();
                album.id = cursor.getString(cursor.getColumnIndex(projection[1]));
                // Rows of a bucket already seen only raise that entry's count, so the first image
                // met in each bucket stands for the folder.
                int index = idList.indexOf(album.id);
                if (idList.contains(album.id)) {
                    directoryList.get(index).count++;
                    continue;
                }
                album.name = cursor.getString(cursor.getColumnIndex(projection[2]));
                album.coverId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                // This path is what ShowDialogMove and ShowDialogCopy cut down to the folder they
                // copy into.
                album.strImagePath = cursor.getString(cursor.getColumnIndex(projection[3]));
                directoryList.add(album);
                idList.add(album.id);

            }
            cursor.close();
        }

        lvDirectoryList.setAdapter(new DirectoryAdapter(directoryList, this));
        MyAnimationUtils.SlideUp(llDirectotyContainer, this);
    }

    /**
     * Each source goes to dest/<its name>; a directory is copied child by child under dest/<dir
     * name>. An exception on one item is logged and the loop goes on with the next; false tells
     * of any.
     */
    public boolean copy_paste(ArrayList<String> src, String dest) {
        boolean blnCopied = true;
        for (int i = 0; i < src.size(); i++) {
            try {
                File sourceLocation = new File(src.get(i));
                File targetLocation = new File(dest, sourceLocation.getName());
                if (sourceLocation.isDirectory()) {
                    // list() returns null when the folder cannot be read; the NullPointerException
                    // on children.length is caught below and marks the result false.
                    String[] children = sourceLocation.list();
                    for (int j = 0; j < children.length; j++) {
                        // copyFileOrDirectory catches its own exceptions, so a failure inside a
                        // folder does not reach the catch below and does not turn the result
                        // false.
                        copyFileOrDirectory(new File(sourceLocation, children[j]).getPath(), targetLocation.getPath());
                    }
                } else {
                    // A plain file goes straight to copyFile, whose IOException, such as for
                    // source equal to target, is caught below and sets blnCopied to false.
                    copyFile(sourceLocation, targetLocation);
                }
            } catch (Exception e) {
                e.printStackTrace();
                blnCopied = false;
            }
        }
        return blnCopied;
    }

    /**
     * Copies srcDir into dstDir under its own name, recursing into folders. For srcDir "/a/b" and
     * dstDir "/x", "/a/b/c.jpg" goes to "/x/b/c.jpg". Every exception is printed and swallowed, so
     * the caller gets no sign of failure.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {
                String files[] = src.list();
                for (int i = 0; i < files.length; i++) {
                    copyFileOrDirectory(new File(src, files[i]).getPath(), dst.getPath());
                }
            } else {
                copyFile(src, dst);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates any missing parent folders. FileOutputStream truncates an existing target, so a file
     * of the same name at the destination is overwritten, and copying a file onto itself is
     * refused.
     */
    public void copyFile(File source, File dest) throws IOException {
        // Canonical paths resolve ".." and links before comparing. Moving "/p/a.jpg" into "/p"
        // gives the target "/p/a.jpg"; without this check FileOutputStream would truncate the
        // source before it is read, and a move would then delete the emptied file.
        if (source.getCanonicalFile().equals(dest.getCanonicalFile()))
            throw new IOException("Source and destination are the same file: " + dest);
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        if (!dest.exists()) {
            dest.createNewFile();
        }
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(source).getChannel();
            dst = new FileOutputStream(dest).getChannel();
            // Asks for the whole source, from position 0 for src.size() bytes, in a single call.
            dst.transferFrom(src, 0, src.size());
            // Scans the new file so it appears in MediaStore queries such as loadImageList and
            // bindDirectory.
            refreshGallery(dest.getPath());
            Log.e("galleryRefreshed", "galleryRefreshed");
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }

    /**
     * Broadcasts a media scanner request for one file path; it is sent both after a file is
     * written and after one is deleted.
     */
    public void refreshGallery(String currentPath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(currentPath);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list on every resume, also right after onCreate, so files changed in
        // ImageEditActivity or elsewhere show up on return.
        loadImageList();
    }
}
