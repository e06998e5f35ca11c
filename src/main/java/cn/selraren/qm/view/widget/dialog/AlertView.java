/*
 * Presents a bottom-anchored three-button sheet and reports camera or picture choices through
 * OnItemClickListener. Every button tap closes the sheet afterwards.
 */
package cn.selraren.qm.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.SystemInfo;

public class AlertView extends AlertDialog implements
		android.view.View.OnClickListener {
	OnItemClickListener instance;

	public AlertView(Context context, int theme) {
		super(context, theme);
	}

	public AlertView(Context context) {
		super(context, R.style.DialogAnimation);
	}

	/**
	 * The listener is read at click time, so it may be set before or after show().
	 */
	public void setOnclickListener(final OnItemClickListener instance) {
		this.instance = instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_view);

		DisplayMetrics display = SystemInfo.getDeviceDisplayMetrics(getContext());
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Width is four-fifths of the screen by integer division: for 1080 pixels, 1080 - 216 =
		// 864.
		lp.width = display.widthPixels - display.widthPixels / 5;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

		findViewById(R.id.bt_camera_item).setOnClickListener(this);
		findViewById(R.id.bt_picture_item).setOnClickListener(this);
		findViewById(R.id.bt_cancel_item).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_camera_item:
			if (instance != null) {
				instance.onCLickCamera();
			}
			break;

		case R.id.bt_picture_item:
			if (instance != null) {
				instance.onCLickPicture();
			}
			break;

		default:
			break;
		}

		// This runs after the switch for every button, so cancel only closes the sheet, and the
		// listener is called before the dismissal.
		dismiss();
	}

}
