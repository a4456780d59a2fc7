/*
 * Runs a paged search over the master_titles index for documents that have a missingContent field,
 * optionally narrowed by licensing start date range and provider id, and exposes the hits one row
 * at a time. Callers set the filters, call execute once to build the query and read the first
 * page, then call next repeatedly and read the current row through the getters. When a page is
 * used up, fetchNextPage reruns the same request from the next offset, so filters set after
 * execute have no effect.
 */
package com.ericsson.jreport.util;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.index.query.AndFilterBuilder;
import org.elasticsearch.index.query.ExistsFilterBuilder;
import org.elasticsearch.index.query.FilterBuilder;
import org.elasticsearch.index.query.FilterBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHitField;
import org.elasticsearch.search.sort.SortOrder;

/**
 * MasterTitle search request. Hides paging.
 */
public class MissingContentRequest
{
    private static final Logger log = Logger.getLogger(MissingContentRequest.class);

    private static final String INDEX_MASTER_TITLES = "master_titles";

    private static final String FIELD_ASSET_NAME = "/PACKAGE/Fields/AssetName";
    private static final String FIELD_ASSET_ID = "/PACKAGE/Fields/Identifier/Id";
    private static final String FIELD_LICENSING_START_DATE = "/PACKAGE/TITLE/Fields/Rights/LicensingWindowStart";
    private static final String FIELD_LICENSING_END_DATE = "/PACKAGE/TITLE/Fields/Rights/LicensingWindowEnd";
    private static final String FIELD_TITLE_BRIEF = "/PACKAGE/TITLE/Fields/Title/DisplayTitle/Value";
    private static final String FIELD_PROVIDER_ID = "/PACKAGE/Fields/ProviderInfo/Identifier/Id";
    private static final String FIELD_PROVIDER_NAME = "/PACKAGE/Fields/ProviderInfo/Name";


    /**
     * Held weakly, so the caller must keep its own reference to the connection while this request
     * is in use; once it is collected, get() returns null and execute or paging fails with a
     * NullPointerException.
     */
    private WeakReference<ElasticSearchConnection> esConnection;
    /**
     * Parses the date fields returned by the search; a value not in this form makes the matching
     * date getter return null.
     */
    private DateFormat esDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private int pageSize = 100;
    private int pageStart = 0;
    private Date pFromDate;
    private Date pToDate;
    private String pProviderId;

    private SearchRequestBuilder searchRequest;

    private int totalHits;
    private SearchHit[] hits;
    private int currentIndex = 0;

    /**
     * Holds only the current row; each successful next overwrites all eight fields.
     */
    RowData rowData = new RowData();


    /**
     * Creates new instance.
     *
     * @param esConnection ES connection
     */
    public MissingContentRequest(ElasticSearchConnection esConnection) {
        this.esConnection =  new WeakReference<ElasticSearchConnection>(esConnection);
    }

    /**
     * Sets page size
     *
     * @param pageSize number of hits per page
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFromDate(Date pFromDate) {
        this.pFromDate = pFromDate;
    }

    public void setToDate(Date pToDate) {
        this.pToDate = pToDate;
    }

    public void setProviderId(String pProviderId) {
        this.pProviderId = pProviderId;
    }


    /**
     * Returns number of hits
     *
     * @return number of hits
     */
    public int getTotalHits() {
        return totalHits;
    }

    /**
     * Executes search request.
     */
    public void execute() {
        searchRequest = createSearchRequest();
        // Blocks for at most the connection's read timeout; the total hit count from this response
        // decides when paging stops.
        SearchResponse response = searchRequest.execute().actionGet(esConnection.get().getReadTimeoutMs());
        totalHits = (int) response.getHits().totalHits();
        hits = response.getHits().hits();
    }

    /**
     * Navigates to the next row
     *
     * @return true if has more rows
     */
    public boolean next() {
        // Before execute, hits is null and there are no rows; after paging runs past the end it is
        // set to null again, so later calls keep returning false.
        if (hits == null) {
            return false;
        }
        // A page is used up only when currentIndex reaches its length; a freshly fetched page
        // resets currentIndex to zero.
        if (currentIndex >= hits.length) {
            fetchNextPage();
            if (hits == null || hits.length == 0) {
                return false;
            }
        }
        SearchHit hit = hits[currentIndex++];

        rowData.titleId = hit.getId();
        rowData.assetName = getValue(hit.field(FIELD_ASSET_NAME));
        rowData.assetId = getValue(hit.field(FIELD_ASSET_ID));
        rowData.titleBrief = getValue(hit.field(FIELD_TITLE_BRIEF));

        rowData.licensingStartDate = getDateValue(hit.field(FIELD_LICENSING_START_DATE));
        rowData.licensingEndDate = getDateValue(hit.field(FIELD_LICENSING_END_DATE));
        rowData.providerId = getValue(hit.field(FIELD_PROVIDER_ID));
        rowData.providerName = getValue(hit.field(FIELD_PROVIDER_NAME));

        return true;
    }

