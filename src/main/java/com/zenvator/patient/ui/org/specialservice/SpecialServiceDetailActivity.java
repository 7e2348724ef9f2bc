/*
 * Shows one special service's details and team doctors and lets the user buy the service. initData
 * takes the PackageService passed in the intent, attaches DoctorAdapter to the list built in
 * initViews and calls loadData. loadData fills the header, the price and the doctor list from the
 * server and sets the buy button from the purchase flag. Buying runs startPayActivity;
 * onActivityResult with request code 0 then passes the chosen PayChoice to payForService, and a
 * successful payment reloads the details through loadData. The intent's PackageService must carry
 * the org id, short name and logo, since the requests and the pay screen read them.
 */
package com.zenvator.patient.ui.org.specialservice;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ui.adapter2.DoctorAdapter;
import api.ApiRequest;
import app.dialog.MessageDialog;
import app.model.DoctorInfo;
import app.model.PackageService;
import app.model.PayChoice;
import service.ServicePayRequest;
import service.SpecialServiceDetailRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.consult.DoctorInfoActivity;
import com.zenvator.patient.ui.pay.PayActivity;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.Map;

import screenscale.ScreenScaleUtils;

public class SpecialServiceDetailActivity extends BaseActivity {
	
	private ListView listView;

	/**
	 * Service from the intent. Its service id and org fields feed every request and the pay
	 * screen, while the displayed details come from loadData.
	 */
	private PackageService specialService;
	private LinearLayout headLayout;
	private ImageView arrowImage;
	private LinearLayout descLayout;
	private TextView introductView;
	private TextView contentView5;
	private TextView validDaysView;
	private TextView serviceObjView;
	private View serviceLineView;
	private TextView priceView;
	private Button buyButton;
	
	/**团队医生列表*/
	private DoctorAdapter adapter;

	/**
	 * 支付
	 */
	private void payForService(final String payTip, PayChoice bean) {
		// A result without a PayChoice ends the flow with no request and no message.
		if (null == bean) {
			return;
		}
		ServicePayRequest request = new ServicePayRequest(this);
		// The payment combines the chosen method's type, amount or count, pay id and package id
		// with this service's id and org id.
		request.setParams(bean.getPayType(), bean.getPriceOrCount(),
				bean.getPayId(), specialService.getServiceId(), specialService.getOrgId(),
				bean.getPayPackageId());
		request.setCallback(new ApiRequest.RequestCallback2<Void>() {
			@Override
			public void onFailure(String s, String s1, int i) {
				// For business code 2001 only the message is shown; 2002 shows it and closes the
				// screen; 2003 opens a dialog whose positive button reopens the pay screen. Any
				// other code is ignored with no message.
				switch (i) {
					case 2001:
						showLongToast(s1);
						break;
					case 2002:
						showLongToast(s1);
						finish();
						break;
					case 2003:
						MessageDialog.showTwoButtons(SpecialServiceDetailActivity.this,
								getString(R.string.yb_tips), s1,
								getString(R.string.yb_cancel),
								getString(R.string.pay_again), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									startPayActivity();
								}
							}
						});
						break;
					default:
						break;
				}

			}

