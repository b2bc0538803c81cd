package com.cydero.ads.utils.keywords;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Targeting keywords as key and value strings, kept in the order they were first set. Listeners
 * are told the key of each change.
 */
public class KeywordStore {
    private final Map<String, String> values = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<KeywordStoreUpdateListener> updateListeners = new CopyOnWriteArrayList<>();

    public void addUpdateListener(KeywordStoreUpdateListener listener) {
        updateListeners.addIfAbsent(listener);
    }

    public void setString(String key, String value) {
        synchronized (values) {
            values.put(key, value);
        }
        for (KeywordStoreUpdateListener listener : updateListeners) {
            listener.onKeywordStoreUpdate(key);
        }
    }

    public String getString(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    /**
     * MoPub's keyword format, "key:value,key:value"; null when the store is empty.
     */
    public String toMopubString() {
        StringBuilder keywords = new StringBuilder();
        synchronized (values) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (keywords.length() > 0) {
                    keywords.append(',');
                }
                keywords.append(entry.getKey()).append(':').append(entry.getValue());
            }
        }
        return keywords.length() == 0 ? null : keywords.toString();
    }
}
