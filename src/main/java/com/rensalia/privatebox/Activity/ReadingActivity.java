/*
 * Shows the text of the file named by the "path" extra, with the file name as the title, and
 * copies that text to the clipboard from the title bar's menu action. The content is read once in
 * onCreate into mContent, which both the text view and the copy action use.
 */
package com.rensalia.privatebox.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensalia.privatebox.R;
import com.rensalia.privatebox.Util.FileUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.io.File;

public class ReadingActivity extends BaseActivity {

    private TextView mTvContent;
    private TitleBarView mIdTitleBar;
    private String mPath;
    private String mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atview_reading);
        initView();

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                setCopyText(ReadingActivity.this, mContent);
                ToastUtil.success("已复制到剪切板!");
            }

            @Override
            public void onTitleClick(View view) {

            }
        });

        mPath = getIntent().getStringExtra("path");

        File file = new File(mPath);
        // Only the last segment of the path is shown as the title.
        mIdTitleBar.setTitle(file.getName());

        // The text is kept in mContent so the copy action reuses it without reading the file
        // again.
        mContent = FileUtils.getFileString(this, file);

        mTvContent.setText(mContent);

    }

    /**
     * 复制到剪切板
     *
     * @param text
     * @param context
     */
    public void setCopyText(Context context, String text) {
        // Exceptions are caught and printed, so a clipboard error does not end the activity.
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里
            ClipData mClipData = ClipData.newPlainText("Label", text);
            // Replaces whatever the clipboard held before.
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mTvContent = findViewById(R.id.tv_content);
        mIdTitleBar = findViewById(R.id.id_title_bar);
    }
}
