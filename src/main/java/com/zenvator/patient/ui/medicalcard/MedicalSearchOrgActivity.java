/*
 * Lets the user pick a hospital from a paged list and hands it back to the calling screen. On
 * start the full list is loaded into orgAdapter. A non-empty search submitted from the keyboard
 * shows a second panel backed by resultAdapter and filled by loadSearchResults. Both lists page by
 * sending the id of their last loaded Institution as the start id. A tap on either list goes to
 * onItemClick, which returns the chosen Institution and finishes.
 */
package com.zenvator.patient.ui.medicalcard;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.SimpleTextWatcher;

import api.ApiRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter2.OrgAdapter;

import java.util.List;

import app.model.Institution;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.patient.request.GetOrgListRequest;

/**
 * @describe 选择就诊医院
 */
public class MedicalSearchOrgActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Two independent paged lists: the result* views belong to the search panel, the org* views to
     * the full list loaded on start.
     */
    private SmartRefreshLayout resultRefreshLayout, orgRefreshLayout;
    private ListView resultListView, orgListView;
    private View resultLayout;
    private ImageView clearButton;
    private EditText searchEditText;
    private OrgAdapter resultAdapter, orgAdapter;
    /**
     * Search term read by loadSearchResults. It starts as the "key" extra, which may be null, and
     * is reset to an empty string whenever the search box is cleared.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_search_org;
    }

    @Override
    protected void initViews() {
        showTitle(R.string.medical_hospital, true);
        searchEditText = findViewById(R.id.et_search);
        searchEditText.setHint(R.string.search_by_hostipal);
        clearButton = findViewById(R.id.iv_delete);
        resultLayout = findViewById(R.id.ll_result);
        resultRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off on both lists, so they only grow through load-more, which
        // onSuccess turns on once a page fills.
        resultRefreshLayout.setEnableRefresh(false);
        resultListView = resultLayout.findViewById(R.id.list);
        View emptyResultView = resultLayout.findViewById(R.id.ll_no_result);
        resultListView.setEmptyView(emptyResultView);

        orgRefreshLayout = findViewById(R.id.ll_list);
        orgRefreshLayout.setEnableRefresh(false);
        orgListView = orgRefreshLayout.findViewById(R.id.list);
        EmptyLayout emptyLayout = orgRefreshLayout.findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.org_related_no_data);
        orgListView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        keyword = getIntent().getStringExtra("key");

        resultAdapter = new OrgAdapter(this);
        resultListView.setAdapter(resultAdapter);

        orgAdapter = new OrgAdapter(this);
        orgListView.setAdapter(orgAdapter);

        loadOrgList(true);
    }

    /**
     * Fetches one page of the full list. An empty start id asks for the first page; otherwise the
     * id of the adapter's last item marks where the next page begins, so the adapter must hold
     * earlier pages in order. The filter is read from the "key" extra on every call, not from
     * keyword, so a typed search does not change this list.
     */
    private void loadOrgList(final boolean isFirstPage) {
        GetOrgListRequest request = new GetOrgListRequest(this);
        String startId = "";
        // If the adapter is empty on a later-page call, startId stays empty and the first page is
        // requested again.
        if (!isFirstPage && !orgAdapter.isEmpty()) {
            startId = ((Institution) orgAdapter.getItem(orgAdapter.getCount() - 1)).getId();
        }
        request.fillParams(startId, getIntent().getStringExtra("key"));
        request.setCallback(new ApiRequest.RequestCallback2<List<Institution>>() {

            @Override
            public void onFailure(String errorCode, String message, int appErrorCode) {
                showLongToast(message);
                // Passing false ends the load-more animation as a failed load.
                orgRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(String dataJson, String message, List<Institution> data) {
                // A first-page response replaces the list; any later page is appended.
                if (isFirstPage) {
                    orgAdapter.clear();
                }
                orgAdapter.addAll(data);
                // Page size is 20: load-more is enabled only once at least 20 items are shown, and
                // a page shorter than 20 ends paging. For example, a first page of 20 enables
                // load-more; if the next page returns 7, the adapter holds 27 and the footer
                // reports no more data.
                orgRefreshLayout.setEnableLoadMore(orgAdapter.getCount() >= 20);
                if (data.size() < 20) {
                    orgRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    orgRefreshLayout.finishLoadMore();
                }
            }
        });
        request.execute(isFirstPage);
    }

    /**
     * Same paging as loadOrgList, but on resultAdapter and filtered by the keyword field. The
     * keyword must be set before the first call, and later pages reuse whatever keyword holds at
     * that moment.
     */
    private void loadSearchResults(final boolean isFirstPage) {
        GetOrgListRequest request = new GetOrgListRequest(this);
        String startId = "";
        if (!isFirstPage && !resultAdapter.isEmpty()) {
            startId = ((Institution) resultAdapter.getItem(resultAdapter.getCount() - 1)).getId();
        }
        request.fillParams(startId, keyword);
        request.setCallback(new ApiRequest.RequestCallback2<List<Institution>>() {

            @Override
            public void onFailure(String errorCode, String message, int appErrorCode) {
                showLongToast(message);
                resultRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(String dataJson, String message, List<Institution> data) {
                if (isFirstPage) {
                    resultAdapter.clear();
                }
                resultAdapter.addAll(data);
                resultRefreshLayout.setEnableLoadMore(resultAdapter.getCount() >= 20);
                if (data.size() < 20) {
                    resultRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    resultRefreshLayout.finishLoadMore();
                }
            }
        });
        request.execute(isFirstPage);
    }

    @Override
    protected void initEvents() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also fires afterTextChanged below, which hides and empties
                // the result panel.
                keyword = "";
                searchEditText.setText("");
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search, and an empty query does
                // nothing. Returning false leaves the editor's default handling of the action in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        resultLayout.setVisibility(View.VISIBLE);
                        loadSearchResults(true);
                    }
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear button's space in the layout.
                clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // Emptying the text by any means closes the search panel and clears its adapter,
                // so the next search starts from an empty list.
                if (s.length() == 0) {
                    resultLayout.setVisibility(View.GONE);
                    resultAdapter.clear();
                    keyword = "";
                }
            }
        });
        // Load-more on each list asks for the page after that list's own last item.
        resultRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadSearchResults(false);
            }
        });
        resultListView.setOnItemClickListener(this);

        orgRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadOrgList(false);
            }
        });
        orgListView.setOnItemClickListener(this);
    }

    /**
     * Shared by both lists: getItemAtPosition reads from whichever list was tapped. The
     * Institution goes back under the "org" extra with RESULT_OK, so it must be a type an Intent
     * can carry.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Institution data = (Institution) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.putExtra("org", data);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
