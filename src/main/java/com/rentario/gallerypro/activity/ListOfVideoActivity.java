/*
 * Shows the videos of one media-store bucket name in a grid and lets the user act on a selection
 * of them. onCreate resets the static list and selection, binds the views, then queries the media
 * store to fill videoList and install the grid adapter. A long press turns on select mode. Taps
 * then toggle positions in selectedImagePosition, and the edit menu passes those positions to
 * share, to delete, or to background tasks that copy, move or hide the files. Each of these reads
 * paths from videoList by the selected positions, so a position must keep pointing at the same
 * entry until its action ends. Move, hide and delete remove entries from the highest position
 * down, then clear the selection and leave select mode through onBackPressed.
 */
package com.rentario.gallerypro.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import com.rentario.gallerypro.adpters.VideoListAdapter;
import com.rentario.gallerypro.bean.Album;
import com.rentario.gallerypro.fragments.HiddenFilesFragment;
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
 * Grid of the videos of the album whose name is passed in the "name" extra, with
 * multi-select for share, delete, move, copy and move-to-hidden. The three static fields are one
 * copy per process, and every onCreate replaces them, so a newer instance of this screen takes
 * them over.
 */
public class ListOfVideoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Held statically and rebuilt by each loadVideoList. The delete, move and hide paths call
     * notifyDataSetChanged on it after they change videoList.
     */
    public static VideoListAdapter videoListAdapter;
    /**
     * One Album per listed video, in grid order. Grid positions and the values in
     * selectedImagePosition index into it.
     */
    public static ArrayList<Album> videoList;
    /**
     * Grid positions picked in select mode, kept in tap order until a delete, move or hide sorts
     * them in descending order.
     */
    public static ArrayList<Integer> selectedImagePosition;
    private PopupMenu popup;
    private GridView gvFolderVideos;
    /**
     * True after a long press or after the edit button is pressed. While it is set, taps toggle
     * the selection instead of opening the player.
     */
    private boolean blnIsMultiSelectOn = false;
    private ImageView ivBackForListOfImages, ivEdit;
    private ListView lvDirectoryList;
    private LinearLayout llDirectotyContainer;
    /**
     * Buckets shown in the destination chooser. ShowDialogMove and ShowDialogCopy read the chosen
     * row's path from it, so bindDirectory must fill it before any row can be tapped.
     */
    private ArrayList<Album> directoryList;
    private ImageView ivCloseDirectoryChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_video);
        new AdmobOnly(ListOfVideoActivity.this);
        AdmobOnly.loadIntertitial();
        AdmobOnly.LoadAMBanner(findViewById(R.id.adViewContainer));
        // Reset on each creation because the static fields may still hold an earlier instance's
        // selection and list.
        blnIsMultiSelectOn = false;
        selectedImagePosition = new ArrayList<>();
        videoList = new ArrayList<>();
        bindView();
        loadVideoList();
    }

    /**
     * Rebuilds videoList from the media store, keeping only rows whose bucket display name equals
     * the extra and whose file still exists on disk, and then installs a new adapter. It must run
     * after bindView has found the grid.
     */
    private void loadVideoList() {
        // The videos of the buckets shown under that name in the album grid
        String strVideoFolderName = getIntent().getStringExtra("name");
        ContentResolver cr = getContentResolver();
        Cursor cAlbum = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                + " = ? ", new String[]{strVideoFolderName}, null);
        ArrayList<String> folderList = new ArrayList<>();
        videoList.clear();
        if (cAlbum != null) {
            while (cAlbum.moveToNext()) {
                Album a = new Album();
                a.id = cAlbum.getString(cAlbum.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                if (folderList.contains(a.id)) {
                    videoList.get(folderList.indexOf(a.id)).count++;
                    continue;
                }
                a.name = cAlbum.getString(cAlbum.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                a.coverId = cAlbum.getLong(cAlbum.getColumnIndex(MediaStore.Video.Media._ID));
                a.strImagePath = cAlbum.getString(cAlbum.getColumnIndex(MediaStore.Video.Media.DATA));
                // When the hidden-files flag is set, only dot-prefixed names are kept, so
                // ".clip.mp4" is listed and "clip.mp4" is not. Otherwise any existing file is
                // kept.
                if (HiddenFilesFragment.blnIsVideo) {
                    if (new File(a.strImagePath).exists() && new File(a.strImagePath).getName().startsWith(".")) {
                        videoList.add(a);
                        // folderList and videoList grow in the same branches, so an index into one
                        // matches the same index in the other.
                        folderList.add(a.strImagePath);
                    }
                } else {
                    if (new File(a.strImagePath).exists()) {
                        videoList.add(a);
                        folderList.add(a.strImagePath);
                    }
                }
            }
            cAlbum.close();
        }
        // A fresh adapter over the same static list, replacing any earlier one.
        videoListAdapter = new VideoListAdapter(videoList, ListOfVideoActivity.this);
        gvFolderVideos.setAdapter(videoListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (blnIsMultiSelectOn) {
            CustomCheckBox cb = view.findViewById(R.id.cbIsVideoSelected);
            if (selectedImagePosition.contains(i)) {
                // Integer.valueOf makes this remove(Object), which takes out the value i.
                // remove(int) would instead drop whatever entry sits at index i.
                selectedImagePosition.remove(Integer.valueOf(i));
                view.setBackgroundResource(R.drawable.gridviewitem);
                cb.setChecked(false);
                cb.setVisibility(View.GONE);
            } else {
                selectedImagePosition.add(i);
                view.setBackgroundResource(R.drawable.gridviewitemselected);
                cb.setChecked(true);
                cb.setVisibility(View.VISIBLE);
            }
        } else {
            Intent playIntent = new Intent(ListOfVideoActivity.this, PlayVideoActivity.class);
            Glob.intViewPagerPosition = i;
            playIntent.putExtra("position", String.valueOf(i));
            playIntent.putExtra("viewPagerPosition", String.valueOf(i));
            startActivity(playIntent);
        }
    }

    /**
     * Returns true when an active network exists and is connected or connecting, and false when
     * there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Offers an external player's store page. Choosing No opens the built-in player at position i,
     * the same way a plain tap outside select mode does.
     */
    private void openAlertDialog(final int i) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListOfVideoActivity.this);
        alertDialogBuilder.setTitle("Download Indian Video Player");
        alertDialogBuilder.setMessage("Do you want to try our Indian Video Player ?");
        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // open the player's store page
                try {
                    // If no installed app can handle the view intent, the
                    // ActivityNotFoundException is caught and a toast is shown instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.videoplayer")));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ListOfVideoActivity.this, "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        // set negative button: No message
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // play the video in the built-in player
                Intent playIntent = new Intent(ListOfVideoActivity.this, PlayVideoActivity.class);
                Glob.intViewPagerPosition = i;
                playIntent.putExtra("position", String.valueOf(i));
                playIntent.putExtra("viewPagerPosition", String.valueOf(i));
                startActivity(playIntent);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Looks up the views and wires their listeners. It must run before loadVideoList, which sets
     * the adapter on the grid found here.
     */
    private void bindView() {
        gvFolderVideos = findViewById(R.id.gvFolderVideos);
        gvFolderVideos.setOnItemClickListener(this);
        ivBackForListOfImages = findViewById(R.id.ivBackForListOfImages);
        ivBackForListOfImages.setOnClickListener(this);
        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(this);
        lvDirectoryList = findViewById(R.id.lvDirectoryList);
        llDirectotyContainer = findViewById(R.id.llDirectotyContainer);
        ivCloseDirectoryChooser = findViewById(R.id.ivCloseDirectoryChooser);
        ivCloseDirectoryChooser.setOnClickListener(this);
        lvDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on a destination row starts a move or a copy, chosen by the Glob flags
                // that the menu set just before bindDirectory opened this list. If neither flag is
                // set, the tap does nothing.
                if (Glob.blnMove)
                    new ShowDialogMove(i).execute();
                else if (Glob.blnCopy)
                    new ShowDialogCopy(i).execute();
            }
        });
        gvFolderVideos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press only enters select mode and shows the edit button; the pressed item
                // itself is not selected. Returning true consumes the press, so no click fires
                // after it.
                blnIsMultiSelectOn = true;
                gvFolderVideos.setOnItemClickListener(ListOfVideoActivity.this);
                ivEdit.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (llDirectotyContainer.getVisibility() == View.VISIBLE) {
            MyAnimationUtils.SlideDown(llDirectotyContainer, ListOfVideoActivity.this);
        }
        if (blnIsMultiSelectOn) {
            blnIsMultiSelectOn = false;
            ivEdit.setVisibility(View.INVISIBLE);
            selectedImagePosition.clear();
            videoListAdapter.notifyDataSetChanged();
            return;
        }
        super.onBackPressed();
        finish();
        selectedImagePosition.clear();
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivEdit:
                // Opening the edit menu also turns select mode on, so later taps select items even
                // without a long press.
                blnIsMultiSelectOn = true;
                popup = new PopupMenu(ListOfVideoActivity.this, ivEdit);
                popup.getMenuInflater().inflate(R.menu.image_edit_options, popup.getMenu());
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menuShare:
                                // Share and delete check for an empty selection. Move, copy and
                                // hide do not: with nothing selected their copy runs over an empty
                                // list and reports success.
                                if (selectedImagePosition.size() > 0)
                                    share();
                                else
                                    Toast.makeText(ListOfVideoActivity.this, "Please Select Image First", Toast.LENGTH_LONG).show();
                                break;
                            case R.id.menuDelete:
                                if (selectedImagePosition.size() > 0)
                                    deleteDialog();
                                else
                                    Toast.makeText(ListOfVideoActivity.this, "Please Select Video First", Toast.LENGTH_LONG).show();
                                break;
                            case R.id.menuMove:
                                // Exactly one of the two flags is set. The chooser's row listener
                                // reads them to decide which task to start.
                                Glob.blnMove = true;
                                Glob.blnCopy = false;
                                bindDirectory(lvDirectoryList, llDirectotyContainer);
                                break;
                            case R.id.menuCopy:
                                Glob.blnMove = false;
                                Glob.blnCopy = true;
                                bindDirectory(lvDirectoryList, llDirectotyContainer);
                                break;
                            case R.id.menuMoveToHidden:
                                new ShowDialogMoveToHidden().execute();
                                break;
                        }
                        return true;
                    }
                });
                popup.show();//showing popup menu
                break;
            case R.id.ivBackForListOfImages:
                finish();
                break;
            case R.id.ivCloseDirectoryChooser:
                MyAnimationUtils.SlideDown(llDirectotyContainer, ListOfVideoActivity.this);
                break;
        }
    }

    /**
     * Builds one ACTION_SEND_MULTIPLE intent holding a file Uri for each selected video, in
     * selection order, and shows the app chooser. onBackPressed then leaves select mode right
     * away, without waiting for the chosen app.
     */
    private void share() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Selected files to share.");
        shareIntent.setType("video/*");
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < selectedImagePosition.size(); i++) {
            //convert from paths to Android friendly Parcelable Uri's
            File fileIn = new File(videoList.get(selectedImagePosition.get(i)).strImagePath);
            Uri u = Uri.fromFile(fileIn);
            uris.add(u);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(shareIntent, "Select App From List"));
        onBackPressed();
    }

    /**
     * Asks for confirmation before deleting. Yes deletes each selected file, but only entries
     * whose delete succeeds are rescanned and dropped from videoList, so a file that fails to
     * delete stays listed. Both buttons end select mode through onBackPressed.
     */
    private void deleteDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListOfVideoActivity.this);
        alertDialogBuilder.setTitle("Confirmation ?");
        alertDialogBuilder.setMessage("Are you sure you want to delete this files ?");
        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Log.e("selectedPosition", String.valueOf(selectedImagePosition.size()));
                Log.e("videoListSize", String.valueOf(videoList.size()));
                // remove from the highest position down so removals don't shift the remaining positions
                Collections.sort(selectedImagePosition, Collections.reverseOrder());
                File f;
                // For example, a selection of [2, 5] is sorted to [5, 2]. Removing index 5 first
                // leaves index 2 pointing at the same video it did before.
                for (int i = 0; i < selectedImagePosition.size(); i++) {
                    f = new File(videoList.get(selectedImagePosition.get(i)).strImagePath);
                    if (f.exists()) {
                        if (f.delete()) {
                            // The scan request is sent before the entry is removed, because the
                            // path is read from that entry.
                            refreshGallery(videoList.get(selectedImagePosition.get(i)).strImagePath);
                            videoList.remove((int) selectedImagePosition.get(i));
                        }
                    }
                }
                videoListAdapter.notifyDataSetChanged();
                selectedImagePosition.clear();
                onBackPressed();
                dialog.dismiss();
            }
        });
        // set negative button: No message
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onBackPressed();
                dialog.dismiss();

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Groups every video on external storage by bucket id into one Album per bucket. Each Album
     * keeps its first row's id, name and file path and counts the bucket's further rows. The
     * chooser then slides up. The stored path is a video file, so the tasks cut it at the last
     * slash to get the folder.
     */
    private void bindDirectory(ListView lvDirectoryList, LinearLayout llDirectotyContainer) {
        directoryList = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
        Cursor cAlbum = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        ArrayList<String> folderList = new ArrayList<>();
        if (cAlbum != null) {
            while (cAlbum.moveToNext()) {
                Album a = new Album();
                a.id = cAlbum.getString(cAlbum.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                // folderList holds bucket ids in directoryList order, so the same index finds the
                // bucket's Album. For example, three videos in one bucket give one entry whose
                // count is bumped twice.
                if (folderList.contains(a.id)) {
                    directoryList.get(folderList.indexOf(a.id)).count++;
                    continue;
                }
                a.name = cAlbum.getString(cAlbum.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                a.coverId = cAlbum.getLong(cAlbum.getColumnIndex(MediaStore.Video.Media._ID));
                a.strImagePath = cAlbum.getString(cAlbum.getColumnIndex(MediaStore.Video.Media.DATA));
                directoryList.add(a);
                folderList.add(a.id);
            }
            cAlbum.close();
        }

        DirectoryAdapter adapter = new DirectoryAdapter(directoryList, this);
        lvDirectoryList.setAdapter(adapter);
        MyAnimationUtils.SlideUp(llDirectotyContainer, this);
    }

    /**
     * Moves the selection into the folder of the chosen chooser row. It copies everything in the
     * background first, then deletes the originals on the main thread.
     */
    public class ShowDialogMove extends AsyncTask {
        public int position;
        private ProgressDialog pd;
        private String destPath;

        public ShowDialogMove(int i) {
            position = i;
            // The folder of the bucket's sample video, cut at the last slash:
            // "/sdcard/Movies/a.mp4" gives "/sdcard/Movies".
            destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog that cannot be cancelled covers the screen while the copy runs.
            pd = new ProgressDialog(ListOfVideoActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Copying Your Files");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Paths are gathered on the background thread from the static list and the selection,
            // so neither may change before onPostExecute runs.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                list.add(videoList.get(selectedImagePosition.get(i)).strImagePath);
            }
            return copy_paste(list, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            pd.dismiss();
            // The result covers the whole batch, so a single failed copy makes it false and keeps
            // every original in place.
            boolean blnCopied = (Boolean) o;
            Toast.makeText(ListOfVideoActivity.this, blnCopied ? "Files Moved To " + destPath : "Something Went Wrong...", Toast.LENGTH_LONG).show();
            // remove from the highest position down so removals don't shift the remaining positions
            Collections.sort(selectedImagePosition, Collections.reverseOrder());
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                File file = new File(videoList.get(selectedImagePosition.get(i)).strImagePath);
                // Originals go only once every copy is made
                if (blnCopied && file.exists()) {
                    if (file.delete()) {
                        refreshGallery(file.getPath());
                        videoList.remove((int) selectedImagePosition.get(i));
                    }
                }
            }
            videoListAdapter.notifyDataSetChanged();
            selectedImagePosition.clear();
            // Leaves select mode after the list and adapter are updated.
            onBackPressed();
        }
    }

    /**
     * Copies each source into dest under its own name. For example, "/a/b/x.mp4" into "/c" gives
     * "/c/x.mp4". A directory is recreated as dest/<its name> with its contents. A file of the
     * same name in dest is overwritten. Each source has its own try, so one failure does not stop
     * the rest; false tells of any.
     */
    public boolean copy_paste(ArrayList<String> src, String dest) {
        boolean blnCopied = true;
        for (int i = 0; i < src.size(); i++) {
            try {
                File source = new File(src.get(i));
                File target = new File(dest, source.getName());
                // For a directory source, each child is copied into target through
                // copyFileOrDirectory. That method handles its own exceptions, so failures inside
                // a directory do not change blnCopied.
                if (source.isDirectory()) {
                    String files[] = source.list();
                    for (String file : files) {
                        copyFileOrDirectory(new File(source, file).getPath(), target.getPath());
                    }
                } else {
                    copyFile(source, target);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The loop goes on to the next source after a failure and only records the failure
                // in the flag.
                blnCopied = false;
            }
        }
        return blnCopied;
    }

    /**
     * Recursive form of the copy: src becomes dest/<name of src>, and a directory is walked child
     * by child into that new path. An exception is printed and ends only the branch it occurs in.
     * Nothing is returned to the caller.
     */
    public void copyFileOrDirectory(String src, String dest) {
        try {
            File source = new File(src);
            File target = new File(dest, source.getName());
            if (source.isDirectory()) {
                String files[] = source.list();
                for (String file : files) {
                    copyFileOrDirectory(new File(source, file).getPath(), target.getPath());
                }
            } else {
                copyFile(source, target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates missing parent folders first, so nested targets from the recursive copy can be
     * opened. Copying a file onto itself is refused, since opening the target truncates it.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getCanonicalFile().equals(destFile.getCanonicalFile()))
            throw new IOException("Source and destination are the same file: " + destFile);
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
            // FileOutputStream opened without append truncates the target first, so a longer older
            // file of the same name leaves no leftover bytes after the copy.
            destination.transferFrom(source, 0, source.size());
            // Each new copy is sent to the media scanner so the gallery picks it up.
            refreshGallery(destFile.getPath());
            Log.e("galleryRefreshed", "galleryRefreshed");

        } finally {
            // Both channels are closed even when the copy throws, and the exception still reaches
            // the caller.
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Runs the same copy as ShowDialogMove but keeps the originals, and leaves both the selection
     * and select mode as they were.
     */
    public class ShowDialogCopy extends AsyncTask {
        public int position;
        private ProgressDialog pd;
        private String destPath;

        public ShowDialogCopy(int i) {
            position = i;
            // The same folder derivation as in ShowDialogMove, taken from the chosen row's sample
            // video path.
            destPath = directoryList.get(position).strImagePath.substring(0, directoryList.get(position).strImagePath.lastIndexOf("/"));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ListOfVideoActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Copying Your Files");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                list.add(videoList.get(selectedImagePosition.get(i)).strImagePath);
            }
            return copy_paste(list, destPath);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            pd.dismiss();
            Toast.makeText(ListOfVideoActivity.this, (Boolean) o ? "Files Copied To " + destPath : "Something Went Wrong...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves the selection into the hidden folder under the external storage root. As with
     * ShowDialogMove, the originals are deleted only when the whole batch copied.
     */
    public class ShowDialogMoveToHidden extends AsyncTask {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ListOfVideoActivity.this);
            pd.setTitle("Please Wait");
            pd.setMessage("Copying Your Files");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                list.add(videoList.get(selectedImagePosition.get(i)).strImagePath);
            }
            // The folder name is appended directly to the root path, so it has to begin with a
            // path separator.
            return copy_paste(list, Environment.getExternalStorageDirectory().getAbsolutePath() +
                    Glob.strHiddenVideoFolderName);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            pd.dismiss();
            boolean blnCopied = (Boolean) o;
            Toast.makeText(ListOfVideoActivity.this, blnCopied ? "Files Moved To Hidden Directory" : "Something Went Wrong...", Toast.LENGTH_LONG).show();
            // remove from the highest position down so removals don't shift the remaining positions
            Collections.sort(selectedImagePosition, Collections.reverseOrder());
            for (int i = 0; i < selectedImagePosition.size(); i++) {
                File f = new File(videoList.get(selectedImagePosition.get(i)).strImagePath);
                if (blnCopied && f.exists()) {
                    if (f.delete()) {
                        refreshGallery(f.getPath());
                        videoList.remove((int) selectedImagePosition.get(i));
                    }
                }
            }
            videoListAdapter.notifyDataSetChanged();
            selectedImagePosition.clear();
            onBackPressed();
        }
    }

    /**
     * Sends a scan broadcast for one path so the media store picks up an added copy or drops a
     * deleted file.
     */
    public void refreshGallery(String strPath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(strPath)));
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
