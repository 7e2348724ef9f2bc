/*
 * Lets the user add a security card for the family member passed in the "person" extra. The card
 * row opens CustomSimpleEditTextActivity, and the returned "content" is copied into the card
 * field. Confirm checks that the number is not empty, then sends an AddCardRequest with no
 * institution choice. On success it returns RESULT_OK so ManageMedicalCardActivity reloads, and on
 * failure it shows the server message and stays open.
 */
package com.zenvator.patient.ui.medicalcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.model.FamilyMember;
import app.patient.request.AddCardRequest;
import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.patient.gyt.R;

public class AddSecurityCardActivity extends BaseActivity {

    private TextView confirmText;
    private TextView nameText;
    private TextView cardText;

    private View cardLayout;
    private FamilyMember person;// 家庭成员

    @Override
    protected void initViews() {
        showTitle(R.string.add_security_card, true);

        confirmText = (TextView) findViewById(R.id.tvRight);
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setText(R.string.yb_confirm);

        nameText = (TextView) findViewById(R.id.tv_name);
        cardLayout = findViewById(R.id.ll_card);
        cardText = (TextView) findViewById(R.id.tv_card);
    }

    @Override
    protected void initData() {
        // "person" must be present: it is dereferenced here and again when confirm builds the
        // request.
        person = (FamilyMember) getIntent().getSerializableExtra("person");
        nameText.setText(person.getPatientName());
    }

    @Override
    protected void initEvents() {
        confirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The field is filled only from the editor result, so an empty value means no
                // number was returned yet.
                String cardNo = cardText.getText().toString();
                if (TextUtils.isEmpty(cardNo)) {
                    showLongToast(R.string.medical_card_no_not_null);
                    return;
                }
                AddCardRequest request = new AddCardRequest(v.getContext());
                // Unlike the medical card screen, no institution is picked here: the first and
                // third arguments are the fixed literals "0".
                request.fillParams("0", cardNo, "0", person.getRelPatientId());
                request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onSuccess(String apiCode, String apiMsg, Void data) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String apiCode, String apiMsg, int responseCode) {
                        // The screen stays open with the number kept, so the user can retry.
                        showLongToast(apiMsg);
                    }
                });
                request.execute(true);
            }
        });
        cardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                intent.putExtra("title", getString(R.string.security_card_no));
                intent.putExtra("hint", cardText.getHint().toString());
                intent.putExtra("content", cardText.getText().toString());
                intent.putExtra("maxLength", 20);
                // This is the only request this screen starts, which is why onActivityResult does
                // not check the request code.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result carrying data overwrites the field, including with an empty string if the
        // editor returned one.
        if (resultCode == RESULT_OK && data != null) {
            cardText.setText(data.getStringExtra("content"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_security_card;
    }

}
