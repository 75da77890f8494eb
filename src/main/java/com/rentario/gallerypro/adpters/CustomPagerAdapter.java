/*
 * Pager adapter that shows one full page per Album entry, loading the image at its strImagePath
 * with Glide. Each page is inflated from pager_item when the pager asks for it, added to the
 * container and returned as its own key. For that reason isViewFromObject is plain identity, and
 * destroyItem removes that same view.
 */
package com.rentario.gallerypro.adpters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.bean.Album;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    private final ArrayList<Album> imageList;


    public CustomPagerAdapter(Context context, ArrayList<Album> imageList) {
        mContext = context;
        this.imageList = imageList;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with attachToRoot false lets the addView call below attach the page exactly
        // once. destroyItem casts the page to LinearLayout, so the root of pager_item has to be
        // one.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.ivPagerItem);
        File imgFile = new File(imageList.get(position).strImagePath);
        Glide.with(mContext)
                .load(imgFile)
                .into(imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
