/*
 * Shows one health record fetched from the server by id, and lets the user edit or delete it or
 * pick it for a doctor's order. initData reads the intent extras, registers the upload receiver
 * and calls loadRecord. loadRecord's success callback fills every view and stores the record in
 * healthRecord, which the edit and delete options need before they do anything. The intent flags
 * editable and selectable decide whether the more button and the action button are shown. Any
 * child screen that returns RESULT_OK makes this activity pass that result on to its caller and
 * finish.
 */
package com.zenvator.patient.ui.healthrecord;

import app.dialog.MessageDialog;
import app.dialog.OptionPickerDialog;
import app.health.task.HealthRecordDetailTask;
import app.health.task.RecordFileDeleteTask;
import app.model.DoctorPriceInfo;
import app.model.ExamReport;
import app.model.PayOption;
import api.ApiRequest;
import picture.PictureAdapter;
import app.api.request.ReportReadRequest;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.order.OrderServiceDetailActivity;
import com.zenvator.patient.ui.org.readreport.ReportReadListActivity;
import com.zenvator.photopicker.PhotoGridActivity;
import com.zenvator.utils.BroadcastActions;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.ItemClickListener;
import com.zenvator.widget.JustifyTextView;

import java.util.Map;

/**
 * 健康档案详情
 */
