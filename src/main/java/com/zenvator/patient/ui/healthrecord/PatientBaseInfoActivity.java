/*
 * Shows and edits a patient's basic health profile: drug allergy, current result, sex, marital
 * status, age, three extra fields and four history fields. initData first shows the profile passed
 * in the intent, or an empty one, and then replaces it with the profile returned by
 * PatientInfoTask and redraws. Text fields are edited in separate activities started with request
 * codes 1 to 4, and onActivityResult writes the returned content into patientInfo and refreshes
 * the matching view or adapter. Sex and marital status are chosen in a picker dialog and sent at
 * once through updateField. Both adapters read their values from the shared patientInfo field each
 * time a row is bound, so changing or replacing that field and then calling notifyDataSetChanged
 * is enough to redraw them.
 */
package com.zenvator.patient.ui.healthrecord;

import app.dialog.OptionPickerDialog;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.health.task.PatientInfoTask;
import app.health.task.PatientModifyTask;
import app.model.PatientProfile;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.custom.PatientEditTextActivity;
import com.zenvator.patient.custom.PatientSimpleEditTextActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.LabelTextView;

import screenscale.ScreenScaleUtils;

public class PatientBaseInfoActivity extends BaseActivity {

    private HistoryAdapter historyAdapter;
    private MoreInfoAdapter moreAdapter;
    private LabelTextView currentResultView;
    private LabelTextView drugAllergyView;
    private LabelTextView ageView;
    private LabelTextView sexView;
    private LabelTextView marriageView;
    private ListView moreList;
    private ListView historyList;
    private PatientProfile patientInfo;

