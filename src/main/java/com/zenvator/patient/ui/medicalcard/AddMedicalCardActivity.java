/*
 * Lets the user bind a medical card at one institution to the family member passed in the "person"
 * extra. initData shows the member's name and reads any preset institution. The institution row
 * opens MedicalSearchOrgActivity with request code 0, and the card row opens
 * CustomSimpleEditTextActivity with request code 1. onActivityResult routes each result by that
 * code into orgId or the number field. Confirm needs both values, sends an AddCardRequest, and on
 * success returns RESULT_OK and closes.
 */
package com.zenvator.patient.ui.medicalcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.model.FamilyMember;
import app.model.Institution;
import app.patient.request.AddCardRequest;
import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.patient.gyt.R;

public class AddMedicalCardActivity extends BaseActivity {

    private TextView confirmText;
    private View hospitalLayout;
    private TextView nameText, hospitalText;
    private TextView medicalNoText;

    private View rightArrowView;
    private View cardLayout;
    private FamilyMember person;// 家庭成员
    /**
     * Comes either from the caller's "orgId" extra or from a pick in onActivityResult; confirm
     * refuses to submit while it is null or empty.
     */
    private String orgId;// 机构编号

    @Override
    protected void initViews() {
        showTitle(R.string.add_medical_card, true);

        confirmText = (TextView) findViewById(R.id.tvRight);
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setText(R.string.yb_confirm);

        nameText = (TextView) findViewById(R.id.tv_name);
        hospitalLayout = findViewById(R.id.ll_hos);
        hospitalText = (TextView) findViewById(R.id.tv_hos);
        rightArrowView = findViewById(R.id.v_hos_right);
        cardLayout = findViewById(R.id.ll_medical_card);
        medicalNoText = (TextView) findViewById(R.id.tv_medical_no);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The caller must supply "person", since it is dereferenced here and again on submit with
        // no fallback.
        person = (FamilyMember) intent.getSerializableExtra("person");
        nameText.setText(person.getPatientName());
        hospitalText.setText(intent.getStringExtra("orgName"));
        orgId = intent.getStringExtra("orgId");
        // 绑定卡需要先选机构 没有就可以选
        rightArrowView.setVisibility(TextUtils.isEmpty(orgId) ? View.VISIBLE : View.GONE);
        // With a preset orgId the arrow is hidden and the row disabled, so the caller's
        // institution cannot be changed; with none, the row stays enabled even after a pick,
        // allowing re-selection.
        hospitalLayout.setEnabled(TextUtils.isEmpty(orgId));
    }

    @Override
    protected void initEvents() {
        confirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The institution is checked before the number, so one tap shows at most one
                // toast.
                if (TextUtils.isEmpty(orgId)) {
                    showLongToast(R.string.medical_hospital_select_please);
                    return;
                }
                // The number field is filled only through the editor's result, never typed here
                // directly.
                String cardNo = medicalNoText.getText().toString();
                if (TextUtils.isEmpty(cardNo)) {
                    showLongToast(R.string.medical_card_no_not_null);
                    return;
                }
                AddCardRequest request = new AddCardRequest(v.getContext());
                // The third argument is the literal "1", where AddSecurityCardActivity passes "0";
                // orgId is the preset or picked institution.
                request.fillParams(orgId, cardNo, "1", person.getRelPatientId());
                request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onSuccess(String apiCode, String apiMsg, Void data) {
                        // ManageMedicalCardActivity reloads its list on any RESULT_OK from this
                        // screen.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String apiCode, String apiMsg, int responseCode) {
                        // On failure the screen stays open with its values kept, so the user can
                        // retry.
                        showLongToast(apiMsg);
                    }
                });
                request.execute(true);
            }
        });
        hospitalLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MedicalSearchOrgActivity.class);
                // Request code 0 is handled by the institution branch of onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        cardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                intent.putExtra("title", getString(R.string.medical_card_no));
                intent.putExtra("hint", medicalNoText.getHint().toString());
                intent.putExtra("content", medicalNoText.getText().toString());
                // Passes a 20-character limit to the editor, along with the current text so
                // editing resumes from it.
                intent.putExtra("maxLength", 20);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data leaves the previous institution and number
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 0:
                    // An OK result from the search screen is assumed to carry a non-null "org";
                    // its id replaces orgId and its short name is shown.
                    Institution org = (Institution) data.getSerializableExtra("org");
                    orgId = org.getId();
                    hospitalText.setText(org.getShortName());
                    break;
                case 1:
                    medicalNoText.setText(data.getStringExtra("content"));
                    break;
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_medical_card;
    }

}
