package com.telvefen.quicklawyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 功  能:上拉加载更多的ListView
 * When the user scrolls (touch or fling) until the last row shows, the footer appears and
 * loadMore is called once; onLoadComplete hides the footer again.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private LinearLayout mFooter;
    private boolean mLoading;
    private int mScrollState = SCROLL_STATE_IDLE;
    private OnLoadMore mLoadMore;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mFooter = new LinearLayout(context);
        mFooter.setOrientation(LinearLayout.HORIZONTAL);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(padding, padding, padding, padding);
        mFooter.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(padding, 0, 0, 0);
        mFooter.addView(text);
        mFooter.setVisibility(View.GONE);
        // The footer row stays in the list; only its content is shown or hidden.
        FrameLayout footerRow = new FrameLayout(context);
        footerRow.addView(mFooter);
        addFooterView(footerRow, null, false);
        setOnScrollListener(this);
    }

    public void setLoadMoreListen(OnLoadMore loadMore) {
        mLoadMore = loadMore;
    }

    public void onLoadComplete() {
        mFooter.setVisibility(View.GONE);
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Layout passes also report onScroll; only a scroll by the user may start a load.
        if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && !mLoading && mLoadMore != null) {
            mLoading = true;
            mFooter.setVisibility(View.VISIBLE);
            mLoadMore.loadMore();
        }
    }

    public interface OnLoadMore {
        void loadMore();
    }
}