    /**
     * Pushes every field of patientInfo into the views. It runs once with the intent's profile and
     * again after the fetch succeeds. A marital value of "0" shows married and any other non-empty
     * value shows unmarried, so "1" shows unmarried. When the value is empty the marriage view
     * keeps whatever text it already had.
     */
    private void refreshViews() {
        drugAllergyView.setText(patientInfo.getDrugAllergy());
        currentResultView.setText(patientInfo.getCurrentResult());
        sexView.setText(FormatUtils.formatSex(this, patientInfo.getSex()));
        if (!TextUtils.isEmpty(patientInfo.getIsmarry())) {
            marriageView.setText(patientInfo.getIsmarry().equals("0") ? R.string.yb_married : R.string.yb_unmarried);
        }
        // An empty age clears the text rather than formatting an empty value into the age string.
        ageView.setText(TextUtils.isEmpty(patientInfo.getAge()) ? "" : getString(R.string.yb_param_age, patientInfo.getAge()));
        // Both adapters must already exist, because they are redrawn here against the current
        // patientInfo.
        moreAdapter.notifyDataSetChanged();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Sends one field change to the server. The local profile and the view change only in
     * onSuccess, so a failed request leaves the old value on screen and shows the server's
     * message. The callback reflects only the keys "sex" and "isMarry"; any other key would be
     * sent but not shown.
     */
    private void updateField(final String field, final String value) {

        PatientModifyTask modifyTask = new PatientModifyTask(this);
        modifyTask.putField(field, value);
        modifyTask.setCallback(new ApiRequest.RequestCallback2<Void>() {
            @Override
            public void onFailure(String failCode, String failMessage, int totalCount) {
                showLongToast(failMessage);
            }

            @Override
            public void onSuccess(String tag, String message, Void response) {
                showLongToast(message);
                if ("sex".equals(field)) {
                    patientInfo.setSex(value);
                    sexView.setText(FormatUtils.formatSex(PatientBaseInfoActivity.this, value));
                    // Only a successful sex change sets this activity's result to RESULT_OK for
                    // the caller.
                    setResult(RESULT_OK);
                } else if ("isMarry".equals(field)) {
                    patientInfo.setIsmarry(value);
                    // Uses the same "0" means married rule as refreshViews, so picker position 0,
                    // stored as "0", shows married.
                    marriageView.setText(value.equals("0") ? R.string.yb_married : R.string.yb_unmarried);
                }
            }
        });
        modifyTask.execute(true);
    }

    @Override
    protected void initEvents() {
        currentResultView.showArrow();
        currentResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CurrentResultActivity.class);
                intent.putExtra("content", patientInfo.getCurrentResult());
                startActivityForResult(intent, 1);
            }
        });

        drugAllergyView.showArrow();
        drugAllergyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), DrugAllergyActivity.class);
                intent.putExtra("content", patientInfo.getDrugAllergy());
                startActivityForResult(intent, 2);
            }
        });

        sexView.showArrow();
        sexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPickerDialog picker = new OptionPickerDialog(v.getContext());
                picker.setItems(R.array.yb_sex);
                // updateField stores the chosen picker position as the sex string, so the stored
                // value is parsed back into a list index here, with -1 as the default passed in.
                picker.setSelectedIndex(FormatUtils.parseIntOrDefault(patientInfo.getSex(), -1));
                picker.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, String item) {
                        // The row position becomes the stored sex code, so the order of
                        // R.array.yb_sex defines the codes.
                        updateField("sex", String.valueOf(position));
                    }
                });
                picker.show();
            }
        });

        marriageView.showArrow();
        marriageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPickerDialog picker = new OptionPickerDialog(v.getContext(),
                        getString(R.string.personal_info_marital_status_hint));
                picker.setItems(R.array.yb_marital_status);
                if (!TextUtils.isEmpty(patientInfo.getIsmarry())) {
                    // Stored "0" selects row 0 and any other non-empty value selects row 1. When
                    // the value is empty, no row is preselected.
                    picker.setSelectedIndex(patientInfo.getIsmarry().equals("0") ? 0 : 1);
                }
                picker.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, String item) {
                        // The position is stored as is, so row 0 of yb_marital_status has to be
                        // the married entry to agree with the "0" rule used for display.
                        updateField("isMarry", String.valueOf(position));
                    }
                });
                picker.show();
            }
        });

        // Opens the simple editor for the tapped extra field and passes its limits and input type.
        // The result comes back under request code 3, and its "modifyType" extra names the profile
        // key to update.
        moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MoreInfoItem item = (MoreInfoItem) parent.getItemAtPosition(position);
                Intent intent = new Intent(view.getContext(), PatientSimpleEditTextActivity.class);
                intent.putExtra("title", item.label);
                intent.putExtra("modifyType", item.infoKey);
                if (!TextUtils.isEmpty(item.hint)) {
                    // Builds the prompt for the field followed by its unit in full-width
                    // parentheses, for example the height row gets its prompt plus the cm string.
                    // The native-place row has an empty hint, so it sends no "hint" extra.
                    intent.putExtra("hint", getString(R.string.yb_input_param, item.label) + "（" + item.hint + "）");
                }
                intent.putExtra("content", patientInfo.getInfo(item.infoKey));
                intent.putExtra("maxLength", item.maxLength);
                intent.putExtra("isMust", item.mustFill);
                intent.putExtra("inputType", item.inputType);
                startActivityForResult(intent, 3);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String content = data.getStringExtra("content");
            switch (requestCode) {
                case 1:
                    patientInfo.setCurrentResult(content);
                    currentResultView.setText(content);
                    break;
                case 2:
                    patientInfo.setDrugAllergy(content);
                    drugAllergyView.setText(content);
                    break;
                case 3:
                    String key1 = data.getStringExtra("modifyType");
                    patientInfo.putInfo(key1, content);
                    moreAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    String key2 = data.getStringExtra("modifyType");
                    patientInfo.putInfo(key2, content);
                    historyAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        // The profile passed under "userBean" is shown at once. An empty PatientProfile stands in
        // when it is absent, so the views and adapters never read a null profile.
        patientInfo = (PatientProfile) getIntent().getSerializableExtra("userBean");
        if (patientInfo == null) {
            patientInfo = new PatientProfile();
        }
        // The adapters are created before refreshViews, because that method calls
        // notifyDataSetChanged on them.
        moreAdapter = new MoreInfoAdapter(this);
        moreList.setAdapter(moreAdapter);
        historyAdapter = new HistoryAdapter(this);
        historyList.setAdapter(historyAdapter);
        refreshViews();

        ApiRequest<PatientProfile> bodyGet = new PatientInfoTask(this);
        bodyGet.setCallback(new ApiRequest.RequestCallback2<PatientProfile>() {
            @Override
            public void onFailure(String failCode, String failMessage, int totalCount) {
                showLongToast(failMessage);
            }

            @Override
            public void onSuccess(String tag, String message, PatientProfile response) {
                // Replaces the whole profile object. The adapters look up patientInfo on every
                // bind, so refreshViews is enough to redraw them.
                patientInfo = response;
                refreshViews();
            }
        });
        bodyGet.execute(true);
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_detail_info, true);
        currentResultView = (LabelTextView) findViewById(R.id.ltv_current_result);
        drugAllergyView = (LabelTextView) findViewById(R.id.ltv_drug_allergy);
        ageView = (LabelTextView) findViewById(R.id.ltv_age);
        sexView = (LabelTextView) findViewById(R.id.ltv_sex);
        marriageView = (LabelTextView) findViewById(R.id.ltv_marriage);
        moreList = (ListView) findViewById(R.id.lv_more);
        historyList = (ListView) findViewById(R.id.lv_history);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_base_info;
    }

    /**
     * One editable row of moreList: the visible label, a unit hint, the profile key, and the
     * length limit, required flag and input type passed on to the editor.
     */
    private static class MoreInfoItem {
        String label;
        String hint;
        String infoKey;
        int maxLength;
        boolean mustFill;
        int inputType;

        private MoreInfoItem(String label, String hint, String infoKey, int maxLength, boolean mustFill, int inputType) {
            this.label = label;
            this.hint = hint;
            this.infoKey = infoKey;
            this.maxLength = maxLength;
            this.mustFill = mustFill;
            this.inputType = inputType;
        }
    }

    /**
     * Holds a fixed list of three rows built in the constructor. Each row's text is fetched live
     * from patientInfo by its key when the row is bound.
     */
    private class MoreInfoAdapter extends ArrayAdapter<MoreInfoItem> {

        private LayoutInflater inflater;

        private MoreInfoAdapter(Context context) {
            super(context, R.layout.item_patient_more);
            inflater = LayoutInflater.from(context);

            addMoreItem(R.string.yb_body_height, R.string.yb_cm, "height", 3, true, InputType.TYPE_CLASS_NUMBER);
            addMoreItem(R.string.yb_body_weight, R.string.yb_kg, "weight", 3, true, InputType.TYPE_CLASS_NUMBER);
            // A hintId of 0 means the row has no unit; addMoreItem turns it into an empty hint.
            addMoreItem(R.string.yb_native_place_of_origin, 0, "birthAddress", 60, false, InputType.TYPE_NULL);
        }

        private void addMoreItem(int labelId, int hintId, String infoKey, int maxLength, boolean mustFill, int inputType) {
            String hint = hintId == 0 ? "" : getString(hintId);
            MoreInfoItem item = new MoreInfoItem(getContext().getString(labelId), hint, infoKey, maxLength, mustFill, inputType);
            add(item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are. The root of the row layout is itself the
            // LabelTextView, which is why convertView is cast directly.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_patient_more, parent, false);
            }
            MoreInfoItem item = getItem(position);
            String content = patientInfo.getInfo(item.infoKey);
            LabelTextView labelTextView = (LabelTextView) convertView;
            labelTextView.showArrow();
            labelTextView.setLabel(item.label);
            labelTextView.setHint(getString(R.string.yb_input_param, item.label));
            labelTextView.setText(content);
            return convertView;
        }
    }

    private static class HistoryItem {
        String label;
        String infoKey;

        private HistoryItem(String label, String infoKey) {
            this.label = label;
            this.infoKey = infoKey;
        }
    }

    /**
     * Four fixed history rows. Each row shows either the label view's own text area, when the
     * value is empty, or a separate TextView holding the stored content.
     */
    private class HistoryAdapter extends ArrayAdapter<HistoryItem> {

        private LayoutInflater inflater;

        private HistoryAdapter(Context context) {
            super(context, R.layout.item_patient_history);
            inflater = LayoutInflater.from(context);

            addHistoryItem(R.string.yb_personal_info_pmh_label, "pastHistory");
            addHistoryItem(R.string.yb_personal_info_my_history_label, "persionHistory");
            addHistoryItem(R.string.yb_personal_info_marriage_history_label, "obstericalHistory");
            addHistoryItem(R.string.yb_personal_info_family_history_label, "familyHistory");
        }

        private void addHistoryItem(int labelId, String infoKey) {
            add(new HistoryItem(getContext().getString(labelId), infoKey));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder;
            if (convertView == null) {
                holder = new HistoryViewHolder();
                convertView = inflater.inflate(R.layout.item_patient_history, parent, false);
                holder.labelView = (LabelTextView) convertView.findViewById(R.id.ltv_history_des);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_history_des);
                convertView.setTag(holder);
                // Scaling runs only when a row is first inflated, so a recycled row is not scaled
                // a second time.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }

            final HistoryItem item = getItem(position);
            // The content is read at bind time. A new click listener is set on every bind, so the
            // editor always receives the value from the latest redraw.
            final String content = patientInfo.getInfo(item.infoKey);
            holder.labelView.showArrow();
            holder.labelView.setLabel(item.label);
            holder.labelView.setHint(getString(R.string.yb_input_param, item.label));
            holder.labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PatientEditTextActivity.class);
                    intent.putExtra("modifyType", item.infoKey);
                    intent.putExtra("title", item.label);
                    intent.putExtra("content", content);
                    startActivityForResult(intent, 4);
                }
            });
            holder.contentView.setText(content);

            // When the content is empty, the label's own text area stays visible with its hint and
            // contentView is hidden. Otherwise the label's text is hidden and contentView shows
            // the content.
            boolean showEmpty = TextUtils.isEmpty(content);
            holder.labelView.setTextVisibility(showEmpty ? View.VISIBLE : View.GONE);
            holder.contentView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);

            return convertView;
        }

        private class HistoryViewHolder {
            LabelTextView labelView;
            TextView contentView;
        }
    }
}
