/*
 * Lets the user create a new health record or edit an existing one, with a date, hospital,
 * department, description and a set of pictures. An ExamReport passed in the intent switches the
 * screen to edit mode; without it, a record category index from the intent picks add mode and the
 * title list. Text fields are edited in child activities and come back through onActivityResult by
 * request code, and pictures come from the camera, a gallery picker or a preview screen. On
 * submit, the input is validated and an update or add task runs. On success, a broadcast is sent,
 * new pictures are uploaded under the record id, and the activity finishes with RESULT_OK.
 */
package com.zenvator.patient.ui.healthrecord;

import app.dialog.MessageDialog;
import app.dialog.OptionPickerDialog;
import app.dialog.WheelDatePickerDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.net.load.FileUploadRequest;
import com.zenvator.net.load.HttpUtils;
import com.zenvator.patient.gyt.R;
import com.zenvator.photopicker.PhotoGridActivity;
import com.zenvator.photopicker.SelectMode;
import com.zenvator.photopicker.intent.PhotoPickerIntent;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FileUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.Logger;
import com.zenvator.widget.ItemClickListener;
import com.zenvator.widget.JustifyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ExamReport;

import app.picture.MedicalPicItem;
import picture.PictureAdapter;

import app.health.task.HealthRecordAddTask;
import app.health.task.HealthRecordUpdateTask;

import digest.Md5Digest;

/**
 * Request codes shared between startActivityForResult calls and onActivityResult: 0 hospital, 1
 * department, 2 description, 3 camera, 4 gallery, 5 picture preview.
 */
public class EditHealthRecordActivity extends BaseActivity implements View.OnClickListener {

    private TextView backView;
    private LinearLayout timeLayout;//就诊日期
    private TextView timeText;
    private LinearLayout hospitalLayout;//就诊医院
    private TextView hospitalText;
    private LinearLayout roomLayout;//就诊科室
    private TextView roomText;
    private LinearLayout descLayout;//病情描述
    private TextView descText;
    private LinearLayout typeLayout;//病历标题
    private TextView typeText;
    private LinearLayout physicalCheckTypeLayout;//检查分类
    private View typeLine;
    private GridView pictureGrid;//病例图片
    private PictureAdapter pictureAdapter;
    private Button submitButton;//添加
    private String[] recordTitles;
    /**
     * Timestamp string from DateUtils.formatTimestamp, or the stored record's value; this is what
     * is submitted and compared, while timeText only shows a display format.
     */
    private String checkTime;
    /**
     * Index into RECORD_TITLE_ARRAYS; the value 4 switches labels, hints and validation to the
     * medical check report variant.
     */
    private int recordType;//病历类别
    private String recordTitle;//病历标题
    /**
     * Non-null only in edit mode, and each branch below that checks it chooses between edit and
     * add behaviour.
     */
    private ExamReport healthRecord;
    /**
     * Must outlive the camera activity, because the captured file is read back from this path in
     * onActivityResult when the result carries no Uri.
     */
    private String cameraPath;
    private JustifyTextView timeLabel;
    private JustifyTextView hospitalLabel;
    private JustifyTextView roomLabel;
    private TextView descLabel;
    /**
     * Picture-deletion id strings gathered from the adapter and the preview screen, deduplicated
     * by addDeletedIds and comma-joined on update.
     */
    private List<String> deletedIds = new ArrayList<>();
    /**
     * Sort code for the first newly added picture: 1 for a new record, or one past the last
     * existing picture's sort code when editing.
     */
    private int nextSortCode = 1;//图片排序

    /**
     * Builds a map from server file name to local path for every picture added in this session,
     * then sends them in one upload request; called only after the record has an id.
     */
    private void uploadPictures(String healthRecordId) {
        // 上传图片
        Map<String, String> imageMap = new HashMap<>();
        for (int i = 0; i < pictureAdapter.getNewPicturePaths().size(); i++) {
            String path = (String) pictureAdapter.getNewPicturePaths().get(i);
            // The file name carries the Md5Digest.digestBytesHex value of the file bytes plus the
            // extension, defaulting to jpg when the path has none.
            String base64 = Md5Digest.digestBytesHex(FileUtils.readBytes(path));
            String saffix = FileUtils.getFileExtension(path);
            if (TextUtils.isEmpty(saffix)) {
                saffix = "jpg";
            }
            // New pictures continue after the existing ones, e.g. if the last existing picture has
            // sort code 3, nextSortCode is 4 and two new pictures get 4 and 5.
            int sortCode = nextSortCode + i;
            imageMap.put(HttpUtils.buildFileName(healthRecordId, sortCode, base64, saffix), path);
        }
        // With no new pictures, no upload request is made.
        if (!imageMap.isEmpty()){
            FileUploadRequest request = new FileUploadRequest(this, "v34/patient/healthInfo/upload", imageMap);
            request.upload("healthRecordId", healthRecordId);
        }
    }

