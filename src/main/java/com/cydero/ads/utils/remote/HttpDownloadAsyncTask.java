/*
 * AsyncTask that reads the body of one URL on a background thread and then, on the UI thread,
 * calls the listener's onRemoteSuccess with the text or onRemoteError with the exception. Failure
 * is recorded in the exception field, not in the result. onPostExecute reads that field to choose
 * which callback runs.
 */
package com.cydero.ads.utils.remote;

import android.os.AsyncTask;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncTask that handles downloading a string resource from a given URL and returning the result.
 * Used for downloading config data.
 */
public class HttpDownloadAsyncTask extends AsyncTask<URL, Void, String> {

    Exception exception;
    HttpDownloadAsyncListener listener;

    public HttpDownloadAsyncTask(HttpDownloadAsyncListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(URL... configUrl) {
        exception = null;
        String response = "";
        HttpURLConnection urlConnection = null;
        try {
            // Only the first URL is used. An empty argument array throws
            // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
            urlConnection = openUrlConnection(configUrl[0]);
            // HttpURLConnection throws an IOException here for status codes of 400 and above, so
            // those go to the catch block. The check below handles other non-200 codes, such as
            // 204.
            InputStream in = urlConnection.getInputStream();
            response = readStream(in);
            int responseCode = urlConnection.getResponseCode();
            urlConnection.disconnect();

            // Check the response code and return success if it's valid
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // onRemoteError then runs on the UI thread, from onPostExecute, as onRemoteSuccess
                // does.
                failExecute(new IOException("Server Responded with HTTP: " + Integer.toString(responseCode)));
                return null;
            }
        } catch (IOException e) {
            logFailure(new Pair<>(
                    "CONNECTION_ERROR",
                    e.toString()));
            // The connection is null when openConnection itself threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            failExecute(e);
            return null;
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        // Success is judged by the exception field alone, so a 200 response with an empty body
        // still reaches onRemoteSuccess with "".
        if (!didExecuteFail()) {
            listener.onRemoteSuccess(result);
        } else {
            listener.onRemoteError(exception);
        }
    }

    protected HttpURLConnection openUrlConnection(URL url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Both values are in milliseconds. Expiry raises SocketTimeoutException, an IOException,
        // which is reported through onRemoteError.
        urlConnection.setConnectTimeout(2000);
        urlConnection.setReadTimeout(1000);
        return urlConnection;
    }

    private void logFailure(Pair<String, Object> extras) {
    }

    private boolean didExecuteFail() {
        return exception != null;
    }

    private void failExecute(Exception exception) {
        this.exception = exception;
    }

    private String readStream(InputStream in) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(in);
        StringBuilder input = new StringBuilder();
        // Line-by-line reading drops the line terminators, so a body of "a\nb" is returned as
        // "ab".
        BufferedReader br = new BufferedReader(new InputStreamReader(bis));

        String line = "";
        // Will this perform okay for large (20k+ char) payloads?
        while ((line = br.readLine()) != null) {
            input.append(line);
        }

        return input.toString();
    }
}
