/*
 * Shows and extends one NIM conversation. reload reads the session from the arguments, loads the
 * latest messages into the list behind MsgAdapter and rebuilds the action buttons. The send button
 * appends the sent message to that same list, and an observer, registered while the view exists,
 * appends incoming messages of this session. The unread count is cleared on resume, and also when
 * a message arrives while resumed. reload uses the adapter and views, so it works only after
 * onCreateView and needs the arguments set.
 */
package com.zenvator.nim;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenvator.patient.gyt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation inside a chat screen: the latest messages of the session, each shown by the view
 * holder of its kind, a text box with a send button, and a button per action of the session
 * customization. Arguments: "account", "type" (SessionTypeEnum), "customization", and "cType", the
 * category the conversation goes in when the user writes (RecentSessionManager).
 */
public class YbMessageFragment extends Fragment {

	/** How many of the latest messages are shown. */
	private static final int LOAD_COUNT = 100;

	/**
	 * Layout container the host activity places this fragment in; the creator sets it before the
	 * fragment is added.
	 */
	private int containerId;
	private String sessionId;
	private SessionTypeEnum sessionType;
	private SessionCustomization customization;
	/**
	 * Category recorded through RecentSessionManager when the user sends; it is 1 when the
	 * argument is absent.
	 */
	private int cType;

	/**
	 * Single list shared with MsgAdapter; each change to it is followed by a notify call so the
	 * list view stays in step.
	 */
	private final List<IMMessage> messages = new ArrayList<>();
	private MsgAdapter adapter;
	private RecyclerView messageListView;
	private EditText messageEdit;
	private LinearLayout actionsLayout;

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public int getContainerId() {
		return containerId;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yb_nim_message_fragment, container, false);
		messageListView = view.findViewById(R.id.messageListView);
		messageListView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new MsgAdapter(messages);
		messageListView.setAdapter(adapter);
		messageEdit = view.findViewById(R.id.editTextMessage);
		actionsLayout = view.findViewById(R.id.actionsLayout);
		view.findViewById(R.id.buttonSendMessage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTextMessage();
			}
		});
		// Registered here and unregistered in onDestroyView, so incoming events reach the fragment
		// only while messageListView, which the observer scrolls, exists.
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
		reload();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the chat comes to the front, the session's unread count is reset.
		clearUnread();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
	}

	/** Reads the arguments again and shows that conversation. */
	public void reload() {
		Bundle arguments = getArguments();
		sessionId = arguments.getString("account");
		sessionType = (SessionTypeEnum) arguments.getSerializable("type");
		customization = (SessionCustomization) arguments.getSerializable("customization");
		cType = arguments.getInt("cType", 1);
		// Clearing before loading keeps messages of a previous session or load from lingering.
		messages.clear();
		// The anchor is an empty message of this session with time 0, and the query runs in the
		// QUERY_OLD direction for at most LOAD_COUNT messages. This variant returns the list
		// directly instead of through a callback.
		messages.addAll(NIMClient.getService(MsgService.class).queryMessageListExBlock(
				MessageBuilder.createEmptyMessage(sessionId, sessionType, 0), QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true));
		adapter.notifyDataSetChanged();
		scrollToBottom();
		showActions();
	}

	private void showActions() {
		// Removing the old buttons first keeps a second reload from stacking another set.
		actionsLayout.removeAllViews();
		if (customization == null || customization.actions == null) {
			return;
		}
		// One Container is shared by all actions and bound before any click, so each action has
		// its container when onClick runs.
		Container container = new Container(getActivity());
		for (final BaseAction action : customization.actions) {
			action.setContainer(container);
			TextView button = (TextView) getLayoutInflater().inflate(R.layout.yb_nim_message_action, actionsLayout, false);
			button.setText(action.getTitleId());
			button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					action.onClick();
				}
			});
			actionsLayout.addView(button);
		}
	}

	/** Sends the typed text (blank text is not sent) if the customization allows it. */
	private void sendTextMessage() {
		String text = messageEdit.getText().toString();
		// The blank check uses the trimmed text, but the text goes out as typed: " hi " keeps its
		// spaces, while "   " sends nothing.
		if (TextUtils.isEmpty(text.trim())) {
			return;
		}
		IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
		if (customization != null && !customization.isAllowSendMessage(message)) {
			return;
		}
		// The category is stored for this account before the message goes out.
		RecentSessionManager.getInstance().setContactType(sessionId, cType);
		NIMClient.getService(MsgService.class).sendMessage(message, false);
		messageEdit.setText("");
		// The sent message is shown at once, without waiting for the send result.
		messages.add(message);
		adapter.notifyItemInserted(messages.size() - 1);
		scrollToBottom();
	}

	private void clearUnread() {
		NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
	}

	private void scrollToBottom() {
		if (!messages.isEmpty()) {
			messageListView.scrollToPosition(messages.size() - 1);
		}
	}

	private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
		@Override
		public void onEvent(List<IMMessage> incoming) {
			boolean added = false;
			for (IMMessage message : incoming) {
				// The observer hears every incoming message; only those with this session's type
				// and id are appended, and the rest are ignored.
				if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
					messages.add(message);
					added = true;
				}
			}
			if (added) {
				adapter.notifyDataSetChanged();
				scrollToBottom();
				// When the fragment is not resumed, the count is left for onResume to clear.
				if (isResumed()) {
					clearUnread();
				}
			}
		}
	};
}
