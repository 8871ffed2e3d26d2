/*
 * Shows the stored FileBean entries in a grid with one extra "add" cell at the end, and reloads it
 * on resume and on each FreshBean event. Tapping an entry requests storage permission and lets the
 * user pick one file whose extension depends on the entry's type. The file's text is then run
 * through the entry's replacement rules, saved, recorded as a HistoryBean, and opened in
 * ReadingActivity. A long press offers editing the entry in AddFileActivity or deleting it.
 */
package com.rensalia.privatebox.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.rensalia.privatebox.Activity.AddFileActivity;
import com.rensalia.privatebox.Activity.ReadingActivity;
import com.rensalia.privatebox.Bean.FileBean;
import com.rensalia.privatebox.Bean.FileBeanSqlUtil;
import com.rensalia.privatebox.Bean.FreshBean;
import com.rensalia.privatebox.Bean.HistoryBean;
import com.rensalia.privatebox.Bean.HistoryBeanSqlUtil;
import com.rensalia.privatebox.Bean.ReplaceBean;
import com.rensalia.privatebox.R;
import com.rensalia.privatebox.Util.ActivityUtil;
import com.rensalia.privatebox.Util.FileUtils;
import com.rensalia.privatebox.Util.TimeUtils;
import com.brabevel.yyfilepickerlibrary.SDK.YYPickSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFile extends Fragment {

    /**
     * Replaced in onCreateView by the hosting activity; the views, dialogs, Glide calls and picker
     * below all use it.
     */
    private Context mContext;
    /**
     * Reused for both the edit intent and the reading intent.
     */
    private Intent mIntent;
    private TitleBarView mIdTitleFloat;
    private GridView mIdGridview;
    /**
     * Set by doItem before the permission request and read later inside its callback.
     */
    private String mFileEnd;

    public FragmentFile() {
    }

    /**
     * This constructor and onCreateView (for a fragment the system recreated) set mContext, which
     * every view, dialog and picker below uses.
     */
    public FragmentFile(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_file, null);
        mIdTitleFloat = view.findViewById(R.id.id_title_float);
        mIdGridview = view.findViewById(R.id.id_gridview);
        // The guard avoids a second registration if onCreateView runs again on the same instance;
        // onDestroyView unregisters, so events arrive only while the view exists.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreshBean event) {
        showListView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requeries every time the fragment resumes, for example after returning from
        // AddFileActivity.
        showListView();
    }

    private void showListView() {
        // Any exception from the query or from setting the adapter is dropped silently, and the
        // grid keeps its previous content.
        try {
            List<FileBean> mFileBeanList = FileBeanSqlUtil.getInstance().searchAll();
            // A fresh adapter each time; it holds the list returned by searchAll, which delete
            // below edits in place.
            mIdGridview.setAdapter(new MyAdapter(mFileBeanList));
        } catch (Exception e) {

        }
    }

    /**
     * Positions 0 to size − 1 are entries and position size is the add cell; for example, 3 files
     * give positions 0, 1, 2 as entries and 3 as the add button.
     */
    private class MyAdapter extends BaseAdapter {

        private List<FileBean> mList;

        public MyAdapter(List<FileBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // The extra 1 is the add cell, so an empty list still shows a grid with only the add
            // button.
            return mList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or stable ids are provided; getView reads mList directly by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every position and convertView is ignored, so no icon or
            // listener carries over from another cell.
            View inflate = View.inflate(mContext, R.layout.item_file, null);
            RoundedImageView mIvImg = inflate.findViewById(R.id.iv_img);
            TextView mTvTitle = inflate.findViewById(R.id.tv_title);
            LinearLayout mMainLayout = inflate.findViewById(R.id.id_main_layout);
            ImageView mAdd = inflate.findViewById(R.id.bt_add);
            // The last position hides the entry layout and shows only the add button.
            if (position == mList.size()) {
                mMainLayout.setVisibility(View.GONE);
                mAdd.setVisibility(View.VISIBLE);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.skipActivity(mContext, AddFileActivity.class);
                    }
                });
            } else {
                mMainLayout.setVisibility(View.VISIBLE);
                mAdd.setVisibility(View.GONE);
                final FileBean fileBean = mList.get(position);
                // Without a custom icon, the built-in icon is chosen by fileType 0, 1 or 2; any
                // other type loads nothing into the image.
                if (TextUtils.isEmpty(fileBean.getIconPath())) {
                    switch (fileBean.getFileType()) {
                        case 0:
                            Glide.with(mContext).load(R.drawable.bt_txt).into(mIvImg);
                            break;
                        case 1:
                            Glide.with(mContext).load(R.drawable.bt_html).into(mIvImg);
                            break;
                        case 2:
                            Glide.with(mContext).load(R.drawable.bt_xml).into(mIvImg);
                            break;
                    }
                } else {
                    Glide.with(mContext).load(fileBean.getIconPath()).into(mIvImg);
                }
                mTvTitle.setText(fileBean.getFileName());

                inflate.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Menu index 0 edits and index 1 deletes, matching the which values in the
                        // switch below.
                        String[] strings = {"编辑内容", "删除内容"};
                        YYSDK.getInstance().showBottomListMenu(mContext, null, strings, new OnSelectListener() {
                            @Override
                            public void onSelect(int which, String text) {
                                switch (which) {
                                    case 0:
                                        mIntent = new Intent(mContext, AddFileActivity.class);
                                        // The fileID tells AddFileActivity which entry to edit.
                                        mIntent.putExtra("fileID", fileBean.getFileID());
                                        startActivity(mIntent);
                                        break;
                                    case 1:
                                        // Removes the row from the database, then removes the same
                                        // position from the adapter's list; position is the one
                                        // captured when this cell was built.
                                        FileBeanSqlUtil.getInstance().delByPath(fileBean.getFileID());
                                        mList.remove(position);
                                        // While entries remain, only a redraw is needed; once the
                                        // list is empty, showListView requeries and rebuilds the
                                        // adapter.
                                        if (mList.size() > 0)
                                            MyAdapter.this.notifyDataSetChanged();
                                        else {
                                            showListView();
                                        }
                                        break;
                                }
                            }
                        });
                        return true;
                    }
                });

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A short tap runs the pick, convert and open flow for this entry.
                        doItem(fileBean);
                    }
                });
            }
            return inflate;
        }
    }

    private void doItem(final FileBean fileBean) {
        // The default "txt" stays in place for any fileType other than 0, 1 or 2.
        mFileEnd = "txt";
        switch (fileBean.getFileType()) {
            case 0:
                mFileEnd = "txt";
                break;
            case 1:
                mFileEnd = "html";
                break;
            case 2:
                mFileEnd = "xml";
                break;
        }

        // If permission is refused, the callback does nothing, and no picker or file is opened.
        YYPerUtils.sdThree(mContext, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
            @Override
            public void result(boolean isAllow, String Message) {
                if (isAllow) {
                    // 调用初始化方法，传入上下文对象
                    YYPickSDK.getInstance(mContext).choseFile(mFileEnd, 1, false, new YYPickSDK.OnPickListener() {
                        @Override
                        public void result(boolean isSuccess, String message, List<String> mList) {
                            if (isSuccess) {
                                // Only the first picked path is used.
                                String path = mList.get(0);
                                // 解析文本
                                String content = FileUtils.getFileString(mContext, new File(path));

                                // 进行文本处理
                                List<ReplaceBean> replaceBeanList = fileBean.getReplaceList();
                                // Entries with no rules pass the text through unchanged.
                                if (replaceBeanList != null && replaceBeanList.size() > 0) {
                                    for (ReplaceBean replaceBean : replaceBeanList) {
                                        // replaceAll treats src as a regular expression and des as
                                        // a replacement in which $ refers to groups; rules run in
                                        // list order on the previous output, so rules a→b then b→c
                                        // turn "a" into "c".
                                        content = content.replaceAll(replaceBean.getSrc(), replaceBean.getDes());
                                    }
                                }
                                // The converted text is saved under the picked file's name, and
                                // the returned path is both recorded in history and passed to the
                                // reader.
                                String localPath = FileUtils.saveFile(new File(path).getName(), content);

                                // 添加到历史记录
                                HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, TimeUtils.createID(), localPath, false, TimeUtils.getCurrentTime()));

                                // 跳转到预览页面
                                mIntent = new Intent(mContext, ReadingActivity.class);
                                mIntent.putExtra("path", localPath);
                                // Started through mContext rather than the fragment's own
                                // startActivity.
                                mContext.startActivity(mIntent);
                            }
                        }
                    });
                }
            }
        });
    }
}
