package com.cydero.ads;

import com.cydero.ads.utils.keywords.KeywordStore;

/**
 * Entry point of the ads layer: holds the global keyword store.
 */
public class Ads {
    private static final KeywordStore keywordStore = new KeywordStore();

    public static KeywordStore getKeywordStore() {
        return keywordStore;
    }
}
