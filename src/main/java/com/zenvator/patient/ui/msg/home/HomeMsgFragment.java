/*
 * Lists message categories for the second tab of MsgFragment, one row per business type. A
 * CursorLoader reads DBProvider.HOME_MSG_LIST_URI and swaps each result into HomeMsgAdapter.
 * Tapping a row marks its whole type read in the home message table, then opens the activity
 * mapped to its msg_biz_type and passes that type as "bizType". Rows of types 22, 26, 28, 30 and
 * 34 get a swipe delete item. It removes every home message row of that type and also asks
 * MsgManager to delete the same type. No manual requery follows these writes; the list changes
 * only when the loader delivers a new cursor.
 */
package com.zenvator.patient.ui.msg.home;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenvator.base.BaseFragment;
import com.zenvator.patient.db.DBProvider;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.msg.adapter.HomeMsgAdapter;
import com.zenvator.patient.ui.msg.bookmz.FirstBookMzMsgActivity;
import com.zenvator.patient.ui.msg.bookreg.BookRegMsgActivity;
import com.zenvator.patient.ui.msg.buyproduct.ProductMsgActivity;
import com.zenvator.patient.ui.msg.doctormsg.DoctorMsgActivity;
import com.zenvator.patient.ui.msg.hz.HzMsgActivity;
import com.zenvator.patient.ui.msg.ly.FirstLyMsgActivity;
import com.zenvator.patient.ui.msg.notice.NoticeMsgActivity;
import com.zenvator.patient.ui.msg.order.OrderMsgActivity;
import com.zenvator.patient.ui.msg.orgservicepkg.OrgServicePkgMsgActivity;
import com.zenvator.patient.ui.msg.outpatient.OutPatientMsgActivity;
import com.zenvator.patient.ui.msg.presc.PrescMsgActivity;
import com.zenvator.patient.ui.msg.reportread.ReportReadMsgActivity;
import com.zenvator.patient.ui.msg.reserve.ReserveMsgActivity;
import com.zenvator.patient.ui.msg.specialservice.SpecialServiceMsgActivity;
import com.zenvator.patient.ui.msg.system.SystemMsgActivity;
import com.zenvator.patient.ui.msg.sz.SzMsgActivity;
import com.zenvator.patient.ui.msg.tieredmedical.TieredMedicalMsgActivity;
import com.zenvator.patient.ui.msg.vip.VipMsgActivity;
import com.zenvator.patient.ui.msg.visit.VisitMsgActivity;
import com.zenvator.widget.swipemenulistview.SwipeMenuLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import msg.MsgManager;

import screenscale.ScreenScaleUtils;

import app.ui.tab.SwipeMenuCreator;
import app.ui.tab.SwipeMenuItem;

