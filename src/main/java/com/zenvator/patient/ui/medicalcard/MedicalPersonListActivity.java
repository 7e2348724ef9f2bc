/*
 * Lists the user's family members from GetPersonListRequest and serves two uses, chosen by the
 * "isSelect" extra. In select mode a tapped person is returned to the caller; otherwise
 * MedicalPersonInfoActivity opens to view or edit that person. Adding first asks the server
 * through IsCanAddRequest and opens the empty info form only if that request succeeds. Every row
 * except the user's own gets a swipe delete action, which confirms, calls DelPersonRequest and
 * removes the row locally. Any RESULT_OK from the info screen reloads the whole list, and the
 * empty layout is redrawn after each load finishes.
 */
package com.zenvator.patient.ui.medicalcard;

import app.dialog.MessageDialog;
import app.model.FamilyMember;
import app.patient.request.DelPersonRequest;
import app.patient.request.GetPersonListRequest;
import app.patient.request.IsCanAddRequest;
import api.ApiRequest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import screenscale.ScreenScaleUtils;
import app.ui.tab.SwipeMenuCreator;
import app.ui.tab.SwipeMenuItem;

public class MedicalPersonListActivity extends BaseActivity {

    private TextView addButton;
    private SwipeMenuListView listView;
    private EmptyLayout emptyLayout;

    private PersonAdapter adapter;

    /**
     * The person the caller currently has selected, or null. It is used to skip returning that
     * same person and to tell the caller when that person is deleted.
     */
    private FamilyMember selectedPerson;
    /**
     * True when opened to pick a person; row taps then finish with a result instead of opening
     * details.
     */
    private boolean isSelectMode;

