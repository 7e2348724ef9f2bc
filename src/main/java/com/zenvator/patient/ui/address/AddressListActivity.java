/*
 * Lists the user's delivery addresses and, when started with a positive "bizType", lets the user
 * pick one for an order. Each load replaces the adapter's contents from AddressListRequest.
 * Adding, or editing from the swipe menu, opens AddressEditActivity, and any RESULT_OK from it
 * reloads the list. Picking sends ExpressPriceRequest with bizId, bizType, the address id and ext,
 * and returns the address with the PrescriptionOrder from that request. If the edited or deleted
 * address is the one the caller had selected, the result is refreshed without closing the screen.
 */
package com.zenvator.patient.ui.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.DistrictDb;
import com.zenvator.widget.swipemenulistview.SwipeMenuLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.DeliveryAddress;
import app.model.PrescriptionOrder;
import api.ApiRequest;
import request.AddressListRequest;
import request.ExpressPriceRequest;

import screenscale.ScreenScaleUtils;

import app.ui.tab.SwipeMenuCreator;
import app.ui.tab.SwipeMenuItem;

/**
 * 收货地址列表
 *
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener {

    private TextView rightButton;                   //添加按钮
    private SwipeMenuListView addressListView;      //地址列表控件
    private AddressAdapter adapter;                 //地址列表适配器

    /**
     * Value of the "bizId" extra, passed unchanged as the first ExpressPriceRequest parameter.
     */
    private String selectKey;
    private int selectMode;                       //为0，为浏览模式; 不为0,为选择模式
    /**
     * Value of the "ext" extra, 0 when absent, passed as the last ExpressPriceRequest parameter.
     */
    private int prescId;
    private TextView addAddressButton;              //添加地址按钮
    /**
     * Id of the caller's current choice, used to notice when that address is edited or deleted.
     */
    private String selectedAddressId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.address_title, true);
        rightButton = findViewById(R.id.tvRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.yb_add);

        addressListView = findViewById(R.id.lvAddress);
        adapter = new AddressAdapter(this);

        //列表头部添加一个高度为缩放后30的空白View
        View headerView = new View(this);
        // Width -1 is MATCH_PARENT. The header is not selectable but still takes list position 0
        // before the first address.
        headerView.setLayoutParams(new AbsListView.LayoutParams(-1,
                ScreenScaleUtils.scaleHeight(this, 30)));
        // Added before setAdapter, which older Android versions require for header views.
        addressListView.addHeaderView(headerView, null, false);
        addressListView.setAdapter(adapter);

        // Every row gets the same single grey edit item with id 1, whatever its position or view
        // type.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public List<SwipeMenuItem> create(int position, int viewType) {
                List<SwipeMenuItem> menuItemList = new ArrayList<SwipeMenuItem>();
                SwipeMenuItem editMenu = new SwipeMenuItem();
                editMenu.setBackground(new ColorDrawable(Color.parseColor("#C7C7CC")));
                editMenu.setTitle(getString(R.string.yb_edit));
                editMenu.setTitleSize(ScreenScaleUtils.scaleFloat(AddressListActivity.this, 32.0F));
                editMenu.setTitleColor(Color.WHITE);
                editMenu.setId(1);
                editMenu.setWidth(ScreenScaleUtils.scaleWidth(AddressListActivity.this, 43));
                menuItemList.add(editMenu);
                return menuItemList;
            }
        };
        addressListView.setMenuCreator(creator);
        addressListView.setOnMenuItemClickListener(new SwipeMenuLayout.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenuItem item) {
                Intent intent = new Intent(AddressListActivity.this, AddressEditActivity.class);
                // Passing the DeliveryAddress puts AddressEditActivity into edit mode.
                intent.putExtra("address", (Serializable) adapter.getItem(position));
                startActivityForResult(intent, 0);
            }
        });

        //增加EmptyView
        View emptyView = findViewById(R.id.empty);
        // Shown in place of the list while the adapter holds no addresses.
        addressListView.setEmptyView(emptyView);

        addAddressButton = (TextView) findViewById(R.id.tvAddAddress);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        selectKey = intent.getStringExtra("bizId");
        selectMode = intent.getIntExtra("bizType", 0);
        selectedAddressId = intent.getStringExtra("addressId");
        prescId = intent.getIntExtra("ext", 0);
        // Rows are set enabled only in selection mode.
        adapter.setEditable(selectMode > 0);
        loadAddresses(); //加载地址
    }

    @Override
    protected void initEvents() {
        rightButton.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
        // Item clicks are wired only in selection mode, so browsing never returns a chosen
        // address.
        if (selectMode > 0) {
            addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition on the parent goes through the header-aware adapter, so
                    // position 0 (the spacer) is not counted as an address.
                    DeliveryAddress item = (DeliveryAddress) parent.getItemAtPosition(position);
                    selectAddress(item, true);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { //重新加载地址
            // A delete result carries only addressId, so address is null in that case.
            String addressId = data.getStringExtra("addressId");
            DeliveryAddress address = (DeliveryAddress) data.getSerializableExtra("address");
            // The reload runs asynchronously; the list refreshes later while the check below runs
            // at once.
            loadAddresses();
            //选择模式下,选择的收货地址发生修改
            if (selectMode > 0 && selectedAddressId != null && selectedAddressId.equals(addressId)) {
                // The incoming data becomes the result first, so a result exists even if the price
                // request fails; on success selectAddress replaces it. needFinish false keeps this
                // screen open.
                setResult(RESULT_OK, data);
                selectAddress(address, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight: //添加收货地址
                // At exactly 20 entries adding is refused; at any other count the case falls
                // through to tvAddAddress, so both buttons open the editor.
                if (adapter.getCount() == 20) {
                    showLongToast(R.string.address_add_max_toast);
                    return;
                }
            case R.id.tvAddAddress:
                Intent intent = new Intent(this, AddressEditActivity.class);
                // An empty list makes the new address start as default in the editor.
                intent.putExtra("isFirst", adapter.getCount() == 0);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 加载地址列表
     */
    private void loadAddresses() {
        ApiRequest<List<DeliveryAddress>> request = new AddressListRequest(this);
        request.setCallback(new ApiRequest.RequestCallback2<List<DeliveryAddress>>() {
            @Override
            public void onFailure(String reqUri, String msg, int errorCode) {
                showLongToast(msg);
            }

            @Override
            public void onSuccess(String reqUri, String msg, List<DeliveryAddress> data) {
                // Clearing first makes each load replace the rows, so reloads after edits do not
                // duplicate entries.
                adapter.clear();
                adapter.addAll(data);
            }
        });
        request.execute(true);
    }

    /**
     * 选择收货地址
     */
    private void selectAddress(final DeliveryAddress address, final boolean needFinish) {
        ExpressPriceRequest request = new ExpressPriceRequest(this);
        // A null address sends an empty id, as happens after the selected address was deleted.
        request.setParams(selectKey, selectMode, address == null ? "" : address.getAddressId(), prescId);
        request.setCallback(new ApiRequest.RequestCallback2<PrescriptionOrder>() {
            @Override
            public void onFailure(String reqUri, String msg, int errorCode) {
                showLongToast(msg);
            }

            @Override
            public void onSuccess(String reqUri, String msg, PrescriptionOrder data) {
                Intent intent = new Intent();
                // The chosen address goes back with the order from the price request; the screen
                // closes only when needFinish is true.
                intent.putExtra("address", address);
                intent.putExtra("presc", data);
                setResult(RESULT_OK, intent);
                if (needFinish) {
                    finish();
                }
            }
        });
        request.execute(true);
    }

    /**
     * Binds each DeliveryAddress to an item_address row and reuses rows through a view holder.
     */
    private class AddressAdapter extends ArrayAdapter<DeliveryAddress> {
        private LayoutInflater inflater;
        private boolean editable;

        private AddressAdapter(Context context) {
            super(context, R.layout.item_address);
            inflater = LayoutInflater.from(context);
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder;
            View view;
            // New rows are inflated, cached in a holder tag and scaled once; recycled rows reuse
            // the holder, so scaling is not applied again.
            if (convertView == null) {
                holder = new AddressViewHolder();
                view = inflater.inflate(R.layout.item_address, parent, false);
                holder.nameView = (TextView) view.findViewById(R.id.tvUserName); //收货人
                holder.phoneView = (TextView) view.findViewById(R.id.tvPhoneNo); //联系电话
                holder.areaView = (TextView) view.findViewById(R.id.tvArea);     //地址
                holder.defaultView = (TextView) view.findViewById(R.id.tvIsDefault); //是否默认地址
                view.setTag(holder);
                ScreenScaleUtils.scaleView(view);
            } else {
                view = convertView;
                holder = (AddressViewHolder) view.getTag();
            }
            DeliveryAddress address = getItem(position);
            holder.nameView.setText(address.getUserName());
            holder.phoneView.setText(address.getPhoneNo());
            // Region names from DistrictDb are put directly in front of the street address, with
            // no separator added here.
            String areaNames = DistrictDb.queryNamesByIds(view.getContext(),
                    new String[]{address.getProvinceId(), address.getCityInt(), address.getAreaId()});
            holder.areaView.setText(areaNames + address.getAddress());
            // Only a flag of 2 shows the default label.
            holder.defaultView.setVisibility(
                    address.getIsDefault() == 2 ? View.VISIBLE : View.GONE);
            // Follows the editable flag set from selectMode in initData.
            view.setEnabled(editable);
            return view;
        }

        private class AddressViewHolder {
            TextView nameView, phoneView, areaView, defaultView;
        }
    }
}
