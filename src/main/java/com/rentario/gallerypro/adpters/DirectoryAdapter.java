/*
 * List adapter that shows the name of each Album in the given list, one row per entry, reusing any
 * row view the list passes back.
 */
package com.rentario.gallerypro.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.bean.Album;

import java.util.ArrayList;

public class DirectoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<Album> arrayListDirectory;

    public DirectoryAdapter(ArrayList<Album> arrayListDirectory, Context context) {
        this.arrayListDirectory = arrayListDirectory;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayListDirectory.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayListDirectory.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new ViewHolder is made on each call and is not kept on the view, so both findViewById
        // lookups run every time; it only groups the two views found. A row is inflated with a
        // null parent only when no recycled view is passed in.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // inflate view from xml file
            view = layoutInflater.inflate(R.layout.directort_list_item, null);
        }
        // now link the views
        viewHolder.ivDirectoryIcon = view.findViewById(R.id.ivDirectoryIcon);
        viewHolder.tvDirectoryName = view.findViewById(R.id.tvDirectoryName);


        // set values now
        viewHolder.tvDirectoryName.setText(arrayListDirectory.get(i).name);
        return view;
    }

    public class ViewHolder {
        ImageView ivDirectoryIcon;
        TextView tvDirectoryName;
    }
}
