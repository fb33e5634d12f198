package com.syvolia.gtech.parsers;

import android.content.Context;

import org.json.JSONObject;

/**
 * GETs the URL and hands the answer to the listener as a JSONObject on the main thread, or null
 * when the request fails or the answer is not an object.
 */
public class GetDataParserObject {

    public interface OnGetResponseListner {
        void onGetResponse(JSONObject response);
    }

    public GetDataParserObject(Context context, String url, boolean showProgress, OnGetResponseListner listener) {
        // No form makes this a GET. A body that is a JSON array, not an object, also gives the
        // listener null.
        HttpRequest.send(context, url, null, showProgress, body -> listener.onGetResponse(HttpRequest.object(body)));
    }
}
