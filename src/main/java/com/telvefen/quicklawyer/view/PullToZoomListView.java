/*
 * Adds a fixed header that holds an ImageView, exposed through getHeaderView, and stretches that
 * header from onTouchEvent. Touch down records the start point. Moves made while the list is at
 * its top set the header height from the drag distance, and up or cancel restore it. Every event
 * still goes on to ListView's own handling, so the list scrolls as usual.
 */
package com.telvefen.quicklawyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 功  能:下拉放大头部图片的ListView
 * The header is 160dp high. Dragging down while the list is at its top grows it by the drag
 * distance, up to twice that height; lifting the finger restores it.
 */
public class PullToZoomListView extends ListView {

    private FrameLayout mHeaderContainer;
    private ImageView mHeaderImage;
    private int mHeaderHeight;
    private float mStartY;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 160dp in pixels: at density 2 this is 320.
        mHeaderHeight = (int) (160 * getResources().getDisplayMetrics().density);
        mHeaderContainer = new FrameLayout(context);
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mHeaderImage = new ImageView(context);
        mHeaderContainer.addView(mHeaderImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addHeaderView(mHeaderContainer, null, false);
    }

    public ImageView getHeaderView() {
        return mHeaderImage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag distance counts from where the list last reached its top.
                if (!isAtTop()) {
                    mStartY = ev.getY();
                    break;
                }
                int dy = (int) (ev.getY() - mStartY);
                // Clamped between the base height and twice it: with a 320px base, a 100px drag
                // gives 420, a 500px drag gives 640, and an upward drag keeps 320.
                setHeaderHeight(Math.max(mHeaderHeight, Math.min(mHeaderHeight + dy, mHeaderHeight * 2)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setHeaderHeight(mHeaderHeight);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // The header is position 0. The list is at its top when the header is the first visible
        // row and its top edge is not above the list, or when no rows are laid out.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        // A new layout is requested only when the height actually changes.
        if (params.height != height) {
            params.height = height;
            mHeaderContainer.setLayoutParams(params);
        }
    }
}
