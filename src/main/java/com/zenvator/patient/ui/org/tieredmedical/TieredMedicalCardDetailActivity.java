/*
 * Shows the tiered medical card of the referral passed in the intent extra "model". The card
 * number is set at once from the passed ReferralMessage. A MedicalCardDetailRequest, keyed by
 * receiving organisation id and card code, then returns a string map. Its "medExplain" entry fills
 * the description row and its "treatStatus" entry drives the status badge. initData writes to the
 * view fields as soon as it runs, so initViews must have bound them first.
 */
package com.zenvator.patient.ui.org.tieredmedical;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiRequest;
import c9.MedicalCardDetailRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

import java.util.Map;

import app.model.ReferralMessage;

/**
 * 分级诊疗卡详情
 */
public class TieredMedicalCardDetailActivity extends BaseActivity {
    private TextView medicalCardView;

    /**
     * Status badge; its visibility, background and text all come from the treatStatus code in the
     * detail response.
     */
    private TextView stateView;

    private TextView descView;

    /**
     * Row wrapping descView; it is hidden as a whole so a missing explanation leaves no empty
     * labelled row.
     */
    private LinearLayout descLayout;

    @Override
    protected void initData() {
        // Without the extra nothing is shown and no request is sent, so every view keeps its
        // layout default.
        ReferralMessage bean = (ReferralMessage) getIntent().getSerializableExtra("model");
        if (bean != null) {
            medicalCardView.setText(getString(R.string.tiered_medical_card) + bean.getMedCode());

            MedicalCardDetailRequest detailRequest = new MedicalCardDetailRequest(this);
            detailRequest.setCallback(new ApiRequest.RequestCallback2<Map<String, String>>() {
                @Override
                public void onFailure(String errorCode, String errorInfo, int httpStatus) {
                    showLongToast(errorInfo);
                }

                @Override
                public void onSuccess(String resultCode, String resultDesc, Map<String, String> stringMap) {
                    String medExplain = stringMap.get("medExplain");
                    // A null or empty explanation hides the row; otherwise the row is made visible
                    // again, in case it was hidden.
                    if (TextUtils.isEmpty(medExplain)) {
                        descLayout.setVisibility(View.GONE);
                    } else {
                        descLayout.setVisibility(View.VISIBLE);
                        descView.setText(medExplain);
                    }
                    // "1" shows a used badge on deep blue and "2" an expired badge on grey. "0"
                    // hides the badge. A missing value or any other code leaves the badge exactly
                    // as the layout set it.
                    String treatStatus = stringMap.get("treatStatus");
                    if (!TextUtils.isEmpty(treatStatus)) {
                        if ("0".equals(treatStatus)) {
                            stateView.setVisibility(View.GONE);
                        } else if ("1".equals(treatStatus)) {
                            stateView.setVisibility(View.VISIBLE);
                            stateView.setBackgroundResource(R.drawable.yb_sheet_item_state_deep_blue);
                            stateView.setText(R.string.yb_used);
                        } else if ("2".equals(treatStatus)) {
                            stateView.setVisibility(View.VISIBLE);
                            stateView.setBackgroundResource(R.drawable.yb_sheet_item_state_grey);
                            stateView.setText(R.string.yb_expired);
                        }
                    }
                }
            });
            detailRequest.putParams(bean.getRecOrgId(), bean.getMedCode());
            detailRequest.execute(true);
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.tiered_medical_card, true);
        medicalCardView = findViewById(R.id.tv_medical_card);
        stateView = findViewById(R.id.tv_state);
        descView = findViewById(R.id.tv_desc);
        descLayout = findViewById(R.id.llayout_desc);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiered_medical_card_detail;
    }
}
