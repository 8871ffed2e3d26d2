/*
 * Gates entry to MainActivity behind a one-time agreement dialog. onCreate sets up an untitled,
 * fullscreen window with the splash layout, then calls showTip. The dialog's two links open
 * WebViewActivity with a title and a bundled asset page. Its cancel button closes this activity,
 * and its confirm button only proceeds once the checkbox is ticked. Both paths into the app call
 * MyApp.getInstance().init() before enterApp, which starts MainActivity and finishes this activity
 * so it leaves the back stack.
 */
package com.rensalia.privatebox.AD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalia.privatebox.Activity.MainActivity;
import com.rensalia.privatebox.Activity.WebViewActivity;
import com.rensalia.privatebox.R;
import com.rensalia.privatebox.Util.DataUtil;
import com.rensalia.privatebox.Util.LayoutDialogUtil;

/**
 * Launch screen. While DataUtil.getFirstTip returns true it shows an agreement dialog, and
 * MainActivity opens only after the user accepts; otherwise it goes straight on.
 */
public class FirstActivity extends Activity {
    private static final String TAG = "SplashActivity00";
    /**
     * Held so that a repeated showTip call can dismiss an earlier dialog, and so that the button
     * listeners can close it.
     */
    private Dialog mDialog;
    /**
     * Shared by both link listeners; each click builds a new Intent and overwrites this one.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        showTip();
    }

    private void showTip() {
        // When the flag is false, no dialog is built: the app is initialised and entered at once.
        if (!DataUtil.getFirstTip(this)) {
            MyApp.getInstance().init();
            enterApp();
            return;
        }
        // Dismissing before replacing the reference keeps an older dialog from being left on
        // screen with nothing pointing to it.
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
        }
        this.mDialog = LayoutDialogUtil.createDialog(this, R.layout.viewdg_xy_agreement);
        // Back presses and outside touches cannot close the dialog, so only the cancel and confirm
        // buttons leave it.
        this.mDialog.setCancelable(false);
        TextView tvContent = this.mDialog.findViewById(R.id.id_content);
        TextView tvServer = this.mDialog.findViewById(R.id.tv_server);
        TextView tvPrivate = this.mDialog.findViewById(R.id.tv_private);
        TextView tvCancel = this.mDialog.findViewById(R.id.tv_cancel);
        TextView tvSure = this.mDialog.findViewById(R.id.tv_sure);
        final CheckBox checkBox = this.mDialog.findViewById(R.id.id_checkbox);
        tvContent.setText("感谢您使用本软件，应国家工信部要求，同时为了更好地保护您的合法权益。请您务必在使用本软件前，认真阅读《服务协议》和《隐私政策》里面的全部条款，建议您在理解条款并接受的情况下才点击同意，一旦您点击了同意，即表示您已经阅读并接受条款的全部内容，该条款内容将构成对您具有法律约束力的法律文件。");
        tvServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirstActivity.this.mIntent = new Intent(FirstActivity.this, WebViewActivity.class);
                FirstActivity.this.mIntent.putExtra("title", "《服务协议》");
                FirstActivity.this.mIntent.putExtra("url", "file:///android_asset/server.html");
                FirstActivity.this.startActivity(FirstActivity.this.mIntent);
            }
        });
        tvPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirstActivity.this.mIntent = new Intent(FirstActivity.this, WebViewActivity.class);
                FirstActivity.this.mIntent.putExtra("title", "《隐私政策》");
                FirstActivity.this.mIntent.putExtra("url", "file:///android_asset/private.html");
                FirstActivity.this.startActivity(FirstActivity.this.mIntent);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirstActivity.this.mDialog.dismiss();
                // Declining closes the splash without calling init or starting MainActivity.
                FirstActivity.this.finish();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the box unticked, only a toast is shown: the dialog stays open and nothing
                // is stored.
                if (!checkBox.isChecked()) {
                    Toast.makeText(FirstActivity.this, "请先勾选同意按钮才可继续！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag that showTip checks is cleared first. The dialog is then dismissed
                // before enterApp finishes the activity, so its window is not left attached to a
                // finished activity.
                DataUtil.setFirstTip(FirstActivity.this, false);
                MyApp.getInstance().init();
                FirstActivity.this.mDialog.dismiss();
                FirstActivity.this.enterApp();
            }
        });
    }

    private void enterApp() {
        jumpMain();
    }

    private void jumpMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Swallow back and home keys on the splash screen
        if (i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so the default back handling, which would finish
            // the activity, never runs.
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
