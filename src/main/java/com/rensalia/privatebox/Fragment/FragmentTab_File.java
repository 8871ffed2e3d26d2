/*
 * Shows the history entries returned by searchAll(false) as a grid of file names and icons, and
 * reloads them from HistoryBeanSqlUtil every time the fragment resumes. showListView runs the
 * query, shows either the empty placeholder or the grid, and gives the result to a new adapter.
 * Each cell picks its icon from the path's extension. A tap opens ReadingActivity with the path as
 * an extra. A long press offers deletion, which removes the database row and the adapter's list
 * entry together.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.rensalia.privatebox.Activity.ReadingActivity;
import com.rensalia.privatebox.Bean.HistoryBean;
import com.rensalia.privatebox.Bean.HistoryBeanSqlUtil;
import com.rensalia.privatebox.R;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.List;

/**
 * 文件文件夹
 */
public class FragmentTab_File extends Fragment {
    /**
     * mContext is set by the one-argument constructor and by onCreateView. Row inflation, Glide and
     * the reading intent in the adapter all depend on it.
     */
    private Context mContext;
    /**
     * Placeholder shown when the query returns nothing; showListView always leaves exactly one of
     * it and the grid visible.
     */
    private LinearLayout mIdEmpty;
    private GridView mIdGridview;
    /**
     * Holds the intent built by the most recent tap; each tap overwrites it.
     */
    private Intent mIntent;
    /**
     * With the no-argument constructor, mContext stays unset until onCreateView assigns it.
     */
    public FragmentTab_File(){}
    public FragmentTab_File(Context context){
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces any context passed to the constructor with the host activity, so rows, Glide
        // and the reading intent use the live activity.
        mContext = getActivity();
        // With a null root, the layout's root params are not resolved against a parent; the
        // fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_tab_file,null);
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
        // Reloading here makes entries added or removed while the fragment was hidden show up when
        // it returns.
        showListView();
    }

    private void showListView() {
        // Queries with the flag false; the image tab runs the same query with true.
        List<HistoryBean> list = HistoryBeanSqlUtil.getInstance().searchAll(false);
        if (list.size()>0){
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setVisibility(View.VISIBLE);
        }else {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setVisibility(View.GONE);
        }
        // A new adapter is built on every call rather than updating the old one, so the grid shows
        // the result of the latest query.
        MyAdapter adapter = new MyAdapter(list);
        mIdGridview.setAdapter(adapter);
    }

    private class MyAdapter extends BaseAdapter {

        /**
         * Shared with the long-press handler, which removes entries from this same list.
         */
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
            // A new row is inflated on every call; convertView is not reused.
            View view = View.inflate(mContext,R.layout.item_tab_file,null);
            RoundedImageView ivImg = view.findViewById(R.id.iv_img);
            TextView tvName = view.findViewById(R.id.tv_name);
            final HistoryBean historyBean = mList.get(position);
            String path = historyBean.getFilePath();
            tvName.setText(new File(path).getName());
            // lastIndexOf gives -1 when there is no dot, so substring(0) returns the whole path
            // and no case below matches; for /docs/note.txt the type is txt.
            int index = path.lastIndexOf(".");
            String type = path.substring(index + 1);
            // Matching is case-sensitive and covers only three extensions; for any other type,
            // nothing is loaded into ivImg.
            switch (type) {
                case "xml":
                    Glide.with(mContext).load(R.drawable.bt_xml).into(ivImg);
                    break;
                case "html":
                    Glide.with(mContext).load(R.drawable.bt_html).into(ivImg);
                    break;
                case "txt":
                    Glide.with(mContext).load(R.drawable.bt_txt).into(ivImg);
                    break;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(mContext, ReadingActivity.class);
                    mIntent.putExtra("path",historyBean.getFilePath());
                    // Starts through the fragment's own startActivity, whereas the image tab
                    // starts from mContext.
                    startActivity(mIntent);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The menu has a single entry, so deletion arrives as index 0.
                    String[] menu = new String[]{"删除文件"};
                    YYSDK.getInstance().showBottomListMenu(mContext, null, menu, new OnSelectListener() {
                        @Override
                        public void onSelect(int index, String text) {
                            // The row is removed from the database by its getHistoryID value, then
                            // from the list at the position captured when this row was built.
                            if (index == 0) {
                                //删除
                                HistoryBeanSqlUtil.getInstance().delByPath(historyBean.getHistoryID());
                                mList.remove(position);
                                // While entries remain, the same list is redrawn; once it is
                                // empty, showListView re-queries and switches to the placeholder.
                                if (mList.size() > 0) {
                                    notifyDataSetChanged();
                                } else {
                                    showListView();
                                }
                            }
                        }
                    });
                    // Returning true consumes the long press, so no tap follows it.
                    return true;
                }
            });
            return view;
        }
    }
}
