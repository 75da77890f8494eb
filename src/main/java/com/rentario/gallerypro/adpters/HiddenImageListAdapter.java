/*
 * Grid adapter for image files that shows each Album's strImagePath as a square thumbnail with a
 * selection state. Selection is kept in the static
 * ListOfHiddenImageActivity.selectedImagePosition, and getView checks it by position. Changes to
 * that collection show once the grid redraws the cell. Cells size themselves from
 * MainActivity2.ScreenWidth.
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
import com.rentario.gallerypro.activity.ListOfHiddenImageActivity;
import com.rentario.gallerypro.activity.MainActivity2;
import com.rentario.gallerypro.bean.Album;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import net.igenius.customcheckbox.CustomCheckBox;

public class HiddenImageListAdapter extends BaseAdapter {
    Context context;
    ArrayList<Album> albumArrayList;
    /**
     * Decode options whose inSampleSize is set to 4 in the constructor; with them, a 4000 by 3000
     * image would decode to 1000 by 750.
     */
    BitmapFactory.Options options = new BitmapFactory.Options();


    public HiddenImageListAdapter(ArrayList<Album> albumArrayList, Context context) {
        this.albumArrayList = albumArrayList;
        this.context = context;
        /*
        * After setting sampling you have a scaled down image of original size. ie. if we set inSampleSize = 2 the resulting image will have half width of the original image.
        * */
        options.inSampleSize = 4;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // inflate view from xml file
            view = layoutInflater.inflate(R.layout.image_list_item, null);
        }
        // now link views.
        viewHolder.ivImageIcon = view.findViewById(R.id.ivImageIcon);
        viewHolder.llImageListItemContainer = view.findViewById(R.id.llImageListItemContainer);
        viewHolder.cbIsImageSelected = view.findViewById(R.id.cbIsImageSelected);
        // set width & height
        viewHolder.ivImageIcon.getLayoutParams().width = MainActivity2.ScreenWidth / 3;
        viewHolder.ivImageIcon.getLayoutParams().height = MainActivity2.ScreenWidth / 3;
        // set value of views here
        File imageFile = new File(albumArrayList.get(i).strImagePath);
        Glide.with(context).load(imageFile).into(viewHolder.ivImageIcon);

        // Both branches set the background, the check state and the visibility, because a recycled
        // cell may still show the state of the item it drew before.
        if (ListOfHiddenImageActivity.selectedImagePosition.contains(i)) {
            viewHolder.llImageListItemContainer.setBackgroundResource(R.drawable.gridviewitemselected);
            viewHolder.cbIsImageSelected.setChecked(true);
            viewHolder.cbIsImageSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llImageListItemContainer.setBackgroundResource(R.drawable.gridviewitem);
            viewHolder.cbIsImageSelected.setChecked(false);
            viewHolder.cbIsImageSelected.setVisibility(View.GONE);

        }
        return view;
    }

    public class ViewHolder {
        ImageView ivImageIcon;
        LinearLayout llImageListItemContainer;
        CustomCheckBox cbIsImageSelected;
    }
}
