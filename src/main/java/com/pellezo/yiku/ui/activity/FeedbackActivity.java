/*
 * Collects a suggestion and an optional mailbox and sends them as a Feedback object through the
 * Bmob save call. initViews looks up the views before setListener attaches the send handler, which
 * needs ll_send and content to be set already. A blank or whitespace-only suggestion is refused
 * with a toast. Otherwise the object is saved, and the screen closes only once the save succeeds.
 */
package com.pellezo.yiku.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bmob.v3.listener.SaveListener;

import com.pellezo.yiku.R;
import com.pellezo.yiku.bean.Feedback;
import com.pellezo.yiku.util.Utils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends Activity {
    private LinearLayout ll_send;//提交
    private EditText content, mailbox;// 我要建议，邮箱

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout uses it.
        Utils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initViews();
        setListener();
    }

    private void initViews() {
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content = (EditText) findViewById(R.id.content);
        mailbox = (EditText) findViewById(R.id.mailbox);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
    }

    private void setListener() {
        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//发送反馈
                if (content.getText().toString().trim().equals("")) {
                    Toast.makeText(FeedbackActivity.this, "请输入您建议!", Toast.LENGTH_LONG)
                            .show();
                } else {
                    sendFeedback();
                }
            }
        });
    }

    private void sendFeedback() {
        Feedback feedback = new Feedback();
        // The trimmed text is used only for the blank check; the untrimmed text is what gets sent.
        feedback.setContent(content.getText().toString());
        feedback.setMailbox(mailbox.getText().toString());
        feedback.save(this, new SaveListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(FeedbackActivity.this, "我们已收到您的建议!",
                        Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(FeedbackActivity.this, "提交失败", Toast.LENGTH_LONG).show();
            }
        });
    }

}
