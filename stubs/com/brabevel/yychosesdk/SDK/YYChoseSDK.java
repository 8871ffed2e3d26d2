/*
 * Stand-in for the maker's photo picker (not served): the platform's picker for images; each
 * picked image is copied into app storage and handed back as a Photo.
 */
package com.brabevel.yychosesdk.SDK;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brabevel.stub.ResultActivity;
import com.brabevel.yychosesdk.models.album.entity.Photo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YYChoseSDK {

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginalPhoto);

        void onCancel();
    }

    private final Context mContext;

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean isOriginal, int count, OnSelectListener listener) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        ResultActivity.startForResult(mContext, pick, (code, data) -> {
            ArrayList<Photo> photos = new ArrayList<>();
            if (code == Activity.RESULT_OK && data != null) {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
                if (uris.isEmpty() && data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris.subList(0, Math.min(count, uris.size()))) {
                    try {
                        photos.add(new Photo(ResultActivity.copyToFiles(mContext, uri, ResultActivity.displayName(mContext, uri))));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (photos.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onResult(photos, isOriginal);
            }
        });
    }
}
