/*
 * One-to-one chat screen built on YbBaseMessageActivity, hosting a YbMessageFragment in its
 * container. start packs the contact id, org details, an optional anchor message and a session
 * customization with image, call and video actions into the intent. The screen's title tracks the
 * peer's display name through user-info, contact and online-state observers. They are registered
 * in onCreate and again after each new intent, and unregistered in onDestroy and before the
 * re-registration, so each is registered at most once. A title-bar button lists customer-service
 * numbers and places a call to the chosen one. Custom notifications for this session become toasts
 * only while the screen is resumed.
 */
package com.zenvator.nim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.common.session.SessionHelper;
import com.netease.nim.common.session.action.AVChatAction;
import com.netease.nim.common.session.extension.StickerAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.VideoAction;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.Logger;

import app.dialog.OptionPickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 点对点聊天界面
 */
public class YbP2PMessageActivity extends YbBaseMessageActivity {

	/**
	 * True from onResume until onStop, so command toasts still appear while the screen is paused
	 * but not yet stopped.
	 */
	private boolean resumed = false;

	@Override
	protected int getContentViewId() {
		return R.layout.yb_nim_message_activity;
	}

	@Override
	protected YbMessageFragment createMessageFragment() {
		// The launch extras are reused as the fragment's arguments, with "type" set to P2P so the
		// fragment knows the session kind.
		Bundle extras = getIntent().getExtras();
		extras.putSerializable("type", SessionTypeEnum.P2P);
		YbMessageFragment fragment = new YbMessageFragment();
		fragment.setArguments(extras);
		fragment.setContainerId(R.id.message_fragment_container);
		return fragment;
	}

