/*
 * Robolectric tests that drive the patient app's health screens end to end and then check what
 * reached the test server's store, reached through the inherited server field. Each test starts at
 * the home screen and switches to the health tab. It then clicks through screens in order: open
 * captures the screen a click started, and handBack returns that screen's result to its caller.
 * Dialog steps rely on ShadowDialog's latest dialog, so each dialog step must come right after the
 * click that shows it. The tests cover adding, listing, editing and deleting records, saving the
 * health profile, interpreted results, consult advice ratings and follow-up notes.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvator.custom.CustomEditTextActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.patient.custom.PatientEditTextActivity;
import com.zenvator.patient.custom.PatientSimpleEditTextActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.healthinfo.HealthInfoAddActivity;
import com.zenvator.patient.ui.healthinfo.HealthInfoListActivity;
import com.zenvator.patient.ui.healthrecord.AddPhysicalCheckActivity;
import com.zenvator.patient.ui.healthrecord.ConsultAdviceDetailActivity;
import com.zenvator.patient.ui.healthrecord.ConsultAdviceListActivity;
import com.zenvator.patient.ui.healthrecord.CurrentResultActivity;
import com.zenvator.patient.ui.healthrecord.DrugAllergyActivity;
import com.zenvator.patient.ui.healthrecord.EditHealthRecordActivity;
import com.zenvator.patient.ui.healthrecord.HealthRecordDetailActivity;
import com.zenvator.patient.ui.healthrecord.HealthRecordListActivity;
import com.zenvator.patient.ui.healthrecord.HealthRecordTabsActivity;
import com.zenvator.patient.ui.healthrecord.PatientBaseInfoActivity;
import com.zenvator.patient.ui.healthrecord.ReportReadAllActivity;
import com.zenvator.patient.ui.healthrecord.UploadAllRecordActivity;
import com.zenvator.photopicker.PhotoGridActivity;
import com.zenvator.photopicker.PhotoPickerActivity;
import com.zenvator.widget.LabelTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.health.task.HealthRecordAddTask;
import app.model.DoctorPriceInfo;
import app.model.ExamReport;
import app.model.HealthInfo;
import api.ApiRequest;

/** The health tab, records and check-up reports, profile, interpretations, advice and notes. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest extends AppTestSupport {

    /** The app's start, then the health tab, once it shows the patient. */
    private HomeActivity openHealthTab() {
        // Every test starts here, so the seeded patient must already be loaded before any screen
        // is clicked.
        HomeActivity home = startHome();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag("health");
        // Runs the tab switch's fragment transaction now, so the health fragment's views exist for
        // the findViewById calls that follow.
        home.getSupportFragmentManager().executePendingTransactions();
        // Waiting for the patient's name means the tab's first load has come back before a test
        // acts on it.
        waitFor(() -> "张三".equals(text(home, R.id.tvPatientName)));
        return home;
    }

    /** Picks an option of the option dialog shown last. */
    private static void chooseOption(int position) {
        // Only correct if nothing else showed a dialog after the click that opened the options;
        // the position is the zero-based row of the dialog's list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickRow((ListView) dialog.findViewById(R.id.list), position);
    }

    /**
     * A missing id gives null, which the deletion test asserts. Tests keep the returned object and
     * read it again after server calls without fetching it anew, so they rely on it being the
     * stored object itself.
     */
    private JSONObject record(String id) {
        return server.store().find("healthRecords", "id", id);
    }

    /** Types into an editor started by the caller and hands the text back to it. */
    private static void edit(Activity caller, Class<? extends Activity> editor, String content) {
        // A one-element array so that open can hand back the intent that started the editor; it is
        // passed on to handBack.
        Intent[] started = new Intent[1];
        Activity screen = open(editor, started);
        ((EditText) screen.findViewById(R.id.et_text)).setText(content);
        // tvRight is the editor's confirm action; content must be set before it so the result
        // carries the typed text.
        screen.findViewById(R.id.tvRight).performClick();
        // Without handing the result back, the caller would never receive the text and its row
        // would stay empty.
        handBack(caller, started[0], screen);
    }

    /** Picks today in the date dialog; the dialog hands the date on once it has gone. */
    private static void pickToday(EditHealthRecordActivity edit) {
        // The date row opens a date dialog whose positive button confirms the date it is showing,
        // taken here as today.
        edit.findViewById(R.id.ll_record_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        // Without idling the main looper, the date would not yet be on the screen when the next
        // save or check runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills a new record's date (today), hospital, department and description. */
    private static void fillRecord(EditHealthRecordActivity edit, String hospital, String room, String desc) {
        // Same order as the save checks (date, hospital, department), so a record filled this way
        // passes all of them; each row starts its own editor class, and the class given must match
        // or open fails to find the screen.
        pickToday(edit);
        edit.findViewById(R.id.ll_record_hospital).performClick();
        edit(edit, CustomSimpleEditTextActivity.class, hospital);
        edit.findViewById(R.id.ll_record_room).performClick();
        edit(edit, CustomSimpleEditTextActivity.class, room);
        edit.findViewById(R.id.ll_record_desc).performClick();
        // The description uses a different editor class from the hospital and department rows.
        edit(edit, CustomEditTextActivity.class, desc);
    }

    private static File picture(String name) throws IOException {
        // The file lives in the application's cache dir, and FileOutputStream replaces any file of
        // the same name, so repeated runs start from the same content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // try-with-resources closes the stream even if the write throws; the few fixed bytes only
        // give the picker a file to point at.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    @Test
    public void aVisitRecordWithAPictureAndACheckUpReportAreAddedAndListedByType() throws IOException {
        // The flow is a visit record added from the tab, a report added from the reports page,
        // then both seen in the tabbed list and one deleted there.
        HomeActivity home = openHealthTab();

        // a visit record (门诊住院) with a picture from the gallery
        home.findViewById(R.id.ll_uploadRecord).performClick();
        Intent[] started = new Intent[1];
        // The type chooser reports the chosen type back to home, which then starts the edit screen
        // read by started.
        UploadAllRecordActivity types = open(UploadAllRecordActivity.class, started);
        ((ViewGroup) types.findViewById(R.id.ll_record)).getChildAt(0).performClick();
        handBack(home, started[0], types);
        EditHealthRecordActivity edit = started(EditHealthRecordActivity.class);
        assertEquals("门诊病历", text(edit, R.id.tv_record_type));
        fillRecord(edit, "示例市第一人民医院", "心血管内科", "胸闷一周");
        GridView pictures = edit.findViewById(R.id.gv_record);
        // getView builds a fresh cell for position 0, which with no pictures yet is the add cell;
        // its add view opens the source options.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.add).performClick();
        // Option 1 is the gallery; the picker then starts another activity for the actual choice.
        chooseOption(1);
        Intent[] pick = new Intent[1];
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick);
        // Feeds the picker's own started activity a RESULT_OK with a file Uri, as a gallery would
        // return.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("ecg.jpg"))));
        handBack(edit, pick[0], picker);
        // The edit grid shows each picture plus one add cell, so one picture gives 2; after the
        // picture is removed in the next test the count is 1.
        assertEquals(2, pictures.getAdapter().getCount());
        edit.findViewById(R.id.btn_record).performClick();
        // Saving finishes the edit screen only after the server accepted the record.
        waitFor(edit::isFinishing);
        JSONObject visit = record(lastRecordId());
        // Visit records are stored with type 0; check-up reports get type 4.
        assertEquals(0, visit.getIntValue("type"));
        assertEquals("心血管内科", visit.getString("roomName"));
        // Pictures are sent after the record itself, so their arrival is awaited rather than
        // asserted at once.
        waitFor(() -> visit.getJSONArray("pictures").size() == 1);

        // a check-up report from the reports page
        home.findViewById(R.id.ll_medicalCheckReport).performClick();
        Intent[] reportsStarted = new Intent[1];
        AddPhysicalCheckActivity reports = open(AddPhysicalCheckActivity.class, reportsStarted);
        ListView reportList = reports.findViewById(R.id.list);
        // The store is seeded with one report; the upload below should make it 2.
        waitFor(() -> reportList.getAdapter().getCount() == 1);
        reports.findViewById(R.id.btn_upload).performClick();
        Intent[] reportEditStarted = new Intent[1];
        EditHealthRecordActivity report = open(EditHealthRecordActivity.class, reportEditStarted);
        fillRecord(report, "示例体检中心", "入职体检", "未见异常");
        report.findViewById(R.id.btn_record).performClick();
        waitFor(report::isFinishing);
        // A record saved from the reports page gets type 4 without any type being picked.
        assertEquals(4, record(lastRecordId()).getIntValue("type"));
        // Handing the finished editor back is what makes the reports page reload and show the
        // second row.
        handBack(reports, reportEditStarted[0], report);
        waitFor(() -> reportList.getAdapter().getCount() == 2);

        // the records by type: all of them, the visit records, the check-up reports
        ((LabelTextView) home.findViewById(R.id.ll_check_medical).findViewById(R.id.ltv_label)).performClick();
        // The tabs screen is started from home, so started is used here instead of open.
        HealthRecordTabsActivity tabs = started(HealthRecordTabsActivity.class);
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        // Page 0 lists all records: the seeded ones plus the two just added make 5.
        waitFor(() -> rows(pager, 0) == 5);
        pager.setCurrentItem(1);
        // Per the comment above, page 1 holds visit records and page 5 check-up reports, each one
        // past its type number (0 and 4).
        waitFor(() -> rows(pager, 1) == 2);
        // setCurrentItem creates the page's fragment; until its view exists, rows returns -1 and
        // waitFor keeps polling.
        pager.setCurrentItem(5);
        waitFor(() -> rows(pager, 5) == 2);

        // a record opened from the tab of all records and deleted there: the tabs load again
        pager.setCurrentItem(0);
        // The page's fragment view is read from the adapter to reach its list, since the list is
        // not a child found from the activity.
        View all = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        clickRow(all.findViewById(R.id.list), 0);
        Intent[] detailStarted = new Intent[1];
        HealthRecordDetailActivity detail = open(HealthRecordDetailActivity.class, detailStarted);
        // The menu icon appears once the detail has loaded, so clicking earlier would find nothing
        // to act on.
        waitFor(() -> detail.findViewById(R.id.ivRight).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.ivRight).performClick();
        // Option 1 is delete; the confirm dialog after it must be accepted before the server call
        // is made.
        chooseOption(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        waitFor(detail::isFinishing);
        handBack(tabs, detailStarted[0], detail);
        // Returning the finished detail makes the tabs reload, and the deletion takes page 0 from
        // 5 to 4.
        waitFor(() -> rows(pager, 0) == 4);
    }

    @Test
    public void aRecordOpensIsEditedLosesItsPictureAndIsDeleted() {
        // A picture entry is put straight into the seeded record before the home screen loads, so
        // the detail and edit screens see one picture.
        JSONObject visit = record("61001");
        JSONObject stored = new JSONObject();
        stored.put("id", "62001");
        stored.put("sortCode", 1);
        // The upload result is stored as the entry's file, so the picture refers to stored bytes.
        stored.put("file", server.store().upload("record61001", new byte[]{1, 2, 3}));
        visit.getJSONArray("pictures").add(stored);
        HomeActivity home = openHealthTab();
        ListView recent = home.findViewById(R.id.ll_check_medical).findViewById(R.id.list);
        // Two seeded records are shown on the home tab; row 1 is the record changed here, as the
        // hospital check confirms.
        waitFor(() -> recent.getAdapter().getCount() == 2);
        clickRow(recent, 1);
        HealthRecordDetailActivity detail = started(HealthRecordDetailActivity.class);
        waitFor(() -> "示例市第一人民医院".equals(text(detail, R.id.tv_record_hostital)));
        assertEquals("头晕两周，血压偏高。", text(detail, R.id.tv_record_desc));
        // The detail grid has no add cell, so one picture gives 1 here while the edit grid would
        // show 2.
        assertEquals(1, ((GridView) detail.findViewById(R.id.gv_record)).getAdapter().getCount());

        // edit: another department, the picture removed in the picture grid
        detail.findViewById(R.id.ivRight).performClick();
        // Option 0 of the detail menu edits the record; option 1 deletes it.
        chooseOption(0);
        Intent[] editStarted = new Intent[1];
        EditHealthRecordActivity edit = open(EditHealthRecordActivity.class, editStarted);
        GridView pictures = edit.findViewById(R.id.gv_record);
        // Clicking a picture's mask opens the full picture grid, where deletion happens; the edit
        // cell itself has no delete.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.mask).performClick();
        Intent[] gridStarted = new Intent[1];
        PhotoGridActivity grid = open(PhotoGridActivity.class, gridStarted);
        GridView gridView = grid.findViewById(R.id.gridView);
        gridView.getAdapter().getView(0, null, gridView).findViewById(R.id.iv_delete).performClick();
        handBack(edit, gridStarted[0], grid);
        // Only the add cell is left once the grid hands back an empty list.
        assertEquals(1, pictures.getAdapter().getCount());
        edit.findViewById(R.id.ll_record_room).performClick();
        edit(edit, CustomSimpleEditTextActivity.class, "神经内科");
        edit.findViewById(R.id.btn_record).performClick();
        waitFor(edit::isFinishing);
        assertEquals("神经内科", visit.getString("roomName"));
        // Saving with no pictures left clears them from the stored record.
        assertTrue(visit.getJSONArray("pictures").isEmpty());
        handBack(detail, editStarted[0], edit);
        // The detail closes once an edit comes back, so the record has to be opened again from the
        // home list.
        assertTrue(detail.isFinishing());

        // delete the record
        waitFor(() -> recent.getAdapter().getCount() == 2 && ((ExamReport) recent.getAdapter().getItem(1)).getRoomName().equals("神经内科"));
        clickRow(recent, 1);
        HealthRecordDetailActivity again = started(HealthRecordDetailActivity.class);
        waitFor(() -> "神经内科".equals(text(again, R.id.tv_record_room)));
        again.findViewById(R.id.ivRight).performClick();
        chooseOption(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        waitFor(again::isFinishing);
        // The store no longer has the id, and the home list shrinks from 2 to 1.
        assertNull(record("61001"));
        waitFor(() -> recent.getAdapter().getCount() == 1);
    }

    @Test
    public void aRecordNeedsItsDateHospitalAndDepartmentAndTheServerKeepsTheTypeRules() {
        HomeActivity home = openHealthTab();
        home.findViewById(R.id.ll_uploadRecord).performClick();
        Intent[] started = new Intent[1];
        UploadAllRecordActivity types = open(UploadAllRecordActivity.class, started);
        ((ViewGroup) types.findViewById(R.id.ll_record)).getChildAt(1).performClick();
        handBack(home, started[0], types);
        EditHealthRecordActivity edit = started(EditHealthRecordActivity.class);
        // Each empty save shows only the first missing field in a dialog: date, then hospital,
        // then department; a description is never asked for.
        edit.findViewById(R.id.btn_record).performClick();
        assertEquals(edit.getString(R.string.time_not_null), dialogText());
        pickToday(edit);
        edit.findViewById(R.id.btn_record).performClick();
        assertEquals(edit.getString(R.string.hospital_not_null), dialogText());
        edit.findViewById(R.id.ll_record_hospital).performClick();
        edit(edit, CustomSimpleEditTextActivity.class, "示例市第一人民医院");
        edit.findViewById(R.id.btn_record).performClick();
        assertEquals(edit.getString(R.string.room_not_null), dialogText());
        // Count kept so the failed requests below can be shown to add nothing.
        int before = server.store().list("healthRecords").size();

        // the server refuses what the screen would not send
        assertEquals("参数错误: 缺少 roomName", add(1, "门诊病历", "示例市第一人民医院", ""));
        // The visit-record name on the reports path goes out with type 0 (see add), which that
        // path rejects.
        assertEquals("参数错误: recorderType 不正确", add(4, "门诊病历", "示例市第一人民医院", "心内科"));
        // A report with no hospital is refused even though reports need no department.
        assertEquals("参数错误: 缺少 hospitelName", add(4, "体检报告", "", ""));
        assertEquals(before, server.store().list("healthRecords").size());
        // A report with a hospital but no department is accepted and adds one record.
        assertEquals("上传成功", add(4, "体检报告", "示例体检中心", ""));
        assertEquals(before + 1, server.store().list("healthRecords").size());
    }

    private static String dialogText() {
        // Reads the latest dialog, so it is only right directly after the click that showed the
        // message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /** Sends a new record of the type to its path (check-up reports to v39, the others to v34); the message. */
    private String add(int pathType, String name, String hospital, String room) {
        // pathType both picks the task's path and, through putRecordFields, the type sent.
        HealthRecordAddTask task = new HealthRecordAddTask(RuntimeEnvironment.getApplication(), pathType);
        // The type is 0 only for the visit-record name sent on the reports path; every other call
        // sends pathType, e.g. add(1, ...) sends 1.
        task.putRecordFields(name, pathType == 4 && name.equals("门诊病历") ? 0 : pathType, "20240101080000000", hospital, room, "");
        // An array because the anonymous callback cannot assign a captured local; both callbacks
        // store the message so the test compares success and error text alike.
        String[] message = new String[1];
        task.setCallback(new ApiRequest.RequestCallback2<String>() {
            @Override
            public void onSuccess(String code, String msg, String id) {
                message[0] = msg;
            }

            @Override
            public void onFailure(String code, String msg, int status) {
                message[0] = msg;
            }
        });
        task.execute(false);
        // The request answers asynchronously; a non-null message means one of the two callbacks
        // has run.
        waitFor(() -> message[0] != null);
        return message[0];
    }

    @Test
    public void theHealthProfileIsSavedAndShownAgain() {
        // Covers every field kind on the profile screen: free text, drug grid, sex and marriage
        // options, the extra list and past history.
        HomeActivity home = openHealthTab();
        home.findViewById(R.id.btn_more_info).performClick();
        PatientBaseInfoActivity info = started(PatientBaseInfoActivity.class);
        LabelTextView allergy = info.findViewById(R.id.ltv_drug_allergy);
        // The seeded allergy is loaded first, so the new drug is added to it rather than replacing
        // it.
        waitFor(() -> "青霉素".equals(allergy.getText().toString()));

        info.findViewById(R.id.ltv_current_result).performClick();
        edit(info, CurrentResultActivity.class, "高血压（2级）");
        info.findViewById(R.id.ltv_drug_allergy).performClick();
        Intent[] started = new Intent[1];
        DrugAllergyActivity drugs = open(DrugAllergyActivity.class, started);
        // Picks the first drug of the grid; stored, it follows the seeded one, joined by 、.
        clickRow((GridView) drugs.findViewById(R.id.gv_allergy_drug), 0);
        drugs.findViewById(R.id.tvRight).performClick();
        waitFor(drugs::isFinishing);
        handBack(info, started[0], drugs);
        info.findViewById(R.id.ltv_sex).performClick();
        // Option 0 of the sex dialog is stored as "0" and shown as the female label on the next
        // visit.
        chooseOption(0);
        info.findViewById(R.id.ltv_marriage).performClick();
        // Option 1 of the marriage dialog is stored as "1" and shown as unmarried.
        chooseOption(1);
        ListView more = info.findViewById(R.id.lv_more);
        // Row 0 of the extra list is height, going by the stored and shown checks below.
        clickRow(more, 0);
        Intent[] heightStarted = new Intent[1];
        PatientSimpleEditTextActivity height = open(PatientSimpleEditTextActivity.class, heightStarted);
        ((EditText) height.findViewById(R.id.et_text)).setText("");
        height.findViewById(R.id.tvRight).performClick();
        // An empty height is refused with a toast and the editor stays open, so the second confirm
        // is needed.
        assertEquals("请输入身高", ShadowToast.getTextOfLatestToast());
        ((EditText) height.findViewById(R.id.et_text)).setText("178");
        height.findViewById(R.id.tvRight).performClick();
        waitFor(height::isFinishing);
        handBack(info, heightStarted[0], height);
        ListView histories = info.findViewById(R.id.lv_history);
        // The description view of the first history row starts the history editor; the row itself
        // is not clicked.
        histories.getAdapter().getView(0, null, histories).findViewById(R.id.ltv_history_des).performClick();
        Intent[] historyStarted = new Intent[1];
        PatientEditTextActivity history = open(PatientEditTextActivity.class, historyStarted);
        ((EditText) history.findViewById(R.id.et_text)).setText("阑尾炎手术");
        history.findViewById(R.id.tvRight).performClick();
        waitFor(history::isFinishing);

        JSONObject profile = server.store().find("healthProfiles", "userId", "10001");
        // Sex and marriage are saved by separate requests, so both are awaited before the rest is
        // checked.
        waitFor(() -> "0".equals(profile.getString("sex")) && "1".equals(profile.getString("isMarry")));
        assertEquals("高血压（2级）", profile.getString("currentResult"));
        assertEquals("青霉素、" + info.getResources().getStringArray(R.array.allergy_drug)[0], profile.getString("drugAllergy"));
        assertEquals("178", profile.getString("height"));
        assertEquals("阑尾炎手术", profile.getString("pastHistory"));

        // shown again on the next visit
        PatientBaseInfoActivity next = Robolectric.buildActivity(PatientBaseInfoActivity.class).setup().get();
        LabelTextView result = next.findViewById(R.id.ltv_current_result);
        waitFor(() -> "高血压（2级）".equals(result.getText().toString()));
        assertEquals(next.getString(R.string.yb_sex_female), ((LabelTextView) next.findViewById(R.id.ltv_sex)).getText().toString());
        assertEquals(next.getString(R.string.yb_unmarried), ((LabelTextView) next.findViewById(R.id.ltv_marriage)).getText().toString());
        ListView nextMore = next.findViewById(R.id.lv_more);
        assertEquals("178", ((LabelTextView) nextMore.getAdapter().getView(0, null, nextMore)).getText().toString());
        ListView nextHistories = next.findViewById(R.id.lv_history);
        assertEquals("阑尾炎手术", ((TextView) nextHistories.getAdapter().getView(0, null, nextHistories)
                .findViewById(R.id.tv_history_des)).getText().toString());
    }

    @Test
    public void allInterpretedResultsOpenAndARecordIsChosenForANewReading() {
        HomeActivity home = openHealthTab();
        home.findViewById(R.id.ll_unscrambleReport).performClick();
        // The interpreted results are reached from the home tab's report-reading entry.
        ReportReadAllActivity all = started(ReportReadAllActivity.class);
        ListView results = all.findViewById(R.id.list);
        // the list has an empty header row
        waitFor(() -> results.getAdapter().getCount() == 2);
        // Row 1 is the first real result, since row 0 is the header.
        clickRow(results, 1);
        HealthRecordDetailActivity result = started(HealthRecordDetailActivity.class);
        waitFor(() -> "1".equals(text(result, R.id.tv_report_read_count)));
        // Opened as an interpreted result, the detail shows no edit or delete menu.
        assertEquals(View.GONE, result.findViewById(R.id.ivRight).getVisibility());

        // a doctor's page asks for a check-up report to have read: the list in select mode
        DoctorPriceInfo doctor = new DoctorPriceInfo();
        doctor.setDoctorId("40001");
        // recordType 4 lists check-up reports, and passing a doctor puts the list in select mode.
        Intent select = new Intent(RuntimeEnvironment.getApplication(), HealthRecordListActivity.class)
                .putExtra("recordType", 4).putExtra("orgId", "20002").putExtra("select_doctor_key", doctor);
        HealthRecordListActivity list = Robolectric.buildActivity(HealthRecordListActivity.class, select).setup().get();
        ListView records = list.findViewById(R.id.list);
        waitFor(() -> records.getAdapter().getCount() == 2);
        clickRow(records, 1);
        Intent[] started = new Intent[1];
        HealthRecordDetailActivity chosen = open(HealthRecordDetailActivity.class, started);
        Button use = chosen.findViewById(R.id.btn_record);
        waitFor(() -> use.getVisibility() == View.VISIBLE);
        assertEquals(chosen.getString(R.string.select_this_medical_report), use.getText().toString());
        // The detail is started with the chosen record's id in the "id" extra.
        assertEquals("61003", started[0].getStringExtra("id"));
        // once the reading is ordered the choice goes back to the doctor's page
        shadowOf(list).receiveResult(started[0], Activity.RESULT_OK, new Intent());
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void consultAdviceIsListedAndItsDetailRatesTheDoctor() {
        HomeActivity home = openHealthTab();
        LabelTextView label = home.findViewById(R.id.ll_advisory).findViewById(R.id.ltv_label);
        // The red point marks unread advice; clicking the label clears it by setting
        // updateReadFlag to "1" in the profile.
        waitFor(() -> label.findViewById(R.id.tv_red_point).getVisibility() == View.VISIBLE);
        label.performClick();
        JSONObject profile = server.store().find("healthProfiles", "userId", "10001");
        waitFor(() -> "1".equals(profile.getString("updateReadFlag")));
        ConsultAdviceListActivity advices = started(ConsultAdviceListActivity.class);
        ListView list = advices.findViewById(R.id.list);
        // The advice list shows 3 rows, and row 1 opens the advice whose rating is stored below.
        waitFor(() -> list.getAdapter().getCount() == 3);
        clickRow(list, 1);
        ConsultAdviceDetailActivity detail = started(ConsultAdviceDetailActivity.class);
        waitFor(() -> "氨氯地平片：每日一次，每次一片。".equals(text(detail, R.id.tv_manual)));
        assertEquals("李明", text(detail, R.id.tv_doctor_name));
        assertEquals("继续服用降压药，每日早晚测量血压并记录。", text(detail, R.id.tv_suggestion));
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_presc)).getAdapter().getCount());
        // The rating panel shows only while the doctor has no rating and hides once one is given.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_doctor_eva).getVisibility());
        detail.findViewById(R.id.tv_positive).performClick();
        waitFor(() -> detail.getString(R.string.yb_eva_positive).equals(text(detail, R.id.tv_eva)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_doctor_eva).getVisibility());
        // A positive rating is stored as "0" on the advice.
        assertEquals("0", server.store().find("consultAdvices", "id", "64001").getString("doctorEva"));
    }

    @Test
    public void aFollowUpTakesAHealthNoteWrittenOrTakenFromTheEarlierOnes() {
        HomeActivity home = openHealthTab();
        ListView advices = home.findViewById(R.id.ll_advisory).findViewById(R.id.list);
        // Row 0 of the home tab's advice list is the follow-up whose id is passed on below.
        waitFor(() -> advices.getAdapter().getCount() == 2);
        clickRow(advices, 0);
        Intent[] detailStarted = new Intent[1];
        ConsultAdviceDetailActivity detail = open(ConsultAdviceDetailActivity.class, detailStarted);
        waitFor(() -> "李明".equals(text(detail, R.id.tv_doctor_name)));
        detail.findViewById(R.id.tv_description).performClick();
        Intent[] addStarted = new Intent[1];
        HealthInfoAddActivity add = open(HealthInfoAddActivity.class, addStarted);
        assertEquals("64001", addStarted[0].getStringExtra("followUpId"));
        // Saving with empty text is refused with a toast and the screen stays open.
        add.findViewById(R.id.tv_done).performClick();
        assertEquals(add.getString(R.string.health_info_add_toast), ShadowToast.getTextOfLatestToast());

        // take the earlier note, then add to it
        add.findViewById(R.id.ll_history).performClick();
        Intent[] listStarted = new Intent[1];
        HealthInfoListActivity history = open(HealthInfoListActivity.class, listStarted);
        ListView notes = history.findViewById(R.id.list);
        // One earlier note is seeded; the new one makes 2.
        waitFor(() -> notes.getAdapter().getCount() == 1);
        clickRow(notes, 0);
        // Choosing a note asks for confirmation; only then is its text copied into the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.b_positive).performClick();
        handBack(add, listStarted[0], history);
        EditText text = add.findViewById(R.id.et_text);
        assertEquals("血糖控制平稳。", text.getText().toString());
        text.setText("血压平稳，偶有头晕。");
        add.findViewById(R.id.tv_done).performClick();
        waitFor(add::isFinishing);
        handBack(detail, addStarted[0], add);
        // The detail shows the new note as soon as the add screen's result reaches it.
        assertEquals("血压平稳，偶有头晕。", text(detail, R.id.tv_description));
        assertEquals("血压平稳，偶有头晕。", server.store().find("consultAdvices", "id", "64001").getString("description"));

        // the new note leads the list
        HealthInfoListActivity again = Robolectric.buildActivity(HealthInfoListActivity.class).setup().get();
        ListView all = again.findViewById(R.id.list);
        waitFor(() -> all.getAdapter().getCount() == 2);
        assertEquals("血压平稳，偶有头晕。", ((HealthInfo) all.getAdapter().getItem(0)).getDescription());
    }

    private String lastRecordId() {
        // Assumes the store keeps records in insertion order so the last one is the newest; an
        // empty list would make the index -1 and the lookup fail.
        JSONArray all = server.store().list("healthRecords");
        return all.getJSONObject(all.size() - 1).getString("id");
    }

    /** The rows the list of a page of the pager shows, once the page has loaded. */
    private static int rows(ViewPager pager, int position) {
        // No view means the page's fragment is not yet created; -1 matches no wanted count, so
        // waitFor keeps polling.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page == null ? -1 : ((ListView) page.findViewById(R.id.list)).getAdapter().getCount();
    }
}
