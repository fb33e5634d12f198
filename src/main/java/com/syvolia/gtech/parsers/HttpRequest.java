package com.syvolia.gtech.parsers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one HTTP request on a background thread and hands the answer's body back on the main
 * thread: null on an error status, no connection or any other failure. A form turns the request
 * into a POST of its fields; without one it is a GET.
 */
class HttpRequest {

    interface OnBody {
        void onBody(String body);
    }

    /**
     * With showProgress, the dialog is created and shown here, on the caller's thread, before the
     * request starts. The callback always runs on the main looper, even when the request fails.
     */
    static void send(Context context, String url, Map<String, String> form, boolean showProgress, OnBody onBody) {
        ProgressDialog progressDialog = null;
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // A final copy so that the lambda below can capture it.
        final ProgressDialog shownDialog = progressDialog;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = read(url, form);
            // The dialog is dismissed before the callback runs, so the listener never finds the
            // progress dialog still showing.
            mainHandler.post(() -> {
                // It may already be gone, for example when its screen has closed.
                if (shownDialog != null && shownDialog.isShowing()) {
                    try {
                        shownDialog.dismiss();
                    } catch (RuntimeException e) {
                        // The screen that showed it is already gone.
                    }
                }
                onBody.onBody(body);
            });
        }).start();
    }

    /** The body as a JSON array, or null when there is none or it is not one. */
    static JSONArray array(String body) {
        try {
            return body == null ? null : new JSONArray(body);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The body as a JSON object, or null when there is none or it is not one. */
    static JSONObject object(String body) {
        try {
            return body == null ? null : new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String read(String url, Map<String, String> form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 seconds to connect and 15 for each read. A timeout ends in the catch
            // below, so the caller gets null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (form != null) {
                StringBuilder fields = new StringBuilder();
                for (Map.Entry<String, String> field : form.entrySet()) {
                    // The separator goes only between fields: {a=1, b=x y} gives a=1&b=x+y.
                    if (fields.length() > 0) {
                        fields.append('&');
                    }
                    // A null value is sent as an empty field, as key=.
                    fields.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
                }
                connection.setRequestMethod("POST");
                // The method and doOutput have to be set before getOutputStream opens the body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(fields.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Checked before reading because getInputStream throws for these codes. Any status
            // from 400 up counts as no answer.
            if (connection.getResponseCode() >= 400) {
                connection.disconnect();
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end. It returns 0 only for an empty buffer, which this
                // one never is.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8, whatever charset the response declares.
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            // Any failure, including a bad URL, is returned as null rather than thrown.
            e.printStackTrace();
            return null;
        }
    }
}
