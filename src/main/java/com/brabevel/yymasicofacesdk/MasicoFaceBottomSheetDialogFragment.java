/*
 * Shows a list of cropped images in a bottom sheet, lets the user pick any subset and passes the
 * picks to a listener. The picks live in filterList, which row taps, the select-all button and the
 * adapter's getView all read or change. Each change calls notifyDataSetChanged, so every row
 * redraws its check icons from that list. The done button hands filterList to the listener and
 * dismisses; the back button dismisses without calling it.
 */
package com.brabevel.yymasicofacesdk;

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
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MasicoFaceBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Called only from the done button, with the fragment's own filterList object rather than a
     * copy; the list may be empty.
     */
    interface OnImgSelectListener {
        void onImgSelect(List<RectBitmapBean> list);
    }

    private MyAdapter mMyAdapter;
    Context mContext = null;
    /**
     * Flipped only by the select-all button; row taps leave it and the button text unchanged.
     */
    boolean checkAll = false;
    /**
     * Current picks in tap order; contains and remove go by RectBitmapBean's equals.
     */
    private List<RectBitmapBean> filterList = new ArrayList<>();
    /**
     * The same list is handed to the adapter, so the rows and the select-all loop both work on the
     * list the caller passed in.
     */
    private List<RectBitmapBean> faceBeanList = new ArrayList<>();
    OnImgSelectListener mOnImgSelectListener;


    /**
     * The system recreates a shown sheet through this constructor. The sheet then lists nothing and
     * has no listener, so it only closes.
     */
    public MasicoFaceBottomSheetDialogFragment() {
    }

    public MasicoFaceBottomSheetDialogFragment(Context context,
                                               List<RectBitmapBean> list, OnImgSelectListener onImgSelectListener) {

        this.mContext = context;
        faceBeanList = list;
        mOnImgSelectListener = onImgSelectListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._masicface_bottom_sheet_layout, container, false);
        ListView listView = v.findViewById(R.id.id_listview);
        TextView btAll = v.findViewById(R.id.bt_all);
        ImageView btReturn = v.findViewById(R.id.id_back);
        ImageView btDone = v.findViewById(R.id.bt_done);
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImgSelectListener != null) {
                    mOnImgSelectListener.onImgSelect(filterList);
                }
                dismiss();
            }
        });


        btAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAll = !checkAll;

                // Example: with three items and the second already picked, turning select-all on
                // appends the first and third, giving three entries with no duplicate; the next
                // press clears all three, however they were picked.
                if (checkAll) {
                    btAll.setText("反选");
                    for (RectBitmapBean bean : faceBeanList) {
                        // skip items that are already selected
                        if (!filterList.contains(bean)) {
                            filterList.add(bean);
                        }
                    }
                } else {
                    btAll.setText("全选");
                    filterList.clear();
                }

                // mMyAdapter is assigned further down in onCreateView, before the view is returned
                // and can be tapped, so it is set whenever this runs.
                mMyAdapter.notifyDataSetChanged();


            }
        });


        mMyAdapter = new MyAdapter(faceBeanList);
        listView.setAdapter(mMyAdapter);

        btReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });


        return v;
    }


    class MyAdapter extends BaseAdapter {

        private List<RectBitmapBean> mList;

        public MyAdapter(List<RectBitmapBean> list) {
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
            // A fresh row is inflated on every call and the recycled view is ignored, so nothing
            // carries over between rows; what a row shows comes only from its bean and filterList.
            view = View.inflate(mContext, R.layout._masicface_item_frame_gridview, null);
            RoundedImageView img = view.findViewById(R.id.id_img);
            ImageView btSelect = view.findViewById(R.id.img_check);
            ImageView imgUnCheck = view.findViewById(R.id.img_uncheck);

            RectBitmapBean faceBean = mList.get(i);


            img.setImageBitmap(faceBean.getBitmap());

            if (filterList.contains(faceBean)) {
                btSelect.setVisibility(View.VISIBLE);
                imgUnCheck.setVisibility(View.GONE);


            } else {
                btSelect.setVisibility(View.GONE);
                imgUnCheck.setVisibility(View.VISIBLE);
            }


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles this row's bean in filterList; the redraw below then swaps the
                    // checked and unchecked icons.
                    if (filterList.contains(faceBean)) {
                        filterList.remove(faceBean);
                    } else {
                        filterList.add(faceBean);
                    }

                    mMyAdapter.notifyDataSetChanged();

                }
            });

            return view;
        }
    }


}
