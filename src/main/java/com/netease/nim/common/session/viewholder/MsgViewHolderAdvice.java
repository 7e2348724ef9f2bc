/*
 * Renders an advice-type chat message as a centred card with no avatar: a title, an optional row
 * naming the person it is about, the content text, a reference-only tip and a date.
 * inflateContentView caches the subviews from the layout that getContentResId names, and
 * bindContentView fills them from the message's AdviceAttachment. The attachment's rType drives
 * the title, whether the name row appears and whether the tip is shown. Each visibility is set on
 * every bind, so a reused holder never keeps the state of an earlier message.
 */
package com.netease.nim.common.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.common.session.extension.AdviceAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.zenvator.library.R;
import com.zenvator.utils.DateUtils;

public class MsgViewHolderAdvice extends MsgViewHolderBase {

	private TextView advice_title_view;
	private View advice_otpi_view;
	private TextView advice_otpi_name_view;
	private TextView advice_content_view;
	private TextView advice_tip_view;
	private TextView advice_date_view;
	
	public MsgViewHolderAdvice(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}
	
	@Override
	public int getContentResId() {
		return R.layout.nim_message_item_advice;
	}

	// Title resources indexed by the attachment's rType
	private final static int[] reportTitle = new int[] {R.string.yb_consult_advice, R.string.yb_consult_advice, R.string.yb_consult_referral_advice, 
														R.string.yb_consult_meet_advice, R.string.yb_consult_all_advice, R.string.yb_consult_all_advice, R.string.yb_condition_desc_label};
	
	@Override
	public void inflateContentView() {
		advice_title_view = (TextView) findViewById(R.id.advice_title_view);
		advice_otpi_view = findViewById(R.id.advice_otpi_view);
		advice_otpi_name_view = (TextView) findViewById(R.id.advice_otpi_name_view);
		advice_content_view = (TextView) findViewById(R.id.advice_content_view);
		advice_tip_view = (TextView) findViewById(R.id.advice_tip_view);
		advice_date_view = (TextView) findViewById(R.id.advice_date_view);
	}

	@Override
	protected boolean isShowHeadImage() {
		return false;
	}

	@Override
	protected boolean isMiddleItem() {
		return true;
	}

	@Override
	public void bindContentView() {
		AdviceAttachment attachment = (AdviceAttachment)message.getAttachment();
		// With no attachment, binding stops here and no view is changed.
		if (attachment == null) {
			return;
		}
		// Only rTypes inside the title table get a resource; for example, rType 7 with seven
		// entries shows the fallback text ending in 7.
		if (attachment.getrType() < reportTitle.length) {
			advice_title_view.setText(reportTitle[attachment.getrType()]);
		} else {
			advice_title_view.setText("rType not support：" + attachment.getrType());
		}
		
		// Only rTypes 1 and 5 can show the name row, and only when the name is non-empty; every
		// other type hides it, so a recycled view does not keep an old row.
		switch (attachment.getrType()) {
		case 1:
		case 5:
			advice_otpi_view.setVisibility(TextUtils.isEmpty(attachment.getOtpiName()) ? View.GONE : View.VISIBLE);
			advice_otpi_name_view.setText(attachment.getOtpiName());
			break;
		default:
			advice_otpi_view.setVisibility(View.GONE);
			break;
		}
		advice_content_view.setText(attachment.getContent());
		// rType 6, whose title is the condition description label, hides the reference-only tip;
		// every other type shows it and sets its text again.
		if (attachment.getrType() == 6) {
			advice_tip_view.setVisibility(View.GONE);
		} else {
			advice_tip_view.setVisibility(View.VISIBLE);
			advice_tip_view.setText(R.string.yb_for_reference_only_msg);
		}
		// The attachment date is passed to DateUtils and shown to the minute.
		advice_date_view.setText(DateUtils.formatDateTimeMinute(attachment.getDate()));
	}
	
	@Override
	protected int leftBackground() {
		return 0;
	}

	@Override
	protected int rightBackground() {
		return 0;
	}
}
