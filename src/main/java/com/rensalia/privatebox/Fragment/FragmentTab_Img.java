/*
 * Shows the history entries returned by searchAll(true) as a grid of images loaded by Glide from
 * each stored path, and reloads them on every resume. showListView chooses between the empty
 * placeholder and the grid and attaches a new adapter holding the query result. A tap opens
 * BigImgActivity with the path. A long press offers either sharing through ImgUtil or deletion,
 * which drops the database row and the list entry together.
 */
package com.rensalia.privatebox.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.rensalia.privatebox.Activity.BigImgActivity;
import com.rensalia.privatebox.Bean.HistoryBean;
import com.rensalia.privatebox.Bean.HistoryBeanSqlUtil;
import com.rensalia.privatebox.R;
import com.rensalia.privatebox.Util.ImgUtil;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.List;

/**
 * 图片文件夹
 */
public class FragmentTab_Img extends Fragment {
    /**
     * As in the file tab, mContext is set by the one-argument constructor and by onCreateView.
     * Inflation, Glide and starting activities all use it.
     */
    private Context mContext;
    private LinearLayout mIdEmpty;
    private GridView mIdGridview;
    private Intent mIntent;
    public FragmentTab_Img(){}
    public FragmentTab_Img(Context context){
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity replaces any constructor context; Glide and the activity starts below
        // use it.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_tab_img,null);
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdGridview = view.findViewById(R.id.id_gridview);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-querying on each resume keeps the grid in step with changes made while it was not
        // visible.
        showListView();
    }

    private void showListView() {
        List<HistoryBean> list = HistoryBeanSqlUtil.getInstance().searchAll(true);
        // Exactly one of the placeholder and the grid ends up visible.
        if (list.size()>0){
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setVisibility(View.VISIBLE);
        }else {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setVisibility(View.GONE);
        }
        // A fresh adapter per query means the deletion handler always works on the list from the
        // latest load.
        MyAdapter adapter = new MyAdapter(list);
        mIdGridview.setAdapter(adapter);
    }

    private class MyAdapter extends BaseAdapter {

        private List<HistoryBean> mList;

        public MyAdapter(List<HistoryBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated fresh on every call, without reusing convertView.
            View view = View.inflate(mContext,R.layout.item_tab_img,null);
            RoundedImageView ivImg = view.findViewById(R.id.id_img);
            final HistoryBean historyBean = mList.get(position);
            // Glide loads the image straight from the stored file path, which gives each cell its
            // picture.
            Glide.with(mContext).load(historyBean.getFilePath()).into(ivImg);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(mContext, BigImgActivity.class);
                    mIntent.putExtra("path",historyBean.getFilePath());
                    // The intent is started from mContext, which is the activity assigned in
                    // onCreateView.
                    mContext.startActivity(mIntent);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Menu order fixes the indices: 0 shares and 1 deletes.
                    String[] menu = new String[]{"分享图片","删除图片"};
                    YYSDK.getInstance().showBottomListMenu(mContext, null, menu, new OnSelectListener() {
                        @Override
                        public void onSelect(int index, String text) {
                            // Any other index does nothing.
                            if (index == 0)//分享
                                ImgUtil.share(historyBean.getFilePath());
                            else if (index == 1){
                                //删除
                                HistoryBeanSqlUtil.getInstance().delByPath(historyBean.getHistoryID());
                                // position is the one captured when this row was built; removing
                                // it shifts later entries down by one.
                                mList.remove(position);
                                // With entries left, the list is redrawn in place; when the last
                                // one goes, showListView re-queries and shows the placeholder.
                                if (mList.size() > 0) {
                                    notifyDataSetChanged();
                                } else {
                                    showListView();
                                }
                            }
                        }
                    });
                    // Returning true consumes the long press, so no tap follows.
                    return true;
                }
            });
            return view;
        }
    }
}
