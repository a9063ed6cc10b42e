/*
 * Runs one JSON POST on AsyncTask's background thread and passes the reply text to the callback
 * from onPostExecute. Every outcome reaches the callback as a string: a success body, an HTTP
 * error body, or "error: " followed by the exception. As with any AsyncTask, one instance can be
 * executed only once, and the context argument is not kept.
 */
package tasks;

import android.content.Context;
import android.os.AsyncTask;

import callbacks.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * POSTs a JSON body to url and hands the reply's text to the callback on the main thread. When
 * the server can't be reached the text handed on is no JSON, so the caller's JSONException branch
 * shows its message.
 */
public final class HttpTask extends AsyncTask<String, Void, String> {
    private final ResponseCallback callback;
    private final JSONObject body;
    private final String url;

    public HttpTask(Context context, ResponseCallback callback, JSONObject body, String url) {
        this.callback = callback;
        this.body = body;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Allows 10 s to connect and 20 s per read; exceeding either throws and ends in the
            // error string.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // For status 400 and above the error stream is read, because getInputStream would
            // throw. That stream can be null, and then the loop reads nothing and an empty string
            // is returned.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            connection.disconnect();
            return text.toString("UTF-8");
        } catch (Exception e) {
            // A bad URL, refused connection or timeout becomes text here instead of an exception,
            // so the callback always runs.
            return "error: " + e;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        callback.onResponse(response);
    }
}
