/*
 * Holds one search history entry: the key searched, a time, a search type and the user id. All
 * values are stored as given; this class does no sorting or deduplication.
 */
package app.model2;

import java.io.Serializable;

/**
 * Description: 搜索历史数据
 */
public class SearchHistoryItem implements Serializable {

    private static final long serialVersionUID = 7245209178255202484L;

    private String searchKey;
    /**
     * A long with a default of 0 when unset, so entries that were never given a time sort before
     * all others in ascending order.
     */
    private long searchTime;
    /**
     * A raw int; no set of allowed values is checked here.
     */
    private int searchType;
    private String userId;

    public String getSearchKey() {
        return searchKey;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getUserId() {
        return userId;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
