/*
 * Adds a new delivery address, or edits or deletes the one passed in the "address" extra, and
 * returns the affected address id to the caller with RESULT_OK. initData chooses the mode: a
 * non-null address fills the form and shows the delete button, otherwise the default flag starts
 * from the "isFirst" extra. The region comes back from AreaSelectActivity into areaList, which
 * both saving and change detection read as province, city and district at indices 0, 1 and 2.
 * Leaving by the back key or the left button goes through hasUnsavedChanges and asks before
 * discarding edits.
 */
package com.zenvator.patient.ui.address;

import app.dialog.MessageDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvator.area.AreaSelectActivity;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DistrictDb;
import com.zenvator.widget.CheckedLinearLayout;
import com.zenvator.widget.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import bean.AreaItem;
import app.model.DeliveryAddress;
import api.ApiRequest;
import request.DeleteAddressRequest;
import request.SaveAddressRequest;

/**
 * 收货地址添加/编辑
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView leftButton, rightButton, deleteButton;

    private ContainsEmojiEditText userNameEdit, addressEdit;   //收货人输入框,收货地址输入框
    private TextView phoneText, areaText;                   //联系电话文本,地区选择文本
    private View areaLayout;                                //地区选择布局
    private CheckedLinearLayout defaultCheck;               //设为默认地址CheckBox
    private DeliveryAddress address;                        //待编辑的地址信息
    /**
     * Set only in add mode, where it seeds the default checkbox and is the baseline
     * hasUnsavedChanges compares the checkbox against.
     */
    private boolean isFirst;
    /**
     * Holds province, city and district in that order, filled from DistrictDb in edit mode or
     * replaced by the picker's result.
     */
    private List<AreaItem> areaList = new ArrayList<>();    //选择的地址列表

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected void initViews() {
        leftButton = findViewById(R.id.tvLeft);
        leftButton.setVisibility(View.VISIBLE);
        rightButton = findViewById(R.id.tvRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.yb_done);

        userNameEdit = findViewById(R.id.etUserName);
        phoneText = findViewById(R.id.etPhoneNo);
        areaLayout = findViewById(R.id.trAreaView);
        areaText = findViewById(R.id.tvArea);
        addressEdit = findViewById(R.id.etAddress);
        defaultCheck = findViewById(R.id.ivIsDefault);
        deleteButton = findViewById(R.id.tvDelete);
    }

    @Override
    protected void initData() {
        userNameEdit.setFilter("");
        addressEdit.setFilter("");
        Intent intent = getIntent();
        // A null extra means add mode; the branches below set the title, form and delete button
        // accordingly.
        address = (DeliveryAddress) intent.getSerializableExtra("address");
        if (address != null) {
            showTitle(R.string.address_edit_title, false);
            userNameEdit.setText(address.getUserName()); //收货人名称
            phoneText.setText(address.getPhoneNo());     //联系电话

            // Looks up the three stored region ids so areaList is filled before any new pick;
            // saving without reopening the picker reads indices 0 to 2 from this list.
            areaList.addAll(DistrictDb.queryDistrictsByIds(this, new String[]{address.getProvinceId(), address.getCityInt(), address.getAreaId()}));
            // Names are joined with a trailing space each and then trimmed, e.g. items X, Y, Z
            // give "X Y Z".
            String areaString = "";
            for (AreaItem item : areaList) {
                areaString += item.getAreaName() + " ";
            }
            areaText.setText(areaString.trim());

            addressEdit.setText(address.getAddress());
            // A stored flag of 2 marks the default address; any other value shows the box
            // unchecked.
            defaultCheck.setChecked(address.getIsDefault() == 2);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            showTitle(R.string.address_add_title, false);
            // An absent extra counts as true, so the box starts checked as default.
            isFirst = intent.getBooleanExtra("isFirst", true);
            defaultCheck.setChecked(isFirst);
        }
    }

    @Override
    protected void initEvents() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        defaultCheck.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Editor actions carried by an Enter key event are consumed and get no default handling;
        // actions with a null event, as from a soft-keyboard action button, return false and are
        // handled normally.
        addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Every RESULT_OK is treated as the area picker's result, since the picker is the only
     * activity this screen starts for a result; the "area" extra replaces areaList as a whole.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { //地区选择
            areaList.clear();
            areaList.addAll((List<AreaItem>) data.getSerializableExtra("area"));
            StringBuilder builder = new StringBuilder();
            for (AreaItem item : areaList) {
                builder.append(item.getAreaName());
                builder.append(" ");
            }
            areaText.setText(builder.toString().trim());
        }
    }

    @Override
    public void onBackPressed() { //返回键返回/监听
        // With changes present, only the positive button finishes the screen; any other button
        // leaves the activity open for further editing.
        if (hasUnsavedChanges()) {
            MessageDialog.showTwoButtons(this,
                    getString(R.string.yb_tips),
                    getString(R.string.yb_cancel_tips),
                    getString(R.string.yb_cancel_negative),
                    getString(R.string.yb_cancel_positive),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                finish();
                            }
                        }
                    });
        } else {
            // Without changes the inherited back handling runs and no result is set.
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeft:
                // Sends the toolbar back button through the same unsaved-change check as the back
                // key.
                onBackPressed();
                break;
            case R.id.tvRight:
                if (validateInput()) {
                    // The flag tells the request whether this is a create (no address was passed
                    // in) or an update.
                    SaveAddressRequest request = new SaveAddressRequest(this, address == null);
                    // A fresh object is built instead of changing the passed-in one, so if the
                    // request fails hasUnsavedChanges still compares against the original; the id
                    // is copied only in edit mode.
                    DeliveryAddress newAddress = new DeliveryAddress();
                    if (address != null) {
                        newAddress.setAddressId(address.getAddressId());
                    }
                    newAddress.setAddress(addressEdit.getText().toString());
                    newAddress.setUserName(userNameEdit.getText().toString());
                    newAddress.setPhoneNo(phoneText.getText().toString());
                    // Maps the checkbox back to the 2/0 default flag that initData reads.
                    newAddress.setIsDefault(defaultCheck.isChecked() ? 2 : 0);
                    // validateInput only checks that areaList is non-empty; these reads expect
                    // province, city and district at indices 0, 1 and 2.
                    newAddress.setProvinceId(areaList.get(0).getAreaId());
                    newAddress.setCityInt(areaList.get(1).getAreaId());
                    newAddress.setAreaId(areaList.get(2).getAreaId());
                    request.setAddress(newAddress);
                    request.setCallback(new ApiRequest.RequestCallback2<DeliveryAddress>() {
                        @Override
                        public void onFailure(String reqUri, String msg, int errorCode) {
                            showLongToast(msg);
                        }

                        @Override
                        public void onSuccess(String reqUri, String msg, DeliveryAddress data) {
                            showLongToast(msg);
                            Intent intent = new Intent();
                            // Both the id and the server's saved object go back;
                            // AddressListActivity compares the id with the address its caller had
                            // selected and passes the object on.
                            intent.putExtra("addressId", data.getAddressId());
                            intent.putExtra("address", data);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    request.execute(true);
                }
                break;
            case R.id.trAreaView:
                // The request code is not checked in onActivityResult; the result is recognized by
                // RESULT_OK alone.
                startActivityForResult(new Intent(this, AreaSelectActivity.class), 0);
                break;
            case R.id.ivIsDefault:
                // Toggles on each tap; the state is read only when saving and when checking for
                // changes.
                defaultCheck.toggle();
                break;
            case R.id.tvDelete:
                // Reachable only in edit mode, because the delete button is shown only when an
                // address was passed in, so address is non-null here.
                MessageDialog.showTwoButtons(this,
                        getString(R.string.yb_tips),
                        getString(R.string.address_delete_tips),
                        getString(R.string.yb_cancel),
                        getString(R.string.yb_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    DeleteAddressRequest request = new DeleteAddressRequest(AddressEditActivity.this);
                                    request.setAddressId(address.getAddressId());
                                    request.setCallback(new ApiRequest.RequestCallback2<Void>() {
                                        @Override
                                        public void onFailure(String reqUri, String msg, int errorCode) {
                                            showLongToast(msg);
                                        }

                                        @Override
                                        public void onSuccess(String reqUri, String msg, Void nullObj) {
                                            showLongToast(msg);
                                            Intent intent = new Intent();
                                            // A delete returns only the id and no "address" extra,
                                            // so the list screen receives a null address for it.
                                            intent.putExtra("addressId", address.getAddressId());
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                                    request.execute(true);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * 输入验证
     *
     * @return true:通过,false:不通过
     */
    private boolean validateInput() {
        // Checks the fields in screen order and stops at the first empty one with its hint toast,
        // so at most one message shows per tap.
        if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
            showLongToast(R.string.address_user_name_hint);
            return false;
        }
        if (TextUtils.isEmpty(phoneText.getText().toString())) {
            showLongToast(R.string.address_phone_no_hint);
            return false;
        }
        // Both the label and the list must be non-empty; areaList is the one the save actually
        // reads.
        if (TextUtils.isEmpty(areaText.getText().toString()) || areaList.size() == 0) {
            showLongToast(R.string.yb_address_area_hint);
            return false;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            showLongToast(R.string.address_detailed_hint);
            return false;
        }
        return true;
    }

    /**
     * 检测是否有修改
     */
    private boolean hasUnsavedChanges() {
        // In add mode any non-empty field counts as a change; edit mode compares each field with
        // the original address instead.
        if (address == null) {
            if (!TextUtils.isEmpty(userNameEdit.getText().toString())) {
                return true;
            }
            if (!TextUtils.isEmpty(phoneText.getText().toString())) {
                return true;
            }
            if (!TextUtils.isEmpty(areaText.getText().toString())) {
                return true;
            }
            if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
                return true;
            }
            // E.g. with isFirst true and the box unchecked by the user, this returns true even
            // though every field is empty.
            return isFirst != defaultCheck.isChecked();
        } else {
            //收货人名字是否变化
            if (!address.getUserName().equals(userNameEdit.getText().toString())) {
                return true;
            }
            if (!address.getPhoneNo().equals(phoneText.getText().toString())) {
                return true;
            }
            // These come from areaList, which initData filled from the stored ids, so they match
            // the original until a new area is picked.
            String pId = areaList.get(0).getAreaId();
            String cId = areaList.get(1).getAreaId();
            String aId = areaList.get(2).getAreaId();
            if (pId.equals(address.getProvinceId()) && cId.equals(address.getCityInt()) && aId.equals(address.getAreaId())) {
                String addressStr = addressEdit.getText().toString();
                if (!address.getAddress().equals(addressStr)) {
                    return true;
                }
                // True exactly when the checkbox disagrees with the stored flag: stored 2 and now
                // unchecked, or stored another value and now checked.
                return address.getIsDefault() == 2 ? !defaultCheck.isChecked() : defaultCheck.isChecked();
            } else {
                return true;
            }
        }
    }
}
