/*
 * Hosts two history tabs, images and files, in a ViewPager driven by a YYTabLayout. Both tab
 * fragments are built on every onCreateView and handed the hosting activity as context. Page
 * titles and page fragments come from two parallel collections that share the same index order.
 */
package com.rensalia.privatebox.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensalia.privatebox.R;
import com.brabevel.tablayout.YYTabLayout;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistory extends Fragment {

    private Context mContext;
    private Intent mIntent;
    private TitleBarView mIdTitleFloat;
    private YYTabLayout mIdTbLine;
    private ViewPager mIdViewPager;
    private String[] mTitleArray;
    private List<Fragment> mFragments;

    public FragmentHistory() {
    }

    /**
     * This constructor and onCreateView set mContext, which is handed on to both tabs.
     */
    public FragmentHistory(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is replaced by the hosting activity before setViewPager passes it to both tabs.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_history, null);
        mIdTitleFloat = view.findViewById(R.id.id_title_float);
        mIdTbLine = view.findViewById(R.id.id_tb_line);
        mIdViewPager = view.findViewById(R.id.id_view_pager);

        // Builds new tab fragment instances each time the view is created.
        setViewPager();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setViewPager() {

        // Index 0 is the image tab and index 1 the file tab; this order must match the titles
        // added below.
        mFragments = new ArrayList<>();
        mFragments.add(new FragmentTab_Img(mContext));
        mFragments.add(new FragmentTab_File(mContext));

        List<String> list = new ArrayList<>();
        list.add("图片历史");
        list.add("文件历史");
        // The title array has the same length as mFragments, so getPageTitle can index it by
        // position.
        mTitleArray = list.toArray(new String[list.size()]);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mIdViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        setTabLayout(mIdViewPager, mIdTbLine);
    }

    private void setTabLayout(ViewPager idViewPager, YYTabLayout idTbLine) {
        // Both selection callbacks are empty, so selecting or reselecting a tab triggers no extra
        // action here.
        idTbLine.setData(mTitleArray, idViewPager, new YYTabLayout.OnSelectListener() {
            @Override
            public void select(int position) {
            }

            @Override
            public void selectAgain(int position) {
            }
        });
    }

    /**
     * Pages come from the prebuilt mFragments list; getItem creates nothing new.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleArray[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
