/*
 * Shows one consultation advice record: its description, end time, doctor, organisation,
 * suggestion, optional manual text, its prescriptions and the patient's evaluation of the doctor.
 * It first draws the ConsultRecord passed in the intent, then replaces it with the copy fetched by
 * FollowUpInfo and draws again. The evaluation buttons submit a rating through DoctorEvaluation.
 * The prescription and description screens return results that patch the prescription list or the
 * description text in place. msgBean is the matching message found through MsgManager, may be
 * null, and is sent along with both requests.
 */
package com.zenvator.patient.ui.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.api.DoctorEvaluation;
import app.api.FollowUpInfo;
import app.model.ConsultRecord;
import app.model.PrescriptionOrder;
import msg.MsgManager;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.bean.db.MsgBean;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.healthinfo.HealthInfoAddActivity;
import com.zenvator.patient.ui.presc.PrescInfoActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import screenscale.ScreenScaleUtils;

public class ConsultAdviceDetailActivity extends BaseActivity {

    private TextView descriptionView;
    private TextView endTimeView;
    private TextView hasPrescView;
    private TextView doctorNameView;
    private TextView orgNameView;
    private TextView suggestionView;
    private View prescLayout;
    private ListView prescList;
    private View manualLayout;
    private TextView manualView;
    private View topEvaLine;
    private View evaLayout;
    private View doctorEvaLayout;
    private TextView positiveView;
    private TextView neutralView;
    private TextView mediocreView;
    private TextView evaView;
    private PrescPreviewAdapter prescAdapter;
    /**
     * Record being shown. It starts as the intent copy and is replaced by the server copy in
     * loadData.
     */
    private ConsultRecord consultAdvice;
    /**
     * Message matched to this advice, or null when MsgManager has none. It is only passed on or
     * checked, never required.
     */
    private MsgBean msgBean;


    /**
     * Maps the evaluation code to the UI. An empty code hides the whole section, and "-1" shows
     * the rating buttons. "0", "1" and "2" show the positive, neutral or mediocre label, and any
     * other code shows an empty label.
     */
    private void refreshEvaluation() {
        String eva = consultAdvice.getDoctorEva();
        if (TextUtils.isEmpty(eva)) {
            evaLayout.setVisibility(View.GONE);
        } else {
            evaLayout.setVisibility(View.VISIBLE);
            if (eva.equals("-1")) {
                doctorEvaLayout.setVisibility(View.VISIBLE);
            } else {
                doctorEvaLayout.setVisibility(View.GONE);
                String evaStr = "";
                if ("0".equals(eva)) {
                    evaStr = getString(R.string.yb_eva_positive);
                } else if ("1".equals(eva)) {
                    evaStr = getString(R.string.yb_eva_neutral);
                } else if ("2".equals(eva)) {
                    evaStr = getString(R.string.yb_eva_mediocre);
                }
                evaView.setText(evaStr);

                // Once a rating is shown and a message exists, the message is returned with
                // RESULT_OK so the caller gets it back. The result is only set, and the screen is
                // not finished here.
                if (msgBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("msgBean", msgBean);
                    setResult(RESULT_OK, intent);
                }
            }
        }
    }

