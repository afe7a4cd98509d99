/*
 * Fills BaseRecyclerAdapter's data rows with single-line platform rows showing each ItemData's
 * text, and leaves any header to the base class.
 */
package com.telvefen.quicklawyer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvefen.quicklawyer.data.ItemData;

/**
 * 功  能:首页列表适配器
 */
public class MyAdapter extends BaseRecyclerAdapter<ItemData> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, ItemData data) {
        ((MyHolder) holder).text.setText(data.getTextData());
    }

    private static class MyHolder extends RecyclerView.ViewHolder {
        TextView text;

        MyHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
