/*
 * Lets the user search one organization's doctors by name and open a chosen doctor's booking
 * detail page. initViews binds the views. initData then reads orgId and orgName from the launching
 * intent and attaches the result and history adapters; it relies on the lists already being bound.
 * initEvents wires the listeners. Every search path (keyboard search action, history tap, retry on
 * the empty view) goes through searchDoctors, which hides the history list, runs the remote query
 * and records the key. A RESULT_OK from the detail page is passed back and closes this screen.
 */
package com.zenvator.patient.ui.org.bookreg;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.model2.SearchHistoryItem;

import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.SimpleTextWatcher;

import ui.adapter2.DoctorAdapter;

import java.util.List;

import app.api.SearchDoctorTask;

import ui.adapter.SearchHistoryAdapter;

import app.model.DoctorInfo;

/**
 * 在综合医院预挂号搜索医生
 */

public class BookRegSearchDoctorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both come from the launching intent and are forwarded to the doctor detail page; orgId is
     * also sent with every search request.
     */
    private String orgId;
    private String orgName;

    private EditText searchEdit;
    private ImageView deleteIcon;
    private TextView cancelText;
    private ListView historyList;
    private ListView list;
    private EmptyLayout emptyLayout;
    private DoctorAdapter mAdapter;

    private SearchHistoryAdapter searchHistoryAdapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        orgName = intent.getStringExtra("orgName");

        // Needs list and historyList to be bound by initViews first; the true flag and the 1 given
        // to the history adapter are passed as they are.
        mAdapter = new DoctorAdapter(this, true);
        list.setAdapter(mAdapter);
        searchHistoryAdapter = new SearchHistoryAdapter(this, 1);
        historyList.setAdapter(searchHistoryAdapter);
    }

    @Override
    protected void initEvents() {
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with whatever text is in the box right now; an empty box only produces
                // the hint toast.
                searchDoctors(searchEdit.getText().toString());
            }
        });
        cancelText.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = v.getText().toString();
                    searchDoctors(text);
                }
                // Returning false leaves the default editor action handling in place after the
                // search has started.
                return false;
            }
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text: typing "a" shows it, and
                // deleting that character hides it again.
                deleteIcon.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up of a tap reveals the history, and returning false lets the
                // EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    historyList.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInput();
                // View type 0 is a stored search key, which is put back into the box and searched
                // again; any other view type clears the whole history.
                if (searchHistoryAdapter.getItemViewType(position) == 0) {
                    SearchHistoryItem item = (SearchHistoryItem) parent.getItemAtPosition(position);
                    String text = item.getSearchKey();
                    searchEdit.setText(text);
                    searchDoctors(text);
                } else {
                    searchHistoryAdapter.clearSearchHistory();
                }
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoctorInfo docBean = (DoctorInfo) parent.getItemAtPosition(position);
                // Reuses this activity's own launching intent, so every extra it already carries
                // goes on to the detail page along with the ones set here.
                Intent intent = getIntent();
                intent.setClass(view.getContext(), BookRegDoctorDetailActivity.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                String roomId = docBean.getRoomId();
                intent.putExtra("roomId", roomId);
                intent.putExtra("docBean", docBean);
                startActivityForResult(intent, 0);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful booking further down reports RESULT_OK; passing it on and finishing unwinds
        // this screen too, so the caller gets the same result.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelText) {
            hideSoftInput();
            finish();
        } else if (v == deleteIcon) {
            // Clearing the text also hides the clear icon, through the text watcher.
            searchEdit.setText("");
            showSoftInput(searchEdit);
            historyList.setVisibility(View.VISIBLE);
        }
    }

    private void searchDoctors(String docName) {
        // Null or blank input never reaches the server; a toast asks for a name instead.
        if (TextUtils.isEmpty(docName)) {
            showLongToast(R.string.yb_search_hint);
            return;
        }
        // Old results are dropped before the request so the list never mixes two searches; new
        // rows arrive only through onSuccess.
        mAdapter.clear();
        historyList.setVisibility(View.GONE);
        SearchDoctorTask searchTask = new SearchDoctorTask(this);
        searchTask.addParams(orgId, docName, "0");
        searchTask.setCallback(new ApiRequest.RequestCallback2<List<DoctorInfo>>() {
            @Override
            public void onFailure(String taskCode, String errorMsg, int errorCode) {
                showLongToast(errorMsg);
            }

            @Override
            public void onSuccess(String taskCode, String tip, List<DoctorInfo> datas) {
                mAdapter.addAll(datas);
            }
        });
        searchTask.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Redraws the empty view after every request ends, whether it succeeded or failed,
                // so it matches the adapter's final content.
                emptyLayout.invalidate();
            }
        });
        searchTask.execute(true);
        // The key is stored as soon as the request is sent, whether or not it later succeeds.
        searchHistoryAdapter.addSearchKey(docName);
    }

    @Override
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setHint(R.string.search_by_doctor_name);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        cancelText = (TextView) findViewById(R.id.tv_cancel);

        historyList = (ListView) findViewById(R.id.lv_history);
        list = (ListView) findViewById(R.id.list);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.yb_no_data_doctor);
        // The result list shows emptyLayout whenever the doctor adapter holds no items.
        list.setEmptyView(emptyLayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_org_doctor;
    }
}
