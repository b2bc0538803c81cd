package com.cydero.ads.utils.remote;

/**
 * Told the outcome of an HttpDownloadAsyncTask: the downloaded text, or the error that stopped it.
 */
public interface HttpDownloadAsyncListener {

    void onRemoteSuccess(String response);

    void onRemoteError(Exception exception);
}
