/*
 * Reuses the camera/picture bottom-sheet layout as a two-choice gender picker. It relabels the
 * first two buttons and reports them as onClickBoy and onClickGrl on the shared
 * OnItemClickListener.
 */
package cn.selraren.qm.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.SystemInfo;

public class AlertViewGender extends AlertDialog implements
		android.view.View.OnClickListener {
	OnItemClickListener instance;

	public AlertViewGender(Context context, int theme) {
		super(context, theme);
	}

	public AlertViewGender(Context context) {
		super(context, R.style.DialogAnimation);
	}

	public void setOnclickListener(final OnItemClickListener listener) {
		instance = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_view);
		DisplayMetrics display = SystemInfo
				.getDeviceDisplayMetrics(getContext());
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		// Same sizing as AlertView: four-fifths of the screen width, height wrapping the content,
		// anchored to the bottom.
		lp.width = display.widthPixels - display.widthPixels / 5;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

		// The ids keep their camera and picture names; onClick below maps them to the gender
		// callbacks.
		TextView tvBoy = findViewById(R.id.bt_camera_item);
		tvBoy.setText("男");
		tvBoy.setOnClickListener(this);

		TextView tvGirl = findViewById(R.id.bt_picture_item);
		tvGirl.setOnClickListener(this);
		tvGirl.setText("女");
		findViewById(R.id.bt_cancel_item).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_camera_item:
			if (instance != null) {
				instance.onClickBoy();
			}
			break;
		case R.id.bt_picture_item:
			if (instance != null) {
				instance.onClickGrl();
			}
			break;
		default:
			break;
		}
		// Every tap closes the dialog after any callback, including cancel and taps made with no
		// listener set.
		dismiss();
	}
}
