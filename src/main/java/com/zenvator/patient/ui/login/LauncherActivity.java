/*
 * Launch screen that decides where the app goes first. If userCode, password and sessionSecret are
 * all stored and the app has a home, it opens HomeActivity straight away, forwarding a
 * notification message taken from a NIM extra or an FCM payload. Otherwise it creates a loading
 * dialog, checks for an app update, copies a bundled database from assets on a background thread,
 * then either logs in automatically or opens LoginActivity. A one-second fade-in runs alongside
 * all this: a destination chosen before the fade ends is stored in nextIntent and started from
 * onAnimationEnd, while one chosen afterwards starts at once.
 */
package com.zenvator.patient.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.HomeActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;
import com.zenvator.utils.NetworkUtils;

import api.ApiRequest;
import app.request.AppUpdateRequest;
import app.userapi.LoginTask;
import login.PrivacyStatusTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class LauncherActivity extends BaseActivity {
	private String userCode, password;
	/**
	 * Holds the chosen destination until the fade ends. A non-null value is what tells
	 * onAnimationEnd that routing has already been decided.
	 */
	private Intent nextIntent;
	/**
	 * Set only in onAnimationEnd. The navigation callbacks check it to decide between navigating
	 * now and leaving nextIntent for the animation listener.
	 */
	private boolean animationEnded;
	/**
	 * Set by the update check and consumed in onResume, so initialisation restarts when the user
	 * comes back to this screen.
	 */
	private boolean needsRetry;
	private boolean privacyAgreed;
	private Dialog loadingDialog;

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		userCode = getSession().getUserValue("userCode");
		password = getSession().getUserValue("password");
		privacyAgreed = getSession().getBoolean("PrivacyPolicyAgreed");
		String sessionSecret = getSession().getUserValue("sessionSecret");
		boolean hasHome = getBaseApp().hasHome();
		Logger.info("LauncherActivity","ly======oncreate hasHome="+hasHome);
		// All four conditions must hold for the fast path. If any value is empty or there is no
		// home, the update check path runs, and that is the only path where loadingDialog is
		// created.
		if (!TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(sessionSecret) && hasHome) {
			Logger.info("LauncherActivity","ly====== gotoHome");
			Intent intent = getIntent();
			if (intent != null) {
				// The NIM notification extra is checked before the FCM test, so an intent carrying
				// both is handled as a NIM notification.
				if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
					gotoHomeFromNim(intent);
				} else if (NIMClient.getService(MixPushService.class).isFCMIntent(intent)) {
					gotoHomeFromFcm(NIMClient.getService(MixPushService.class).parseFCMPayload(intent));
				} else {
					gotoHomeWithIntent(intent);
				}
			} else {
				gotoHomeWithIntent(null);
			}
		} else {
			loadingDialog = ApiRequest.createLoadingDialog(this);
			checkAppVersion();
		}
	}

	private void checkAppVersion() {
		final ApiRequest<Void> request = new AppUpdateRequest(this, false);
		request.setCallback(new ApiRequest.RequestCallback2<Void>() {
			@Override
			public void onFailure(String apiName, String message, int code) {
				switch (code) {
					case 2002:
						// For code 2002, a retry is flagged unless the message is exactly "1". The
						// actual restart happens in onResume.
						needsRetry = !"1".equals(message);
						break;
					case 2001:
						// Code 2001 continues exactly as a successful update check does.
						startAppInit();
						break;
				}
			}

			@Override
			public void onSuccess(String api, String message, Void result) {
				startAppInit();
			}
		});
		request.execute(false);
	}

	private void startAppInit() {
		//init database
		new AppInitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	//从assets里复制数据库到数据库目录下
	private class AppInitTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			copyDatabase();
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			Logger.info("LauncherActivity","ly===============AppInitTask onPostExecute");
			// Automatic login needs privacy agreement as well as stored credentials. Unlike
			// initData, it does not require a session secret or a home.
			if (privacyAgreed && !TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(password)) {
				autoLogin();
			} else {
				gotoLogin();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread. If the fade is still running, the dialog is left for
			// onAnimationEnd to show instead.
			if (animationEnded && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}

		private void copyDatabase() {
			File target = getDatabasePath("yb_02.db");
			// An existing file is kept, so the copy only happens when the database is absent,
			// including after an earlier failed copy deleted it.
			if (target.exists()) {
				return;
			}
			FileOutputStream out = null;
			InputStream in = null;
			try {
				in = getAssets().open("yb_02.db");
				out = new FileOutputStream(target);
				byte[] buffer = new byte[1024];
				int readLen;
				// read returns -1 at end of stream, which ends the loop. Each pass writes only the
				// readLen bytes actually filled.
				while ((readLen = in.read(buffer)) > 0) {
					out.write(buffer, 0, readLen);
				}
			} catch (IOException e) {
				Logger.printStackTrace(e);
				// Deleting the partial file lets the next launch retry the copy instead of finding
				// a truncated database and skipping it.
				target.delete();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					Logger.printStackTrace(e);
				}
			}
		}
	}


	private void autoLogin() {
		final ApiRequest<Void> apiRequest = new LoginTask(LauncherActivity.this);
		apiRequest.setCallback(new ApiRequest.RequestCallback2<Void>() {
			@Override
			public void onFailure(String apiName, String message, int code) {
				LauncherActivity.this.showToast(message);
				gotoLogin();
			}

			@Override
			public void onSuccess(String api, String message, Void result) {
				// A successful login does not navigate by itself. The privacy status request must
				// also succeed before HomeActivity is chosen, and its failure falls back to the
				// login screen.
				final ApiRequest<Void> privacy = new PrivacyStatusTask(LauncherActivity.this);
				privacy.setCallback(new ApiRequest.RequestCallback2<Void>() {
					@Override
					public void onFailure(String apiName, String message, int code) {
						LauncherActivity.this.showToast(message);
						gotoLogin();
					}

					@Override
					public void onSuccess(String api, String message, Void result) {
						nextIntent = new Intent(LauncherActivity.this, HomeActivity.class);
						Intent intent = getIntent();
						if (intent != null) {
							// Copying the launch intent's data and extras passes any deep link or
							// notification payload on to HomeActivity.
							nextIntent.setData(intent.getData());
							if (intent.getExtras() != null) {
								nextIntent.putExtras(intent.getExtras());
							}
						}
						// If the fade is still running, nextIntent is left for onAnimationEnd to
						// start, and that path does not dismiss the dialog.
						if (animationEnded) {
							loadingDialog.dismiss();
							startActivity(nextIntent);
							finish();
						}
					}
				});
				privacy.execute(false);
			}
		});
		apiRequest.execute(false);
	}


	@Override
	protected void initEvents() {

		// The fade goes from 10% opacity to fully opaque over 1000 ms. Its end is the earliest
		// moment at which any stored destination opens.
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
		animation.setDuration(1000);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationEnded = true;
				if (nextIntent != null) {
					startActivity(nextIntent);
					finish();
				} else if (NetworkUtils.isNetworkConnected(LauncherActivity.this)
						&& !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		//开启动画：获取最外层的父容器，让内容部分通过动画逐渐变成可见
		final ViewGroup root = (ViewGroup) getWindow().getDecorView();
		root.getChildAt(0).startAnimation(animation);

	}

	private void gotoLogin() {
		nextIntent = new Intent(LauncherActivity.this, LoginActivity.class);
		if (animationEnded) {
			loadingDialog.dismiss();
			startActivity(nextIntent);
			finish();
		}
	}

	private void gotoHomeWithIntent(Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(this, HomeActivity.class);
		//启动已有的HomeActivity时会把其上面的Activity先移除
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void gotoHomeFromNim(Intent intent) {
		ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent
				.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
		// A message is forwarded only when there is exactly one. Zero messages or several open
		// home without a message.
		if (messages != null && messages.size() == 1) {
			intent = new Intent();
			intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages.get(0));
			gotoHomeWithIntent(intent);
		} else {
			gotoHomeWithIntent(null);
		}
	}

	private void gotoHomeFromFcm(String payload) {
		// Both sessionID and sessionType are needed to build an empty message pointing at that
		// session. sessionType is parsed as an integer before being mapped to a SessionTypeEnum.
		Map<String, String> extras = JSON.parseObject(payload, Map.class);
		String sessionId = extras.get("sessionID");
		String sessionType = extras.get("sessionType");
		if (sessionId != null && sessionType != null) {
			IMMessage message = MessageBuilder.createEmptyMessage(sessionId,
					SessionTypeEnum.typeOfValue(Integer.valueOf(sessionType)), 0);

			Intent intent = new Intent();
			intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", message);
			gotoHomeWithIntent(intent);
		} else {
			gotoHomeWithIntent(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsRetry) {
			// The flag is cleared before initialisation starts, so a later resume does not start
			// it again.
			needsRetry = false;
			startAppInit();
		}
	}

	@Override
	protected boolean needLogin() {
		return false;
	}

	@Override
	protected int getStatusBarBackground() {
		return android.R.color.transparent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_launcher;
	}
}
