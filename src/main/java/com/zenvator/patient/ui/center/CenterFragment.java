/*
 * Builds the personal-centre tab. It binds the profile header, the order shortcuts and the menu
 * rows, and routes every click through one onClick that opens the matching screen. onStart reads
 * the profile name, the avatar and the pending-order count from the session, so they refresh each
 * time the tab becomes visible. Tapping the avatar starts a photo picker with cropping. Its result
 * comes back through onActivityResult, which shows the new picture, saves it in the session and
 * broadcasts that the profile changed. homeId, read from the session, decides which organisation
 * the patient-card list is opened for.
 */
package com.zenvator.patient.ui.center;

import app.dialog.OptionPickerDialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.base.BaseFragment;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.address.AddressListActivity;
import com.zenvator.patient.ui.center.recharge.RechargeActivity;
import com.zenvator.patient.ui.consult.MyDoctorActivity;
import com.zenvator.patient.ui.medicalcard.MedicalPersonListActivity;
import com.zenvator.patient.ui.order.OrderListActivity;
import com.zenvator.patient.ui.org.tieredmedical.TieredMedicalListActivity;
import com.zenvator.photopicker.PhotoType;
import com.zenvator.photopicker.intent.PhotoPickerIntent;
import com.zenvator.ui.article.ArticleMyStoreActivity;
import com.zenvator.utils.BitmapUtils;

import java.util.ArrayList;

