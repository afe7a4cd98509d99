/*
 * Lays out a ViewPager above a caption TextView. setImageResources builds one ImageView per URL
 * and hands each one to the listener, which loads it and is told of clicks; it then sets a fresh
 * adapter over those views. A self-reposting Runnable on a main-thread Handler advances the page.
 * The mCycling flag lets attach and detach stop and resume that Runnable. The caption follows the
 * selected page by indexing mDescList with the page position.
 */
package com.telvefen.quicklawyer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 功  能:图片轮播控件
 * A ViewPager of ImageViews with the current image's description below it. startImageCycle
 * moves to the next page every 3 seconds; cycling pauses while the view is detached.
 */
public class ImageCycleView extends LinearLayout {

    private static final long CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private TextView mDescText;
    private ArrayList<ImageView> mImageViews = new ArrayList<>();
    private ArrayList<String> mDescList = new ArrayList<>();
    /**
     * Set by startImageCycle and never cleared, so every later attach resumes cycling.
     */
    private boolean mCycling;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageViews.size();
            if (count > 0) {
                // The modulo wraps to the first page: with 3 images at page 2, (2+1)%3 gives 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            // Reposts itself even when there are no images, so cycling continues until the
            // callbacks are removed.
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        // Height 0 with weight 1 gives the pager whatever height the caption leaves.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mDescText = new TextView(context);
        mDescText.setTextSize(12);
        // 4dp in pixels: at density 2 this is 8, so the caption gets 8px top and bottom and 16px
        // left and right.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        mDescText.setPadding(padding * 2, padding, padding * 2, padding);
        addView(mDescText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The description list needs an entry for every image position.
                mDescText.setText(mDescList.get(position));
            }
        });
    }

    public void setImageResources(ArrayList<String> imageDescList, ArrayList<String> imageUrlList,
                                  final ImageCycleViewListener listener) {
        // The caller's list is kept by reference, not copied.
        mDescList = imageDescList;
        mImageViews.clear();
        for (int i = 0; i < imageUrlList.size(); i++) {
            final int position = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onImageClick(position, imageView);
                }
            });
            listener.displayImage(imageUrlList.get(i), imageView);
            mImageViews.add(imageView);
        }
        // A new adapter makes the pager rebuild its pages from the new ImageViews.
        mViewPager.setAdapter(new ImageCycleAdapter());
        mDescText.setText(mDescList.isEmpty() ? "" : mDescList.get(0));
    }

    public void startImageCycle() {
        mCycling = true;
        // Removing the task first keeps repeated calls from queuing a second one, which would
        // double the speed.
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCycling) {
            mHandler.removeCallbacks(mCycleTask);
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the task while detached but leaves mCycling as it is.
        mHandler.removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    private class ImageCycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page returns its ImageView itself as the key, which is why isViewFromObject
            // compares by identity; destroyItem removes the view so it can be added again later.
            ImageView imageView = mImageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }
}
