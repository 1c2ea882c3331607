// Stand-in for the image loader's memory cache: bitmaps by key, sized in bitmap bytes.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class r_2 extends LruCache<String, Bitmap> {

    public r_2(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
