/*
 * Lists every file that Filewalker finds under the hidden video folder and acts on a set of grid
 * positions. LoadHiddenVideos fills Glob.fileList off the main thread, then copies it into the
 * static videoList that the adapter shows and PlayVideoActivity reads. The static
 * selectedImagePosition holds the positions picked in select mode, and delete, share and unhide
 * each resolve them against videoList. Both lists are indexed alike, so anything that removes from
 * videoList must adjust or clear the selection in the same step.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.adpters.HiddenVideoListAdapter;
import com.rentario.gallerypro.bean.Album;
import com.rentario.gallerypro.utils.AdmobOnly;
import com.rentario.gallerypro.utils.Filewalker;
import com.rentario.gallerypro.utils.Glob;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import net.igenius.customcheckbox.CustomCheckBox;

/**
 * Grid of the files in the hidden video folder. A tap plays one; a long press turns select mode
 * on, and the edit menu then deletes, shares or unhides the selection.
 */
public class HiddenVideoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView gvHiddenVideos;
    private Filewalker filewalker;
    /**
     * Static so PlayVideoActivity can read it; it is replaced on each load.
     */
    public static ArrayList<Album> videoList;
    private HiddenVideoListAdapter hiddenVideoListAdapter;
    /**
     * Holds grid positions, not paths; each is resolved through videoList when an action runs.
     */
    public static ArrayList<Integer> selectedImagePosition;
    /**
     * While on, a tap toggles selection instead of playing.
     */
    private boolean blnIsMultiSelectOn = false;
    private ImageView ivEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_video);

        // A fresh list on each creation, so no selection survives from an earlier instance.
        selectedImagePosition = new ArrayList<>();
        bindView();

        new AdmobOnly(this);
        AdmobOnly.loadIntertitial();
        AdmobOnly.LoadAMBanner(findViewById(R.id.adViewContainer));

        filewalker = new Filewalker();
        loadVideoList();
    }

    // The walk fills Glob.fileList in the background; the grid gets its own list, filled when done
    private void loadVideoList() {
        // Cleared first because the walk only appends. videoList and its adapter are set after
        // execute returns, which still comes before onPostExecute, since that runs on the main
        // thread only after this method is done.
        Glob.fileList.clear();
        new LoadHiddenVideos().execute();
        videoList = new ArrayList<>();
        hiddenVideoListAdapter = new HiddenVideoListAdapter(videoList, this);
        gvHiddenVideos.setAdapter(hiddenVideoListAdapter);
    }

    private void bindView() {
        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(this);
        findViewById(R.id.ivBackForHiddenVideos).setOnClickListener(this);

        gvHiddenVideos = findViewById(R.id.gvHiddenVideos);
        gvHiddenVideos.setOnItemClickListener(this);
        gvHiddenVideos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The long-pressed item itself is not selected; the taps that follow pick items.
                blnIsMultiSelectOn = true;
                ivEdit.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (blnIsMultiSelectOn) {
            CustomCheckBox cbIsVideoSelected = view.findViewById(R.id.cbIsVideoSelected);
            if (selectedImagePosition.contains(position)) {
                // Integer.valueOf makes remove drop the value rather than the entry at that index:
                // with the list [3, 5], untapping position 3 must remove the value 3, while
                // remove(3) as an int would ask for index 3.
                selectedImagePosition.remove(Integer.valueOf(position));
                view.setBackgroundResource(R.drawable.gridviewitem);
                cbIsVideoSelected.setChecked(false);
                cbIsVideoSelected.setVisibility(View.GONE);
            } else {
                selectedImagePosition.add(position);
                view.setBackgroundResource(R.drawable.gridviewitemselected);
                cbIsVideoSelected.setChecked(true);
                cbIsVideoSelected.setVisibility(View.VISIBLE);
            }
        } else {
            Intent playIntent = new Intent(this, PlayVideoActivity.class);
            // PlayVideoActivity reads the position from Glob.intViewPagerPosition; the string
            // extra travels alongside it.
            Glob.intViewPagerPosition = position;
            playIntent.putExtra("position", String.valueOf(position));
            startActivity(playIntent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivEdit:
                // Opening the menu also turns select mode on, so a later back press leaves select
                // mode first.
                blnIsMultiSelectOn = true;
                PopupMenu popup = new PopupMenu(this, ivEdit);
                popup.getMenuInflater().inflate(R.menu.video_edit_options, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Checked before any action, so each action below gets at least one
                        // position.
                        if (selectedImagePosition.size() == 0) {
                            Toast.makeText(HiddenVideoActivity.this, "Please Select Video First", Toast.LENGTH_LONG).show();
                            return true;
                        }
                        switch (item.getItemId()) {
                            case R.id.menuDelete:
                                deleteDialog();
                                break;
                            case R.id.menuShare:
                                share();
                                break;
                            case R.id.menuunHide:
                                unhide();
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
                break;
            case R.id.ivBackForHiddenVideos:
                onBackPressed();
                break;
        }
    }

    // Moves the selected videos into the app's folder, then walks the hidden folder again
    private void unhide() {
        // The same folder CropActivity.saveImage writes to; the file keeps its name.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.app_name);
        folder.mkdirs();
        for (int i = 0; i < selectedImagePosition.size(); i++) {
            File from = new File(videoList.get(selectedImagePosition.get(i)).strImagePath);
            File to = new File(folder, from.getName());
            // Scanned only after a successful rename; both the old and the new path are scanned so
            // the media store learns of each.
            if (from.renameTo(to)) {
                refreshGallery(from.getAbsolutePath());
                refreshGallery(to.getAbsolutePath());
            }
        }
        // Positions belong to the old list, so they are cleared before the reload builds a new
        // list and adapter; onBackPressed then leaves select mode.
        selectedImagePosition.clear();
        loadVideoList();
        onBackPressed();
    }

    private void share() {
        // ACTION_SEND_MULTIPLE carries every selected file as a file Uri in EXTRA_STREAM.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Selected files to share.");
        sendIntent.setType("video/*");
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < selectedImagePosition.size(); i++) {
            uris.add(Uri.fromFile(new File(videoList.get(selectedImagePosition.get(i)).strImagePath)));
        }
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(sendIntent, "Select App From List"));
        // Leaves select mode while the chooser opens.
        onBackPressed();
    }

    private void deleteDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Confirmation ?")
                .setMessage("Are you sure you want to delete this files ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Highest positions first, so removals don't shift the remaining ones
                        Collections.sort(selectedImagePosition, Collections.reverseOrder());
                        // With [2, 5] sorted to [5, 2], entry 5 goes before entry 2; in ascending
                        // order, removing 2 first would shift the old entry 6 into index 5, and
                        // that entry would be removed instead.
                        for (int i = 0; i < selectedImagePosition.size(); i++) {
                            File file = new File(videoList.get(selectedImagePosition.get(i)).strImagePath);
                            // An entry leaves the list only if its file was deleted, so a failed
                            // delete keeps it in the grid.
                            if (file.delete()) {
                                refreshGallery(file.getPath());
                                // intValue picks remove(int), which removes by index.
                                videoList.remove(selectedImagePosition.get(i).intValue());
                            }
                        }
                        // The grid refreshes once, after all removals.
                        hiddenVideoListAdapter.notifyDataSetChanged();
                        selectedImagePosition.clear();
                        onBackPressed();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No also leaves select mode, which clears the selection.
                        onBackPressed();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks the media scanner to look at the path again, whether the file there was added, moved or
     * removed.
     */
    public void refreshGallery(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Back has two levels: the first leaves select mode, and the next returns to MainActivity2.
     */
    @Override
    public void onBackPressed() {
        if (blnIsMultiSelectOn) {
            blnIsMultiSelectOn = false;
            ivEdit.setVisibility(View.INVISIBLE);
            // Clearing the selection and notifying the adapter redraws every cell as unselected.
            selectedImagePosition.clear();
            hiddenVideoListAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
            // A new MainActivity2 is started and this one finished, instead of only returning to
            // the screen below.
            startActivity(new Intent(this, MainActivity2.class));
            finish();
        }
    }

    // Walks the hidden video folder in the background, then shows what it found
    private class LoadHiddenVideos extends AsyncTask {

        /**
         * Not cancelable, so the grid can't be used until the walk ends.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HiddenVideoActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Loading Hidden Videos");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] o) {
            // The folder name begins with a slash, so plain concatenation gives the full path.
            filewalker.walk(Environment.getExternalStorageDirectory().getAbsolutePath() + Glob.strHiddenVideoFolderName);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // Runs on the main thread after the walk and copies the results into the list that was
            // passed to the adapter.
            videoList.addAll(Glob.fileList);
            hiddenVideoListAdapter.notifyDataSetChanged();
        }
    }
}
