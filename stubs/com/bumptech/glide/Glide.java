// Stand-in for Glide (not served here): the request chain that ViewImage calls. It decodes the
// file:///android_asset/ image at once and sets it on the ImageView as a GlideBitmapDrawable.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class Glide {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;
    private String uri;
    private int placeholderId;
    private int errorId;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide load(String uri) {
        this.uri = uri;
        return this;
    }

    public Glide placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public Glide thumbnail(float sizeMultiplier) {
        return this;
    }

    public Glide dontAnimate() {
        return this;
    }

    public Glide error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    /**
     * Decodes at once and only asset URIs, unlike Glide, which loads asynchronously from many
     * sources.
     */
    public void into(ImageView view) {
        view.setImageResource(placeholderId);
        Bitmap bitmap = null;
        if (uri.startsWith(ASSET_PREFIX)) {
            try {
                InputStream in = context.getAssets().open(uri.substring(ASSET_PREFIX.length()));
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            view.setImageDrawable(new GlideBitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setImageResource(errorId);
        }
    }
}
