/*
 * Backs a grid of video cells with a caller-supplied list of Album entries. For each cell it sizes
 * the icon square to a third of MainActivity2.ScreenWidth, has Glide load the file at the entry's
 * strImagePath, and shows the selected or plain look. Selection is not kept here: isSelected
 * checks the adapter position against the static HiddenVideoActivity.selectedImagePosition. The
 * constructor keeps the caller's list itself, not a copy, so changes the caller makes show up the
 * next time the grid asks the adapter for rows.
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
import com.rentario.gallerypro.activity.HiddenVideoActivity;
import com.rentario.gallerypro.activity.MainActivity2;
import com.rentario.gallerypro.bean.Album;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import net.igenius.customcheckbox.CustomCheckBox;

public class HiddenVideoListAdapter extends BaseAdapter {

    ArrayList<Album> albumArrayList;
    Context context;

    BitmapFactory.Options options = new BitmapFactory.Options();

    public HiddenVideoListAdapter(ArrayList<Album> objects, Context ctx)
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
        // The holder is local to this call and is never attached to the view, so the three lookups
        // below run on every bind, whether the view is new or recycled.
        ViewHolder holder = new ViewHolder();
        if(view == null)
        {
            // Only a null convertView leads to inflation; a recycled view keeps its children and
            // is fully rebound below.
            view = LayoutInflater.from(context).inflate(R.layout.video_list_item, null);
        }

        holder.ivVideoIcon = view.findViewById(R.id.ivVideoIcon);
        holder.llVideoListItemContainer = view.findViewById(R.id.llVideoListItemContainer);
        holder.cbIsVideoSelected = view.findViewById(R.id.cbIsVideoSelected);

        // Width and height are both ScreenWidth/3, which gives square cells; a 1080 px screen
        // gives 360 px, and integer division truncates 1081 to 360 as well.
        holder.ivVideoIcon.getLayoutParams().width = MainActivity2.ScreenWidth/3;
        holder.ivVideoIcon.getLayoutParams().height = MainActivity2.ScreenWidth/3;

        Glide.with(context).load(new File(albumArrayList.get(position).strImagePath)).into(holder.ivVideoIcon);

        // Both branches set the background, the checked state and the visibility, because a
        // recycled view may still show the other state from an earlier position.
        if(isSelected(position))
        {
            holder.llVideoListItemContainer.setBackgroundResource(R.drawable.gridviewitemselected);
            holder.cbIsVideoSelected.setChecked(true);
            holder.cbIsVideoSelected.setVisibility(View.VISIBLE);
        }else{
            holder.llVideoListItemContainer.setBackgroundResource(R.drawable.gridviewitem);
            holder.cbIsVideoSelected.setChecked(false);
            holder.cbIsVideoSelected.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The check is by adapter position, so indexes in HiddenVideoActivity.selectedImagePosition
     * must match the current order of albumArrayList.
     */
    protected boolean isSelected(int position) {
        return HiddenVideoActivity.selectedImagePosition.contains(position);
    }

    public class ViewHolder{
        ImageView ivVideoIcon;
        LinearLayout llVideoListItemContainer;
        CustomCheckBox cbIsVideoSelected;
    }

}
