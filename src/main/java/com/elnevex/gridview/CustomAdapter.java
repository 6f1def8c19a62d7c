/*
 * Feeds a GridView from the static asset list DesignActivity1.wallpapers, giving each cell a
 * 200x300 centre-cropped ImageView that Universal Image Loader fills asynchronously. Subclasses
 * can override getCount, getItem and imageUri to show another source in the same cells, as
 * MySavedArtActivity does.
 */
package com.elnevex.gridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomAdapter extends BaseAdapter {
    Context context;

    public CustomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Read live from the static list, so the list must be filled before the grid lays out;
        // DesignActivity1 fills it before setAdapter.
        return DesignActivity1.wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return DesignActivity1.wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(200, 300));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.getInstance().displayImage(imageUri(position), imageView);
        return imageView;
    }

    protected String imageUri(int position) {
        return "assets://" + DesignActivity1.wallpapers.get(position);
    }
}
