package com.syvolia.gtech.parsers;

import android.content.Context;

import org.json.JSONArray;

/**
 * GETs the URL and hands the answer to the listener as a JSONArray on the main thread, or null when
 * the request fails or the answer is not an array.
 */
public class GetDataParserArray {

    public interface OnGetResponseListener {
        void onGetResponse(JSONArray response);
    }

    public GetDataParserArray(Context context, String url, boolean showProgress, OnGetResponseListener listener) {
        // No form makes this a GET. A body that is a JSON object, not an array, also gives the
        // listener null.
        HttpRequest.send(context, url, null, showProgress, body -> listener.onGetResponse(HttpRequest.array(body)));
    }
}
