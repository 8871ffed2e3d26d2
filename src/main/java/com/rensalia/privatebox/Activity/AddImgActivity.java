/*
 * Creates or edits one masking preset (an ImgBean) holding a name, a mode number 0, 1 or 2, an
 * optional cropped icon path and, for mode 2, a list of text entries. onCreate reads the "imgID"
 * extra; when it matches a stored bean, that bean's fields replace the defaults, otherwise the
 * screen starts as a new manual preset. The radio buttons, the icon picker and the list adapter
 * all change the activity's fields in memory. Nothing is written until the title bar's menu action
 * calls saveData, which stores the current fields and closes the screen.
 */
package com.rensalia.privatebox.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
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
import com.rensalia.privatebox.Bean.ImgBean;
import com.rensalia.privatebox.Bean.ImgBeanSqlUtil;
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

public class AddImgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Empty means a new preset, and saveData gives it a fresh ID on save; an ID from the intent is
     * kept, so the saved bean carries the same ID it was loaded by.
     */
    private String mImgID = "";//当前ID
    private String mImgName = "手动打码";
    /**
     * Mode number read by showType: 0 and 1 hide the text list and 2 shows it; any other value
     * leaves the radio buttons and list visibility as the layout set them.
     */
    private int mImgType = 0;
    /**
     * Empty means no custom icon, so showType falls back to the built-in drawable for the current
     * mode.
     */
    private String mIconPath = "";


    private TitleBarView mIdTitleBar;
    private RoundedImageView mIdImg;
    private MyEditView mIdEditName;
    private RadioButton mBtType01;
    private RadioButton mBtType02;
    private RadioButton mBtType03;
    private ListView mIdListview;
    private MyTitleView mTextTitle;


    /**
     * Edited in place by MyAdapter and handed to the bean in saveData; the adapter's row count
     * relies on it never being null.
     */
    private List<String> mStrList = new ArrayList<>();//文字打码传入的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atview_add_img);
        initView();

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                saveData();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });

        // A missing extra yields null, which TextUtils.isEmpty treats like an empty ID, so the
        // stored lookup is skipped.
        mImgID = getIntent().getStringExtra("imgID");

        if (!TextUtils.isEmpty(mImgID)) {
            ImgBean oldBean = ImgBeanSqlUtil.getInstance().searchByID(mImgID);
            if (oldBean != null) {
                mImgName = oldBean.getImgName();
                mImgType = oldBean.getImgType();
                mIconPath = oldBean.getIconPath();
                mStrList = oldBean.getStrList();
            }
        }
        // A stored bean may carry a null list; replacing it here keeps getCount and the add, edit
        // and delete callbacks from failing.
        if (mStrList == null) mStrList = new ArrayList<>();

        mIdEditName.setText(mImgName);

        // Runs after the fields are loaded, so the checked button, list visibility and icon
        // reflect the stored bean rather than the defaults.
        showType();

        showListView();
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // The name box's current text is saved, not mImgName, so a name the user typed or one set
        // by a mode button is what gets stored.
        String name = mIdEditName.getText();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.warning("名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(mImgID)) {
            // A new ID is generated only when none came from the intent.
            mImgID = TimeUtils.createID();
        }
        // The first argument is passed as null, while mImgID carries the preset's own ID.
        ImgBeanSqlUtil.getInstance().add(new ImgBean(null, mImgID, name, mImgType, mIconPath, mStrList));
        ToastUtil.success("保存成功");
        finish();
    }

    /**
     * listview显示
     */
    private void showListView() {
        // The adapter is attached once; later changes to mStrList reach the list through the
        // adapter's own notifyDataSetChanged calls.
        mIdListview.setAdapter(new MyAdapter());
    }


    /**
     * 显示打码类型
     */
    private void showType() {

        if (mImgType == 0) {
            mBtType01.setChecked(true);
            mTextTitle.setVisibility(View.GONE);
            mIdListview.setVisibility(View.GONE);
        } else if (mImgType == 1) {
            mBtType02.setChecked(true);
            mTextTitle.setVisibility(View.GONE);
            mIdListview.setVisibility(View.GONE);
        } else if (mImgType == 2) {
            mBtType03.setChecked(true);
            mTextTitle.setVisibility(View.VISIBLE);
            mIdListview.setVisibility(View.VISIBLE);
        }

        // A custom icon always takes precedence; the switch has no default branch, so an unknown
        // mode with no icon leaves the image view unchanged.
        if (TextUtils.isEmpty(mIconPath)) {
            switch (mImgType) {
                case 0:
                    Glide.with(this).load(R.drawable.bt_hand).into(mIdImg);
                    break;
                case 1:
                    Glide.with(this).load(R.drawable.bt_face).into(mIdImg);
                    break;
                case 2:
                    Glide.with(this).load(R.drawable.bt_text).into(mIdImg);
                    break;
            }
        } else {
            Glide.with(this).load(mIconPath).into(mIdImg);
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdImg = findViewById(R.id.id_img);
        mIdEditName = findViewById(R.id.id_edit_name);
        mBtType01 = findViewById(R.id.bt_type01);
        mBtType02 = findViewById(R.id.bt_type02);
        mBtType03 = findViewById(R.id.bt_type03);
        mTextTitle = findViewById(R.id.text_title);
        mIdListview = findViewById(R.id.id_listview);

        mIdImg.setOnClickListener(this);
        mBtType01.setOnClickListener(this);
        mBtType02.setOnClickListener(this);
        mBtType03.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_type01:
                mImgType = 0;
                // Choosing a mode overwrites the name box with that mode's default label and
                // discards a typed name, but keeps mIconPath and mStrList, so a custom icon and
                // text entries survive the switch.
                mIdEditName.setText("手动打码");
                showType();
                break;
            case R.id.bt_type02:
                mImgType = 1;
                mIdEditName.setText("自动人脸");
                showType();
                break;
            case R.id.bt_type03:
                mImgType = 2;
                mIdEditName.setText("自动文字");
                showType();
                break;

            case R.id.id_img://选择单个头像
                // Storage permission is asked for first; when it is refused nothing further
                // happens and the icon stays as it is.
                YYPerUtils.sdMIThree(this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isPermit, String per) {
                        if (isPermit) {
                            // Exactly one photo is requested, so the result is read at index 0.
                            YYChoseSDK.getInstance(AddImgActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> list, boolean isOriginalPhoto) {
                                    //头像裁剪回调
                                    YYCutSDK.getInstance(AddImgActivity.this).cut(list.get(0).path, true, YYCutSDK.CutShape.Oval, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean isSuccess, String msg, Bitmap bitmap) {

                                            // A failed crop leaves mIconPath at its previous
                                            // value; on success the bitmap is written to a file
                                            // and that path becomes the icon saveData stores.
                                            if (isSuccess) {//裁剪成功，保存到本地
                                                mIconPath = ImgUtil.saveBitmapToFileAPP(bitmap);
                                                Glide.with(AddImgActivity.this).load(mIconPath).into(mIdImg);
                                            }
                                        }
                                    });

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
     * Shows one row per entry of mStrList plus a trailing add row; every row is rebuilt from the
     * list on each notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row is the add button; with two entries there are three rows and position
            // 2 is the add row.
            return mStrList.size() + 1;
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
            // A new row view is inflated on every call, so each row's listeners capture the
            // position that is current at this refresh.
            View inflate = View.inflate(AddImgActivity.this, R.layout.item_img_str, null);

            TextView textName = inflate.findViewById(R.id.tv_name);
            ImageView btEdit = inflate.findViewById(R.id.bt_edit);
            ImageView btDel = inflate.findViewById(R.id.bt_del);
            LinearLayout mainLayout = inflate.findViewById(R.id.id_main_layout);
            ImageView btAdd = inflate.findViewById(R.id.bt_add);

            // Example: with entries "a" and "b", mStrList.size() is 2, so only position 2 takes
            // this branch.
            if (position == mStrList.size()) {
                mainLayout.setVisibility(View.GONE);
                btAdd.setVisibility(View.VISIBLE);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditDialogUtil.getInstance().edit(AddImgActivity.this, InputType.TYPE_CLASS_TEXT, "添加内容", "", "请输入内容", "", new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String str) {
                                // Empty input is ignored, so no empty entry can be added; the same
                                // check in the edit branch means an entry can only be removed
                                // through the delete button.
                                if (!TextUtils.isEmpty(str)) {
                                    mStrList.add(str);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
            } else {//显示数据
                mainLayout.setVisibility(View.VISIBLE);
                btAdd.setVisibility(View.GONE);
                textName.setText(mStrList.get(position));

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditDialogUtil.getInstance().edit(AddImgActivity.this, InputType.TYPE_CLASS_TEXT, "编辑内容", "", "请输入内容", mStrList.get(position), new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String str) {
                                if (!TextUtils.isEmpty(str)) {
                                    // Replaces the entry at the position captured when this row
                                    // was built; the refresh then rebinds every row to the updated
                                    // list.
                                    mStrList.set(position, str);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
                btDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing shifts later entries down by one, and notifyDataSetChanged
                        // rebuilds the rows so their captured positions match again. Example:
                        // deleting position 0 of ["a","b"] leaves ["b"], shown at position 0.
                        mStrList.remove(position);
                        notifyDataSetChanged();
                    }
                });

            }


            return inflate;
        }
    }
}
