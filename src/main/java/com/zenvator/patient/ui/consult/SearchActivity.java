/*
 * Runs a combined search over doctors, institutions, ICD entries and articles, and shows each kind
 * in its own list inside one scroll view, with a list of earlier keys available above it.
 * initViews binds the views and gives every result list a header row and a footer row. initData
 * reads the optional org scope and attaches the adapters, and initEvents wires the keyboard,
 * touch, clear and item listeners, so the adapters exist before any search can run. A search hides
 * the history, refills all four adapters from one response map, then shows or hides the scroll
 * view. Tapping a data row opens its detail screen, and tapping a footer opens the full search for
 * that kind.
 */
package com.zenvator.patient.ui.consult;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.model2.SearchHistoryItem;
import app.model2.Icd;
import app.model2.Article;

import com.zenvator.base.BaseActivity;
import com.zenvator.patient.gyt.R;
import com.zenvator.patient.ui.org.OrgDetailActivity;
import com.zenvator.patient.ui.search.SearchArticleActivity;
import com.zenvator.patient.ui.search.SearchDoctorActivity;
import com.zenvator.patient.ui.search.SearchIcdActivity;
import com.zenvator.patient.ui.search.SearchIcdDoctorActivity;
import com.zenvator.patient.ui.search.SearchOrgActivity;
import com.zenvator.ui.article.ArticleTextActivity;
import com.zenvator.ui.article.ArticleVideoActivity;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.SimpleTextWatcher;

import ui.adapter2.DoctorAdapter;
import ui.adapter2.IcdAdapter;
import ui.adapter2.OrgAdapter;

import app.model.DoctorInfo;
import app.model.Institution;

import java.util.List;
import java.util.Map;

import app.api.PatientSearchIndex;

import app.article.adapter.ArticleAdapter;

import ui.adapter.SearchHistoryAdapter;

import screenscale.ScreenScaleUtils;