			@Override
			public void onSuccess(String s, String s1, Void aVoid) {
				if (!TextUtils.isEmpty(payTip)) {
					showLongToast(payTip);
				}
				// Reloading brings in the new purchase flag, which can switch the button to its
				// bought, disabled state.
				loadData();
			}
		});
		request.execute(true);
	}

	/**
	 * 进入支付
	 */
	private void startPayActivity() {
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("serviceObjId", specialService.getServiceId());
		intent.putExtra("serviceObjName", specialService.getOrgShortName());
		intent.putExtra("serviceObjHeadSculpture", specialService.getOrgLogo());
		// The pay screen gets the service id, org name and logo, the org id as source, and a fixed
		// bizType. Its result comes back to onActivityResult under request code 0.
		intent.putExtra("bizType", 21);
		intent.putExtra("sourceId", specialService.getOrgId());
		startActivityForResult(intent, 0);
	}

	private void  loadData(){
		SpecialServiceDetailRequest request = new SpecialServiceDetailRequest(this);
		request.setParams(specialService.getOrgId(), specialService.getServiceId());
		request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
			@Override
			public void onFailure(String errCode, String errMsg, int business) {
				showLongToast(errMsg);
				// A failed load shows the message and closes the screen, including a reload that
				// follows a payment.
				finish();
			}

			@Override
			public void onSuccess(String msg, String successMsg, Map<String, Object> map) {
				// Everything shown comes from the map's specialService entry. The adapter is
				// cleared before adding so that a reload after payment does not duplicate doctors.
				PackageService data = (PackageService) map.get("specialService");
				showTitle(data.getServiceName(), true);
				introductView.setText(data.getIntroduct());
				contentView5.setText(data.getContent());
				// The day suffix is appended to the number, so 30 is shown as 30 followed by the
				// yb_text_day string.
				validDaysView.setText(data.getValidDays() + getString(R.string.yb_text_day));
				serviceObjView.setText(data.getServiceObj());
				priceView.setText(FormatUtils.formatOrFree(SpecialServiceDetailActivity.this, data.getPrice(), R.string.yb_rmb_param));
				adapter.clear();
				adapter.addAll(data.getListDoctor());
				// The divider above the doctors is shown only when the list has entries.
				serviceLineView.setVisibility(adapter.isEmpty()? View.GONE: View.VISIBLE);
				// Only an isBuy value of "1" counts as bought: the description collapses, the
				// arrow points down and the button is disabled with the bought label. Any other
				// value expands the description and keeps the buy label.
				boolean isBuy = data.getIsBuy().equals("1");
				descLayout.setVisibility(isBuy ? View.GONE : View.VISIBLE);
				buyButton.setEnabled(!isBuy);
				buyButton.setText(isBuy? R.string.is_buy: R.string.yb_buy);
				arrowImage.setImageResource(isBuy? R.drawable.expand_arrow_down: R.drawable.expand_arrow_up);
			}
		});
		request.execute(true);
	}

	@Override
	protected void initData() {
		// listView is set in initViews, so initViews must run before this. The extra must be
		// present, because its service name is read right away.
		specialService = (PackageService) getIntent().getSerializableExtra("specialService");
		showTitle(specialService.getServiceName(), true);
		adapter = new DoctorAdapter(this);
		listView.setAdapter(adapter);
		loadData();
	}


	@Override
	protected void initEvents() {
		headLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the description: visible becomes gone with the down arrow, and hidden
				// becomes visible with the up arrow, the same pairs loadData sets.
				boolean flag = descLayout.getVisibility() == View.VISIBLE;
				descLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
				arrowImage.setImageResource(flag? R.drawable.expand_arrow_down: R.drawable.expand_arrow_up);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through the header-aware adapter, so the header row is
				// counted in position. The doctor is tagged with this service id and org id before
				// DoctorInfoActivity opens.
				final DoctorInfo info = (DoctorInfo) parent.getItemAtPosition(position);
				info.setPackId(specialService.getServiceId());
				info.setOrgId(specialService.getOrgId());
				Intent intent = new Intent(view.getContext(), DoctorInfoActivity.class);
				intent.putExtra("doctor_bean", info);
				intent.putExtra("orgName", specialService.getOrgShortName());
				startActivity(intent);

			}
		});
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPayActivity();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. Code 0 carries the pay screen's tip and PayChoice,
		// and code 1 reopens the pay screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					String tips = data.getStringExtra("payTip");
					PayChoice choice = (PayChoice) data.getSerializableExtra("payListTypeBean");
					payForService(tips, choice);
					break;
				case 1:
					startPayActivity();
					break;
				default:
					break;
			}
		}

	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.list);
		EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
		emptyLayout.setCheckNetwork(false);
		listView.setEmptyView(emptyLayout);
		// The header is inflated against the list to get its layout params, then scaled and added
		// as a non-selectable header; the empty view skips its network check.
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_special_service, listView, false);
		headLayout = (LinearLayout) headerView.findViewById(R.id.ll_special_service_head);
		arrowImage = (ImageView) headerView.findViewById(R.id.iv_arrow_expand);
		descLayout = (LinearLayout) headerView.findViewById(R.id.ll_special_service_desc);
		introductView = (TextView) headerView.findViewById(R.id.tv_introduct);
		contentView5 = (TextView) headerView.findViewById(R.id.tv_content);
		validDaysView = (TextView) headerView.findViewById(R.id.tv_valid_days);
		serviceObjView = (TextView) headerView.findViewById(R.id.tv_service_obj);
		serviceLineView = headerView.findViewById(R.id.v_service_line);
		ScreenScaleUtils.scaleView(headerView);
		listView.addHeaderView(headerView, null, false);
		// The price view and the buy button come from the activity layout, not from the header.
		priceView = (TextView) findViewById(R.id.tv_special_service_price);
		buyButton = (Button) findViewById(R.id.btn_buy);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_special_service_detail;
	}
	
}