    /**
     * Redraws every field from consultAdvice. It is called twice, first with the intent copy and
     * then with the server copy, so each view must be fully reset rather than only filled.
     */
    private void showDetail() {
        descriptionView.setText(consultAdvice.getDescription());
        endTimeView.setText(DateUtils.normalizeDate(consultAdvice.getEndTime()));
        hasPrescView.setVisibility(consultAdvice.isHavePresc() ? View.VISIBLE : View.GONE);
        doctorNameView.setText(consultAdvice.getDoctorName());
        orgNameView.setText(consultAdvice.getOrgName());
        suggestionView.setText(consultAdvice.getSuggestion());
        refreshEvaluation();
        // Clears first so the second call does not duplicate the prescriptions from the first.
        prescAdapter.clear();
        if (consultAdvice.getPrescList() != null) {
            prescAdapter.addAll(consultAdvice.getPrescList());
        }
        prescLayout.setVisibility(prescAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        // The divider above the evaluation shows only when the manual section is hidden, so the
        // two are never shown together.
        if (TextUtils.isEmpty(consultAdvice.getManual())) {
            manualLayout.setVisibility(View.GONE);
            topEvaLine.setVisibility(View.VISIBLE);
        } else {
            manualLayout.setVisibility(View.VISIBLE);
            manualView.setText(consultAdvice.getManual());
            topEvaLine.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        FollowUpInfo task = new FollowUpInfo(this);
        // Parameters are set before the callback and execute. On failure the screen closes,
        // because it has no usable data to show.
        task.requestFollowUpInfo(consultAdvice.getId(), msgBean);
        task.setCallback(new ApiRequest.RequestCallback2<ConsultRecord>() {
            @Override
            public void onSuccess(String method, String message, ConsultRecord data) {
                consultAdvice = data;
                showDetail();
            }

            @Override
            public void onFailure(String method, String message, int errCode) {
                showLongToast(message);
                finish();
            }
        });
        task.execute(true);
    }

    @Override
    protected void initData() {
        consultAdvice = (ConsultRecord) getIntent().getSerializableExtra("consultAdviceBean");
        // The lookup uses the record id from the intent, so the intent must carry
        // "consultAdviceBean", or this line fails on a null record.
        msgBean = MsgManager.getInstance().findMsgByBizId(2, consultAdvice.getId());
        prescAdapter = new PrescPreviewAdapter(this);
        prescList.setAdapter(prescAdapter);
        showDetail();
        loadData();
    }

    @Override
    protected void initEvents() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Maps the clicked rating view to the code that refreshEvaluation reads: positive
                // "0", neutral "1", mediocre "2".
                String eva = "";
                int id = view.getId();
                switch (id) {
                    case R.id.tv_positive:
                        eva = "0";
                        break;
                    case R.id.tv_neutral:
                        eva = "1";
                        break;
                    case R.id.tv_mediocre:
                        eva = "2";
                        break;
                }
                DoctorEvaluation task = new DoctorEvaluation(view.getContext());
                task.submitEvaluation(consultAdvice, eva, msgBean);
                task.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onSuccess(String method, String message, Void data) {
                        showLongToast(message);
                        // Redraws the section from consultAdvice after the server accepts the
                        // rating.
                        refreshEvaluation();
                    }

                    @Override
                    public void onFailure(String method, String message, int errCode) {
                        showLongToast(message);
                    }
                });
                task.execute(true);
            }
        };
        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), HealthInfoAddActivity.class);
                intent.putExtra("followUpId", consultAdvice.getId());
                // Request code 1 marks the description editor, so onActivityResult can tell it
                // apart from the prescription screen, which uses 0.
                startActivityForResult(intent, 1);
            }
        });
        positiveView.setOnClickListener(onClickListener);
        neutralView.setOnClickListener(onClickListener);
        mediocreView.setOnClickListener(onClickListener);
        prescList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), PrescInfoActivity.class);
                intent.putExtra("presc", (PrescriptionOrder) parent.getItemAtPosition(position));
                intent.putExtra("show_button", true);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A description result only updates the text view and never touches the prescription list.
        // Other request codes, namely the prescription screen's 0, fall through below.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                descriptionView.setText(data.getStringExtra("description"));
            }
            return;
        }
        if (resultCode == RESULT_OK) {
            // The returned prescription replaces the entry with the same prescId, or is appended
            // if none matches. This is how a changed prescription updates its row without a
            // reload.
            prescAdapter.add((PrescriptionOrder) data.getSerializableExtra("presc"));
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.yb_detail, true);
        descriptionView = findViewById(R.id.tv_description);
        endTimeView = findViewById(R.id.tv_end_time);
        hasPrescView = findViewById(R.id.tv_has_presc);
        doctorNameView = findViewById(R.id.tv_doctor_name);
        orgNameView = findViewById(R.id.tv_org_name);
        suggestionView = findViewById(R.id.tv_suggestion);
        prescLayout = findViewById(R.id.ll_presc);
        prescList = findViewById(R.id.lv_presc);
        manualLayout = findViewById(R.id.ll_manual);
        manualView = findViewById(R.id.tv_manual);
        topEvaLine = findViewById(R.id.line_top_eva);
        evaLayout = findViewById(R.id.ll_eva);
        doctorEvaLayout = findViewById(R.id.ll_doctor_eva);
        positiveView = findViewById(R.id.tv_positive);
        neutralView = findViewById(R.id.tv_neutral);
        mediocreView = findViewById(R.id.tv_mediocre);
        evaView = findViewById(R.id.tv_eva);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consult_advice_detail;
    }

    /**
     * Keeps its rows in its own list and overrides getItem and getCount, so the ListView reads
     * only prescs and never ArrayAdapter's internal storage. Every mutator used here has to be
     * overridden to touch prescs.
     */
    private static class PrescPreviewAdapter extends ArrayAdapter<PrescriptionOrder> {
        private List<PrescriptionOrder> prescs = new ArrayList<>();
        private LayoutInflater inflater;

        @Override
        public void add(PrescriptionOrder object) {
            boolean isExist = false;
            for (int i = 0; i < prescs.size(); i++) {
                if (prescs.get(i).getPrescId().equals(object.getPrescId())) {
                    prescs.set(i, object);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                prescs.add(object);
            }
            notifyDataSetChanged();
        }

        @Override
        public void addAll(Collection<? extends PrescriptionOrder> collection) {
            prescs.addAll(collection);
            notifyDataSetChanged();
        }

        // Items live in the own list, so clearing must empty it too
        @Override
        public void clear() {
            prescs.clear();
            notifyDataSetChanged();
        }

        @Override
        public PrescriptionOrder getItem(int position) {
            return prescs.get(position);
        }

        @Override
        public int getCount() {
            return prescs.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PrescViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_presc_preview, parent, false);
                viewHolder = new PrescViewHolder();
                viewHolder.typeView = convertView.findViewById(R.id.tv_presc_type);
                viewHolder.buyStatusView = convertView.findViewById(R.id.tv_buy_status);
                viewHolder.medicineNameView = convertView.findViewById(R.id.tv_medicine_name);
                convertView.setTag(viewHolder);
                ScreenScaleUtils.scaleView(convertView);
            } else {
                viewHolder = (PrescViewHolder) convertView.getTag();
            }

            PrescriptionOrder prescBean = getItem(position);
            viewHolder.typeView.setText(FormatUtils.getArrayItem(getContext(), R.array.yb_presc_type,
                    prescBean.getPrescType()));
            // The buy status label shows only when the buy status is 0.
            viewHolder.buyStatusView.setVisibility(prescBean.getBuyStatus() == 0 ?
                    View.VISIBLE : View.GONE);
            viewHolder.medicineNameView.setText(prescBean.getMedicineName());

            return convertView;
        }

        private PrescPreviewAdapter(Context context) {
            // The layout passed to super goes unused for rendering, since getView inflates the row
            // itself.
            super(context, R.layout.item_presc_preview);
            inflater = LayoutInflater.from(context);
        }

        private class PrescViewHolder {
            TextView typeView;
            TextView buyStatusView;
            TextView medicineNameView;
        }
    }
}
