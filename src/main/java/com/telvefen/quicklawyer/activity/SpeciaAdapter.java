/*
 * Feeds the specialty grid from the SpeciaBean list shared with SpeciaActivity, reading it but
 * never changing it. getView inflates specia_item only when no recycled view is passed in, and
 * caches the two child views in a ViewHolder tag. It then shows the name plus a check mark whose
 * visibility follows the bean's selected flag.
 */
package com.telvefen.quicklawyer.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.bean.SpeciaBean;

import java.util.List;

class SpeciaAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SpeciaBean> mDatas;

    public SpeciaAdapter(Context context, List<SpeciaBean> list) {
        mInflater = LayoutInflater.from(context);
        mDatas = list;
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
        // The position doubles as the item id; SpeciaActivity uses the ids stored in the beans
        // instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.specia_item, parent, false);
            holder = new ViewHolder();
            holder.mTv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.mTrue = (RelativeLayout) convertView.findViewById(R.id.ture_specia);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpeciaBean bean = mDatas.get(position);
        holder.mTv.setText(bean.getName());

        // Visibility is set in both branches because a recycled view may still show the mark from
        // the item it held before.
        if(bean.isSelected()){
            // 如果是已选中状态，则显示选中标记
            holder.mTrue.setVisibility(View.VISIBLE);
        }else{
            holder.mTrue.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder{
        TextView mTv;
        RelativeLayout mTrue;
    }
}