	@Override
	protected boolean enableSensor() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title is set from current user info before the observers start updating it.
		requestBuddyInfo();
		displayOnlineState();
		registerObservers(true);
		TextView tvRight = (TextView) findViewById(R.id.tvRight);
		tvRight.setText(R.string.yb_contact_customer_service);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every click, with items taken from a string array
				// resource.
				OptionPickerDialog bottomDialog = new OptionPickerDialog(v.getContext(), getString(R.string.yb_customer_service_dialog_title));
				bottomDialog.setItems(R.array.yb_customer_service_content);
				bottomDialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
					@Override
					public void onItemClick(int position, String text) {
						// ACTION_DIAL opens the dialer with the selected item's text, for the user
						// to confirm.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
								"tel:" + text));
						startActivity(intent);
					}
				});
				bottomDialog.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here is needed because registerObservers(true) in onCreate stays in effect
		// for the activity's whole life.
		registerObservers(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Unregistering first keeps the register call below from adding the same observers a
		// second time.
		registerObservers(false);
		super.onNewIntent(intent);
		requestBuddyInfo();
		registerObservers(true);

		Bundle extras = getIntent().getExtras();
		extras.putSerializable("type", SessionTypeEnum.P2P);
		// The existing fragment is reused: it gets the new extras, again tagged P2P, and reloads
		// rather than being recreated.
		messageFragment.setArguments(extras);
		messageFragment.reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	/**
	 * 命令消息接收观察者
	 */
	Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
		@Override
		public void onEvent(CustomNotification message) {
			// Notifications for another session, or for a non-P2P session with the same id, are
			// ignored.
			if (!YbP2PMessageActivity.this.sessionId.equals(message.getSessionId())
					|| message.getSessionType() != SessionTypeEnum.P2P) {
				return;
			}

			showCommandMessage(message);
		}
	};

	/**
	 * Builds the launch intent and starts the chat with contactId; anchor may be null and is only
	 * attached when present.
	 */
	public static void start(Context context, String contactId, IMMessage anchor, int cType, String orgId
			, String orgName, boolean fromMsg) {
		Intent intent = new Intent();
		intent.putExtra("account", contactId);
		intent.putExtra("cType", cType);
		intent.putExtra("orgId", orgId);
		intent.putExtra("orgName", orgName);
		intent.putExtra("fromMsg", fromMsg);
		SessionCustomization customization = new SessionCustomization() {
			@Override
			public boolean isAllowSendMessage(IMMessage message) {
				// A message may be sent only if the local anti-spam check accepts it.
				return SessionHelper.checkLocalAntiSpam(message);
			}

			@Override
			public MsgAttachment createStickerAttachment(String category, String item) {
				return new StickerAttachment(category, item);
			}

			@Override
			public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
				super.onActivityResult(activity, requestCode, resultCode, data);
			}
		};
		ArrayList<BaseAction> actions = new ArrayList<>();
		actions.add(new ImageAction());
		// Audio and video call actions are added only on API 14 and above; the action order is
		// image, audio call, video call, video.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			actions.add(new AVChatAction(AVChatType.AUDIO));
			actions.add(new AVChatAction(AVChatType.VIDEO));
		}
		actions.add(new VideoAction());
		customization.actions = actions;
		customization.withSticker = true;
		intent.putExtra("customization", customization);
		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}
		intent.setClass(context, YbP2PMessageActivity.class);
		// With CLEAR_TOP and SINGLE_TOP an existing instance is brought to the top and receives
		// onNewIntent instead of a new one being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * 注册观察者
	 */
	private void registerObservers(boolean register) {
		NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
		NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
		if (NimUIKit.enableOnlineState()) {
			NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(
					onlineStateObserver,
					register);
		}
	}

	private UserInfoObserver userInfoObserver = new UserInfoObserver() {
		@Override
		public void onUserInfoChanged(List<String> accounts) {
			// Only a change to this session's account triggers a title refresh.
			if (!accounts.contains(YbP2PMessageActivity.this.sessionId)) {
				return;
			}

			requestBuddyInfo();
		}
	};

	private void requestBuddyInfo() {
		setTitle(UserInfoHelper.getUserTitleName(YbP2PMessageActivity.this.sessionId, SessionTypeEnum.P2P));
	}

	private void displayOnlineState() {
		if (!NimUIKitImpl.enableOnlineState()) {
			return;
		}

		NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(YbP2PMessageActivity.this.sessionId);
	}

	private ContactChangedObserver contactObserver = new ContactChangedObserver() {
		@Override
		public void onAddedOrUpdatedFriends(List<String> accounts) {
			// Every contact change refreshes the title, whichever accounts it names.
			setTitle(UserInfoHelper.getUserTitleName(YbP2PMessageActivity.this.sessionId, SessionTypeEnum.P2P));
		}

		@Override
		public void onDeletedFriends(List<String> accounts) {
			setTitle(UserInfoHelper.getUserTitleName(YbP2PMessageActivity.this.sessionId, SessionTypeEnum.P2P));
		}

		@Override
		public void onAddUserToBlackList(List<String> account) {
			setTitle(UserInfoHelper.getUserTitleName(YbP2PMessageActivity.this.sessionId, SessionTypeEnum.P2P));
		}

		@Override
		public void onRemoveUserFromBlackList(List<String> account) {
			setTitle(UserInfoHelper.getUserTitleName(YbP2PMessageActivity.this.sessionId, SessionTypeEnum.P2P));
		}
	};

	private OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
		@Override
		public void onlineStateChange(Set<String> accounts) {
			//只需要关注在线状态的变化
			if (!accounts.contains(YbP2PMessageActivity.this.sessionId)) {
				return;
			}

			displayOnlineState();
		}
	};

	protected void showCommandMessage(CustomNotification message) {
		// Notifications that arrive while not resumed are dropped, not queued.
		if (!resumed) {
			return;
		}

		String content = message.getContent();
		try {
			JSONObject json = JSON.parseObject(content);
			int id = json.getIntValue("id");
			// An "id" of 1 signals that the peer is typing and gets a long toast; any other id
			// shows the raw content.
			if (id == 1) {
				// 正在输入
				ToastHelper.showToastLong(YbP2PMessageActivity.this, "对方正在输入...");
			} else {
				ToastHelper.showToast(YbP2PMessageActivity.this, "command: " + content);
			}
		} catch (Exception e) {
			// Any failure while parsing or reading the content is only logged, and no toast is
			// shown.
			Logger.printStackTrace(e);
		}
	}
}
