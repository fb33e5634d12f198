package com.syvolia.gtech.parsers;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * POSTs the map as form fields and hands the answer to the listener as a JSONObject on the main
 * thread, or null when the request fails or the answer is not an object.
 */
public class PostDataParserObjectResponse {

    public interface OnGetResponseListner {
        void onGetResponse(JSONObject response);
    }

    public PostDataParserObjectResponse(Context context, String url, HashMap<String, String> params, boolean showProgress,
                                        OnGetResponseListner listener) {
        // Any non-null map makes this a POST, even an empty one, which sends an empty body. Null
        // params sends a GET.
        HttpRequest.send(context, url, params, showProgress, body -> listener.onGetResponse(HttpRequest.object(body)));
    }
}
