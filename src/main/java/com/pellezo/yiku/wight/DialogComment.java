package com.pellezo.yiku.wight;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.pellezo.yiku.R;

// 发表评论对话框
public class DialogComment extends Dialog {
	private EditText comment_et;
	private DialogSendCommentBack dialogSendCommentBack;

	public DialogComment(Activity context) {
		super(context, R.style.dialog_with_alpha);
		setContentView(R.layout.dialog_comment);
		// 底部全宽显示，弹出键盘
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = metric.widthPixels;
		window.setAttributes(p);
		window.setGravity(Gravity.BOTTOM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setCanceledOnTouchOutside(true);

		comment_et = (EditText) findViewById(R.id.comment_et);
		findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = comment_et.getText().toString().trim();
				if (content.length() == 0) {
					return;
				}
				dismiss();
				if (dialogSendCommentBack != null) {
					dialogSendCommentBack.OnCommentBack(content);
				}
			}
		});
	}

	public void setDialogBtnOncilckBack(DialogSendCommentBack dialogSendCommentBack) {
		this.dialogSendCommentBack = dialogSendCommentBack;
	}

	public interface DialogSendCommentBack {
		void OnCommentBack(String s);
	}
}
