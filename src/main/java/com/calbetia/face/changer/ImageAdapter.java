/*
 * Feeds a grid or list with 160 by 160 thumbnails of the drawable resources in images, one cell
 * per entry. getView reuses a recycled ImageView when one is given and lets Picasso load, resize
 * and center-crop the resource into it.
 */
package com.calbetia.face.changer;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageAdapter extends BaseAdapter {
    private Context ctx;

    public ImageAdapter(Context c,Integer[] imagess) {
        ctx = c;
        images=imagess;
    }

    private Integer[] images;

    public int getCount() {
        return images.length;
    }

    /**
     * Returns the position, not the resource id stored at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(ctx);
            // Size, scale type and padding are set only on new views; a recycled view keeps the
            // values from its first setup.
            imageView.setLayoutParams(new AbsListView.LayoutParams(160, 160));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            imageView.setPadding(15, 15, 15, 15);

        } else {
            imageView = (ImageView) convertView;
        }
        // Loading into a reused ImageView makes Picasso drop any earlier pending request for that
        // view, so a recycled cell does not end up showing an older image.
        Picasso
                .with(ctx)
                .load(images[position])
                .resize(160, 160)
                .centerCrop()
                .into(imageView);
        Log.d("check","id=pos="+images[position]);
        return imageView;
    }
}
