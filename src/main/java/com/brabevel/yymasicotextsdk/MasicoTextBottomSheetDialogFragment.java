/*
 * Shows the OCR text boxes as a list in a bottom sheet, lets the user check rows one at a time or
 * all at once, and gives the checked beans to a listener when done is tapped. The list filterList
 * holds the selection. The select-all button and the row clicks both change it, and the adapter
 * reads it again on each notifyDataSetChanged to draw the check icons. Checks for whether a row is
 * selected go through List.contains and remove, so they follow LocationTextBean's equals.
 */
package com.brabevel.yymasicotextsdk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brabevel.yymlocrlibrary.SDK.LocationTextBean;

import java.util.ArrayList;
import java.util.List;

public class MasicoTextBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Only the three-argument constructor sets this. The adapter uses it to inflate each row.
     */
    Context mContext;
    private MyAdapter mMyAdapter;
    /**
     * Holds the state of the select-all button and flips on each tap. Row clicks do not change it.
     */
    boolean checkAll = false;
    /**
     * Holds the checked beans in the order they were checked. The done button hands this same list
     * object to the listener.
     */
    private List<LocationTextBean> filterList = new ArrayList<>();
    private List<LocationTextBean> textBeanList = new ArrayList<>();

    /**
     * The system recreates a shown sheet through this constructor. The sheet then lists nothing and
     * has no listener, so it only closes.
     */
    public MasicoTextBottomSheetDialogFragment() {
    }

    /**
     * Keeps the references it is given. The adapter then shows the caller's list object itself.
     */
    public MasicoTextBottomSheetDialogFragment(Context mContext, List<LocationTextBean> textBeanList, OnTextSelectListener mOnTextSelectListener) {
        this.mContext = mContext;
        this.textBeanList = textBeanList;
        this.mOnTextSelectListener = mOnTextSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout._masictext_bottom_sheet_layout, container, false);
        ListView listView = rootView.findViewById(R.id.id_listview);
        TextView btAll = rootView.findViewById(R.id.bt_all);
        ImageView imageViewBack = rootView.findViewById(R.id.id_back);
        ImageView imageViewDone = rootView.findViewById(R.id.bt_done);

        imageViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTextSelectListener != null) {
                    // The list can be empty if nothing is checked. The sheet closes either way.
                    mOnTextSelectListener.onTextSelect(filterList);
                }
                dismiss();
            }
        });
        btAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three rows and one already checked, the first tap adds the other two and
                // skips the checked one through contains, so nothing is added twice. The next tap
                // clears all three.
                checkAll = !checkAll;
                if (checkAll) {
                    btAll.setText("反选");
                    for (LocationTextBean bean : textBeanList) {
                        if (!filterList.contains(bean)) {
                            filterList.add(bean);
                        }
                    }
                } else {
                    btAll.setText("全选");
                    filterList.clear();
                }
                // getView reads filterList for each row, so this redraw is what updates every
                // check icon.
                mMyAdapter.notifyDataSetChanged();
            }
        });
        // The adapter is built before any tap can happen, so mMyAdapter is set by the time either
        // click handler uses it.
        mMyAdapter = new MyAdapter(textBeanList);
        listView.setAdapter(mMyAdapter);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }


    class MyAdapter extends BaseAdapter {

        private List<LocationTextBean> mList;

        public MyAdapter(List<LocationTextBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and ignores the recycled view, so the click listener
            // below always belongs to this position's bean.
            view = View.inflate(mContext, R.layout._masictext_item_frame_gridview, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            ImageView imgCheck = view.findViewById(R.id.img_check);
            ImageView imgUncheck = view.findViewById(R.id.img_uncheck);
            LocationTextBean textBean = mList.get(i);
            tvName.setText(textBean.getText());
            // Exactly one of the two icons is visible, depending on whether the bean is in the
            // selection.
            if (filterList.contains(textBean)) {
                imgCheck.setVisibility(View.VISIBLE);
                imgUncheck.setVisibility(View.GONE);
            } else {
                imgCheck.setVisibility(View.GONE);
                imgUncheck.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles this row's bean. remove(Object) deletes the first equal entry.
                    if (filterList.contains(textBean)) {
                        filterList.remove(textBean);
                    } else {
                        filterList.add(textBean);
                    }
                    mMyAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * Stays null when the no-argument constructor is used, and then done only closes the sheet.
     */
    OnTextSelectListener mOnTextSelectListener;

    interface OnTextSelectListener {
        void onTextSelect(List<LocationTextBean> list);
    }
}
