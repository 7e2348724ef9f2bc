/*
 * Booking home for one organisation: a header with an optional flow image and a collapsible
 * introduction, the user's current appointments below it, and buttons to book or to open the
 * history list. loadHome fetches everything in one map, fills the header and replaces the list;
 * load-more then appends further pages of 20 using the last row as a cursor. The header view moves
 * between the list's header container and the empty layout depending on whether any appointment is
 * shown, because the list is hidden when empty. Tapping a row opens its detail for a result, and
 * an OK result removes that row locally.
 */
package com.zenvator.patient.ui.org.bookreg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import api.ApiRequest;
import com.zenvator.autolayout.widget.AutoLinearLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.BitmapUtils;
import com.zenvator.widget.EmptyLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.AppointmentAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.appointment.OrgHomeTask;
import app.appointment.OrgListTask;
import app.model.Appointment;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 挂号首页列表
 */
public class BookRegHomeActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private AppointmentAdapter adapter;
    /**
     * 头布局
     */
    private View headerView;
    private LinearLayout headLayout;
    private ImageView flowImage;
    private RelativeLayout titleDescLayout;
    private TextView descText;
    private View arrowView;
    private TextView myBookLabel,historyButton;
    private Button bookButton;
    /**
     * The appointment whose detail was opened last; onActivityResult removes exactly this one.
     */
    private Appointment selectedModel;
    /**
     * 空view
     */
    private EmptyLayout emptyLayout;
    private String orgId,orgName,orgAvatar;
    /**
     * Sent to the detail screen; stays empty until the first home load succeeds.
     */
    private String cancelIntro = "";

    /**
     * Fixed, non-selectable list header; headerView is added to and removed from it, so the list's
     * own header set never changes.
     */
    private AutoLinearLayout headerContainer;
    /**
     * Chooses which screen the book button opens; false until the home load returns.
     */
    private boolean isOpenRoom;
    private String picture;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_reg_home;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");
        orgAvatar = intent.getStringExtra("orgAvatar");

        if(intent.hasExtra("title") && !TextUtils.isEmpty(intent.getStringExtra("title"))) {
            showTitle(intent.getStringExtra("title"), true);
        } else {
            showTitle(R.string.msg_yygh, true);
        }

        adapter = new AppointmentAdapter(this);
        listView.setAdapter(adapter);
        loadHome(true);
    }

    private void loadHome(boolean isShow) {
        OrgHomeTask task = new OrgHomeTask(this);
        task.addParams(orgId);
        task.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String code, String msg, int method) {
                showLongToast(msg);
                refreshLayout.finishRefresh(false);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String code, String msg, Map<String, Object> map) {
                //先把整个头部隐藏
                headLayout.setVisibility(View.GONE);
                // Every home load reads the keys isOpenRoom, cancelIntro, picture, intro and list
                // from the result map.
                isOpenRoom = (boolean)map.get("isOpenRoom");
                cancelIntro = map.get("cancelIntro").toString();
                picture = map.get("picture").toString();
                if(TextUtils.isEmpty(picture)){
                    flowImage.setVisibility(View.GONE);
                }else {
                    flowImage.setVisibility(View.VISIBLE);
                    // The header block is shown when either the picture or the intro is non-empty,
                    // and stays hidden when both are empty.
                    headLayout.setVisibility(View.VISIBLE);
                    BitmapUtils.displayImage(flowImage,picture,R.drawable.yb_article_default);
                }
                String intro = map.get("intro").toString();
                if (TextUtils.isEmpty(intro)) {
                    descText.setVisibility(View.GONE);
                    titleDescLayout.setVisibility(View.GONE);
                } else {
                    // A reload always expands the intro again, whatever the user last toggled.
                    descText.setVisibility(View.VISIBLE);
                    titleDescLayout.setVisibility(View.VISIBLE);
                    headLayout.setVisibility(View.VISIBLE);
                }
                descText.setText(intro);

                adapter.clear();
                ArrayList<Appointment> bookList = (ArrayList<Appointment>) map.get("list");
                // A view can have only one parent, so headerView is detached from both places it
                // may sit before being placed in the right one.
                headerContainer.removeView(headerView);
                emptyLayout.removeExtraView(headerView);
                adapter.addAll(bookList);
                // The label above the list only appears when there is at least one appointment.
                myBookLabel.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
                if(adapter.isEmpty()){
                    //没有数据时把头部放到空布局中显示
                    emptyLayout.addExtraView(headerView);
                }else {
                    headerContainer.addView(headerView);
                }
                // Load-more is enabled only when the home load returned at least one full page of
                // 20.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                refreshLayout.finishRefresh();
            }

        });
        task.execute(isShow);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //上拉加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no rows there is no cursor, so the footer is closed as failed and nothing
                // is requested.
                if (adapter.getCount() == 0) {
                    BookRegHomeActivity.this.refreshLayout.finishLoadMore(false);
                    return;
                }
                OrgListTask task = new OrgListTask(BookRegHomeActivity.this);
                Appointment model = adapter.getItem(adapter.getCount() - 1);
                // The last row's create and face times form the cursor for the next page, sent
                // together with the literal "0".
                task.addParams(orgId, model.getCreateTime(), "0", model.getFaceTime());
                task.setCallback(new ApiRequest.RequestCallback2<List<Appointment>>() {
                    @Override
                    public void onFailure(String code, String msg, int method) {
                        showLongToast(msg);
                        BookRegHomeActivity.this.refreshLayout.finishLoadMore(false);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(String code, String msg, List<Appointment> list) {
                        adapter.addAll(list);
                        // A page shorter than 20, e.g. 5 rows, means no more data, and the footer
                        // stops offering load-more.
                        if (list.size() < 20) {
                            BookRegHomeActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            BookRegHomeActivity.this.refreshLayout.finishLoadMore();
                        }
                    }
                });
                task.execute(false);
            }

            // 下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reruns the whole home load, so header content and list are both rebuilt
                // from the first page.
                loadHome(false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    //ListView列表中的监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedModel = (Appointment) parent.getItemAtPosition(position);
                // The launch intent itself is retargeted and reused, so every extra it arrived
                // with, such as title, also reaches the detail screen.
                Intent intent = getIntent();
                intent.setClass(view.getContext(), BookRegDetailActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("model", selectedModel);
                intent.putExtra("cancelIntro", cancelIntro);
                startActivityForResult(intent,0);
            }
        });
        flowImage.setOnClickListener(this);
        bookButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        titleDescLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the tapped row is removed, with no reload; if that empties the list, the header
            // moves into the empty layout just as loadHome would do.
            adapter.remove(selectedModel);
            if (adapter.isEmpty()) {
                headerContainer.removeView(headerView);
                myBookLabel.setVisibility(View.GONE);
                emptyLayout.addExtraView(headerView);
            }
        }
    }

    @Override
    protected void initViews() {
        historyButton = (TextView) findViewById(R.id.tvRight);
        historyButton.setText(R.string.yb_book_history);
        historyButton.setVisibility(View.VISIBLE);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_book_no_data);
        listView.setEmptyView(emptyLayout);
        bookButton = (Button) findViewById(R.id.btn_book);
        headerContainer = new AutoLinearLayout(this);
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Passing false makes the header non-selectable so taps on it do not reach the item click
        // listener, and getItemAtPosition there goes through the header-aware adapter so positions
        // still map to rows.
        listView.addHeaderView(headerContainer, null, false);

        // Inflated against headerContainer only for its layout params; it is attached later.
        headerView = (View) LayoutInflater.from(this).inflate(R.layout.header_book_reg_home, headerContainer,false);
        headLayout = (LinearLayout) headerView.findViewById(R.id.llayout_head);
        flowImage = (ImageView) headerView.findViewById(R.id.img_flow);
        descText = (TextView) headerView.findViewById(R.id.tv_desc);
        myBookLabel = (TextView) headerView.findViewById(R.id.tv_my_book_label);
        arrowView = headerView.findViewById(R.id.v_arrow);
        titleDescLayout = (RelativeLayout) headerView.findViewById(R.id.relayout_title_desc);

        // The adapter starts empty, so the header begins in the empty layout until loadHome
        // decides where it belongs.
        emptyLayout.addExtraView(headerView);
    }


    @Override
    public void onClick(View v) {
        if (v == this.historyButton) {
            Intent intent = new Intent(v.getContext(), BookRegHistoryActivity.class);
            intent.putExtra("orgId", orgId);
            intent.putExtra("orgName", orgName);
            intent.putExtra("orgAvatar", orgAvatar);
            startActivity(intent);
        } else if (v == this.titleDescLayout) {
            // Tapping the intro title toggles the text and flips the arrow, which points up while
            // the text is open.
            if (descText.getVisibility() != View.VISIBLE) {
                arrowView.setBackgroundResource(R.drawable.expand_arrow_up);
                descText.setVisibility(View.VISIBLE);
            } else {
                arrowView.setBackgroundResource(R.drawable.expand_arrow_down);
                descText.setVisibility(View.GONE);
            }
        } else if (v == this.bookButton) {
            Intent intent = getIntent();
            // Like row taps, the launch intent is reused; isOpenRoom from the last home load picks
            // the room-based or the search-based booking screen.
            intent.setClass(this, isOpenRoom ? BookRegTypeRoomActivity.class : BookRegTypeSearchActivity.class);
            intent.putExtra("orgId", orgId);
            intent.putExtra("orgName", orgName);
            intent.putExtra("orgAvatar", orgAvatar);
            startActivity(intent);
        }else if(v == flowImage){
            PhotoPreviewIntent photoPreviewIntent = new PhotoPreviewIntent(this);
            // Previews the same picture that the last home load displayed in flowImage.
            photoPreviewIntent.setPhotoPath(picture);
            startActivity(photoPreviewIntent);
        }
    }
}
