package com.rensalia.privatebox.AD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalia.privatebox.Activity.MainActivity;
import com.rensalia.privatebox.Activity.WebViewActivity;
import com.rensalia.privatebox.R;
import com.rensalia.privatebox.Util.DataUtil;
import com.rensalia.privatebox.Util.LayoutDialogUtil;

/**
 * Launch screen. While DataUtil.getFisrtTip returns true it shows an agreement dialog, and
 * MainActivity opens only after the user accepts; otherwise it goes straight on.
 */
public class FirstActivity extends Activity {
    private static final String TAG = "SplashActivity00";
    private Dialog mDialog;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView or the
        // platform throws.
        requestWindowFeature(1);
        // Flag 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both value and mask.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_splash);
        showTip();
    }

    private void showTip() {
        // A false flag means consent was already stored. MyApp init still runs before leaving,
        // just as on the accept path.
        if (!DataUtil.getFisrtTip(this)) {
            MyApp.getInstance().init();
            first00();
            return;
        }
        // Dismiss any earlier dialog so only one agreement dialog is ever showing.
        Dialog dialog = this.mDialog;
        if (dialog != null && dialog.isShowing()) {
            this.mDialog.dismiss();
        }
        this.mDialog = LayoutDialogUtil.createDailog(this, R.layout.viewdg_xy_agreement);
        // Only the cancel and agree buttons can close it; back and outside taps cannot.
        this.mDialog.setCancelable(false);
        TextView textView = (TextView) this.mDialog.findViewById(R.id.id_content);
        TextView textView2 = (TextView) this.mDialog.findViewById(R.id.tv_server);
        TextView textView3 = (TextView) this.mDialog.findViewById(R.id.tv_private);
        TextView textView4 = (TextView) this.mDialog.findViewById(R.id.tv_cancel);
        TextView textView5 = (TextView) this.mDialog.findViewById(R.id.tv_sure);
        final CheckBox checkBox = (CheckBox) this.mDialog.findViewById(R.id.id_checkbox);
        textView.setText("感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。");
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirstActivity firstActivity = FirstActivity.this;
                firstActivity.mIntent = new Intent(FirstActivity.this, WebViewActivity.class);
                FirstActivity.this.mIntent.putExtra("title", "《服务协议》");
                FirstActivity.this.mIntent.putExtra("url", "file:///android_asset/server.html");
                FirstActivity firstActivity2 = FirstActivity.this;
                firstActivity2.startActivity(firstActivity2.mIntent);
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirstActivity firstActivity = FirstActivity.this;
                firstActivity.mIntent = new Intent(FirstActivity.this, WebViewActivity.class);
                FirstActivity.this.mIntent.putExtra("title", "《隐私政策》");
                FirstActivity.this.mIntent.putExtra("url", "file:///android_asset/private.html");
                FirstActivity firstActivity2 = FirstActivity.this;
                firstActivity2.startActivity(firstActivity2.mIntent);
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining stores nothing, so the dialog appears again on the next launch.
                FirstActivity.this.mDialog.dismiss();
                FirstActivity.this.finish();
            }
        });
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkBox.isChecked()) {
                    Toast.makeText(FirstActivity.this, "请先勾选同意按钮才可继续！", 0).show();
                    return;
                }
                // Consent is saved before init and navigation, so later launches take the early
                // branch.
                DataUtil.setFisrtTip(FirstActivity.this, false);
                MyApp.getInstance().init();
                FirstActivity.this.mDialog.dismiss();
                FirstActivity.this.first00();
            }
        });
    }

    private void first00() {
        jumMain();
    }

    /**
     * finish() keeps this screen off the back stack, so back from MainActivity does not return
     * here.
     */
    private void jumMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Swallow back and home keys on the splash screen
        if (i == 4 || i == 3) {
            // Returning true consumes the key, so the activity is not closed by back.
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
