/*
 * Login screen built on BaseLoginActivity. Tapping an agreement link opens the matching web page.
 * After a successful login, a privacy status request decides whether to go home directly or to
 * show the privacy guidelines screen first. Accepting the guidelines continues home; anything else
 * ends the session on the server and logs out of NIM.
 */
package com.zenvator.patient.ui.login;

import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.zenvator.base.LoadUrlActivity;
import com.zenvator.base.PrivacyPolicyGuidelinesActivity;
import com.zenvator.patient.HomeActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.ui.register.BaseLoginActivity;

import api.ApiRequest;
import login.PrivacyStatusTask;
import app.userapi.SessionExpiredTask;

public class LoginActivity extends BaseLoginActivity {
	@Override
	protected void onAgreementSpanClick(int spanIndex) {
		super.onAgreementSpanClick(spanIndex);
		Intent intent = null;
		// Index 0 opens the user agreement and index 1 opens the privacy policy. Any other index
		// leaves intent null, so nothing opens.
		switch (spanIndex) {
			case 0:
				intent = new Intent(this, LoadUrlActivity.class);
				intent.putExtra("title", getString(R.string.yb_user_agreement));
				intent.putExtra("url", "https://static.example/h5/app/user_agreement.html");
				break;
			case 1:
				intent = new Intent(this, LoadUrlActivity.class);
				intent.putExtra("title", getString(R.string.yb_privacy_policy));
				intent.putExtra("url", "https://static.example/h5/app/agreement.html");
				break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onLoginSuccess() {
		final ApiRequest<Void> request = new PrivacyStatusTask(LoginActivity.this);
		request.setCallback(new ApiRequest.RequestCallback2<Void>() {
			@Override
			public void onFailure(String apiName, String message, int code) {
				// On failure the user stays on the login screen with only a toast.
				showToast(message);
			}

			@Override
			public void onSuccess(String api, String message, Void result) {
				if (getSession().getBoolean("PrivacyPolicyAgreed")) {
					gotoHome();
				} else {
					Intent intent = new Intent(LoginActivity.this, PrivacyPolicyGuidelinesActivity.class);
					intent.putExtra("url", "https://static.example/h5/app/agreement.html");
					// Request code 2 is the value matched in onActivityResult.
					startActivityForResult(intent, 2);
				}
			}
		});
		request.execute(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				gotoHome();
			} else {
				new SessionExpiredTask(this).execute(false);
				NIMClient.getService(AuthService.class).logout();
			}
		}
	}

	private void gotoHome() {
		final Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
		startActivity(intent);
		// Finishing removes the login screen, so pressing back from home does not return to it.
		finish();
	}
}
