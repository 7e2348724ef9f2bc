/*
 * Renders a recommendation card for a person: a fixed label, name, title, room, hospital, what
 * they are good at and an avatar. inflateContentView caches the subviews from the card layout, and
 * bindContentView fills them from the message's CardAttachment. The avatar URL comes from
 * UserConfig, built from the user id, a numeric user type and the avatar value. The same user type
 * picks the placeholder image shown while the avatar loads or when it cannot be loaded.
 */
package com.netease.nim.common.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.common.session.extension.CardAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zenvator.library.R;

import app.userconfig.UserConfig;

public class MsgViewHolderCard extends MsgViewHolderBase {

	private TextView recommend_label;
	private HeadImageView recommend_head;
	private TextView recommend_name;
	private TextView recommend_title;
	private TextView recommend_room;
	private TextView recommend_hospital;
	private TextView recommend_goodat;
	
	public MsgViewHolderCard(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}
	
	@Override
	public int getContentResId() {
		return R.layout.nim_message_item_card;
	}

	@Override
	public void inflateContentView() {
		recommend_label = (TextView) findViewById(R.id.recommend_label);
		recommend_head = (HeadImageView) findViewById(R.id.recommend_head);
		recommend_name = (TextView) findViewById(R.id.recommend_name);
		recommend_title = (TextView) findViewById(R.id.recommend_title);
		recommend_room = (TextView) findViewById(R.id.recommend_room);
		recommend_hospital = (TextView) findViewById(R.id.recommend_hospital);
		recommend_goodat = (TextView) findViewById(R.id.recommend_goodat);
	}

	@Override
	public void bindContentView() {
		CardAttachment attachment = (CardAttachment)message.getAttachment();
		// With no attachment, binding stops and the views keep whatever they showed before.
		if (attachment == null) {
			return;
		}
		recommend_label.setText(R.string.yb_card_title);
		recommend_name.setText(attachment.getName());
		recommend_title.setText(attachment.getTitle());
		recommend_room.setText(attachment.getTroom());
		recommend_hospital.setText(attachment.getHospital());
		recommend_goodat.setText(attachment.getGoodAt());
		String utype = attachment.getUtype();
		// An empty or null user type falls back to "1", so the parseInt below gets a number in
		// that case; a non-numeric value would make parseInt throw NumberFormatException.
		if (TextUtils.isEmpty(utype)) {
			utype = "1";
		}
		String avatarUrl = UserConfig.getInstance().getDownloadUrl(attachment.getUid(), Integer.parseInt(utype), attachment.getAvator());
		// Type "1" picks the doctor placeholder and any other type the patient one; for example,
		// "2" gives the patient drawable.
		int defaultRes = (utype.equals("1") ? R.drawable.yb_default_doctor : R.drawable.yb_default_patient);
		recommend_head.loadAvatar(avatarUrl, defaultRes);
	}
}