    /**
     * Shared success path for both add and update; the upload is started before finish() so it is
     * not tied to this screen staying open.
     */
    private void onEditSucceeded(String message, String healthRecordId) {
        // Broadcast so other screens listening for this action can refresh their record lists.
        sendBroadcast(new Intent("com.zenvator.patient.gyt.health.record.edit.success"));
        showLongToast(message);
        uploadPictures(healthRecordId);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 是否有未保存的信息
     */
    private boolean hasUnsavedChanges() {
        // In add mode any typed field counts as unsaved; the picture check after this if/else
        // applies in both modes.
        if (healthRecord == null) {//只需判断是否有输入内容
            if (!TextUtils.isEmpty(checkTime) || !TextUtils.isEmpty(hospitalText.getText().toString())
                    || !TextUtils.isEmpty(roomText.getText().toString())
                    || !TextUtils.isEmpty(descText.getText().toString())) {
                return true;
            }
        } else {//需判断具体的修改之处
            // In edit mode each field is compared with the loaded record, so setting a value back
            // to the original counts as unchanged.
            if (!healthRecord.getCheckTime().equals(checkTime) || !healthRecord.getHospitalName().equals(hospitalText.getText().toString())
                    || !healthRecord.getRoomName().equals(roomText.getText().toString())
                    || !healthRecord.getDescripiton().equals(descText.getText().toString())) {
                return true;
            }
            // Deletions are counted whether they were already collected here or are still held
            // only by the adapter.
            if (!deletedIds.isEmpty() || !TextUtils.isEmpty(pictureAdapter.getDeletedIds())){//判断删除图片的集合不为空
                return true;
            }
        }
        // Any picture added in this session counts as unsaved in either mode.
        if (pictureAdapter.getNewPicturePaths().size() > 0){//判断图片路径的集合大于0张图
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_health_record;
    }

    @Override
    protected void initViews() {
        backView = (TextView) findViewById(R.id.tvLeft);
        backView.setVisibility(View.VISIBLE);
        timeLayout = (LinearLayout) findViewById(R.id.ll_record_time);
        timeText = (TextView) findViewById(R.id.tv_record_time);
        hospitalLayout = (LinearLayout) findViewById(R.id.ll_record_hospital);
        hospitalText = (TextView) findViewById(R.id.tv_record_hospital);
        roomLayout = (LinearLayout) findViewById(R.id.ll_record_room);
        roomText = (TextView) findViewById(R.id.tv_record_room);
        descLayout = (LinearLayout) findViewById(R.id.ll_record_desc);
        descText = (TextView) findViewById(R.id.tv_record_desc);
        typeLayout = (LinearLayout) findViewById(R.id.ll_record_type);
        typeText = (TextView) findViewById(R.id.tv_record_type);
        typeLine = findViewById(R.id.v_record_type_line);
        pictureGrid = (GridView) findViewById(R.id.gv_record);
        submitButton = (Button) findViewById(R.id.btn_record);
        timeLabel = (JustifyTextView) findViewById(R.id.jtv_time_label);
        hospitalLabel = (JustifyTextView) findViewById(R.id.jtv_hospital_label);
        roomLabel = (JustifyTextView) findViewById(R.id.jtv_room_label);
        descLabel = (TextView) findViewById(R.id.tv_des_label);
        physicalCheckTypeLayout = (LinearLayout) findViewById(R.id.ll_physical_check_type);
    }

    @Override
    protected void initEvents() {
        backView.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        roomLayout.setOnClickListener(this);
        descLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Grid callback: the add cell opens a camera/gallery menu, and a picture cell opens the
        // preview screen.
        ItemClickListener callback = new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.add://添加图片
                        OptionPickerDialog picDialog = new OptionPickerDialog(
                                v.getContext());
                        picDialog.setItems(R.array.yb_menu_photo);
                        picDialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                            @Override
                            public void onItemClick(int index, String item) {
                                switch (index) {
                                    case 0:// 拍照
                                        // A fresh temp path is made for each capture and passed as
                                        // EXTRA_OUTPUT, so the camera writes the full image there.
                                        cameraPath = FileUtils.createTempImagePath(EditHealthRecordActivity.this);
                                        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        in.putExtra(MediaStore.EXTRA_OUTPUT,
                                                FileUtils.getUriForPath(EditHealthRecordActivity.this, cameraPath));
                                        // The camera result is handled by request code 3.
                                        startActivityForResult(in, 3);
                                        break;
                                    case 1:// 图片库
                                        PhotoPickerIntent picIntent = new PhotoPickerIntent(
                                                EditHealthRecordActivity.this);
                                        picIntent.setSelectMode(SelectMode.MULTI);
                                        // The gallery allows up to 10 pictures per pick, returned
                                        // as a path list under request code 4.
                                        picIntent.setMaxCount(10);
                                        startActivityForResult(picIntent, 4);
                                        break;
                                }
                            }
                        });
                        picDialog.show();
                        break;
                    case R.id.mask://图片详情
                        Intent intent = new Intent(v.getContext(), PhotoGridActivity.class);
                        intent.putExtra("type", 1);
                        // The adapter's pending deletions are saved here before the preview opens,
                        // because its result replaces the adapter's picture list.
                        addDeletedIds(pictureAdapter.getDeletedIds());
                        intent.putExtra("pictureList", pictureAdapter.getPictureList());
                        startActivityForResult(intent, 5);
                        break;
                }
            }
        };
        // The adapter is created before the intent is read, because edit mode fills it with the
        // stored pictures.
        pictureAdapter = new PictureAdapter(this, 0, callback);
        pictureGrid.setAdapter(pictureAdapter);

        Intent intent = getIntent();
        // The presence of this extra is the only thing that decides edit mode versus add mode.
        healthRecord = (ExamReport) intent.getSerializableExtra("healthRecordBean");
        if (healthRecord != null) {
            typeLayout.setVisibility(View.GONE);
            typeLine.setVisibility(View.GONE);
            checkTime = healthRecord.getCheckTime();
            // In edit mode the category picker is hidden, and the stored title and category are
            // kept unchanged.
            timeText.setText(DateUtils.normalizeDate(checkTime));
            hospitalText.setText(healthRecord.getHospitalName());
            roomText.setText(healthRecord.getRoomName());
            descText.setText(healthRecord.getDescripiton());
            recordTitle = healthRecord.getHealthRecordName();
            recordType = healthRecord.getRecorderType();
            showTitle(recordTitle, false);
            ArrayList<MedicalPicItem> picItems = healthRecord.getPicList();
            if (picItems != null && picItems.size() > 0) {
                pictureAdapter.setPictureList(picItems);
                // Uses the sort code of the last list item, not the largest one, so the stored
                // list order sets where new pictures are numbered from.
                nextSortCode = picItems.get(picItems.size() - 1).getSortCode() + 1;
            }
        } else {
            typeLayout.setVisibility(View.VISIBLE);
            typeLine.setVisibility(View.VISIBLE);
            // Defaults to 0 when the extra is missing; any value outside 0..4 would index past
            // RECORD_TITLE_ARRAYS below.
            recordType = intent.getIntExtra("recorderType", 0);
            Logger.debug("recorderType", "recorderType: " + recordType);
            // Category 4 gets its own title in the shared block after this if/else, so the generic
            // title lookup is skipped.
            if (recordType != 4)
                showTitle(FormatUtils.getArrayItem(this, R.array.yb_record_title, recordType), false);
            // Titles come from this category's array, and the first entry is preselected so a
            // title is always set in add mode.
            recordTitles = getResources().getStringArray(RECORD_TITLE_ARRAYS[recordType]);
            recordTitle = recordTitles[0];
        }
        // Runs in both modes, so an edited medical check report also gets the medical check labels
        // and hints.
        if (recordType == 4) {
            showTitle(R.string.yb_medical_check_report, false);
            timeLabel.setText(R.string.yb_medical_check_date_label);
            hospitalLabel.setText(R.string.yb_medical_check_org_label);
            roomLabel.setText(R.string.yb_medical_check_type_label);
            descLabel.setText(R.string.yb_medical_check_des_label);
            timeText.setHint(R.string.physical_examination_time_hint);
            hospitalText.setHint(R.string.physical_examination_hint);
            roomText.setHint(R.string.physical_examination_type_hint);
            descText.setHint(R.string.physical_examination_des_hint);
            typeLayout.setVisibility(View.GONE);
            // The title picker is replaced by the check type row, but the divider stays visible.
            physicalCheckTypeLayout.setVisibility(View.VISIBLE);
            typeLine.setVisibility(View.VISIBLE);
        }
        // In edit mode recordTitles stays null, which is safe only because typeLayout is hidden
        // and its picker can't open.
        typeText.setText(recordTitle);
    }

    /**
     * Skips empty strings and exact duplicates, so collecting the same adapter value twice adds it
     * once.
     */
    private void addDeletedIds(String ids) {
        if (!TextUtils.isEmpty(ids) && !deletedIds.contains(ids)) {
            deletedIds.add(ids);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child activities leave every field and the picture list as they
        // were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Handled before the null-data check, since a camera given EXTRA_OUTPUT may return no data
        // intent at all.
        if (requestCode == 3) {// 调用相机拍照
            String path = cameraPath;
            // If the camera does return a Uri, its resolved path takes precedence over the temp
            // path.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                path = FileUtils.getPathFromUri(this, uri);
            }
            // Asks the media scanner to index the new image so it shows up in the device gallery.
            MediaScannerConnection.scanFile(this, new String[]{
                            path
                    },
                    new String[]{"image/*"},
                    null);
            pictureAdapter.addPicture(path);
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == 4) {//打开图库返回
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            pictureAdapter.addPictures(list);
            return;
        }
        // The preview screen returns the full remaining picture list, which replaces the adapter's
        // list, plus the id string of any pictures deleted there.
        if (requestCode == 5) {//预览图片,已排除空指针问题
            ArrayList<MedicalPicItem> photoList = (ArrayList<MedicalPicItem>) data.getSerializableExtra("pictureList");
            pictureAdapter.setPictureList(photoList);
            addDeletedIds(data.getStringExtra("deleteId"));
            return;
        }
        // Request codes 0 to 2 return edited text under "content" and fill the matching field;
        // other codes are ignored.
        String content = data.getStringExtra("content");
        switch (requestCode) {
            case 0:
                hospitalText.setText(content);
                break;
            case 1:
                roomText.setText(content);
                break;
            case 2:
                descText.setText(content);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with changes asks for confirmation first; only the positive button actually
        // leaves, and any other choice keeps the screen open.
        if (hasUnsavedChanges()) {
            MessageDialog.showTwoButtons(this, getString(R.string.yb_tips),
                    getString(R.string.yb_cancel_tips),
                    getString(R.string.yb_cancel_negative),
                    getString(R.string.yb_cancel_positive),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        EditHealthRecordActivity.super.onBackPressed();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            onBackPressed();
        } else if (v == timeLayout) {
            WheelDatePickerDialog.showDatePicker(
                    this, timeText.getText().toString().trim(), new WheelDatePickerDialog.DateSelectedListener() {
                        @Override
                        public void onDateSelected(long timeMillis) {
                            // Only past moments are accepted; choosing a time at or after now
                            // shows a toast and keeps the previous date.
                            if (timeMillis < System.currentTimeMillis()) {
                                // Two formats from one value: checkTime holds the submitted
                                // timestamp string, and timeText shows a date for display.
                                checkTime = DateUtils.formatTimestamp(timeMillis);
                                timeText.setText(DateUtils.formatDate(timeMillis));
                            } else {
                                showLongToast(R.string.checktime_before_date_toast);
                            }
                        }
                    });
        } else if (v == hospitalLayout) {
            Intent hospitalIntent = new Intent(this, CustomSimpleEditTextActivity.class);
            if (recordType == 4) {
                hospitalIntent.putExtra("title", getString(R.string.yb_medical_check_org_label));
            } else {
                hospitalIntent.putExtra("title", getString(R.string.medical_hospital_visit));
            }
            hospitalIntent.putExtra("content", hospitalText.getText().toString());
            // Hospital and department text is limited to 30 characters in the editor, and the
            // current text is sent in as the starting content.
            hospitalIntent.putExtra("maxLength", 30);
            startActivityForResult(hospitalIntent, 0);
        } else if (v == roomLayout) {
            Intent roomIntent = new Intent(this, CustomSimpleEditTextActivity.class);
            if (recordType == 4) {
                roomIntent.putExtra("title", getString(R.string.yb_medical_check_type_label));
            } else {
                roomIntent.putExtra("title", getString(R.string.medical_room_visit));
            }
            roomIntent.putExtra("content", roomText.getText().toString());
            roomIntent.putExtra("maxLength", 30);
            startActivityForResult(roomIntent, 1);
        } else if (v == descLayout) {
            Intent descIntent = new Intent(this, CustomEditTextActivity.class);
            if (recordType == 4) {
                descIntent.putExtra("title", getString(R.string.yb_medical_check_des_label));
                descIntent.putExtra("hint", getString(R.string.physical_examination_des_hint));
            } else {
                descIntent.putExtra("title", getString(R.string.yb_condition_desc_label));
                descIntent.putExtra("hint", getString(R.string.health_record_condition_desc_hint));
            }
            descIntent.putExtra("content", descText.getText().toString());
            // The description editor allows up to 200 characters and shows a hint that depends on
            // the category.
            descIntent.putExtra("maxLength", 200);
            startActivityForResult(descIntent, 2);
        } else if (v == typeLayout) {
            OptionPickerDialog typeDialog = new OptionPickerDialog(
                    this, getString(R.string.add_medical_title));
            typeDialog.setItems(recordTitles);
            typeDialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                @Override
                public void onItemClick(int index, String item) {
                    // Only the title changes here; recordType stays the category chosen when the
                    // screen opened.
                    recordTitle = item;
                    typeText.setText(recordTitle);
                }
            });
            typeDialog.show();
        } else if (v == submitButton) {
            final String hospitalName = hospitalText.getText().toString();
            String roomName = roomText.getText().toString();
            String description = descText.getText().toString();
            String message1 = getString(R.string.time_not_null);
            String message2 = getString(R.string.hospital_not_null);
            String message4 = getString(R.string.describe_not_null);
            // The medical check variant uses its own wording for the time, organisation and
            // description errors.
            if (recordType == 4) {
                message1 = getString(R.string.physical_check_time_not_null);
                message2 = getString(R.string.physical_check_org_not_null);
                message4 = getString(R.string.physical_check_describe_not_null);
            }
            // Checks run in order and stop at the first failure, each showing one dialog.
            if (TextUtils.isEmpty(checkTime)) {
                MessageDialog.showMessage(this, message1, getString(R.string.yb_ok), null);
                return;
            } else if (TextUtils.isEmpty(hospitalName)) {
                MessageDialog.showMessage(this, message2, getString(R.string.yb_ok), null);
                return;
            } else if (TextUtils.isEmpty(roomName) && recordType != 4) {
                MessageDialog.showMessage(this, getString(R.string.room_not_null),
                        getString(R.string.yb_ok), null);
                return;
            } else if (TextUtils.isEmpty(description) && pictureAdapter.getPictureList().size() <= 0) {
                MessageDialog.showMessage(this, message4, getString(R.string.yb_ok), null);
                return;
            } else if (healthRecord != null) {//编辑
                HealthRecordUpdateTask updateTask = new HealthRecordUpdateTask(this, recordType);
                // Collects any deletions still held only by the adapter before joining, e.g.
                // ["12","15"] becomes "12,15", and an empty list gives "".
                addDeletedIds(pictureAdapter.getDeletedIds());
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < deletedIds.size(); i++) {
                    if (i != 0) {
                        ids.append(",");
                    }
                    ids.append(deletedIds.get(i));
                }
                //删除图片组装
                updateTask.putUpdateFields(healthRecord.getId(), recordTitle, recordType, checkTime, hospitalName, roomName, description, ids.toString());
                updateTask.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onFailure(String requestKey, String message, int resultCode) {
                        showLongToast(message);
                    }

                    @Override
                    public void onSuccess(String requestKey, String message, Void result) {
                        // The update succeeds for an existing record, so new pictures are uploaded
                        // under that record's id.
                        onEditSucceeded(message, healthRecord.getId());
                    }
                });
                updateTask.execute(true);
            } else {//新增
                int recorderType = recordType;
                HealthRecordAddTask addTask = new HealthRecordAddTask(this, recorderType);
                // The add request sends no picture data; pictures go up after the server returns
                // the new record's id.
                addTask.putRecordFields(recordTitle, recorderType, checkTime, hospitalName, roomName, description);
                addTask.setCallback(new ApiRequest.RequestCallback2<String>() {
                    @Override
                    public void onFailure(String requestKey, String message, int resultCode) {
                        showLongToast(message);
                    }

                    @Override
                    public void onSuccess(String requestKey, String message, String result) {
                        // The result string is the new record id, and new pictures are uploaded
                        // under it.
                        onEditSucceeded(message, result);
                    }
                });
                addTask.execute(true);
            }
        }
    }

    /**
     * 各病历类别的标题选项: medicalhistory, chemicalcheck 检验单型, imagepathologic 影像病理型, othercheck 其它检查型, report 体检报告
     */
    private static final int[] RECORD_TITLE_ARRAYS = {R.array.upload_medical_record_medicalhistory,
            R.array.upload_medical_record_chemicalcheck,
            R.array.upload_medical_record_imagepathologic,
            R.array.upload_medical_record_othercheck,
            R.array.upload_medical_report};
}
