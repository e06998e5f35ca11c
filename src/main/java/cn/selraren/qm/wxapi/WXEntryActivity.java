/*
 * Receives WeChat SDK callbacks for share and login requests: onCreate and onNewIntent pass the
 * incoming intent to the IWXAPI, which calls back onReq or onResp. onResp picks a branch from the
 * error code and the response type, notifies the share listener and shows a toast for share
 * results, and finishes the activity on every path but one. A successful login instead hands its
 * auth code to httpCreateWeixinAccount and returns without finishing. The listener is a static
 * field, so one registration serves every instance until it is replaced.
 */
package cn.selraren.qm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.selraren.qm.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	IWXAPI mIwxapi;

	/**
	 * Static so a caller can register it before this activity is launched by the SDK; when null,
	 * share results still produce a toast but nobody is notified.
	 */
	private static OnWXSharedListener mSharedLisenter;

	/**
	 * Passing null unregisters; every use of the field is guarded by a null check.
	 */
	public static void setOnWXSharedLisenter(OnWXSharedListener listener) {
		mSharedLisenter = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same app ID must be given to createWXAPI and registerApp for the SDK to route
		// responses here.
		mIwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
		mIwxapi.registerApp("YOUR_WX_APP_ID");
		// Routes the launching intent to this object's onReq or onResp.
		mIwxapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the newest callback rather than
		// the one that first created the activity.
		setIntent(intent);
		mIwxapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Holds account fields as plain strings, each with a getter and setter.
	 */
	private class WXAccBean{
		private String id;

		private  String account_id;

		private String create_time;

		private  String update_time;

		private  String account_type;

		private  String account_no;

		private  String open_id;

		private String bank_name;

		private String true_name;

		private String is_delete;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAccount_id() {
			return account_id;
		}

		public void setAccount_id(String account_id) {
			this.account_id = account_id;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public String getAccount_type() {
			return account_type;
		}

		public void setAccount_type(String account_type) {
			this.account_type = account_type;
		}

		public String getAccount_no() {
			return account_no;
		}

		public void setAccount_no(String account_no) {
			this.account_no = account_no;
		}

		public String getOpen_id() {
			return open_id;
		}

		public void setOpen_id(String open_id) {
			this.open_id = open_id;
		}

		public String getBank_name() {
			return bank_name;
		}

		public void setBank_name(String bank_name) {
			this.bank_name = bank_name;
		}

		public String getTrue_name() {
			return true_name;
		}

		public void setTrue_name(String true_name) {
			this.true_name = true_name;
		}

		public String getIs_delete() {
			return is_delete;
		}

		public void setIs_delete(String is_delete) {
			this.is_delete = is_delete;
		}

	}

	// Response type 2 is a share, type 1 is a login (auth)
	@Override
	public void onResp(BaseResp resp) {
		// Stays null on login branches and on unlisted error codes, so those paths show no toast.
		String result = null;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		{
			if (resp.getType() == 2)
			{
				if (mSharedLisenter != null)
					mSharedLisenter.onSharedFail();
				result = getString(R.string.toast_shared_fail);

			}else if (resp.getType() == 1)
			{
				
			}
		}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
		{
			if (resp.getType() == 2) {
				if (mSharedLisenter != null)
					mSharedLisenter.onSharedCancel();
				result = getString(R.string.toast_shared_cancel);
			}else if (resp.getType() == 1)
			{
				
			}
		}
			break;
		case BaseResp.ErrCode.ERR_OK: {
			if (resp.getType() == 2) {
				if (mSharedLisenter != null)
					mSharedLisenter.onSharedSuccess();
				result = getString(R.string.toast_shared_success);
			}else if (resp.getType() == 1) {
				// The cast relies on type-1 responses being SendAuth.Resp; an empty or null code
				// skips the account call.
				String	 wxAuthCode = ((SendAuth.Resp) resp).code;
				if(!TextUtils.isEmpty(wxAuthCode))
				{
					httpCreateWeixinAccount(wxAuthCode);
				}
				// Returning here skips both the toast and finish, so the activity stays open;
				// closeAct can finish it later.
				return;

			}else if (resp.getType() == 1)
			{
				
			}
			

		}break;
		// Any other error code leaves result null, so the activity finishes with no toast and no
		// listener call.
		default:
			break;
		}
		if (!TextUtils.isEmpty(result))
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Runs after every share outcome and every failed or cancelled login.
		finish();

	}
	private void httpCreateWeixinAccount(String wxCode)
	{}

	/**
	 * For one share response at most one method runs: success on ERR_OK, fail on ERR_AUTH_DENIED,
	 * cancel on ERR_USER_CANCEL.
	 */
	public interface OnWXSharedListener {
		public void onSharedSuccess();

		public void onSharedFail();

		public void onSharedCancel();
	}

	public void closeAct() {
		finish();
	}
	
}
