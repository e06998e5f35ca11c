/*
 * Shows a modal update prompt whose message and close option are chosen per call: show(content,
 * isUpdate, listener) stores the values, and onCreate reads them when the dialog builds its
 * layout. Taps on the confirm button, the close icon and the back key are passed to the listener
 * as onClickSure or onClickCancel.
 */
package cn.selraren.qm.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.selraren.qm.R;

public class AlertDialogUpdate extends AlertDialog implements View.OnClickListener {

	private boolean isUpdate = false;
	private String content = "";
	OnclickDialogListener instance;

	public AlertDialogUpdate(Context context) {
		super(context, R.style.DialogAnimation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		findViewById(R.id.bt_update_sure).setOnClickListener(this);
		// Only when isUpdate is false does the code reveal and wire the close icon, so an
		// update-required prompt offers no close control from here.
		if (!isUpdate) {
			View viewClose = findViewById(R.id.iv_update_close);
			viewClose.setVisibility(View.VISIBLE);
			viewClose.setOnClickListener(this);
		}

		if (!TextUtils.isEmpty(content)) {
			TextView textContent = findViewById(R.id.tv_update_content);
			textContent.setText(content);
		}
		setCanceledOnTouchOutside(false);
	}

	public void show(final String content, final boolean isUpdate,
			final OnclickDialogListener instance) {
		this.isUpdate = isUpdate;
		this.content = content;
		this.instance = instance;
		// Any exception from show() is discarded, and the caller gets no signal.
		try {
			show();
		} catch (Exception e) {
		}
	}

	public interface OnclickDialogListener {
		public void onClickSure();

		public void onClickCancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirm tap does not dismiss the dialog; closing it is left to the listener.
		case R.id.bt_update_sure:
			if (instance != null) {
				instance.onClickSure();
			}
			break;

		case R.id.iv_update_close:
			dismiss();
			if (instance != null) {
				instance.onClickCancel();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (instance != null) {
			instance.onClickCancel();
		}
	}
}