    /**
     * A missing field or a value that does not parse gives null instead of an exception, so one
     * bad document does not stop the report.
     */
    private Date getDateValue(SearchHitField searchHitField) {
        if (searchHitField == null) {
            return null;
        }
        try {
            String dateStr = getValue(searchHitField);
            return esDateFormat.parse(dateStr);
        } catch (Exception e) {
            return null;
        }
    }

    private String getValue(SearchHitField searchHitField) {
        if (searchHitField == null) {
            return null;
        }
        try {
            return searchHitField.getValue().toString();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Returns title id
     *
     * @return title id
     */
    public String getTitleId() {
        return rowData.titleId;
    }

    public String getAssetName() {
        return rowData.assetName;
    }

    public String getAssetId() {
        return rowData.assetId;
    }

    public String getTitleBrief() {
        return rowData.titleBrief;
    }

    public Date getLicensingStartDate() {
        return rowData.licensingStartDate;
    }

    public Date getLicensingEndDate() {
        return rowData.licensingEndDate;
    }

    public String getProviderId() {
        return rowData.providerId;
    }

    public String getProviderName() {
        return rowData.providerName;
    }


    private void fetchNextPage() {
        pageStart += pageSize;
        // Stops without another query once the offset passes the total, e.g. with pageSize 100 and
        // 250 hits the offsets are 0, 100, 200 and then 300 ends it; with exactly 200 hits offset
        // 200 is still queried, returns an empty page and next returns false.
        if (pageStart > totalHits) {
            hits = null;
        } else {
            // Reuses the request built in execute, so only the offset changes between pages.
            searchRequest.setFrom(pageStart);
            SearchResponse response = searchRequest.execute().actionGet(esConnection.get().getReadTimeoutMs());
            totalHits = (int) response.getHits().totalHits();
            hits = response.getHits().hits();
            currentIndex = 0;
        }
    }

    private SearchRequestBuilder createSearchRequest() {
        SearchRequestBuilder query = esConnection.get().getTransportClient().prepareSearch(new String[] { INDEX_MASTER_TITLES });
        // Source is turned off and each field is added explicitly, so hits carry only these
        // fields, which is what next reads through hit.field.
        query.setFetchSource(false);
        query.setSize(pageSize);
        query.addField(FIELD_ASSET_NAME);
        query.addField(FIELD_ASSET_ID);
        query.addField(FIELD_LICENSING_START_DATE);
        query.addField(FIELD_LICENSING_END_DATE);
        query.addField(FIELD_TITLE_BRIEF);
        query.addField(FIELD_PROVIDER_ID);
        query.addField(FIELD_PROVIDER_NAME);

        query.addSort(FIELD_LICENSING_START_DATE, SortOrder.ASC);

        ExistsFilterBuilder columnFilter = FilterBuilders.existsFilter("missingContent");
        FilterBuilder master = null;
        // With no report parameters the only condition is that missingContent exists; otherwise
        // each given parameter is ANDed with it.
        if (pFromDate == null && pToDate == null && pProviderId == null) {
            master = columnFilter; // no other filters
        } else {
            AndFilterBuilder andFilter = FilterBuilders.andFilter(columnFilter);
            if (pFromDate != null) {
                andFilter.add(FilterUtil.createGreaterThanEqualFilter(FIELD_LICENSING_START_DATE, pFromDate));
            }
            if (pToDate != null) {
                andFilter.add(FilterUtil.createLessThanEqualFilter(FIELD_LICENSING_START_DATE, pToDate));
            }
            if (pProviderId != null) {
                // The provider id is lowercased before the exact term match, so a parameter of
                // "TBV" is compared as "tbv".
                andFilter.add(FilterBuilders.termFilter(FIELD_PROVIDER_ID, pProviderId.toLowerCase()));
            }
            master = andFilter;
        }

        query.setPostFilter(master);

        return query;
    }
}