public class CenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 设置-按钮
     */
    private ImageView settingIcon;
    /**
     * 个人信息-按钮
     */
    private LinearLayout infoLayout;
    /**
     * 头像-图片
     */
    private ImageView headerImage;
    /**
     * 名称-姓名
     */
    private TextView nameText;
    /**
     * 订单-按钮
     */
    private LinearLayout orderLayout;
    /**
     * 待付款-按钮
     */
    private RelativeLayout orderWaitLayout;
    /**
     * 待付款-数量
     */
    private TextView orderWaitCountText;
    /**
     * 已支付-按钮
     */
    private RelativeLayout orderPaidLayout;
    /**
     * 已完成-按钮
     */
    private RelativeLayout orderCompleteLayout;
    /**
     * 已取消-按钮
     */
    private RelativeLayout orderCancelLayout;
    /**
     * 我的账户-按钮
     */
    private LinearLayout myAccountLayout;
    /**
     * 就诊人管理-按钮
     */
    private LinearLayout managerPersonLayout;
    /**
     * 充值按钮
     */
    private LinearLayout rechargeLayout;
    /**
     * 我的医生按钮
     */
    private LinearLayout myDoctorLayout;
    /**
     * 预约就诊记录按钮
     */
    private LinearLayout bookHistoryLayout;
    /**
     * 我的收藏按钮
     */
    private LinearLayout myCollectLayout;
    /**
     * 分级诊疗按钮
     */
    private LinearLayout tieredMedicalLayout;

    /**
     * 地址管理-列表
     */
    private LinearLayout addressLayout;

    /**
     * 客服中心 电话
     */
    private LinearLayout customServiceLayout;

    /**
     * Home id taken from the session; it is read once in initEvents and used only when the patient
     * list is opened.
     */
    private String homeId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.yb_self);
        infoLayout = findView(R.id.ll_info);
        headerImage = findView(R.id.iv_header);
        nameText = findView(R.id.tv_name);
        orderLayout = findView(R.id.ll_order);
        orderWaitLayout = findView(R.id.rl_order_wait);
        orderWaitCountText = findView(R.id.tv_order_wait_count);
        orderPaidLayout = findView(R.id.rl_order_paid);
        orderCompleteLayout = findView(R.id.rl_order_complete);
        orderCancelLayout = findView(R.id.rl_order_cancel);
        myAccountLayout = findView(R.id.ll_my_account);
        managerPersonLayout = findView(R.id.ll_manager_person);
        rechargeLayout = findView(R.id.ll_recharge);
        myDoctorLayout = findView(R.id.ll_my_doctor);
        bookHistoryLayout = findView(R.id.ll_my_book_history);
        myCollectLayout = findView(R.id.ll_my_collect);
        tieredMedicalLayout = findView(R.id.ll_tiered_medical);
        addressLayout = findView(R.id.ll_address);
        customServiceLayout = findView(R.id.ll_custom_service);
        settingIcon = findView(R.id.ivRight);
        // The title bar's right-hand icon is reused as the settings button, so it is made visible
        // and given the settings image here.
        settingIcon.setVisibility(View.VISIBLE);
        settingIcon.setImageResource(R.drawable.yb_setting_selector);
    }

    @Override
    protected void initData() {
        // All clickable views share this fragment as their listener, and onClick tells them apart
        // by identity. A new row needs both a listener here and a branch there.
        settingIcon.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        orderWaitLayout.setOnClickListener(this);
        orderPaidLayout.setOnClickListener(this);
        orderCompleteLayout.setOnClickListener(this);
        orderCancelLayout.setOnClickListener(this);
        myAccountLayout.setOnClickListener(this);
        managerPersonLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        myDoctorLayout.setOnClickListener(this);
        bookHistoryLayout.setOnClickListener(this);
        myCollectLayout.setOnClickListener(this);
        tieredMedicalLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        customServiceLayout.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        homeId = getSession().getHome().getHomeId();

        myDoctorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode and data are checked, not requestCode; the photo picker is the only
        // screen this fragment starts for a result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The picker's result list is read by position. Entry 1 is the value shown and kept as
            // the avatar in the session, and entry 0 is passed as the fallback image.
            ArrayList<String> results = data.getStringArrayListExtra("select_result");
            String oldAvatar = results.get(1);
            // When entry 1 is empty nothing changes: no image update, no session write and no
            // broadcast.
            if (!TextUtils.isEmpty(oldAvatar)) {
                BitmapUtils.displayImageWithFallback(headerImage, oldAvatar, results.get(0));
                getSession().putString("userAvatar", oldAvatar);
                // Tells any receiver registered for this action that the avatar was changed.
                getContext().sendBroadcast(new Intent("com.zenvator.patient.gyt.health.record.edit.success"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == settingIcon) {
            Intent intent = new Intent(getContext(), SettingActivity.class);
            startActivity(intent);
        } else if (v == headerImage) {
            PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
            //设置照片类型
            intent.setPhotoType(PhotoType.AVATAR);
            //设置上传的apiPath
            intent.setUploadPath("patient/head/uploadV2");
            //开启裁剪功能
            intent.setCrop(true);
            // Request code 0; the picked photo comes back through onActivityResult.
            startActivityForResult(intent, 0);
        } else if (v == infoLayout) {
            Intent intent = new Intent(getContext(), MyProfileActivity.class);
            startActivity(intent);
        } else if (v == orderLayout) {
            Intent intent = new Intent(getContext(), OrderListActivity.class);
            startActivity(intent);
        } else if (v == orderWaitLayout) {
            // The four order shortcuts open the same order list filtered by status: "0" waiting
            // for payment, "1" paid, "99" completed and "2" cancelled. The plain order row passes
            // no status.
            Intent intent = new Intent(getContext(), OrderListActivity.class);
            intent.putExtra("status", "0");
            startActivity(intent);
        } else if (v == orderPaidLayout) {
            Intent intent = new Intent(getContext(), OrderListActivity.class);
            intent.putExtra("status", "1");
            startActivity(intent);
        } else if (v == orderCompleteLayout) {
            Intent intent = new Intent(getContext(), OrderListActivity.class);
            intent.putExtra("status", "99");
            startActivity(intent);
        } else if (v == orderCancelLayout) {
            Intent intent = new Intent(getContext(), OrderListActivity.class);
            intent.putExtra("status", "2");
            startActivity(intent);
        } else if (v == myAccountLayout) {
            Intent intent = new Intent(getContext(), MyAccountActivity.class);
            startActivity(intent);
        } else if (v == managerPersonLayout) {
            Intent intent = new Intent(getContext(), MedicalPersonListActivity.class);
            // the personal home ("0") is no hospital: the card's hospital is chosen by search
            intent.putExtra("orgId", "0".equals(homeId) ? "" : homeId);
            startActivity(intent);
        } else if (v == rechargeLayout) {
            Intent intent = new Intent(getContext(), RechargeActivity.class);
            startActivity(intent);
        } else if (v == myDoctorLayout) {
            //我的医生
            Intent intent = new Intent(getContext(), MyDoctorActivity.class);
            startActivity(intent);
        } else if (v == bookHistoryLayout) {
            //预约就诊记录
            Intent intent = new Intent(getContext(), MyBookHistoryActivity.class);
            intent.putExtra("isAll", true);
            startActivity(intent);
        }else if (v == myCollectLayout) {
            //我的收藏
            Intent intent = new Intent(getContext(), ArticleMyStoreActivity.class);
            startActivity(intent);
        } else if (v == tieredMedicalLayout) {
            //分级诊疗
            Intent intent = new Intent(getContext(), TieredMedicalListActivity.class);
            startActivity(intent);
        }else if (v == addressLayout) {
            //地址管理-列表
            Intent intent = new Intent(getContext(), AddressListActivity.class);
            startActivity(intent);
        }else if(v==customServiceLayout){
            //客服中心
            OptionPickerDialog dialog=new OptionPickerDialog(getContext(),getString(R.string.yb_customer_service_dialog_title));
            dialog.setItems(R.array.yb_customer_service_content);
            dialog.setOnItemClickListener(new OptionPickerDialog.ItemClickListener() {

                @Override
                public void onItemClick(int index, String content) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart re-reads these session values each time, so edits made on other screens show
        // when the user returns.
        nameText.setText(getSession().getUserValue("userName"));
        String userId = getSession().getUserValue("userId");
        // The session builds the avatar address from the user id and the stored avatar value; the
        // default patient drawable is the placeholder passed to displayImage.
        String headerPath = getSession().getDownloadUrl(userId, 0,getSession().getUserValue("userAvatar"));
        BitmapUtils.displayImage(headerImage, headerPath, R.drawable.yb_default_patient);

        // The badge shows only for a positive count: 3 shows "3", while 0 hides the badge entirely
        // with GONE.
        int orderNum = getSession().getInt("orderNum");
        if (orderNum > 0) {
            orderWaitCountText.setText(String.valueOf(orderNum));
            orderWaitCountText.setVisibility(View.VISIBLE);
        } else {
            orderWaitCountText.setVisibility(View.GONE);
        }
    }
}
