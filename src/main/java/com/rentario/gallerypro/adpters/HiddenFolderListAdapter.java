/*
 * Grid adapter that shows each Album as a thumbnail and a name, sizing each thumbnail from the
 * screen size stored statically on MainActivity2. Glide loads the image at strImagePath into the
 * recycled or newly inflated cell. The static helper getMimeType maps a path's extension to a MIME
 * type through Android's MimeTypeMap.
 */
package com.rentario.gallerypro.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.activity.MainActivity2;
import com.rentario.gallerypro.bean.Album;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HiddenFolderListAdapter extends BaseAdapter {
    Context context;
    ArrayList<Album> albumArrayList;

    public HiddenFolderListAdapter(ArrayList<Album> albumArrayList, Context context) {
        this.albumArrayList = albumArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return albumArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return albumArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // inflate view from xml file
            view = layoutInflater.inflate(R.layout.hidden_folder_list_item, null);
        }
        // now link the views.
        viewHolder.ivFolderIcon = view.findViewById(R.id.ivFolderIcon);
        viewHolder.tvFolderName = view.findViewById(R.id.tvFolderName);
        viewHolder.ivIsImageOrVideo = view.findViewById(R.id.ivIsImageOrVideo);

        // set height & width of Imageview here
        viewHolder.ivFolderIcon.getLayoutParams().width = MainActivity2.ScreenWidth / 2;
        viewHolder.ivFolderIcon.getLayoutParams().height = MainActivity2.ScreenHieght / 4;

        // set value of views now
        Glide.with(context).load(albumArrayList.get(i).strImagePath).into(viewHolder.ivFolderIcon);
        viewHolder.tvFolderName.setText(albumArrayList.get(i).name);
        return view;
    }

    public class ViewHolder {
        ImageView ivIsImageOrVideo;
        ImageView ivFolderIcon;
        TextView tvFolderName;
    }

    /**
     * Takes the extension from the URL form of the path and asks MimeTypeMap for its type; for
     * example, "a/b.jpg" gives "jpg" and then "image/jpeg". The result is null when MimeTypeMap
     * knows no type for the extension.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else {
            return null;
        }
    }
}
