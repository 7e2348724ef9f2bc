/*
 * Health record home screen: one request loads the patient profile, visit records and consultation
 * advice, and the screen shows them with entry points to upload, add a physical check, read
 * reports, view patient info and open the full lists. initEvents creates the adapters, registers
 * the edit receiver and does the first load. loadHomeData runs again on pull-to-refresh, on the
 * edit-success broadcast, and when any child started with request code 1 returns RESULT_OK.
 * Request code 0 belongs to the upload chooser, whose result opens the edit screen with code 1, so
 * a save there also reloads.
 */
package com.zenvator.patient.ui.healthrecord;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseFragment;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.LabelTextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.ConsultAdviceAdapter;
import ui.adapter2.PhysicalCheckAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import app.model.ExamReport;
import app.model.PatientProfile;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.api.FollowUpUpdate;

import app.health.task.HealthHomeTask;

import api.ApiRequest;

/**
 * 健康档案首页
 *
 */
public class HealthRecordHomeFragment extends BaseFragment implements View.OnClickListener {

	private SmartRefreshLayout refreshLayout;
	/** 患者头像 */
	private ImageView avatarView;
	private TextView nameText;
	private TextView ageText;
	private TextView sexText;
	private Button moreInfoButton;
	
	private LinearLayout uploadLayout;
	/** 体检报告 */
	private LinearLayout physicalCheckLayout;
	/** 报告解读 */
	private LinearLayout unscrambleLayout;
	/** 就医记录 */
	private LabelTextView checkLabel;
	/** 就医记录 */
	private ListView checkList;
	/** 咨询意见 */
	private LabelTextView advisoryLabel;
	/** 咨询意见 */
	private ListView advisoryList;
	/** 患者信息 */
	private PatientProfile userBean;
	/** 就医记录 */
	private PhysicalCheckAdapter recordAdapter;
	/** 咨询意见 */
	private ConsultAdviceAdapter adviceAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_health_record_home;
	}

	@Override
	protected void initViews() {

		setTitle(R.string.yb_health_record);
		
		refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_view);

		avatarView = (ImageView) findView(R.id.imgPatientIcon);
		nameText = (TextView) findView(R.id.tvPatientName);
		ageText = (TextView) findView(R.id.tvPatientAge);
		sexText = (TextView) findView(R.id.tvPatientSex);
		moreInfoButton = (Button) findView(R.id.btn_more_info);
		
		uploadLayout = (LinearLayout)findView(R.id.ll_uploadRecord);
		physicalCheckLayout = (LinearLayout)findView(R.id.ll_medicalCheckReport);
		unscrambleLayout = (LinearLayout)findView(R.id.ll_unscrambleReport);
		
		/**
		 * 就诊记录
		 */
		View checkView = findView(R.id.ll_check_medical);
		// Both sections inflate the same ids (ltv_label, list, emptyLayout, tv_empty), so lookups
		// are scoped to each section's root view.
		checkLabel = (LabelTextView) checkView.findViewById(R.id.ltv_label);
		checkLabel.showArrow();
		checkLabel.setLabel(R.string.yb_check_medical);

		checkList = (ListView) checkView.findViewById(R.id.list);
		View checkEmptyView = checkView.findViewById(R.id.emptyLayout);
		// The list shows this empty layout whenever its adapter has no items.
		checkList.setEmptyView(checkEmptyView);
		((TextView) checkView.findViewById(R.id.tv_empty)).setText(R.string.health_record_empty_text);

		/**
		 * 咨询意见
		 */
		View advisoryView = findView(R.id.ll_advisory);
		advisoryLabel = (LabelTextView) advisoryView.findViewById(R.id.ltv_label);
		advisoryLabel.showArrow();
		advisoryLabel.setLabel(R.string.yb_ad_advice);

		advisoryList = (ListView) advisoryView.findViewById(R.id.list);
		View advisoryEmptyView = advisoryView.findViewById(R.id.emptyLayout);
		advisoryList.setEmptyView(advisoryEmptyView);
		((TextView) advisoryView.findViewById(R.id.tv_empty)).setText(R.string.advisory_opinion_empty_text);
	}

	@Override
	protected void initData() {
		
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Passes false as the loading flag, while the first load and later reloads pass
				// true.
				loadHomeData(false);
			}
		});

		avatarView.setOnClickListener(this);
		moreInfoButton.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		physicalCheckLayout.setOnClickListener(this);
		unscrambleLayout.setOnClickListener(this);
		
		checkLabel.setOnClickListener(this);
		checkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the record id is sent, and the detail screen fetches the record itself; its
				// result is not received here, because changes arrive through the edit-success
				// broadcast.
				ExamReport bean = (ExamReport) parent.getItemAtPosition(position);
				Intent intent = new Intent(getContext(), HealthRecordDetailActivity.class);
				intent.putExtra("id", bean.getId());
				startActivity(intent);
			}
		});
		
		advisoryLabel.setOnClickListener(this);
		advisoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getContext(), ConsultAdviceDetailActivity.class);
				// The advice item is passed whole as a Serializable extra, not by id.
				intent.putExtra("consultAdviceBean", (Serializable) adviceAdapter.getItem(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initEvents() {
		
		// 就诊记录
		recordAdapter = new PhysicalCheckAdapter(getContext(), false);
		checkList.setAdapter(recordAdapter);

		// 咨询意见
		adviceAdapter = new ConsultAdviceAdapter(getContext());
		advisoryList.setAdapter(adviceAdapter);
		
		// Shows the name stored in the session right away; loadHomeData replaces it with the
		// profile's name.
		nameText.setText(getSession().getUserValue("userName"));

		IntentFilter uploadSuccessFilter = new IntentFilter();
		uploadSuccessFilter.addAction("com.zenvator.patient.gyt.health.record.edit.success");
		// Registered on the host context and unregistered in onDestroy; any broadcast of this
		// action triggers a full reload.
		getContext().registerReceiver(editReceiver, uploadSuccessFilter);

		loadHomeData(true);
	}

	/**
	 * 获取数据
	 */
	private void loadHomeData(boolean loading) {
		// 获取档案
		ApiRequest<Map<String, Object>> task = new HealthHomeTask(getContext());
		task.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {

			@Override
			public void onFailure(String requestTag, String msg, int errorCode) {
				showToast(msg);
				// Passing false ends the pull-to-refresh animation as a failed refresh; the
				// earlier list contents stay.
				refreshLayout.finishRefresh(false);
			}

			@Override
			public void onSuccess(String requestTag, String msg, Map<String, Object> data) {
				
				// The response map is read by key: "userBean" must be present, while "recordList"
				// and "adviceList" may be null.
				userBean = (PatientProfile) data.get("userBean");

				nameText.setText(userBean.getPatientName());
				// Age is only set when it is non-empty, so an empty age leaves the previous text
				// in place.
				if (!TextUtils.isEmpty(userBean.getAge())) {
					ageText.setText(getString(R.string.yb_param_age, userBean.getAge()));
				}
				sexText.setText(FormatUtils.formatSex(getContext(), userBean.getSex()));
				
				// 个人信息
				String cur = userBean.getAvatar();
				// The avatar URL is cached in the session before it is shown, with a default
				// drawable as the fallback.
				getSession().putString("userAvatar", cur);
				BitmapUtils.displayImage(avatarView, cur, R.drawable.yb_default_patient);
				
				// Both adapters are cleared before refilling, so a reload replaces the rows
				// instead of appending duplicates.
				recordAdapter.clear();
				adviceAdapter.clear();

				// 就诊记录
				ArrayList recordList = (ArrayList) data.get("recordList");
				if (recordList != null) {
					recordAdapter.addAll(recordList);
				}
				// 咨询意见
				ArrayList adviceList = (ArrayList) data.get("adviceList");
				if (adviceList != null) {
					adviceAdapter.addAll(adviceList);
					// The red point shows unless the profile's read flag is "1", and it is only
					// updated when an advice list came back.
					advisoryLabel.setRedPointShow("1".equals(userBean.getUpdateReadFlag()) ? View.GONE : View.VISIBLE);
				}
				refreshLayout.finishRefresh();
			}
		});
		task.execute(loading);
	}

	@Override
	public void onClick(View v) {
		
		if (v == uploadLayout) {
	
			Intent intent = new Intent(v.getContext(), UploadAllRecordActivity.class);
			startActivityForResult(intent, 0);
		} else if (v == physicalCheckLayout) {
			
			Intent intent = new Intent(getContext(), AddPhysicalCheckActivity.class);
			// Recorder type 4 is the value the detail screen treats as a physical check.
			intent.putExtra("recorderType", 4);
			startActivity(intent);
		} else if (v == unscrambleLayout) {
			
			startActivityForResult(new Intent(getContext(), ReportReadAllActivity.class), 1);
		} else if (v == moreInfoButton) {
			Intent intent = new Intent(getContext(), PatientBaseInfoActivity.class); 
			intent.putExtra("userBean", userBean);
			startActivityForResult(intent, 1);
		}else if (v == checkLabel) {

			startActivityForResult(new Intent(getContext(), HealthRecordTabsActivity.class), 1);
		}else if (v == advisoryLabel) {

			// The advice is marked read locally and the red point hidden at once; the update
			// request runs without waiting for or checking its result.
			if (userBean != null && !"1".equals(userBean.getUpdateReadFlag())) {
				advisoryLabel.setRedPointShow(View.GONE);
				userBean.setUpdateReadFlag("1");

				FollowUpUpdate task = new FollowUpUpdate(getContext());
				task.execute(false);
			}
			// Opened with code 1 like the other list screens, so RESULT_OK from it reloads the
			// home data.
			startActivityForResult(new Intent(getContext(), ConsultAdviceListActivity.class), 1);
		}
	}
	
	private BroadcastReceiver editReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// No id check here, unlike the detail screen's receiver; every edit-success broadcast
			// reloads everything.
			loadHomeData(true);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Code 0 is the upload chooser: its recorderType (0 if missing) opens the edit screen
			// with code 1, so a save there comes back to the reload branch.
			if (requestCode == 0) {
				int recorderType = data.getIntExtra("recorderType", 0);
				Intent intent = new Intent(getContext(), EditHealthRecordActivity.class);
				intent.putExtra("recorderType", recorderType);
				startActivityForResult(intent, 1);
			} else if (requestCode == 1) {
				loadHomeData(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the same context used in initEvents.
		getContext().unregisterReceiver(editReceiver);
	}

}
