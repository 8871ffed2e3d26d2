/*
 * Creates or edits a file entry made of a name, a type (0, 1 or 2, shown as txt, html and xml), an
 * icon path and an ordered list of source-to-destination replacement rules. onCreate loads the
 * record named by the fileID extra, if there is one, into the fields, then showType and
 * showListView render them. The type buttons, the icon picker and the list rows all change those
 * same fields in place. The title-bar menu calls saveData, which checks the name and the rules,
 * assigns an ID when none exists, and writes one FileBean through FileBeanSqlUtil. The title-bar
 * back button finishes without saving.
 */
package com.rensalia.privatebox.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensalia.privatebox.Bean.FileBean;
import com.rensalia.privatebox.Bean.FileBeanSqlUtil;
import com.rensalia.privatebox.Bean.ReplaceBean;
import com.rensalia.privatebox.R;
import com.rensalia.privatebox.Util.EditDialogUtil;
import com.rensalia.privatebox.Util.ImgUtil;
import com.rensalia.privatebox.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.MyEditView;
import com.brabevel.yyviewsdklibrary.View.MyTitleView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AddFileActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton mBtType01;
    private RadioButton mBtType02;
    private RadioButton mBtType03;
    /**
     * An empty value marks a new entry; saveData fills it from TimeUtils.createID.
     */
    private String mFileID = "";
    private MyEditView mIdEditName;
    private RoundedImageView mIdImg;
    private ListView mIdListview;
    private TitleBarView mIdTitleBar;
    /**
     * The default equals the name the first type button sets, so a new entry starts consistent
     * with type 0.
     */
    private String mFileName = "txt文件";
    /**
     * Only 0, 1 and 2 are handled; any other value leaves every radio button unchecked and loads
     * no default icon.
     */
    private int mFileType = 0;
    /**
     * An empty value means the type's built-in drawable is shown; otherwise this path is handed to
     * Glide.
     */
    private String mIconPath = "";
    /**
     * The adapter adds, replaces and removes entries in this list directly, so saveData stores
     * exactly the rules shown on screen.
     */
    private List<ReplaceBean> mReplaceBeanList = new ArrayList<>();
    private MyTitleView mTextTitle;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.atview_add_file);
        initView();
        this.mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View view) {
                AddFileActivity.this.saveData();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onBackClick(View view) {
                AddFileActivity.this.finish();
            }
        });
        // A missing extra gives null, which TextUtils.isEmpty treats as empty, so the screen
        // starts as a new entry.
        this.mFileID = getIntent().getStringExtra("fileID");
        if (!TextUtils.isEmpty(this.mFileID)) {
            FileBean fileBean = FileBeanSqlUtil.getInstance().searchByID(this.mFileID);
            // If no record matches, the defaults stay but mFileID keeps the passed ID, so saveData
            // reuses it instead of creating one.
            if (fileBean != null) {
                this.mFileName = fileBean.getFileName();
                this.mFileType = fileBean.getFileType();
                this.mIconPath = fileBean.getIconPath();
                this.mReplaceBeanList = fileBean.getReplaceList();
            }
        }
        // A stored entry may return a null rule list; the adapter calls size() on it, so it must
        // not be null.
        if (this.mReplaceBeanList == null) {
            this.mReplaceBeanList = new ArrayList<>();
        }
        this.mIdEditName.setText(this.mFileName);
        showType();
        showListView();
    }

    private void saveData() {
        String text = this.mIdEditName.getText();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.warning("名称不能为空");
            return;
        }
        // The ID is assigned before the rule check. If that check then fails, mFileID keeps the
        // new ID and a later save reuses it.
        if (TextUtils.isEmpty(this.mFileID)) {
            this.mFileID = TimeUtils.createID();
        }
        if (this.mReplaceBeanList == null || this.mReplaceBeanList.size() == 0) {
            ToastUtil.warning("至少添加一个替换规则！");
            return;
        }
        // The list object itself is passed, together with the name as currently typed rather than
        // mFileName.
        FileBeanSqlUtil.getInstance().add(new FileBean(null, this.mFileID, text, this.mFileType, this.mIconPath, this.mReplaceBeanList));
        ToastUtil.success("保存成功");
        finish();
    }

    private void showListView() {
        this.mIdListview.setAdapter(new MyAdapter());
    }

    private void showType() {
        // The radio buttons are set from the field here, including after a load, so the checked
        // button matches the stored type.
        if (this.mFileType == 0) {
            this.mBtType01.setChecked(true);
        } else if (this.mFileType == 1) {
            this.mBtType02.setChecked(true);
        } else if (this.mFileType == 2) {
            this.mBtType03.setChecked(true);
        }
        // Without a custom icon, show the default icon for the file type
        if (TextUtils.isEmpty(this.mIconPath)) {
            if (this.mFileType == 0) {
                Glide.with(this).load(R.drawable.bt_txt).into(this.mIdImg);
                return;
            } else if (this.mFileType == 1) {
                Glide.with(this).load(R.drawable.bt_html).into(this.mIdImg);
                return;
            } else if (this.mFileType == 2) {
                Glide.with(this).load(R.drawable.bt_xml).into(this.mIdImg);
                return;
            } else {
                return;
            }
        }
        // A custom icon path takes priority over the type's default drawable.
        Glide.with(this).load(this.mIconPath).into(this.mIdImg);
    }

    private void initView() {
        this.mIdTitleBar = findViewById(R.id.id_title_bar);
        this.mIdImg = findViewById(R.id.id_img);
        this.mIdEditName = findViewById(R.id.id_edit_name);
        this.mBtType01 = findViewById(R.id.bt_type01);
        this.mBtType02 = findViewById(R.id.bt_type02);
        this.mBtType03 = findViewById(R.id.bt_type03);
        this.mTextTitle = findViewById(R.id.text_title);
        this.mIdListview = findViewById(R.id.id_listview);
        // Only the icon and the three type buttons go through onClick; list rows install their own
        // listeners in getView.
        this.mIdImg.setOnClickListener(this);
        this.mBtType01.setOnClickListener(this);
        this.mBtType02.setOnClickListener(this);
        this.mBtType03.setOnClickListener(this);
    }

    /**
     * Shows one row per rule plus a trailing add row. getView inflates a fresh view on every call,
     * and each listener captures the position it was built for.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        private MyAdapter() {
        }

        // One extra row at the end serves as the "add" button
        @Override
        public int getCount() {
            // For example, two rules give three rows: positions 0 and 1 show rules, and position 2
            // is the add row.
            return AddFileActivity.this.mReplaceBeanList.size() + 1;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call instead of reusing the view passed in, so each
            // row gets new listeners.
            View inflate = View.inflate(AddFileActivity.this, R.layout.item_file_replace, null);
            TextView tvSrc = inflate.findViewById(R.id.tv_src);
            TextView tvDes = inflate.findViewById(R.id.tv_des);
            ImageView btEdit = inflate.findViewById(R.id.bt_edit);
            ImageView btDel = inflate.findViewById(R.id.bt_del);
            LinearLayout mainLayout = inflate.findViewById(R.id.id_main_layout);
            ImageView btAdd = inflate.findViewById(R.id.bt_add);
            // On the add row the rule layout is hidden and the add icon is shown.
            if (i == AddFileActivity.this.mReplaceBeanList.size()) {
                mainLayout.setVisibility(View.GONE);
                btAdd.setVisibility(View.VISIBLE);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        EditDialogUtil.getInstance().editTwo(AddFileActivity.this, "", "", new EditDialogUtil.EditMethodTwo() {
                            @Override
                            public void edit(String str, String str2) {
                                // A rule with an empty source is dropped; an empty destination is
                                // accepted.
                                if (!TextUtils.isEmpty(str)) {
                                    AddFileActivity.this.mReplaceBeanList.add(new ReplaceBean(str, str2));
                                    MyAdapter.this.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
            } else {
                mainLayout.setVisibility(View.VISIBLE);
                btAdd.setVisibility(View.GONE);
                tvSrc.setText(AddFileActivity.this.mReplaceBeanList.get(i).getSrc());
                tvDes.setText(AddFileActivity.this.mReplaceBeanList.get(i).getDes());
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        // The dialog is prefilled with the rule's current source and destination.
                        EditDialogUtil.getInstance().editTwo(AddFileActivity.this, AddFileActivity.this.mReplaceBeanList.get(i).getSrc(), AddFileActivity.this.mReplaceBeanList.get(i).getDes(), new EditDialogUtil.EditMethodTwo() {
                            @Override
                            public void edit(String str, String str2) {
                                if (!TextUtils.isEmpty(str)) {
                                    // The rule is replaced at the same index, so the order of the
                                    // rules is kept.
                                    AddFileActivity.this.mReplaceBeanList.set(i, new ReplaceBean(str, str2));
                                    MyAdapter.this.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
                btDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        // Removing a rule shifts later rules down by one. notifyDataSetChanged
                        // rebuilds the rows, so their listeners pick up the new positions.
                        AddFileActivity.this.mReplaceBeanList.remove(i);
                        MyAdapter.this.notifyDataSetChanged();
                    }
                });
            }
            return inflate;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_type01:
                this.mFileType = 0;
                // Choosing a type overwrites whatever name was typed with that type's default
                // name.
                this.mIdEditName.setText("txt文件");
                showType();
                return;
            case R.id.bt_type02:
                this.mFileType = 1;
                this.mIdEditName.setText("html文件");
                showType();
                return;
            case R.id.bt_type03:
                this.mFileType = 2;
                this.mIdEditName.setText("xml文件");
                showType();
                return;
            case R.id.id_img:
                // Pick an image, crop it to an oval and use it as the file icon
                YYPerUtils.sdMIThree(this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isPermit, String per) {
                        if (isPermit) {
                            YYChoseSDK.getInstance(AddFileActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> arrayList, boolean isOriginalPhoto) {
                                    // Only the first returned photo is used, so the result list
                                    // must hold at least one entry.
                                    YYCutSDK.getInstance(AddFileActivity.this).cut(arrayList.get(0).path, true, YYCutSDK.CutShape.Oval, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean isSuccess, String msg, Bitmap bitmap) {
                                            if (isSuccess) {
                                                // The cropped bitmap is saved and its path replaces
                                                // the icon. It is only stored in the database when
                                                // saveData runs.
                                                AddFileActivity.this.mIconPath = ImgUtil.saveBitmapToFileAPP(bitmap);
                                                Glide.with(AddFileActivity.this).load(AddFileActivity.this.mIconPath).into(AddFileActivity.this.mIdImg);
                                            }
                                        }
                                    });
                                }

                                // Cancelling the picker leaves the current icon unchanged.
                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                });
                return;
            default:
                return;
        }
    }
}
