package com.zenvator.nim;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvator.autolayout.AutoAppCompatActivity;
import com.zenvator.patient.gyt.R;

/**
 * Base of the chat screens: the peer's account comes in the launch intent ("account"), the
 * subclass's message fragment fills its container, and the screen's title shows in the title bar.
 */
public abstract class YbBaseMessageActivity extends AutoAppCompatActivity {

	protected String sessionId;
	protected YbMessageFragment messageFragment;

	protected abstract YbMessageFragment createMessageFragment();

	/**
	 * Whether playing an audio message near the ear switches to the earpiece. Chats here carry no
	 * audio messages, so nothing reads it.
	 */
	protected abstract boolean enableSensor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionId = getIntent().getStringExtra("account");
		View back = findViewById(R.id.tvTitleBack);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		messageFragment = createMessageFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(messageFragment.getContainerId(), messageFragment)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		sessionId = intent.getStringExtra("account");
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		TextView tvTitle = findViewById(R.id.tvTitle);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}
}
