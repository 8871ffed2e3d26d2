/*
 * Hosts the four main tabs in one frame layout and, while a stored first-run flag is set, seeds
 * the database with default presets. setMenu builds the four fragments once and swaps them into
 * the frame from the bottom navigation listener. It then selects the image tab, which makes that
 * listener show the first screen. initFirstData writes three image presets with modes 0, 1 and 2
 * and three file presets on a background thread.
 */
package com.rensalia.privatebox.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rensalia.privatebox.AD.MyApp;
import com.rensalia.privatebox.Bean.FileBean;
import com.rensalia.privatebox.Bean.FileBeanSqlUtil;
import com.rensalia.privatebox.Bean.ImgBean;
import com.rensalia.privatebox.Bean.ImgBeanSqlUtil;
import com.rensalia.privatebox.Bean.ReplaceBean;
import com.rensalia.privatebox.Fragment.FragmentFile;
import com.rensalia.privatebox.Fragment.FragmentHistory;
import com.rensalia.privatebox.Fragment.FragmentImg;
import com.rensalia.privatebox.Fragment.FragmentSetting;
import com.rensalia.privatebox.R;
import com.rensalia.privatebox.Util.DataUtil;
import com.rensalia.privatebox.Util.TimeUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * Container whose content the navigation listener replaces with the chosen fragment.
     */
    FrameLayout mIdMainFramelayout;
    BottomNavigationView mNavigation;
    private FragmentImg mFragmentImg;
    private FragmentFile mFragmentFile;
    private FragmentHistory mFragmentHistory;
    private FragmentSetting mFragmentSetting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();

        setMenu();

        initFirstData();

    }

    private void initFirstData() {
        Context context = MyApp.getContext();
        // When the flag reads false the whole seeding block is skipped, so the defaults are not
        // written again once it has been cleared.
        if (DataUtil.getFirstData(context)) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before any insert, so if a later insert throws, the
                    // seeding is not retried on the next launch.
                    DataUtil.setFirstData(MyApp.getContext(), false);

                    ArrayList<String> strList = new ArrayList<>();
                    ArrayList<String> strList1 = new ArrayList<>();

                    /**网址的正则表达式*/
                    List<String> patternsEmail = new ArrayList<>();
                    /**手机号的正则表达式*/
                    List<String> patternsTEL = new ArrayList<>();
                    /**车牌号*/
                    List<String> patternsPlate = new ArrayList<>();
                    patternsEmail.add("^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+");
                    patternsTEL.add("0?(13|14|15|18|17)[0-9]{9}");//手机号
                    patternsPlate.add("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-HJ-NP-Z](([DF]((?![IO])[a-zA-Z0-9](?![IO]))[0-9]{4})|([0-9]{5}[DF]))$");

                    // Mode numbers 0, 1 and 2 match the modes AddImgActivity handles in showType;
                    // each preset gets its own ID from TimeUtils.createID.
                    ImgBeanSqlUtil.getInstance().add(new ImgBean(null, TimeUtils.createID(), "手动打码", 0, "", strList));
                    ImgBeanSqlUtil.getInstance().add(new ImgBean(null, TimeUtils.createID(), "人脸打码", 1, "", strList1));
                    ImgBeanSqlUtil.getInstance().add(new ImgBean(null, TimeUtils.createID(), "文字打码", 2, "", strList1));


                    List<ReplaceBean> urlReplaceList = new ArrayList<>();
                    List<ReplaceBean> phoneReplaceList = new ArrayList<>();

                    // Each ReplaceBean pairs a regular expression with the replacement "*".
                    urlReplaceList.add(new ReplaceBean("^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+", "*"));
                    phoneReplaceList.add(new ReplaceBean("0?(13|14|15|18|17)[0-9]{9}", "*"));

                    // The fourth argument is the file preset's type: both txt presets use 0 and
                    // the html preset uses 1. The same phone list object is given to two presets.
                    FileBeanSqlUtil.getInstance().add(new FileBean(null, TimeUtils.createID(), "txt邮箱隐藏", 0, "", urlReplaceList));
                    FileBeanSqlUtil.getInstance().add(new FileBean(null, TimeUtils.createID(), "txt手机号隐藏", 0, "", phoneReplaceList));
                    FileBeanSqlUtil.getInstance().add(new FileBean(null, TimeUtils.createID(), "html手机号隐藏", 1, "", phoneReplaceList));
                }
            });

        }
    }

    private void setMenu() {
        // Each fragment is created once here, and the same instance is shown again every time its
        // tab is picked.
        mFragmentImg = new FragmentImg(this);
        mFragmentFile = new FragmentFile(this);
        mFragmentHistory = new FragmentHistory(this);
        mFragmentSetting = new FragmentSetting(this);


        mNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {


                switch (item.getItemId()) {
                    case R.id.id_menu_img://图片
                        // replace removes whatever fragment is in the frame before adding the
                        // chosen one; commitAllowingStateLoss lets the swap run even after the
                        // activity state has been saved, though such a change may not be restored
                        // later.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.id_main_framelayout, mFragmentImg).commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_file://文件
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.id_main_framelayout, mFragmentFile).commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_history://历史
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.id_main_framelayout, mFragmentHistory).commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_setting://设置
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.id_main_framelayout, mFragmentSetting).commitAllowingStateLoss();
                        break;
                }
                // Returning true makes the bar show the tapped item as selected.
                return true;
            }
        });


        // Must come after the listener is set, because selecting this item is what triggers the
        // first replace and shows the image fragment.
        mNavigation.setSelectedItemId(R.id.id_menu_img);

    }


    private void initView() {
        mIdMainFramelayout = findViewById(R.id.id_main_framelayout);
        mNavigation = findViewById(R.id.navigation);

    }


}
