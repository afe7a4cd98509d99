/*
 * Provides one lazily created, synchronized instance whose display options cache images in memory
 * and on disk. It passes every load to the shared ImageLoader with those options.
 */
package com.telvefen.quicklawyer.view;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功  能:图片加载帮助类
 * ImageLoader itself is initialised by MyApplication.
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;
    private DisplayImageOptions options;

    private ImageLoaderHelper() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        // Universal Image Loader loads asynchronously, so the image appears in the view once it
        // has been fetched.
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
