/*
 * Groups the MediaStore external video rows into one Album per bucket and shows them in a grid
 * through HiddenFolderListAdapter. A bucket's first row supplies its name, cover id and file path,
 * and later rows of that bucket only increment count. A tap bumps Glob.intCount, opens
 * ListOfVideoActivity with the bucket's display name, and clears HiddenFilesFragment.blnIsVideo.
 */
package com.rentario.gallerypro.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.activity.ListOfVideoActivity;
import com.rentario.gallerypro.adpters.HiddenFolderListAdapter;
import com.rentario.gallerypro.bean.Album;
import com.rentario.gallerypro.utils.Glob;

import java.util.ArrayList;

public class VideosFragment extends Fragment {

    private View rootView;
    private GridView gvAlbum;

    private ArrayList<Album> mAlbumsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        mAlbumsList = new ArrayList<>();

        bindView();

        final String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};


        // Null selection and sort order return all video rows in the provider's default order, so
        // the cover is the first row seen for each bucket.
        Cursor cur = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        // One album per bucket; further videos of a known bucket only raise its count
        ArrayList<String> idlist = new ArrayList<>();

        // If the query returns null, no adapter is set, and the grid stays empty while still
        // getting a click listener.
        if (cur != null) {
            while (cur.moveToNext()) {
                Album a = new Album();
                a.id = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                // Index i in idlist is the bucket of album i; buckets X, X, Y yield [X with count
                // 2, Y with count 1], with count starting at 1 for the first file.
                if (idlist.contains(a.id)) {
                    mAlbumsList.get(idlist.indexOf(a.id)).count++;
                    continue;
                }

                a.name = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                a.coverId = cur.getLong(cur.getColumnIndex(MediaStore.Video.Media._ID));
                a.strImagePath = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));

                mAlbumsList.add(a);
                idlist.add(a.id);
            }

            // The cursor is closed before the adapter is built, because the Albums already hold
            // copied values.
            cur.close();
            gvAlbum.setAdapter(new HiddenFolderListAdapter(mAlbumsList, getActivity()));
        }
        gvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Glob.intCount++;
                // The bucket's display name is sent under the key "name" for the next screen to
                // use.
                startActivity(new Intent(getActivity(), ListOfVideoActivity.class).putExtra("name",mAlbumsList.get(i).name));
                // The shared flag is cleared once startActivity returns, undoing the true that
                // HiddenFilesFragment sets when its video tile is chosen.
                HiddenFilesFragment.blnIsVideo = false;
            }
        });
        return rootView;
    }

    private void bindView() {
        gvAlbum = rootView.findViewById(R.id.gvAlbum);
    }
}
