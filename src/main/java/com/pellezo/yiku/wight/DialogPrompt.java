package com.pellezo.yiku.wight;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pellezo.yiku.R;

// 提示对话框：确定、取消
public class DialogPrompt extends Dialog implements View.OnClickListener {
	private DialogBtnOncilckBack dialogBtnOncilckBack;

	public DialogPrompt(Activity context, String message, int type) {
		super(context, R.style.dialog_with_alpha);
		setContentView(R.layout.dialog_prompt);
		((TextView) findViewById(R.id.prompt_message)).setText(message);
		findViewById(R.id.prompt_confirm).setOnClickListener(this);
		findViewById(R.id.prompt_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prompt_confirm:
			dismiss();
			if (dialogBtnOncilckBack != null) {
				dialogBtnOncilckBack.OncilckBack();
			}
			break;
		case R.id.prompt_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	public void setDialogBtnOncilckBack(DialogBtnOncilckBack dialogBtnOncilckBack) {
		this.dialogBtnOncilckBack = dialogBtnOncilckBack;
	}

	public interface DialogBtnOncilckBack {
		void OncilckBack();
	}
}
