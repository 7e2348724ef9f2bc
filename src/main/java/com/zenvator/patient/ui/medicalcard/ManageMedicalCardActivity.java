/*
 * Lists a family member's cards and lets the user add, delete or, in select mode, pick one.
 * initData reads the caller's extras, falling back to the logged-in user when no person is given,
 * and sets up the title, header and CardAdapter by sourceType before loadData fetches the list.
 * The add button routes through onClick to openAddCard, which picks the add screen from sourceType
 * and the cards already held. Any RESULT_OK back from those screens reloads the list, and
 * swipe-deleting sends DeleteCardRequest. Outside select mode, loads and deletes for sourceType 1
 * and 2 write a summary back as this screen's result.
 */
package com.zenvator.patient.ui.medicalcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.dialog.OptionPickerDialog;
import app.model.FamilyMember;
import app.model.PatientCard;
import app.patient.request.DeleteCardRequest;
import app.patient.request.GetCardListRequest;
import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import screenscale.ScreenScaleUtils;
import app.ui.tab.SwipeMenuCreator;
import app.ui.tab.SwipeMenuItem;

public class ManageMedicalCardActivity extends BaseActivity implements View.OnClickListener {

    private FamilyMember person;// 家庭成员
    private String orgId;// 机构编号
    private String orgName;// 机构名称
    /**
     * When true, tapping a row returns that card to the caller and rows are enabled; the result
     * summaries written by loads and deletes are skipped.
     */
    private boolean isSelect;// 是否是选择模式
    /**
     * 0 allows both card kinds, 1 adds only via AddMedicalCardActivity, and 2 only via
     * AddSecurityCardActivity. The value is also sent to the server and decides which result
     * extras are written.
     */
    private int sourceType;// 来源类型

    private TextView confirmText;
    private SwipeMenuListView cardListView;
    private View headerView;
    private EmptyLayout emptyLayout;

    private CardAdapter adapter;

    @Override
    protected void initViews() {
        confirmText = (TextView) findViewById(R.id.tvRight);
        // Labelled as the add button; it is made visible in loadData's success callback.
        confirmText.setText(R.string.yb_add);
        cardListView = (SwipeMenuListView) findViewById(R.id.lv_card);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.no_medical_card);
        emptyLayout.setEmptyImageVisibility(View.VISIBLE);
        cardListView.setEmptyView(emptyLayout);

        // Inflated against the list but not attached, so initData can add it as a header; it is
        // scaled once here.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_manage_medical_card, cardListView, false);
        ScreenScaleUtils.scaleView(headerView);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        isSelect = intent.getBooleanExtra("isSelect", false);
        sourceType = intent.getIntExtra("sourceType", 0);
        person = (FamilyMember) intent.getSerializableExtra("person");
        // Without a "person" extra, a member is built from the session's user id and name, so
        // listing and adding act on the logged-in user.
        if (person == null) {
            person = new FamilyMember();
            person.setRelPatientId(getSession().getUserValue("userId"));
            person.setPatientName(getSession().getUserValue("userName"));
        }
        if (sourceType == 2) {
            showTitle(R.string.security_card, true);
            // A blank, non-selectable header takes the intro header's place, so list positions
            // stay offset by one header in both modes.
            cardListView.addHeaderView(new View(this), null, false);
            emptyLayout.setEmptyText(R.string.no_security_card);
        } else {
            showTitle(R.string.medical_card, true);
            cardListView.addHeaderView(headerView, null, false);
            emptyLayout.setEmptyText(R.string.no_medical_card);
        }

