/*
 * Shows a form for adding a family member, or for viewing and editing one: name, identity document
 * type and number, and contact number. The form is saved through SavePersonRequest. When the
 * launching intent carries a FamilyMember, that copy is shown at once and then refreshed from
 * GetPersonInfoRequest; without one the form starts empty and the card section stays hidden. Each
 * field is edited in CustomSimpleEditTextActivity or ManageMedicalCardActivity under request codes
 * 0 to 4, and onActivityResult writes the returned value back according to that code. identityType
 * and identityCard hold the real values behind the displayed text, and hasChanges compares them
 * with person to guard the back key.
 */
package com.zenvator.patient.ui.medicalcard;

import app.dialog.MessageDialog;
import app.dialog.OptionPickerDialog;
import app.model.FamilyMember;
import app.patient.request.GetPersonInfoRequest;
import app.patient.request.SavePersonRequest;
import api.ApiRequest;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.custom.CustomSimpleEditTextActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.SimpleItemView;

public class MedicalPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView confirmButton;
    private SimpleItemView nameView;
    private SimpleItemView identityTypeView;
    private SimpleItemView identityCardView;
    private SimpleItemView contactNumberView;
    private View medicalCardLayout;
    private SimpleItemView pcardCountView;
    private SimpleItemView yicardView;

    /**
     * -1 means no document type has been chosen yet. Otherwise it is an index into
     * R.array.yb_certificate_type, the same index given to the picker and sent on save.
     */
    private int identityType = -1;
    /**
     * Holds the raw document number. The view only shows it through FormatUtils.maskPhoneNumber,
     * so saving and change checks read this field, not the view text.
     */
    private String identityCard = "";

    /**
     * Holds the record being edited, or null when adding. It decides the save mode, supplies the
     * id sent on save, and is the baseline for hasChanges.
     */
    private FamilyMember person;

    /**
     * Checks the four required fields in screen order and stops at the first empty one, so only
     * one hint toast shows per tap. The pcard count and yicard values are not checked.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(nameView.getContentText())) {
            showLongToast(R.string.yb_name_hint);
            return false;
        }

        if (identityType == -1) {
            showLongToast(R.string.yb_card_type_hint);
            return false;
        }

        if (TextUtils.isEmpty(identityCard)) {
            showLongToast(R.string.yb_card_number_hint);
            return false;
        }

        if (TextUtils.isEmpty(contactNumberView.getContentText())) {
            showLongToast(R.string.yb_phone_no_hint);
            return false;
        }

        return true;
    }

    /**
     * Fetches the full record by id and redraws the whole form from it, which also overwrites
     * anything already typed. On failure the form keeps what it showed and a toast gives the
     * server message.
     */
    private void loadPerson(String relPatientId) {
        GetPersonInfoRequest request = new GetPersonInfoRequest(this);
        request.fillParams(relPatientId);
        request.setCallback(new ApiRequest.RequestCallback2<FamilyMember>() {
            @Override
            public void onSuccess(String code, String message, FamilyMember data) {
                showPerson(data);
            }

            @Override
            public void onFailure(String code, String message, int errorType) {
                showLongToast(message);
            }
        });
        request.execute(true);
    }

    /**
     * Decides whether leaving needs confirmation. When adding, any non-empty field counts; typing
     * only a name gives true. When editing, each field is compared with person, and the type is
     * compared by index rather than by label.
     */
    private boolean hasChanges() {
        if (person == null) {
            return !TextUtils.isEmpty(nameView.getContentText()) ||
                    !TextUtils.isEmpty(identityTypeView.getContentText()) ||
                    !TextUtils.isEmpty(identityCard) ||
                    !TextUtils.isEmpty(contactNumberView.getContentText());
        }

        return !nameView.getContentText().equals(person.getPatientName()) ||
                person.getIdentityType() != identityType ||
                !identityCard.equals(person.getIdentityCard()) ||
                !contactNumberView.getContentText().equals(person.getContactNumber());
    }

    /**
     * Fills the form from a record or, for null, leaves it as it is. Fields are locked and the
     * done button hidden only for the user's own record. The card section is visible exactly when
     * a record exists.
     */
    private void showPerson(FamilyMember person) {
        this.person = person;

        if (person != null) {
            nameView.setContentText(person.getPatientName());
            identityType = person.getIdentityType();
            identityTypeView.setContentText(FormatUtils.getArrayItem(this, R.array.yb_certificate_type, identityType));
            identityCard = person.getIdentityCard();
            identityCardView.setContentText(FormatUtils.maskPhoneNumber(identityCard));
            contactNumberView.setContentText(person.getContactNumber());
            // A count of 0 shows as blank rather than "0"; case 3 in onActivityResult applies the
            // same rule.
            pcardCountView.setContentText(person.getPcardCnt() == 0 ? "" : String.valueOf(person.getPcardCnt()));
            // Only whether a yicard value exists is shown, never the value itself.
            yicardView.setContentText(TextUtils.isEmpty(person.getYicard()) ?
                    R.string.yb_none : R.string.yb_added);
            // The logged-in user's own record cannot be edited here
            boolean enabled = !person.getRelPatientId().equals(getSession().getUserValue("userId"));
            nameView.setEnabled(enabled);
            identityTypeView.setEnabled(enabled);
            identityCardView.setEnabled(enabled);
            contactNumberView.setEnabled(enabled);
            confirmButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        } else {
            // With no record the screen is adding a person, so the done button is shown.
            confirmButton.setVisibility(View.VISIBLE);
        }
        medicalCardLayout.setVisibility(person == null ? View.GONE : View.VISIBLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_person_info;
    }

    @Override
    protected void initData() {
        // The passed record fills the form only until loadPerson returns fresher data. Its
        // presence also picks between the add title and the detail title.
        FamilyMember person = (FamilyMember) getIntent().getSerializableExtra("person");
        showTitle(person == null ? R.string.visit_people_add : R.string.yb_detail, true);
        showPerson(person);
        if (person != null) {
            loadPerson(person.getRelPatientId());
        }
    }

    @Override
    protected void initEvents() {
        confirmButton.setOnClickListener(this);
        nameView.setOnClickListener(this);
        identityTypeView.setOnClickListener(this);
        identityCardView.setOnClickListener(this);
        contactNumberView.setOnClickListener(this);
        pcardCountView.setOnClickListener(this);
        yicardView.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        confirmButton = (TextView) findViewById(R.id.tvRight);
        confirmButton.setText(R.string.yb_done);
        nameView = (SimpleItemView) findViewById(R.id.sivPatientName);
        identityTypeView = (SimpleItemView) findViewById(R.id.sivIdentityType);
        identityCardView = (SimpleItemView) findViewById(R.id.sivIdentityCard);
        contactNumberView = (SimpleItemView) findViewById(R.id.sivContactNumber);
        medicalCardLayout = findViewById(R.id.llMedicalCard);
        pcardCountView = (SimpleItemView) findViewById(R.id.sivPcardCnt);
        yicardView = (SimpleItemView) findViewById(R.id.sivYicard);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of an editor, leave the form
        // untouched. Each request code matches the row that started the editor in onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The text editor returns its value under "content" for codes 0, 1 and 2.
                    String name = data.getStringExtra("content");
                    nameView.setContentText(name);
                    nameView.setContentText(name);
                    break;

                case 1:
                    // The new number is kept raw in identityCard, and only its masked form is
                    // displayed.
                    identityCard = data.getStringExtra("content");
                    identityCardView.setContentText(FormatUtils.maskPhoneNumber(identityCard));
                    break;

                case 2:
                    String contactNumber = data.getStringExtra("content");
                    contactNumberView.setContentText(contactNumber);
                    break;

                case 3:
                    // Card counts change only the display. They are not part of the save request
                    // or of hasChanges.
                    int pcardCnt = data.getIntExtra("pcardCnt", 0);
                    pcardCountView.setContentText(pcardCnt == 0 ? "" : String.valueOf(pcardCnt));
                    break;

                case 4:
                    // Reads "yicard" only when an intent came back; a missing intent counts as
                    // none.
                    String yicard = data != null ? data.getStringExtra("yicard") : "";
                    yicardView.setContentText(TextUtils.isEmpty(yicard) ?
                            R.string.yb_none : R.string.yb_added);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits bring up a confirm dialog. Only the positive button finishes, so cancel
        // keeps the screen open. Without edits the normal back handling runs.
        if (hasChanges()) {
            MessageDialog.showTwoButtons(this,
                    getString(R.string.yb_tips),
                    getString(R.string.yb_back_tips),
                    getString(R.string.yb_cancel),
                    getString(R.string.yb_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                finish();
                            }
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tvRight:
                if (checkInput()) {
                    // The flag is true when no record was loaded, that is, when a new person is
                    // being added.
                    SavePersonRequest request = new SavePersonRequest(this, person == null);
                    FamilyMember save = new FamilyMember();
                    // Only an existing record sends its relPatientId. For a new person, the id
                    // returned to the caller comes from the server reply in onSuccess.
                    if (person != null) {
                        save.setRelPatientId(person.getRelPatientId());
                    }
                    save.setPatientName(nameView.getContentText());
                    save.setIdentityType(identityType);
                    save.setIdentityCard(identityCard);
                    save.setContactNumber(contactNumberView.getContentText());
                    request.fillParams(save);
                    request.setCallback(new ApiRequest.RequestCallback2<FamilyMember>() {
                        @Override
                        public void onSuccess(String code, String message, FamilyMember data) {
                            showLongToast(message);

                            // Returns the saved record and its id with RESULT_OK;
                            // MedicalPersonListActivity reloads its whole list on this result.
                            Intent intent = new Intent();
                            intent.putExtra("relPatientId", data.getRelPatientId());
                            intent.putExtra("person", data);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String code, String message, int errorType) {
                            showLongToast(message);
                        }
                    });
                    request.execute(true);
                }
                break;

            case R.id.sivPatientName:
                // Request codes map to rows: 0 name, 1 document number, 2 contact number, 3 pcard
                // count, 4 yicard. onActivityResult relies on these exact numbers.
                intent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                intent.putExtra("title", getString(R.string.yb_name));
                intent.putExtra("hint", getString(R.string.yb_name_hint));
                intent.putExtra("maxLength", 50);
                intent.putExtra("content", nameView.getContentText());
                startActivityForResult(intent, 0);
                break;

            case R.id.sivIdentityType:
                OptionPickerDialog dialog = new OptionPickerDialog(this, getString(R.string.yb_card_type_hint));
                dialog.setItems(R.array.yb_certificate_type);
                dialog.setSelectedIndex(identityType);
                // Choosing a different type clears the stored number; re-picking the current type
                // keeps it. For example, switching from index 0 to 1 empties identityCard, so
                // checkInput then asks for the number again.
                dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int which, String text) {
                        if (identityType != which) {
                            identityType = which;
                            identityTypeView.setContentText(text);
                            identityCard = "";
                            identityCardView.setContentText("");
                        }
                    }
                });
                dialog.show();
                break;

            case R.id.sivIdentityCard:
                // The number cannot be entered before a type is chosen, because the editor's
                // settings depend on the type: only type 0 adds verifyType 0.
                if (identityType == -1) {
                    showLongToast(R.string.yb_card_type_hint);
                } else {
                    intent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                    intent.putExtra("title", getString(R.string.yb_card_number));
                    intent.putExtra("hint", getString(R.string.yb_card_number_hint));
                    // Up to 18 characters are accepted whatever the type.
                    intent.putExtra("maxLength", 18);
                    if (identityType == 0) {
                        intent.putExtra("verifyType", 0);
                    }
                    intent.putExtra("content", identityCard);
                    startActivityForResult(intent, 1);
                }
                break;

            case R.id.sivContactNumber:
                intent = new Intent(v.getContext(), CustomSimpleEditTextActivity.class);
                intent.putExtra("title", getString(R.string.yb_phone_no));
                intent.putExtra("hint", getString(R.string.yb_phone_no_hint));
                intent.putExtra("maxLength", 20);
                intent.putExtra("inputType", 2);
                intent.putExtra("content", contactNumberView.getContentText());
                startActivityForResult(intent, 2);
                break;

            case R.id.sivPcardCnt:
                intent = new Intent(v.getContext(), ManageMedicalCardActivity.class);
                // Both card screens get the current record and the orgId this screen was launched
                // with. sourceType is 1 for the pcard row and 2 for the yicard row, and results
                // return as codes 3 and 4.
                intent.putExtra("orgId", getIntent().getStringExtra("orgId"));
                intent.putExtra("sourceType", 1);
                intent.putExtra("person", person);
                startActivityForResult(intent, 3);
                break;

            case R.id.sivYicard:
                intent = new Intent(v.getContext(), ManageMedicalCardActivity.class);
                intent.putExtra("orgId", getIntent().getStringExtra("orgId"));
                intent.putExtra("sourceType", 2);
                intent.putExtra("person", person);
                startActivityForResult(intent, 4);
                break;
        }
    }
}
