/*
 * Base for RecyclerView adapters over a list of T that may carry one header view at position 0. It
 * maps adapter positions to list indexes and builds and binds the header itself. Data rows are
 * left to the subclass's onCreate and onBind, which always receive the index into mDatas. Clicks
 * on data rows go to an optional listener, along with that index and item.
 */
package com.telvefen.quicklawyer.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能:带头部的RecyclerView适配器
 * Position 0 is the header when one is set; it spans every column of a staggered grid.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Filled by subclasses or callers. Its indexes are the realPosition values passed to onBind
     * and to the click listener.
     */
    protected List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private OnItemClickListener<T> mListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Adding or removing the header shifts every position and the count, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(mHeaderView) {
            };
            // Not pooled, so a later setHeaderView gets a holder for the new header view.
            holder.setIsRecyclable(false);
            return holder;
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 3 is list index 2; without one, the two are equal.
        final int realPosition = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(realPosition);
        onBind(holder, realPosition, data);
        if (mListener != null) {
            // Set on every bind with the final values of this bind, so a recycled view reports the
            // item it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(realPosition, data);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Applies only in a staggered grid, where it makes the header row stretch across all
        // columns.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getItemViewType() == TYPE_HEADER) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 5 items with a header give a count of 6.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int realPosition, T data);

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
