// Stand-in for Glide's GlideBitmapDrawable (Glide is not served here): the drawable that the Glide stand-in sets.
package com.bumptech.glide.load.resource.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GlideBitmapDrawable extends BitmapDrawable {

    public GlideBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