public class HealthRecordDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView moreButton;
	private TextView timeText;
	private TextView hospitalText;
	private JustifyTextView hospitalLabel;
	private TextView roomText;
	private JustifyTextView roomLabel;
	private JustifyTextView descLabel;
	private TextView descText;
	private View descLine;
	
	private LinearLayout reportReadLayout;
	private LinearLayout reportReadItemLayout;
	private TextView reportCountText;
	private TextView recordTypeText;
	private GridView picGrid;

	private JustifyTextView timeLabel;

	private Button actionButton;
	
	/**
	 * Null until loadRecord succeeds, and replaced on every reload; the edit and delete options
	 * return early while it is null.
	 */
	private ExamReport healthRecord;
	
	/**
	 * Taken from the "id" extra and used as the key for the fetch, the delete, the
	 * upload-in-progress check and the receiver's match.
	 */
	private String healthRecordId;
	private String orgId;
	private String orgName;

	private PictureAdapter picAdapter;
	
	/**
	 * Defaults to false; it controls the action button's visibility and whether a click on that
	 * button starts the selection request.
	 */
	private boolean selectable;

	/**
	 * Defaults to true; it only controls whether the more button is visible once the record has
	 * loaded.
	 */
	private boolean editable;

	/**
	 * Only read in the selection flow, where its doctor id is sent to the server and passed on to
	 * the order screen.
	 */
	private DoctorPriceInfo selectDoctor;// 传入的医生信息

	@Override
	protected int getLayoutId() {
		return R.layout.activity_health_record_detail;
	}

	@Override
	protected void initViews() {
		
		moreButton = (ImageView) findViewById(R.id.ivRight);
		moreButton.setImageResource(R.drawable.yb_title_more_selector);
		
		timeText = (TextView) findViewById(R.id.tv_record_time);
		hospitalText = (TextView) findViewById(R.id.tv_record_hostital);
		roomText = (TextView) findViewById(R.id.tv_record_room);
		descLine = findViewById(R.id.line_record_desc);
		descText = (TextView) findViewById(R.id.tv_record_desc);
		reportReadLayout = (LinearLayout) findViewById(R.id.ll_record_report_read);
		reportReadItemLayout = (LinearLayout) findViewById(R.id.ll_record_report_read_item);

		reportCountText = (TextView) findViewById(R.id.tv_report_read_count);

		recordTypeText = (TextView) findViewById(R.id.tv_record_type);

		picGrid = (GridView) findViewById(R.id.gv_record);

		actionButton = (Button) findViewById(R.id.btn_record);

		timeLabel = (JustifyTextView) findViewById(R.id.jtv_time_label);
		hospitalLabel = (JustifyTextView) findViewById(R.id.jtv_hospital_label);
		roomLabel = (JustifyTextView) findViewById(R.id.jtv_room_label);
		descLabel = (JustifyTextView) findViewById(R.id.jtv_des_label);
	}

	@Override
	protected void initData() {

		IntentFilter uploadSuccessFilter = new IntentFilter();
		uploadSuccessFilter.addAction(BroadcastActions.HEALTH_RECORD_UPLOAD_IMG_SUCCESS_ACTION);
		// Paired with the unregisterReceiver call in onDestroy, so the receiver lives as long as
		// this activity.
		registerReceiver(editReceiver, uploadSuccessFilter);

		// Only taps on the item's mask view open the photo grid, which gets the adapter's current
		// picture list and type 3.
		picAdapter = new PictureAdapter(this, 2, new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (view.getId() == R.id.mask) {
					Intent intent = new Intent(view.getContext(), PhotoGridActivity.class);
					intent.putExtra("type", 3);
					intent.putExtra("pictureList", picAdapter.getPictureList());
					startActivity(intent);
				}
			}
		});
		picGrid.setAdapter(picAdapter);

		Intent intent = getIntent();
		// This title from the caller shows while loading and is replaced by the record's file name
		// in loadRecord's success callback.
		showTitle(intent.getStringExtra("title"), true);

		// 档案id
		healthRecordId = intent.getStringExtra("id");
		orgId = intent.getStringExtra("orgId");
		orgName = intent.getStringExtra("orgName");
		selectDoctor = (DoctorPriceInfo) intent.getSerializableExtra("select_doctor_key");
		
		editable = intent.getBooleanExtra("isEdit", true);
		selectable = intent.getBooleanExtra("isSelect", false);
		// The record id must be read before this call, because the request is keyed by it.
		loadRecord();
	}

	@Override
	protected void initEvents() {
		
		moreButton.setOnClickListener(this);
		reportReadItemLayout.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, and every child here uses 0, so RESULT_OK from the report
		// list, the edit screen or the order screen forwards its data and closes this screen so
		// the caller can refresh.
		if (resultCode == Activity.RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {

		if (v == reportReadItemLayout) {
		
			// Opens the list of report readings for this record, with the same record and org
			// extras this screen received.
			Intent intent = new Intent(this, ReportReadListActivity.class);
			intent.putExtra("id", healthRecordId);
			intent.putExtra("orgId", orgId);
			intent.putExtra("orgName", orgName);
			startActivityForResult(intent, 0);
			
		} else if (v == moreButton) {
			// 编辑 / 删除
			OptionPickerDialog dialog = new OptionPickerDialog(this);
			dialog.addItem(0, R.string.yb_edit);
			dialog.addItem(1, R.string.yb_delete);
			dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {

				@Override
				public void onItemClick(int index, String item) {
					switch (index) {
					case 0:
						if (healthRecord == null) return;

						// 图片仍在上传时不允许编辑
						if (getSession().getUploadValue("healthRecordId", healthRecordId) > 0) {
							showToast(R.string.yb_image_uploading_tip);
							return;
						}

						Intent editIntent = new Intent(HealthRecordDetailActivity.this, EditHealthRecordActivity.class);
						editIntent.putExtra("healthRecordBean", healthRecord);
						startActivityForResult(editIntent, 0);
						break;
					case 1:
						// 删除
						if (healthRecord == null) return;
						// Recorder type 4 picks the physical-check wording, the same test
						// loadRecord uses to switch the labels.
						String msg = getString(4 == healthRecord.getRecorderType() ? R.string.physical_check_delete_confirm : R.string.health_record_delete_confirm);
						MessageDialog.showTwoButtons(HealthRecordDetailActivity.this, getString(R.string.yb_tips),
								msg,
								getString(R.string.yb_cancel),
								getString(R.string.yb_ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only the positive button deletes; cancel just closes the
										// dialog.
										if (which == DialogInterface.BUTTON_POSITIVE) {
											RecordFileDeleteTask task = new RecordFileDeleteTask(HealthRecordDetailActivity.this);
											task.putFileId(healthRecordId);
											task.setCallback(new ApiRequest.RequestCallback2<Void>() {
												@Override
												public void onFailure(String requestTag, String msg, int errorCode) {
													showLongToast(msg);
												}

												@Override
												public void onSuccess(String requestTag, String msg, Void data) {
													// This is the action HealthRecordHomeFragment
													// listens for, so the home lists reload after a
													// delete.
													sendBroadcast(new Intent("com.zenvator.patient.gyt.health.record.edit.success"));
													showLongToast(msg);
													// RESULT_OK without extras tells the caller that
													// something changed before this screen closes.
													setResult(Activity.RESULT_OK);
													finish();
												}
											});
											task.execute(true);
										}
									}
								});
						break;
					default:
						break;
					}
				}
			});
			dialog.show();
		} else if (v == actionButton) {
			// 选择此档案并跳转到订单服务详情
			if (selectable) {
				final ReportReadRequest request = new ReportReadRequest(this);
				// The request carries the doctor id and org id, with this record's id as the info
				// id.
				request.putParams(selectDoctor.getDoctorId(), orgId);
				request.putInfoId(healthRecordId);
				request.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
					@Override
					public void onFailure(String requestTag, String msg, int errorCode) {
						showLongToast(msg);
					}

					@Override
					public void onSuccess(String requestTag, String msg, Map<String, Object> data) {
						Intent intent = new Intent(HealthRecordDetailActivity.this, OrderServiceDetailActivity.class);
						intent.putExtra("serviceObjId", selectDoctor.getDoctorId());
						intent.putExtra("bizType", 20);
						// The response map must hold "serviceName" and "orderServiceBean"; both
						// are copied into the order screen's extras along with the doctor, org and
						// record ids.
						intent.putExtra("serviceName", data.get("serviceName").toString());
						intent.putExtra("orderServiceBean", (PayOption) data.get("orderServiceBean"));
						intent.putExtra("sourceId", orgId);
						intent.putExtra("infoId", healthRecordId);
						// Started with request code 0, so a RESULT_OK from the order screen
						// reaches onActivityResult and closes this screen as well.
						startActivityForResult(intent, 0);
					}
				});
				request.execute(true);
			}
		}
		
	}

	/**
	 * Called from initData and again by the receiver; each success overwrites healthRecord and
	 * refreshes all views.
	 */
	private void loadRecord() {
		HealthRecordDetailTask task = new HealthRecordDetailTask(this);
		task.putRecordId(healthRecordId);
		task.setCallback(new ApiRequest.RequestCallback2<ExamReport>() {
			@Override
			public void onFailure(String requestTag, String msg, int errorCode) {
				// Every failure closes the screen; error 2010 also returns RESULT_OK with
				// isDelete=true so the caller can react to the missing record.
				showLongToast(msg);
				// 档案已不存在
				if (errorCode == 2010) {
					Intent intent = new Intent();
					intent.putExtra("isDelete", true);
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}

			@Override
			public void onSuccess(String requestTag, String msg, ExamReport data) {
				healthRecord = data;
				// Labels switch to medical-check wording only for type 4; other types keep the
				// labels from the layout.
				if (4 == healthRecord.getRecorderType()) {
					timeLabel.setText(R.string.yb_medical_check_date_label);
					hospitalLabel.setText(R.string.yb_medical_check_org_label);
					roomLabel.setText(R.string.yb_medical_check_type_label);
					descLabel.setText(R.string.yb_medical_check_des_label);
					actionButton.setText(R.string.select_this_medical_report);
				} else {
					actionButton.setText(R.string.select_this_medical_record);
				}
				// The flags are applied only once data has arrived, so the buttons keep their
				// layout visibility while loading.
				moreButton.setVisibility(editable ? View.VISIBLE:View.GONE);
				actionButton.setVisibility(selectable ? View.VISIBLE:View.GONE);
				
				showTitle(healthRecord.getFileName(), true);
				
				timeText.setText(DateUtils.normalizeDate(healthRecord.getCheckTime()));
				
				hospitalText.setText(healthRecord.getHospitalName());
				roomText.setText(healthRecord.getRoomName());
				String desc = healthRecord.getDescripiton();
				// An empty or null description shows a placeholder string instead of a blank line.
				descText.setText(TextUtils.isEmpty(desc)? getString(R.string.yb_wu):desc);
				
				descLine.setVisibility(View.VISIBLE);
				descText.setVisibility(View.VISIBLE);
				
				String reportCount = healthRecord.getReportCount();
				
				// The count comes as a string; null or non-numeric text parses to 0, so "3" shows
				// the section with "3", while "0" or "" hides it.
				if (FormatUtils.parseIntOrDefault(reportCount, 0) > 0) {
					reportCountText.setText(reportCount);
					reportReadLayout.setVisibility(View.VISIBLE);
				} else {
					reportReadLayout.setVisibility(View.GONE);
				}
				
				recordTypeText.setText(healthRecord.getHealthRecordName());
				picAdapter.setPictureList(healthRecord.getPicList());
				// The grid is hidden when the record has no pictures.
				picGrid.setVisibility(picAdapter.isEmpty() ? View.GONE : View.VISIBLE);
			}
		});
		task.execute(true);
	}
	
	private BroadcastReceiver editReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String id = intent.getStringExtra("healthRecordId");
			// Only a broadcast carrying this screen's record id triggers a reload; a missing or
			// empty id is ignored.
			if(!TextUtils.isEmpty(id) && id.equals(healthRecordId)) {
				loadRecord();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(editReceiver);
	}
	
}
