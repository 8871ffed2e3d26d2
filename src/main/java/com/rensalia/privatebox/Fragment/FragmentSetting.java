/*
 * Builds the settings screen. onClick routes five rows by view id: a contact dialog whose confirm
 * button copies an address to the clipboard, a fixed "already latest version" toast, two
 * WebViewActivity pages loaded from bundled assets, and an exit confirmation that calls
 * MyApp.getInstance().exit(). The version label is refilled from PackageManager on every onResume.
 */
package com.rensalia.privatebox.Fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensalia.privatebox.AD.MyApp;
import com.rensalia.privatebox.Activity.WebViewActivity;
import com.rensalia.privatebox.R;
import com.rensalia.privatebox.Util.LayoutDialogUtil;
import com.rensalia.privatebox.Util.StateBarUtil;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

public class FragmentSetting extends Fragment implements View.OnClickListener {

    /**
     * Reused by both WebViewActivity launches, and each one assigns a fresh Intent before adding
     * extras.
     */
    private Intent mIntent;

    public FragmentSetting() {
    }

    /**
     * mContext is set here and again in onCreateView from the host activity, since the system
     * recreates the fragment through the no-argument constructor. onCreateView casts it to Activity.
     */
    public FragmentSetting(Context context) {
        this.mContext = context;
    }

    private Context mContext;
    /**
     * Package-private view fields that are all assigned in onCreateView. onResume reads
     * mIdVersion, which the lifecycle guarantees is set by then.
     */
    LinearLayout mIdBtQuetion;
    TextView mIdVersion;
    LinearLayout mIdBtUpdate;
    LinearLayout mIdServer;
    View mIdServerLine;
    LinearLayout mIdPrivate;
    TextView mIdBtExit;
    ScrollView mIdRemain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        View view = inflater.inflate(R.layout.fragment_setting, null);

        mIdBtQuetion = view.findViewById(R.id.id_bt_quetion);

        mIdVersion = view.findViewById(R.id.id_version);

        mIdBtUpdate = view.findViewById(R.id.id_bt_update);

        mIdServer = view.findViewById(R.id.id_server);
        mIdServerLine = view.findViewById(R.id.id_server_line);
        mIdPrivate = view.findViewById(R.id.id_private);
        mIdBtExit = view.findViewById(R.id.id_bt_exit);

        mIdRemain = view.findViewById(R.id.id_remain);

        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

        // The cast to Activity holds because mContext was set from getActivity() at the top of
        // this method.
        StateBarUtil.setPadding((Activity) mContext, mIdRemain);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume and not only once at creation; an empty version from a failed
        // lookup leaves just the prefix.
        mIdVersion.setText("版本号：" + getVersion());

    }

    public void openByMarket(Context mContext, String appId) {
        try {
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(appIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the contact address in the dialog message. Only the confirm button copies that same
     * address; cancel just closes the dialog.
     */
    private void sendMail() {

        LayoutDialogUtil.
                showSureDialog(mContext, "温馨提示", "如在使用过程中遇到任何问题，请联系我们：contact@mail.example",
                        true, true,
                        "取消", "复制邮箱",
                        new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    setCopyText(mContext, "contact@mail.example");
                                }
                            }
                        }, false);
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "Label". Any failure,
     * such as a missing clipboard service, is printed and otherwise ignored.
     */
    public void setCopyText(Context mContext, String str) {
        try {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", str);
            cmb.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName. It returns "" if
     * the lookup throws.
     */
    private String getVersion() {
        String versionName = "";
        try {
            String pkName = mContext.getPackageName();
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_bt_quetion:
                sendMail();
                break;
            case R.id.id_bt_update:

                // A fixed message: no update check is made.
                ToastUtil.success("已经是最新版本");

                break;
            case R.id.id_server:
                // The "title" and "url" extras point WebViewActivity at an HTML file in the app's
                // assets; the privacy row below uses the same pattern.
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", "file:///android_asset/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", "file:///android_asset/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_bt_exit:

                LayoutDialogUtil.
                        showSureDialog(mContext, "温馨提示", "您是否要退出APP?",
                                true, true,
                                "取消", "确定",
                                new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean isSure) {
                                        if (isSure) {
                                            // Exit happens only after the user confirms;
                                            // cancelling leaves the app running.
                                            MyApp.getInstance().exit();
                                        }
                                    }
                                }, false);
                break;
            default:
                break;
        }
    }

}
