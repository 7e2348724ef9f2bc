/*
 * Lets the user edit which article columns are their own. The top grid holds their chosen columns,
 * the bottom grid holds the rest, and tapping an item in either grid moves it to the other. The
 * session's saved list is shown at once, but items stay disabled and dragging stays off until the
 * server list loads and replaces both grids. On back, the result is compared with the session
 * snapshot: either the new order is sent to the server and saved on success, or only changed
 * stationary columns are saved locally. initViews must run before initData and initEvents, because
 * it creates the adapters and drag callback they use.
 */
package com.zenvator.ui.article;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ColumnList;
import app.article.UpdateColumn;
import app.model2.ArticleColumn;
import api.ApiRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.library.R;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.ItemClickListener;
import com.zenvator.widget.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.Map;

import screenscale.ScreenScaleUtils;

/**
 * 编辑我的频道
 */
public class ArticleColumnActivity extends BaseActivity {
    private View backView;
    private RecyclerView myColumnView;
    private RecyclerView moreColumnView;
    private TextView emptyView;
    private ArticleColumnAdapter myAdapter;
    private ArticleColumnAdapter moreAdapter;
    private SimpleItemTouchHelperCallback touchCallback;

    /**
     * Snapshot of the session's own columns, taken when the screen opens and never refreshed from
     * the server, so onBackPressed detects edits by comparing the adapter against this list.
     */
    private ArrayList<ArticleColumn> myColumns = new ArrayList<>();
    /**
     * Fixed columns from the last server response; they are not shown here but are passed along
     * whenever columns are saved to the session.
     */
    private ArrayList<ArticleColumn> stationaryColumns = new ArrayList<>();

    @Override
    protected void initData() {
        myColumns.addAll(getSession().getColumnsByType("myColumn"));
        myAdapter.addItems(myColumns);
        emptyView.setVisibility(myAdapter.isEmpty() ? View.VISIBLE : View.GONE);

        ApiRequest<Map<String, ArrayList<ArticleColumn>>> request = new ColumnList(this);
        request.setCallback(new ApiRequest.RequestCallback2<Map<String, ArrayList<ArticleColumn>>>() {
            @Override
            public void onFailure(String returnCode, String returnInfo, int httpCode) {
                showLongToast(returnInfo);
            }

            @Override
            public void onSuccess(String returnCode, String returnInfo, Map<String, ArrayList<ArticleColumn>> data) {
                // All three lists are cleared first so the server data replaces, rather than
                // appends to, the session copy added earlier in initData.
                stationaryColumns.clear();
                myAdapter.clear();
                moreAdapter.clear();
                stationaryColumns.addAll(data.get("stationaryColumn"));
                myAdapter.addItems(data.get("myColumn"));
                moreAdapter.addItems(data.get("moreColumn"));
                // Only now are items enabled and dragging allowed; if this request fails the grids
                // stay read-only and onBackPressed closes without saving.
                myAdapter.setEditable(true);
                moreAdapter.setEditable(true);
                touchCallback.setDragEnabled(true);
                emptyView.setVisibility(myAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initEvents() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        myAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // removeItem returns null for an out-of-range position and addItem ignores null,
                // so such a tap moves nothing.
                ArticleColumn articleColumn = myAdapter.removeItem(position);
                emptyView.setVisibility(myAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                moreAdapter.addItem(articleColumn);
            }
        });
        moreAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArticleColumn articleColumn = moreAdapter.removeItem(position);
                myAdapter.addItem(articleColumn);
                // Adding an item always leaves the top grid non-empty, so the empty view is hidden
                // without checking.
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!myAdapter.isEditable()) {
            super.onBackPressed();
            return;
        }
        // If the ordered own-column list differs from the snapshot, the server is updated first;
        // the session is written only in the success callback, and closing is deferred to the
        // post-request listener.
        if (!NetworkUtils.isSameList(myColumns, myAdapter.getItems())) {
            UpdateColumn updateColumn = new UpdateColumn(this);
            updateColumn.putColumnIds(myAdapter.getItems());
            updateColumn.setCallback(new ApiRequest.RequestCallback2<Void>() {
                @Override
                public void onFailure(String returnCode, String returnInfo, int httpCode) {
                    showLongToast(returnInfo);
                }

                @Override
                public void onSuccess(String returnCode, String returnInfo, Void data) {
                    getSession().saveColumns(stationaryColumns, myAdapter.getItems());
                }
            });
            updateColumn.setOnPostRequestListener(new ApiRequest.PostRequestListener() {
                @Override
                public void onPostRequest() {
                    // Calls the base class directly, because calling this class's onBackPressed
                    // would run the comparison again and send another request.
                    ArticleColumnActivity.super.onBackPressed();
                }
            });
            updateColumn.execute(true);
            return;
        }
        // With no own-column changes, only a changed stationary list from the server is written to
        // the session, with no request sent.
        if (!NetworkUtils.isSameList(getSession().getColumnsByType("stationaryColumn"), stationaryColumns)) {
            getSession().saveColumns(stationaryColumns, myAdapter.getItems());
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_column;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.back);
        myColumnView = findViewById(R.id.rv_my_column);
        moreColumnView = findViewById(R.id.rv_more_column);
        emptyView = findViewById(R.id.tv_empty);
        GridLayoutManager myLayoutManager = new GridLayoutManager(this, 3);
        myColumnView.setLayoutManager(myLayoutManager);
        myColumnView.addItemDecoration(new RecyclerItemDecoration(ScreenScaleUtils.scaleWidth(this, 30)));
        myAdapter = new ArticleColumnAdapter(this);
        myColumnView.setAdapter(myAdapter);

        GridLayoutManager moreLayoutManager = new GridLayoutManager(this, 3);
        moreColumnView.setLayoutManager(moreLayoutManager);
        moreColumnView.addItemDecoration(new RecyclerItemDecoration(ScreenScaleUtils.scaleWidth(this, 30)));
        moreAdapter = new ArticleColumnAdapter(this);
        moreColumnView.setAdapter(moreAdapter);

        // Dragging is attached to the top grid only, so only own columns can be reordered; it is
        // switched on once the server list arrives.
        touchCallback = new SimpleItemTouchHelperCallback(myAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(myColumnView);
    }
}
