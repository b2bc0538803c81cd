package com.cydero.ads.utils.keywords;

public interface KeywordStoreUpdateListener {
    /**
     * Called after the value under updatedKey changed.
     */
    void onKeywordStoreUpdate(String updatedKey);
}