import api.ApiRequest;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView cancelView;
    private ListView historyList;
    private SearchHistoryAdapter historyAdapter;
    private ScrollView resultScroll;
    private ListView doctorResultList;
    private DoctorAdapter doctorAdapter;

    private ListView icdResultList;
    private IcdAdapter icdAdapter;
    private ListView articleResultList;
    private ArticleAdapter articleAdapter;
    private ListView orgResultList;
    private OrgAdapter orgAdapter;
    private String orgId;
    private String orgName;

    /**
     * Adds a header row at position 0 and a footer row at the last position to a result list;
     * onItemClick depends on exactly this layout to tell rows apart. Both rows are scaled with
     * ScreenScaleUtils before they are added.
     */
    private void setupResultList(ListView lv, int headerTextResId, int footerTextResId) {
        View header = LayoutInflater.from(this).inflate(R.layout.header_search, lv, false);
        TextView tvHeader = header.findViewById(R.id.tv_header);
        tvHeader.setText(headerTextResId);
        ScreenScaleUtils.scaleView(header);
        lv.addHeaderView(header);
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_search, lv, false);
        TextView tvFooter = footer.findViewById(R.id.tv_footer);
        tvFooter.setText(footerTextResId);
        ScreenScaleUtils.scaleView(footer);
        lv.addFooterView(footer);
        // With an empty view set, the list is hidden, header and footer included, whenever its
        // adapter has no items; the view given here is never placed in the layout, so nothing
        // takes the list's place.
        lv.setEmptyView(new View(this));
    }

    /**
     * Builds, wires and runs one search request for key, scoped by orgId. Both listeners are
     * attached before execute, which comes last, and the key is then handed to the history
     * adapter.
     */
    private void search(final String key) {
        historyList.setVisibility(View.GONE);
        PatientSearchIndex indexApi = new PatientSearchIndex(this);
        indexApi.search(orgId, key);
        indexApi.setCallback(new ApiRequest.RequestCallback2<Map<String, Object>>() {
            @Override
            public void onFailure(String responseTime, String msg, int errorCode) {
                // On failure only a message is shown; this callback leaves the adapters holding
                // their earlier contents.
                showLongToast(msg);
            }

            @Override
            public void onSuccess(String responseTime, String msg, Map<String, Object> result) {
                // Each list is read from the response map by name with an unchecked cast; a
                // missing entry gives null, which leaves that adapter empty after its clear below.
                List<DoctorInfo> doctorList = (List<DoctorInfo>) result.get("doctorList");
                List<Institution> orgList = (List<Institution>) result.get("orgList");
                List<Icd> icdList = (List<Icd>) result.get("icdList");
                List<Article> articleList = (List<Article>) result.get("articleList");

                // Every adapter is cleared even when its list is null, so results from the
                // previous key never linger in a category the new response leaves out.
                doctorAdapter.clear();
                if (doctorList != null) {
                    doctorAdapter.addAll(doctorList);
                }
                orgAdapter.clear();
                if (orgList != null) {
                    orgAdapter.addAll(orgList);
                }
                icdAdapter.clear();
                if (icdList != null) {
                    icdAdapter.addAll(icdList);
                }
                articleAdapter.clear();
                if (articleList != null) {
                    articleAdapter.addAll(articleList);
                }
            }
        });
        indexApi.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // Visibility is decided from what the adapters hold rather than from the response
                // itself, so the scroll view is hidden only when all four categories are empty.
                if (doctorAdapter.isEmpty() && orgAdapter.isEmpty() && icdAdapter.isEmpty() && articleAdapter.isEmpty()) {
                    resultScroll.setVisibility(View.GONE);
                } else {
                    resultScroll.setVisibility(View.VISIBLE);

                    // The scroll to the top is posted instead of run at once, so it happens after
                    // the view that was just made visible has been laid out; run directly, it
                    // could act on lists that are not yet measured.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            resultScroll.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
            }
        });
        indexApi.execute(true);
        historyAdapter.addSearchKey(key);
    }

    @Override
    protected void initData() {
        // orgId and orgName are optional extras; either may be null, and both are passed unchanged
        // to the screens opened from the results.
        orgId = getIntent().getStringExtra("orgId");
        orgName = getIntent().getStringExtra("orgName");
        // The hint is fast_search when parseIntOrDefault with a default of 0 yields 0 for orgId,
        // and fast_search_org otherwise.
        searchEdit.setHint(FormatUtils.parseIntOrDefault(orgId, 0) == 0 ? R.string.fast_search : R.string.fast_search_org);
        // Uses the list views bound in initViews; each result list gets its own adapter, which
        // search() clears and refills on every response.
        doctorAdapter = new DoctorAdapter(this);
        doctorResultList.setAdapter(doctorAdapter);
        orgAdapter = new OrgAdapter(this);
        orgResultList.setAdapter(orgAdapter);
        icdAdapter = new IcdAdapter(this);
        icdResultList.setAdapter(icdAdapter);
        articleAdapter = new ArticleAdapter(this);
        articleResultList.setAdapter(articleAdapter);

        historyAdapter = new SearchHistoryAdapter(this, 0);
        historyList.setAdapter(historyAdapter);
    }

    @Override
    protected void initEvents() {
        doctorResultList.setOnItemClickListener(this);
        orgResultList.setOnItemClickListener(this);
        icdResultList.setOnItemClickListener(this);
        articleResultList.setOnItemClickListener(this);
        cancelView.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. An empty key shows a hint and
                // returns true to consume the action; a started search or any other action returns
                // false, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        showLongToast(R.string.yb_search_hint);
                        return true;
                    }
                    search(key);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field has text: typing "a" shows it,
                // and deleting that character hides it again.
                clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText itself, so focus and cursor
                // placement still work while the history list is shown on finger-up.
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
                // view type 0 is a history entry; any other row clears the history
                if (historyAdapter.getItemViewType(position) == 0) {
                    SearchHistoryItem item = (SearchHistoryItem) parent.getItemAtPosition(position);
                    String key = item.getSearchKey();
                    // The chosen key is put back in the field so the text matches the search that
                    // runs next.
                    searchEdit.setText(key);
                    historyList.setVisibility(View.GONE);
                    search(key);
                } else {
                    historyAdapter.clearSearchHistory();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        resultScroll = (ScrollView) findViewById(R.id.sv_result);
        orgResultList = (ListView) findViewById(R.id.lv_search_org_result);
        setupResultList(orgResultList, R.string.org_related, R.string.org_related_view);
        doctorResultList = (ListView) findViewById(R.id.lv_search_doctor_result);
        setupResultList(doctorResultList, R.string.doctor_related, R.string.doctor_related_view);
        icdResultList = (ListView) findViewById(R.id.lv_search_icd_result);
        setupResultList(icdResultList, R.string.icd_related, R.string.icd_related_view);
        articleResultList = (ListView) findViewById(R.id.lv_search_article_result);
        setupResultList(articleResultList, R.string.article_related, R.string.article_related_view);

        historyList = (ListView) findViewById(R.id.lv_history);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            finish();
        } else if (v == clearButton) {
            // Emptying the text also hides the clear button through the text watcher; the keyboard
            // and the history are then shown so a new key can be typed or picked.
            searchEdit.setText("");
            showSoftInput(searchEdit);
            historyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * One listener serves all four result lists: parent tells the category apart, and position
     * tells header, data and footer rows apart. With one header and one footer, a list holding 3
     * items has count 5, so positions 1 to 3 are items and 4 is the footer.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header row
        if (position == 0) {
            return;
        }
        // the last row of each list is the footer that opens the full result page
        if (parent == orgResultList) {
            if (position == parent.getCount() - 1) {
                Intent intent = new Intent(this, SearchOrgActivity.class);
                // Footer rows pass the key of the history adapter's item 0 rather than the current
                // text of the field.
                intent.putExtra("key", historyAdapter.getItem(0).getSearchKey());
                startActivity(intent);
            } else {
                // getItemAtPosition accounts for the header, so position 1 returns the adapter's
                // first item.
                Institution bean = (Institution) parent.getItemAtPosition(position);
                Intent intent = new Intent(this, OrgDetailActivity.class);
                intent.putExtra("orgId", bean.getId());
                intent.putExtra("name", bean.getShortName());
                intent.putExtra("logo", bean.getOrgLogo());
                startActivity(intent);
            }
        } else if (parent == doctorResultList) {
            if (position == parent.getCount() - 1) {
                Intent intent = new Intent(this, SearchDoctorActivity.class);
                intent.putExtra("key", historyAdapter.getItem(0).getSearchKey());
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            } else {
                DoctorInfo doctorInfo = (DoctorInfo) parent.getItemAtPosition(position);
                // The org scope is written onto the adapter's own DoctorInfo object before it is
                // sent, so the detail screen receives it inside doctor_bean.
                doctorInfo.setOrgId(orgId);
                Intent intent = new Intent(this, DoctorInfoActivity.class);
                intent.putExtra("doctor_bean", doctorInfo);
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            }
        } else if (parent == icdResultList) {
            if (position == parent.getCount() - 1) {
                Intent intent = new Intent(this, SearchIcdActivity.class);
                intent.putExtra("key", historyAdapter.getItem(0).getSearchKey());
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            } else {
                Icd icd = (Icd) parent.getItemAtPosition(position);
                Intent intent = new Intent(this, SearchIcdDoctorActivity.class);
                intent.putExtra("icdName", icd.getIcdName());
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                startActivity(intent);
            }
        } else if (parent == articleResultList) {
            if (position == parent.getCount() - 1) {
                Intent intent = new Intent(this, SearchArticleActivity.class);
                intent.putExtra("key", historyAdapter.getItem(0).getSearchKey());
                intent.putExtra("orgId", orgId);
                startActivity(intent);
            } else {
                Article article = (Article) parent.getItemAtPosition(position);
                // The id is marked read before the type is checked, so it is recorded even when no
                // screen opens.
                articleAdapter.addReadId(article.getArticleId());
                Intent intent = new Intent();
                intent.putExtra("articleId", article.getArticleId());
                intent.putExtra("orgId", orgId);
                int type = article.getType();
                // Type 0 opens the text reader and type 1 the video player; any other type leaves
                // the intent without a component, and the check below then starts nothing.
                switch (type) {
                    case 0:
                        intent.setClass(this, ArticleTextActivity.class);
                        break;
                    case 1:
                        intent.setClass(this, ArticleVideoActivity.class);
                }
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        }
    }
}