    /**
     * On success, replaces the adapter contents with the server list; on failure the old rows stay
     * and a toast shows. The post-request listener redraws the empty layout in both cases, so its
     * state follows the latest outcome.
     */
    private void loadData() {
        ApiRequest<List<FamilyMember>> request = new GetPersonListRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<List<FamilyMember>>() {
            @Override
            public void onSuccess(String code, String message, List<FamilyMember> data) {
                adapter.clear();
                adapter.addAll(data);
            }

            @Override
            public void onFailure(String code, String message, int errorType) {
                showLongToast(message);
            }
        });
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });
        request.execute(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_person_list;
    }

    @Override
    protected void initData() {
        Intent data = getIntent();
        // Both extras are optional. Without "isSelect" the screen runs in manage mode, and without
        // "person" nothing counts as selected.
        isSelectMode = data.getBooleanExtra("isSelect", false);
        selectedPerson = (FamilyMember) data.getSerializableExtra("person");
        loadData();
    }

    @Override
    protected void initEvents() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add form opens only after this server check succeeds; a refusal shows the
                // server message and nothing opens.
                ApiRequest<Void> request = new IsCanAddRequest(v.getContext());
                request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onSuccess(String code, String message, Void unuse) {
                        Intent data = new Intent(MedicalPersonListActivity.this, MedicalPersonInfoActivity.class);
                        data.putExtra("orgId", getIntent().getStringExtra("orgId"));
                        // Request code 0 is shared with the detail path, since onActivityResult
                        // ignores the code and reloads on any RESULT_OK.
                        startActivityForResult(data, 0);
                    }

                    @Override
                    public void onFailure(String code, String message, int errorType) {
                        showLongToast(message);
                    }
                });
                request.execute(true);
            }
        });

        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the network-error state simply runs the full load again.
                loadData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the list rather than the adapter, so the header view
                // added in initViews is counted in the position.
                FamilyMember clickPerson = (FamilyMember) parent.getItemAtPosition(position);
                if (isSelectMode) {
                    // Tapping the person who is already selected finishes without setting a
                    // result, so the caller gets the default cancelled result. If person A is
                    // selected and B is tapped, B comes back with RESULT_OK.
                    if (selectedPerson == null || !selectedPerson.getRelPatientId().equals(clickPerson.getRelPatientId())) {
                        Intent result = new Intent();
                        result.putExtra("person", clickPerson);
                        setResult(RESULT_OK, result);
                    }
                    finish();
                } else {
                    Intent intent = new Intent(MedicalPersonListActivity.this, MedicalPersonInfoActivity.class);
                    intent.putExtra("orgId", getIntent().getStringExtra("orgId"));
                    intent.putExtra("person", clickPerson);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void initViews() {
        showTitle(R.string.center_manage_person, true);

        addButton = (TextView) findViewById(R.id.tvRight);
        addButton.setVisibility(View.VISIBLE);
        addButton.setText(R.string.yb_add);
        listView = (SwipeMenuListView) findViewById(R.id.lvPerson);
        adapter = new PersonAdapter(this);
        // An empty header view that cannot be selected sits above the rows, with its divider
        // turned off.
        View headView = new View(this);
        listView.addHeaderView(headView, null, false);
        listView.setHeaderDividersEnabled(false);

        listView.setAdapter(adapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public List<SwipeMenuItem> create(int position, int type) {
                // Builds the swipe actions for one row; an empty list gives that row no menu.
                FamilyMember person = adapter.getItem(position);
                List<SwipeMenuItem> menuItems = new ArrayList<>();
                // The logged-in user's own record gets no delete action
                if (!person.getRelPatientId().equals(getSession().getUserValue("userId"))) {
                    SwipeMenuItem item;
                    item = new SwipeMenuItem();
                    // A single delete item with id 1 and a fixed RGB background. Its width and
                    // title size are scaled from the base values 30 and 34 through
                    // ScreenScaleUtils.
                    item.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                    item.setWidth(ScreenScaleUtils.scaleWidth(MedicalPersonListActivity.this, 30));
                    item.setTitle(getString(R.string.yb_delete));
                    item.setTitleSize(ScreenScaleUtils.scaleFloat(MedicalPersonListActivity.this, 34.0F));
                    item.setTitleColor(Color.WHITE);
                    item.setId(1);
                    menuItems.add(item);
                }
                return menuItems;
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuLayout.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenuItem menuItem) {
                // The person is taken as final so the dialog and request callbacks below act on
                // the same record that was swiped.
                final FamilyMember person = adapter.getItem(position);
                MessageDialog.showTwoButtons(MedicalPersonListActivity.this,
                        getString(R.string.yb_tips),
                        getString(R.string.medical_person_del_tips),
                        getString(R.string.yb_cancel),
                        getString(R.string.yb_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    DelPersonRequest request = new DelPersonRequest(MedicalPersonListActivity.this);
                                    request.fillParams(person.getRelPatientId());
                                    request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                                        @Override
                                        public void onSuccess(String code, String message, Void data) {
                                            showLongToast(message);
                                            // The row is removed locally; the list is not reloaded
                                            // after a delete.
                                            adapter.remove(person);
                                            // Deleting the caller's selected person sets RESULT_OK
                                            // with no data, so the caller learns its selection is
                                            // gone. The screen stays open.
                                            if (selectedPerson != null && selectedPerson.getRelPatientId().equals(person.getRelPatientId())) {
                                                setResult(RESULT_OK);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String code, String message, int errorType) {
                                            showLongToast(message);
                                        }
                                    });
                                    request.execute(true);
                                }
                            }
                        });
            }
        });

        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.visit_people_empty);
        listView.setEmptyView(emptyLayout);
    }

    /**
     * Turns FamilyMember items into item_medical_person rows, reusing recycled views through a
     * ViewHolder kept in each view's tag.
     */
    private class PersonAdapter extends ArrayAdapter<FamilyMember> {

        private LayoutInflater inflater;

        private PersonAdapter(Context context) {
            super(context, R.layout.item_address);
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_medical_person, parent, false);
                holder.nameView = (TextView) view.findViewById(R.id.tvPatientName);
                holder.identityTypeView = (TextView) view.findViewById(R.id.tvIdentityType);
                holder.identityCardView = (TextView) view.findViewById(R.id.tvIdentityCard);
                holder.contactNumberView = (TextView) view.findViewById(R.id.tvContactNumber);
                view.setTag(holder);
                // Scaling runs once per newly inflated view; recycled views were already scaled
                // when first created.
                ScreenScaleUtils.scaleView(view);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            FamilyMember person = getItem(position);
            holder.nameView.setText(person.getPatientName());
            // The type index is turned into its label from R.array.yb_certificate_type, followed
            // by a full-width colon before the number.
            holder.identityTypeView.setText(FormatUtils.getArrayItem(getContext(), R.array.yb_certificate_type,
                    person.getIdentityType()) + "\uff1a");

            // Shows the identity number through the same masking helper the info screen uses.
            holder.identityCardView.setText(FormatUtils.maskPhoneNumber(person.getIdentityCard()));
            holder.contactNumberView.setText(person.getContactNumber());

            return view;
        }

        private class ViewHolder {
            TextView nameView;
            TextView identityTypeView;
            TextView identityCardView;
            TextView contactNumberView;
        }

    }
}
