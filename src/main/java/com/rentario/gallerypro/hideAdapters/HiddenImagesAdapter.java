/*
 * Reuses the hidden video grid cells for hidden images and changes only which list decides a
 * cell's selected look.
 */
package com.rentario.gallerypro.hideAdapters;

import android.content.Context;

import com.rentario.gallerypro.activity.HiddenImagesActivity;
import com.rentario.gallerypro.adpters.HiddenVideoListAdapter;
import com.rentario.gallerypro.bean.Album;

import java.util.ArrayList;

/**
 * The hidden images grid: the cells of HiddenVideoListAdapter, selected from
 * HiddenImagesActivity.selectedImagePosition.
 */
public class HiddenImagesAdapter extends HiddenVideoListAdapter {

    public HiddenImagesAdapter(ArrayList<Album> objects, Context ctx) {
        super(objects, ctx);
    }

    @Override
    protected boolean isSelected(int position) {
        return HiddenImagesActivity.selectedImagePosition.contains(position);
    }
}
