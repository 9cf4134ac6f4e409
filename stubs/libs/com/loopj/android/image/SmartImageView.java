// Stand-in for loopj's android-smart-image-view (com.loopj.android.image.SmartImageView), which no
// served repository holds: an ImageView that loads a URL off the main thread through the app's own
// unnamed.CachedUrlBitmapSource (and its cache, unnamed.ProgressHelper). Only the members the app calls.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CachedUrlBitmapSource;

public class SmartImageView extends ImageView {
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(4);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The URL whose load may still set this view's bitmap; a newer call replaces it. */
    private String currentUrl;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(final String url) {
        currentUrl = url;
        if (url == null) return;
        final Context context = getContext().getApplicationContext();
        threadPool.execute(() -> {
            final Bitmap bitmap = new CachedUrlBitmapSource(url).loadBitmap(context);
            mainHandler.post(() -> {
                if (bitmap != null && url.equals(currentUrl)) setImageBitmap(bitmap);
            });
        });
    }
}
