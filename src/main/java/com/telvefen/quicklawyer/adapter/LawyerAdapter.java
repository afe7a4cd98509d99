/*
 * Adapts a list of Lawyer_Bean to lawyer_item rows, one row per entry. Recycled row views are
 * reused through a ViewHolder stored in the view's tag. Name, firm, years and help count are
 * copied into TextViews, and the avatar URL is handed to the shared ImageLoader.
 */
package com.telvefen.quicklawyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvefen.quicklawyer.R;
import com.telvefen.quicklawyer.bean.Lawyer_Bean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功  能:我的律师适配器
 */
public class LawyerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Lawyer_Bean> mDatas;

    public LawyerAdapter(Context context, List<Lawyer_Bean> mDatas) {
        mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so it is what getCount and getView read on every call.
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
        // Ids are positions, so the same lawyer gets a different id if entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row. The row is inflated with attachToRoot false
        // because the ListView adds it, and its child lookups are cached in the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.lawyer_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) view.findViewById(R.id.lawyer_name);
            viewHolder.mCompany = (TextView) view.findViewById(R.id.lawyer_company);
            viewHolder.mWorkYear = (TextView) view.findViewById(R.id.lawyer_year);
            viewHolder.mAvatar = (ImageView) view.findViewById(R.id.lawyer_touxiang);
            viewHolder.mHelpCount = (TextView) view.findViewById(R.id.lawyer_hellp);
            viewHolder.consult = (RelativeLayout) view.findViewById(R.id.consult);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every field is rebound on each call, since a recycled row still shows the previous
        // entry's values.
        Lawyer_Bean lawyer_bean = mDatas.get(i);
        viewHolder.mName.setText(lawyer_bean.getName());
        viewHolder.mCompany.setText(lawyer_bean.getCompany());
        viewHolder.mWorkYear.setText(lawyer_bean.getWorkYear());
        viewHolder.mHelpCount.setText(lawyer_bean.getHelpCount());
        ImageLoader.getInstance().displayImage(lawyer_bean.getAvatar(), viewHolder.mAvatar);
        viewHolder.consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    /**
     * Holds a row's child views, so findViewById runs only once per inflated row rather than on
     * every bind.
     */
    private class ViewHolder {
        TextView mName;//律师姓名
        ImageView mAvatar;//头像
        TextView mCompany;//律所姓名
        TextView mWorkYear;//从业年份
        TextView mHelpCount;//帮助人数
        RelativeLayout consult;//咨询
    }
}
