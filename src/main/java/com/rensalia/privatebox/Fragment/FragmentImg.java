/*
 * Shows the ImgBean records returned by ImgBeanSqlUtil in a grid and adds one extra cell at the
 * end that opens AddImgActivity. Tapping a record runs a chain of callbacks. It asks for storage
 * permission, lets the user pick a photo, and opens the editor chosen by the record's imgType.
 * When editing succeeds, it saves the result, records it as a HistoryBean and shows it in
 * BigImgActivity. A long press offers edit or delete. The grid is rebuilt on every onResume and on
 * each FreshBean event, and the fragment stays registered with EventBus from onCreateView until
 * onDestroyView.
 */
package com.rensalia.privatebox.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.rensalia.privatebox.Activity.AddImgActivity;
import com.rensalia.privatebox.Activity.BigImgActivity;
import com.rensalia.privatebox.Bean.FreshBean;
import com.rensalia.privatebox.Bean.HistoryBean;
import com.rensalia.privatebox.Bean.HistoryBeanSqlUtil;
import com.rensalia.privatebox.Bean.ImgBean;
import com.rensalia.privatebox.Bean.ImgBeanSqlUtil;
import com.rensalia.privatebox.R;
import com.rensalia.privatebox.Util.ActivityUtil;
import com.rensalia.privatebox.Util.ImgUtil;
import com.rensalia.privatebox.Util.LogUtil;
import com.rensalia.privatebox.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yymasicofacesdk.YYMasicoFaceSDK;
import com.brabevel.yymasicotextsdk.YYMasicoTextSDK;
import com.brabevel.yymosaicviewlibrary.SDK.YYMosaicViewSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentImg extends Fragment {

    private TitleBarView mIdTitleFloat;
    private GridView mIdGridview;
    private static final String TAG = "FragmentImg";
    /**
     * Shared by every launch in this class; each path assigns a fresh Intent just before starting
     * it, so no extras carry over from an earlier launch.
     */
    private Intent mIntent;

    public FragmentImg() {
    }

    /**
     * mContext is set by this constructor, and again in onCreateView from the host activity, since
     * the system recreates the fragment through the no-argument one. Every adapter view, Glide load,
     * dialog and Intent in this class reads it.
     */
    public FragmentImg(Context context) {
        this.mContext = context;
    }

    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        // Inflated without a parent, so the layout root's layout_* attributes are not resolved
        // against container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_img, null);

        mIdTitleFloat = view.findViewById(R.id.id_title_float);

        mIdGridview = view.findViewById(R.id.id_gridview);


        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same instance, so registration is guarded and paired with the unregister in
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so showListView can touch the
     * GridView whichever thread posted the FreshBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreshBean freshBean) {
        showListView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events from reaching this fragment after its views are gone, since showListView
        // writes to mIdGridview.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so records added or edited in AddImgActivity appear when the
        // user returns.
        showListView();
    }

    /**
     * Each call queries every record and sets a new MyAdapter instead of notifying the old one.
     * Any exception from the query, the log or setAdapter is caught with no action, so the grid
     * then keeps whatever adapter it had before.
     */
    private void showListView() {

        try {

            List<ImgBean> strList = ImgBeanSqlUtil.getInstance().searchAll();

            LogUtil.d(TAG, "长度=" + strList.size());

            // The adapter holds this same list instance, so deletions made in MyAdapter change the
            // list it received from the query.
            mIdGridview.setAdapter(new MyAdapter(strList));

        } catch (Exception e) {

        }
    }


    /**
     * Dispatches on imgType: 0, 1 and 2 each run the permission, picker and editor chain with a
     * different editor, and any other value does nothing. In every branch a save, history record
     * and display happen only when the editor reports success.
     */
    private void doItem(ImgBean imgBean) {
        switch (imgBean.getImgType()) {
            case 0:

                // The picker opens only when the callback reports the permission granted; a
                // refusal ends the chain silently.
                YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {
                            // Only the first returned photo is used.
                            YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> arrayList, boolean b) {
                                    String path = arrayList.get(0).path;
                                    // An empty path stops the chain, and nothing is saved or
                                    // shown.
                                    if (!TextUtils.isEmpty(path)) {

                                        // The mosaic editor gets a bitmap decoded from the whole
                                        // file at full size, while the face and text editors below
                                        // receive the file path.
                                        YYMosaicViewSDK.getInstance().
                                                startMarkByBitmap(
                                                        mContext,
                                                        BitmapFactory.decodeFile(path),
                                                        new YYMosaicViewSDK.OnMarkListener() {
                                                            @Override
                                                            public void result(boolean
                                                                                       b,
                                                                               Bitmap bitmap) {
                                                                if (b) {

                                                                    // The returned path is used both for the history
                                                                    // record and for the viewer, so they always refer to
                                                                    // the same saved file.
                                                                    String savePath =
                                                                            ImgUtil.saveBitmapToFileAPP(bitmap);

                                                                    // Adds a history row with a new ID from
                                                                    // TimeUtils.createID and the current time before the
                                                                    // viewer opens.
                                                                    HistoryBeanSqlUtil.getInstance().
                                                                            add(new HistoryBean(null,
                                                                                    TimeUtils.
                                                                                            createID(),
                                                                                    savePath, true,
                                                                                    TimeUtils.
                                                                                            getCurrentTime()));

                                                                    // Started through mContext rather than the fragment,
                                                                    // with the saved file passed as the "path" extra.
                                                                    mIntent = new Intent(mContext,
                                                                            BigImgActivity.class);
                                                                    mIntent.putExtra("path",
                                                                            savePath);
                                                                    mContext.startActivity(mIntent);
                                                                }
                                                            }
                                                        });
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                });
                break;
            // Same chain as type 0, but the face editor is given the picked file's path, and its
            // success flag and bitmap arrive through onColorChanged.
            case 1:

                YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {
                            YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> arrayList, boolean b) {
                                    String path = arrayList.get(0).path;
                                    if (!TextUtils.isEmpty(path)) {

                                        YYMasicoFaceSDK.getInstance().
                                                start(mContext,
                                                        path,
                                                        new YYMasicoFaceSDK.OnColorChangedListener() {
                                                            @Override
                                                            public void onColorChanged(boolean
                                                                                               b,
                                                                                       Bitmap bitmap) {
                                                                if (b) {

                                                                    String savePath =
                                                                            ImgUtil.saveBitmapToFileAPP(bitmap);

                                                                    HistoryBeanSqlUtil.getInstance().
                                                                            add(new HistoryBean(null,
                                                                                    TimeUtils.
                                                                                            createID(),
                                                                                    savePath, true,
                                                                                    TimeUtils.
                                                                                            getCurrentTime()));

                                                                    mIntent = new Intent(mContext,
                                                                            BigImgActivity.class);
                                                                    mIntent.putExtra("path",
                                                                            savePath);
                                                                    mContext.startActivity(mIntent);
                                                                }
                                                            }
                                                        });
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                });

                break;
            // Same chain again, except the text editor also receives the tapped record's
            // getStrList(), so the strings stored with that record drive the edit.
            case 2:

                YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {
                            YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> arrayList, boolean b) {
                                    String path = arrayList.get(0).path;
                                    if (!TextUtils.isEmpty(path)) {

                                        YYMasicoTextSDK.getInstance().
                                                start(mContext, path, imgBean.getStrList(),
                                                        new YYMasicoTextSDK.OnColorChangedListener() {
                                                            @Override
                                                            public void onColorChanged(boolean
                                                                                               b,
                                                                                       Bitmap bitmap) {
                                                                if (b) {
                                                                    String savePath =
                                                                            ImgUtil.saveBitmapToFileAPP(bitmap);

                                                                    HistoryBeanSqlUtil.getInstance().
                                                                            add(new HistoryBean(null,
                                                                                    TimeUtils.
                                                                                            createID(),
                                                                                    savePath, true,
                                                                                    TimeUtils.
                                                                                            getCurrentTime()));

                                                                    mIntent = new Intent(mContext,
                                                                            BigImgActivity.class);
                                                                    mIntent.putExtra("path",
                                                                            savePath);
                                                                    mContext.startActivity(mIntent);
                                                                }
                                                            }
                                                        });
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                });

                break;
        }
    }

    /**
     * Adds one cell after the records. getItem returns null and getItemId returns 0, so clicks are
     * handled only by the listeners each getView attaches, not by AdapterView item callbacks.
     */
    private class MyAdapter extends BaseAdapter {

        private List<ImgBean> mList;

        public MyAdapter(List<ImgBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // For example, three records give four cells: positions 0 to 2 are records and
            // position 3 is the add cell. An empty list gives the add cell alone.
            return mList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // Inflates a new view on every call and ignores the recycled one, so the visibility
            // and listeners set below never carry over from another position.
            View inflate = View.inflate(mContext, R.layout.item_img, null);

            RoundedImageView iv_img = inflate.findViewById(R.id.iv_img);
            TextView tv_title = inflate.findViewById(R.id.tv_title);
            LinearLayout id_main_layout = inflate.findViewById(R.id.id_main_layout);
            ImageView bt_add = inflate.findViewById(R.id.bt_add);

            // The last cell is the "add" button
            if (position == mList.size()) {
                // The add cell hides the record layout and shows only the add button.
                id_main_layout.setVisibility(View.GONE);
                bt_add.setVisibility(View.VISIBLE);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.skipActivity(mContext, AddImgActivity.class);
                    }
                });
            } else {
                id_main_layout.setVisibility(View.VISIBLE);
                bt_add.setVisibility(View.GONE);
                ImgBean imgBean = mList.get(position);
                // With no icon path, the record gets a drawable chosen by type. For types outside
                // 0 to 2 the image view is left empty.
                if (TextUtils.isEmpty(imgBean.getIconPath())) {
                    switch (imgBean.getImgType()) {
                        case 0:
                            Glide.with(mContext).load(R.drawable.bt_hand).into(iv_img);
                            break;
                        case 1:
                            Glide.with(mContext).load(R.drawable.bt_face).into(iv_img);
                            break;
                        case 2:
                            Glide.with(mContext).load(R.drawable.bt_text).into(iv_img);
                            break;
                    }
                } else {
                    Glide.with(mContext).load(imgBean.getIconPath()).into(iv_img);
                }

                tv_title.setText(imgBean.getImgName());

                // A long press opens a two-item bottom menu: index 0 edits the record and index 1
                // deletes it.
                inflate.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        String[] itemMenu = {"编辑内容", "删除内容"};

                        YYSDK.getInstance().
                                showBottomListMenu(mContext, null, itemMenu, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int i, String s) {
                                        switch (i) {
                                            case 0:
                                                // Opens AddImgActivity with the record's imgID,
                                                // through the fragment's own startActivity.
                                                mIntent = new Intent(mContext, AddImgActivity.class);
                                                mIntent.putExtra("imgID", imgBean.getImgID());
                                                startActivity(mIntent);
                                                break;
                                            case 1:
                                                // Removes the row by imgID, then removes the entry
                                                // at the position captured when this cell was bound.
                                                // notifyDataSetChanged rebinds the visible cells
                                                // with fresh positions. For example, deleting B at 1
                                                // from A, B, C leaves A, C, and C is rebound at
                                                // position 1.
                                                ImgBeanSqlUtil.getInstance().delByPath(imgBean.getImgID());
                                                mList.remove(position);
                                                // A non-empty list only needs a rebind. When the
                                                // last record goes, showListView reloads from the
                                                // database and sets a new adapter, which shows the
                                                // add cell alone.
                                                if (mList.size() > 0) {
                                                    notifyDataSetChanged();
                                                } else {
                                                    showListView();
                                                }
                                                break;
                                        }
                                    }
                                });

                        // Returning true consumes the long press, so the click listener below does
                        // not also run doItem.
                        return true;
                    }
                });
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        doItem(imgBean);

                    }
                });
            }
            return inflate;
        }
    }
}
