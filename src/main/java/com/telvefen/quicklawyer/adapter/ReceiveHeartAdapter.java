/*
 * Adapts a list of ReceiveHeart_Bean to receiveheart_item rows, one row per entry. A ViewHolder in
 * the tag lets recycled rows skip the view lookups. Each bind copies name, content, submit time
 * and money into TextViews and passes the avatar URL to the shared ImageLoader.
 */
package com.telvefen.quicklawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.bean.ReceiveHeart_Bean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功  能:收到心意适配器
 */
public class ReceiveHeartAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ReceiveHeart_Bean> mDatas;

    public ReceiveHeartAdapter(Context context, List<ReceiveHeart_Bean> mDatas) {
        mInflater = LayoutInflater.from(context);
        // The list is stored by reference; getCount and getView read it directly each time.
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
        // Positions double as ids, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means nothing to recycle: inflate without attaching, since the ListView adds
        // the row, and cache the child views in the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.receiveheart_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) view.findViewById(R.id.heart_name);
            viewHolder.mCompany = (TextView) view.findViewById(R.id.receive_company);
            viewHolder.mAvatar = (ImageView) view.findViewById(R.id.receive_touxiang);
            viewHolder.mTime = (TextView) view.findViewById(R.id.heart_time);
            viewHolder.mMoney = (TextView) view.findViewById(R.id.heart_money);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // All fields are set on every call, so a reused row never keeps the previous entry's text
        // or image.
        ReceiveHeart_Bean receiveHeart_bean = mDatas.get(i);
        viewHolder.mName.setText(receiveHeart_bean.getName());
        // This view shows the bean's content text, not a company value.
        viewHolder.mCompany.setText(receiveHeart_bean.getContent());
        viewHolder.mTime.setText(receiveHeart_bean.getSubmitTime());
        viewHolder.mMoney.setText(receiveHeart_bean.getMoney());
        ImageLoader.getInstance().displayImage(receiveHeart_bean.getAvatar(), viewHolder.mAvatar);
        return view;
    }

    /**
     * Caches one row's child views so lookups happen once per inflation.
     */
    private class ViewHolder {
        TextView mName;
        TextView mCompany;
        ImageView mAvatar;
        TextView mTime;
        TextView mMoney;
    }
}
