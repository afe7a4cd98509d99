/*
 * Shows a list of information beans in a ListView. Each row is the platform's two-line layout,
 * with the title on the first line and the content on the second.
 */
package com.telvefen.quicklawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvefen.quicklawyer.bean.Listinformation_Bean;

import java.util.List;

/**
 * 功  能:信息列表适配器
 */
public class InformationAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Listinformation_Bean> mDatas;

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public InformationAdapter(Context context, List<Listinformation_Bean> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id, so an item's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when the ListView has none to recycle. The holder stored as
        // its tag saves the view lookups when the row is reused.
        if (view == null) {
            view = mInflater.inflate(android.R.layout.simple_list_item_2, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) view.findViewById(android.R.id.text1);
            viewHolder.mContent = (TextView) view.findViewById(android.R.id.text2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every call sets both texts, so a recycled row never keeps the previous item's text.
        Listinformation_Bean bean = mDatas.get(i);
        viewHolder.mTitle.setText(bean.getTitle());
        viewHolder.mContent.setText(bean.getContent());
        return view;
    }

    private class ViewHolder {
        TextView mTitle;//标题
        TextView mContent;//内容
    }
}
