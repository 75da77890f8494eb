/*
 * Adapts a list of Album entries to square image cells, each a third of MainActivity2.ScreenWidth
 * wide, with Glide loading the file at strImagePath. Whether a cell looks selected comes from the
 * static ListOfImagesActivity.selectedImagePosition, matched by adapter position, so that activity
 * owns the selection and this adapter only reflects it. The list reference is kept as given, so
 * the caller's later edits are what getCount and getView see.
 */
package com.rentario.gallerypro.adpters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentario.gallerypro.R;
import com.rentario.gallerypro.activity.ListOfImagesActivity;
import com.rentario.gallerypro.activity.MainActivity2;
import com.rentario.gallerypro.bean.Album;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import net.igenius.customcheckbox.CustomCheckBox;

public class ImageListAdapter extends BaseAdapter {

    ArrayList<Album> albumArrayList;
    Context context;

    BitmapFactory.Options options = new BitmapFactory.Options();

    public ImageListAdapter(ArrayList<Album> objects, Context ctx)
    {
        this.albumArrayList = objects;
        this.context = ctx;
        options.inSampleSize = 4;

    }

    @Override
    public int getCount() {
        return albumArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return albumArrayList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new holder is made per call and never stored on the view, so each bind repeats the
        // findViewById lookups.
        ViewHolder holder = new ViewHolder();
        if(view == null)
        {
            // Inflation happens only when there is no view to recycle; otherwise the old cell is
            // rebound in full.
            view = LayoutInflater.from(context).inflate(R.layout.image_list_item, null);
        }

        holder.ivImageIcon = view.findViewById(R.id.ivImageIcon);
        holder.llImageListItemContainer = view.findViewById(R.id.llImageListItemContainer);
        holder.cbIsImageSelected = view.findViewById(R.id.cbIsImageSelected);

        // Sets square sides of ScreenWidth/3; for a 720 px screen each side is 240 px.
        holder.ivImageIcon.getLayoutParams().width = MainActivity2.ScreenWidth/3;
        holder.ivImageIcon.getLayoutParams().height = MainActivity2.ScreenWidth/3;

        Glide.with(context).load(new File(albumArrayList.get(position).strImagePath)).into(holder.ivImageIcon);

        // Each property is set in both branches, so a recycled cell cannot keep a highlight or
        // checkbox state from another position.
        if(ListOfImagesActivity.selectedImagePosition.contains(position))
        {
            holder.llImageListItemContainer.setBackgroundResource(R.drawable.gridviewitemselected);
            holder.cbIsImageSelected.setChecked(true);
            holder.cbIsImageSelected.setVisibility(View.VISIBLE);
        }else{
            holder.llImageListItemContainer.setBackgroundResource(R.drawable.gridviewitem);
            holder.cbIsImageSelected.setChecked(false);
            holder.cbIsImageSelected.setVisibility(View.GONE);
        }

        return view;
    }
    public class ViewHolder{
        ImageView ivImageIcon;
        LinearLayout llImageListItemContainer;
        CustomCheckBox cbIsImageSelected;
    }

}