        // Headers are added before setAdapter, which older ListView versions require.
        adapter = new CardAdapter(this, isSelect);
        cardListView.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        GetCardListRequest request = new GetCardListRequest(this);
        // orgId may be null here when the caller gave none; it is passed through as is.
        request.fillParams(orgId, sourceType, person.getRelPatientId());
        request.setCallback(new ApiRequest.RequestCallback2<ArrayList<PatientCard>>() {
            @Override
            public void onSuccess(String apiCode, String apiMsg, ArrayList<PatientCard> data) {
                // Clear then addAll replaces the whole list; data is assumed non-null on success.
                adapter.clear();
                adapter.addAll(data);
                confirmText.setVisibility(View.VISIBLE);
                // 非选择模式
                if (!isSelect) {
                    switch (sourceType) {
                        case 1:
                            // The result reuses this activity's launch intent, so besides
                            // "pcardCnt" it still carries the original extras, e.g. orgId.
                            getIntent().putExtra("pcardCnt", data.size());
                            setResult(RESULT_OK, getIntent());
                            break;
                        case 2:
                            // Only the first card's number is returned: for cards [A, B] "yicard"
                            // is A's number, and for none it is an empty string.
                            getIntent().putExtra("yicard", data.isEmpty() ? "" : data.get(0).getCard());
                            setResult(RESULT_OK, getIntent());
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String apiCode, String apiMsg, int responseCode) {
                showLongToast(apiMsg);
            }
        });
        request.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Runs after success or failure so the empty view redraws its current state.
                emptyLayout.invalidate();
            }
        });
        request.execute(true);

    }

    @Override
    protected void initEvents() {
        confirmText.setOnClickListener(this);
        headerView.setOnClickListener(this);
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the network-error view retries the same fetch.
                loadData();
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public List<SwipeMenuItem> create(int menuPosition, int itemPosition) {
                // Every row gets the same single red delete button; both positions are ignored,
                // and width 30 and text size 34 are scaled for the screen.
                List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
                SwipeMenuItem item1 = new SwipeMenuItem();
                item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item1.setWidth(ScreenScaleUtils.scaleWidth(ManageMedicalCardActivity.this, 30));
                item1.setTitle(getString(R.string.yb_delete));
                item1.setTitleSize(ScreenScaleUtils.scaleFloat(ManageMedicalCardActivity.this, 34F));
                item1.setTitleColor(Color.WHITE);
                item1.setTitleSizeUnit(1);
                items.add(item1);
                return items;
            }
        };
        cardListView.setMenuCreator(creator);
        cardListView.setOnMenuItemClickListener(new SwipeMenuLayout.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenuItem menu) {
                // Captured as final so the callback can remove exactly this card once the server
                // confirms.
                final PatientCard card = (PatientCard) adapter.getItem(position);

                DeleteCardRequest deleteRequest = new DeleteCardRequest(ManageMedicalCardActivity.this);
                deleteRequest.fillParams(card.getOrgId(), card.getPatientId());
                deleteRequest.setCallback(new ApiRequest.RequestCallback2<Void>() {
                    @Override
                    public void onSuccess(String apiCode, String apiMsg, Void data) {
                        showLongToast(apiMsg);
                        // Removes the card locally instead of reloading the list.
                        adapter.remove(card);
                        //非选择模式
                        if (!isSelect) {
                            switch (sourceType) {
                                case 1:
                                    Intent intent = new Intent();
                                    // Here a fresh intent holds only the remaining count, unlike
                                    // loadData, which reuses the launch intent; for sourceType 2
                                    // no "yicard" extra is written.
                                    intent.putExtra("pcardCnt", adapter.getCount());
                                    setResult(RESULT_OK, intent);
                                    break;
                                case 2:
                                    setResult(RESULT_OK);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(String apiCode, String apiMsg, int responseCode) {
                        showLongToast(apiMsg);
                    }
                });
                deleteRequest.execute(true);
            }
        });
        // The row click exists only in select mode; parent.getItemAtPosition accounts for the
        // header, and the card's type and number are returned.
        if (isSelect) {
            cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PatientCard card = (PatientCard) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.putExtra("cardType", card.getCardType());
                    intent.putExtra("card", card.getCard());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add screens use request code 0, so any OK result simply refetches the list.
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    /**
     * Type 1 opens AddSecurityCardActivity with person only, and type 2 opens
     * AddMedicalCardActivity with orgId and orgName too, which locks its institution when orgId is
     * set. Picker indices 1 and 2 map straight onto these types, and other values do nothing.
     */
    private void openAddCard(int cardType) {
        Intent intent = new Intent();
        intent.putExtra("person", person);
        switch (cardType) {
            case 1:
                intent.setClass(ManageMedicalCardActivity.this, AddSecurityCardActivity.class);
                startActivityForResult(intent, 0);
                break;
            case 2:
                intent.setClass(ManageMedicalCardActivity.this, AddMedicalCardActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmText) {
            switch (sourceType) {
                case 0:
                    // With no cards yet the user chooses the card kind from a two-item picker.
                    if (adapter.isEmpty()) {
                        final OptionPickerDialog pickDialog = new OptionPickerDialog(this, getString(R.string.medical_card_type));
                        pickDialog.addItem(1, R.string.card_type_yibao);
                        pickDialog.addItem(2, R.string.card_type_jiuzhen);
                        pickDialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {

                            @Override
                            public void onItemClick(int index, String value) {
                                openAddCard(index);
                            }
                        });
                        pickDialog.show();
                        // 添加过卡：1:有医保卡 2:有就诊卡
                    } else {
                        // Only the first card's type is read, and any second card counts as
                        // hasJiuzhen. With orgId set, cards [1] open type 2, cards [2] open type
                        // 1, and cards [1, 2] show a toast. With no orgId, cards [2] show the
                        // picker and cards [1, x] open type 2.
                        int cardType = adapter.getItemViewType(0);
                        boolean hasYibao = (cardType == 1);
                        boolean hasJiuzhen = (cardType == 2 || adapter.getCount() > 1);
                        if (hasYibao || (hasJiuzhen && !TextUtils.isEmpty(orgId))) {
                            if (!hasYibao) {
                                openAddCard(1);
                            } else if (hasJiuzhen && !TextUtils.isEmpty(orgId)) {
                                showLongToast(R.string.has_security_and_yibao_card);
                            } else {
                                openAddCard(2);
                            }
                        } else {
                            final OptionPickerDialog pickDialog = new OptionPickerDialog(this, getString(R.string.medical_card_type));
                            pickDialog.addItem(1, R.string.card_type_yibao);
                            pickDialog.addItem(2, R.string.card_type_jiuzhen);
                            pickDialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {

                                @Override
                                public void onItemClick(int index, String value) {
                                    openAddCard(index);
                                }
                            });
                            pickDialog.show();
                        }
                    }
                    break;
                case 1:
                    // A card is added when no institution is fixed or the list is empty; otherwise
                    // the user is told one already exists.
                    if (TextUtils.isEmpty(orgId) || adapter.isEmpty()) {
                        openAddCard(2);
                    } else {
                        showLongToast(R.string.has_security_card);
                    }
                    break;
                case 2:
                    // Only one card is allowed in this mode, so adding is offered only while the
                    // list is empty.
                    if (adapter.isEmpty()) {
                        openAddCard(1);
                    } else {
                        showLongToast(R.string.has_yibao_card);
                    }
                    break;
                default:
                    break;
            }

        } else if (v == headerView) {
            // Only the intro header triggers this: the blank header used for sourceType 2 has no
            // listener.
            Intent intent = new Intent(this, MedicalCardIntroActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Binds each card into a recycled row whose icon and background follow the card type; rows are
     * enabled only in select mode.
     */
    private static class CardAdapter extends ArrayAdapter<PatientCard> {

        private LayoutInflater inflater;
        private boolean selectable;

        private CardAdapter(Context context, boolean selectable) {
            super(context, R.layout.item_manage_medical_card);
            this.inflater = LayoutInflater.from(context);
            this.selectable = selectable;
        }

        private class ViewHolder {
            View contentLayout;
            View iconView;
            TextView nameText;
            TextView hospitalText;
            TextView cardText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_manage_medical_card, parent, false);
                holder = new ViewHolder();
                holder.contentLayout = convertView.findViewById(R.id.ll_content_item);
                holder.iconView = convertView.findViewById(R.id.v_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.hospitalText = (TextView) convertView.findViewById(R.id.tv_hospital);
                holder.cardText = (TextView) convertView.findViewById(R.id.tv_card);
                convertView.setTag(holder);
                // Scaling runs once per inflated row; recycled rows are already scaled.
                ScreenScaleUtils.scaleView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PatientCard card = getItem(position);
            // Reapplied on every bind because recycled rows keep their previous state.
            convertView.setEnabled(selectable);
            // Types other than 1 and 2 leave the icon and background as the recycled view last had
            // them.
            switch (getItemViewType(position)) {
                case 1:
                    holder.iconView.setBackgroundResource(R.drawable.icon_yi);
                    holder.contentLayout.setBackgroundResource(R.drawable.bg_medical_card_red);
                    break;
                case 2:
                    holder.iconView.setBackgroundResource(R.drawable.icon_zhen);
                    holder.contentLayout.setBackgroundResource(R.drawable.bg_medical_card_blue);
                    break;
                default:
                    break;
            }
            holder.nameText.setText(card.getPatName());
            holder.hospitalText.setText(card.getOrgShortName());
            holder.cardText.setText(card.getCard());
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the card's own type, with 0 when the list is empty; onClick reads this at
            // position 0 to decide which card to offer next.
            return isEmpty() ? 0 : getItem(position).getCardType();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_medical_card;
    }
}