public class HomeMsgFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private SwipeMenuListView msgList;
    private MsgManager msgManager;
    private HomeMsgAdapter msgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_msg;
    }

    @Override
    protected void initViews() {
        msgList = (SwipeMenuListView) findView(R.id.lv_msg);
    }

    @Override
    protected void initData() {
        msgList.setOnItemClickListener(this);
        // Builds the swipe menu per row and decides from the row's business type whether it offers
        // delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {//设置侧滑事件
            @Override
            public List<SwipeMenuItem> create(int position, int me) {
                List<SwipeMenuItem> ml = new ArrayList<>();
                // The adapter item is used as a Cursor for this row, so the column read below
                // belongs to the swiped position.
                Cursor cursor = (Cursor) msgAdapter.getItem(position);
                int bizType = cursor.getInt(cursor.getColumnIndex("msg_biz_type"));
                // Only these five types get the delete item; every other type returns an empty
                // list.
                if(bizType == 22 || bizType == 26 || bizType == 28 || bizType == 30 || bizType == 34) {
                    SwipeMenuItem delItem = new SwipeMenuItem();//标记删除title
                    delItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f,
                            0x25)));
                    delItem.setWidth(ScreenScaleUtils.scaleWidth(getContext(), 30));
                    delItem.setTitle(getString(R.string.yb_delete));
                    delItem.setTitleSize(ScreenScaleUtils.scaleFloat(getContext(), 34.0F));
                    delItem.setTitleColor(Color.WHITE);
                    // The click listener below does not check this id and deletes on any item, so
                    // any extra item added here would delete too.
                    delItem.setId(1);
                    ml.add(delItem);
                }
                return ml;
            }
        };
        msgList.setMenuCreator(creator);
        msgList.setOnMenuItemClickListener(new SwipeMenuLayout.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenuItem menuItem) {
                Cursor cursor = (Cursor) msgList.getItemAtPosition(position);
                int bizType = cursor.getInt(cursor.getColumnIndex("msg_biz_type"));
                // Deletes every home message row of this type, not just the swiped row. The type
                // goes in as a string argument, e.g. type 28 becomes "28".
                getContext().getContentResolver().delete(DBProvider.HOME_MESSAGE_URI, "msg_biz_type=?", new String[]{bizType + ""});

                // Then drops the same type through the MsgManager singleton as well.
                msgManager.deleteByBizType(bizType);
            }
        });
    }

    @Override
    protected void initEvents() {
        // The adapter must be set before the loader starts, because onLoadFinished only hands its
        // cursor to a non-null msgAdapter.
        msgManager = MsgManager.getInstance();
        msgAdapter = new HomeMsgAdapter(getContext());
        msgList.setAdapter(msgAdapter);
        //获取消息列表
        CursorCallbacks cursorCallbacks = new CursorCallbacks();
        // Uses loader id 0 with no args. initLoader reuses an existing loader with this id, for
        // example after a configuration change, instead of starting a new one.
        getLoaderManager().initLoader(0, null, cursorCallbacks);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) msgList.getItemAtPosition(position);
        String customerId = cursor.getString(cursor.getColumnIndex("customer_id"));
        String imId = cursor.getString(cursor.getColumnIndex("im_id"));
        String msg_title = cursor.getString(cursor.getColumnIndex("msg_title"));
        int bizType = cursor.getInt(cursor.getColumnIndex("msg_biz_type"));

        // Sets readcount to 0 for every row with this type before navigating. This runs even for
        // types the switch below does not handle.
        ContentValues contentValues = new ContentValues();
        contentValues.put("readcount", 0);
        getContext().getContentResolver().update(DBProvider.HOME_MESSAGE_URI, contentValues, " msg_biz_type =?", new String[]{bizType + ""});

        //点击跳转子页面
        Intent intent = new Intent();
        // The target activity gets the type as "bizType"; e.g. tapping a type 22 row opens
        // BookRegMsgActivity with bizType 22.
        intent.putExtra("bizType", bizType);
        switch (bizType) {
            case 27:
                intent.setClass(getContext(), PrescMsgActivity.class);
                break;
            case 26:
                intent.setClass(getContext(), TieredMedicalMsgActivity.class);
                break;
            case 25:
                intent.setClass(getContext(), NoticeMsgActivity.class);
                break;
            case 24:
                intent.setClass(getContext(), OutPatientMsgActivity.class);
                break;
            case 23:
                intent.setClass(getContext(), ProductMsgActivity.class);
                break;
            case 22:
                intent.setClass(getContext(), BookRegMsgActivity.class);
                break;
            case 21:
                intent.setClass(getContext(), SpecialServiceMsgActivity.class);
                break;
            case 20:
                intent.setClass(getContext(), ReportReadMsgActivity.class);
                break;
            case 11:
                intent.setClass(getContext(), DoctorMsgActivity.class);
                break;
            case 7:
                intent.setClass(getContext(), VipMsgActivity.class);
                break;
            case 4:
                intent.setClass(getContext(), FirstBookMzMsgActivity.class);
                break;
            case 5:
                intent.setClass(getContext(), FirstLyMsgActivity.class);
                break;
            case 8:
                intent.setClass(getContext(), SystemMsgActivity.class);
                break;
            case 28:
                intent.setClass(getContext(), OrderMsgActivity.class);
                break;
            case 30:
                intent.setClass(getContext(), OrgServicePkgMsgActivity.class);
                break;
            case 31:
                intent.setClass(getContext(), VisitMsgActivity.class);
                break;
            case 3:
                intent.setClass(getContext(), HzMsgActivity.class);
                break;
            case 2:
                intent.setClass(getContext(), SzMsgActivity.class);
                break;
            case 34:
                intent.setClass(getContext(), ReserveMsgActivity.class);
                break;
            // Any type not listed above opens nothing, though its rows were already marked read.
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Connects the loader to the adapter: a finished load replaces the adapter's cursor, and a
     * reset sets it to null so the adapter stops using the released cursor.
     */
    private class CursorCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Passes no projection, selection or sort order, so the provider behind the list URI
            // decides the columns and row order.
            return new CursorLoader(getContext(), DBProvider.HOME_MSG_LIST_URI, null, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (msgAdapter != null) {
                msgAdapter.changeCursor(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (msgAdapter != null) {
                msgAdapter.changeCursor(null);
            }
        }
    }
}
