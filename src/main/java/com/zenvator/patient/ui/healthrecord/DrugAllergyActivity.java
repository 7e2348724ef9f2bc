/*
 * Edits the drug allergy text. The field starts from the "content" intent extra and offers a grid
 * of common drug names from a string array; tapping one appends it to the text. The done button
 * sends the text through DrugAllergyUpdateTask and, on success, returns it as "content" with
 * RESULT_OK and closes.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.health.task.DrugAllergyUpdateTask;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;

import screenscale.ScreenScaleUtils;

public class DrugAllergyActivity extends BaseActivity {

    private TextView doneView;
    private EditText contentEdit;
    private GridView allergyGrid;

    @Override
    protected void initData() {
        contentEdit.setText(getIntent().getStringExtra("content"));
        AllergyDrugAdapter adapter = new AllergyDrugAdapter(this);
        allergyGrid.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent and returned as typed, without trimming, and it is captured
                // before the request so the result matches what was sent.
                final String content = contentEdit.getText().toString();
                DrugAllergyUpdateTask task = new DrugAllergyUpdateTask(DrugAllergyActivity.this);
                task.putDrugAllergy(content);
                task.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onSuccess(String method, String message, Void data) {
                        showLongToast(message);
                        Intent intent = new Intent();
                        intent.putExtra("content", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String method, String message, int errCode) {
                        // On failure the screen stays open so the user can retry.
                        showLongToast(message);
                    }
                });
                task.execute(true);
            }
        });
        allergyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The separator "、" is added only when the field already has text. For example,
                // "A" then a tap on B gives "A、B", while an empty field gets just "B".
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                    contentEdit.append("、");
                }
                String drug = (String) parent.getItemAtPosition(position);
                contentEdit.append(drug);

            }
        });
    }

    @Override
    protected void initViews() {
        showTitle(R.string.drug_allergy, true);
        // The title bar's right-hand text view serves as the done button, so it is made visible
        // and relabelled here.
        doneView = findViewById(R.id.tvRight);
        doneView.setVisibility(View.VISIBLE);
        doneView.setText(R.string.yb_done);
        contentEdit = findViewById(R.id.et_drug_allergy_content);
        allergyGrid = findViewById(R.id.gv_allergy_drug);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug_allergy;
    }

    /**
     * Adapter over a fixed string array loaded in the constructor. Each row reuses its recycled
     * view and only resets the text.
     */
    private static class AllergyDrugAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_drug, parent, false);
                ScreenScaleUtils.scaleView(convertView);
            }
            String drug = getItem(position);
            ((TextView) convertView).setText(drug);
            return convertView;
        }

        private AllergyDrugAdapter(Context context) {
            super(context, R.layout.item_drug);
            inflater = LayoutInflater.from(context);
            // Filled once at construction from the resource array, so the grid never changes while
            // the screen is open.
            addAll(context.getResources().getStringArray(R.array.allergy_drug));
        }
    }
}
