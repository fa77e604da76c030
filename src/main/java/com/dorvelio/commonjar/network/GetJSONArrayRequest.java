/*
 * Volley GET request that decodes the response body with the charset from its headers, parses it
 * as a JSON array and hands it to a RespJSONArrayListener. One constructor takes an explicit error
 * listener. The activity constructor builds its own error listener, which dismisses the activity's
 * dialog, shows a toast on connection loss, logs the failure and calls doFailed. Successful
 * results are logged with the URL before delivery.
 */
package com.dorvelio.commonjar.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvelio.commonjar.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GetJSONArrayRequest extends Request<JSONArray> {
    private RespJSONArrayListener mListener;

    /**
     * @param url
     * @param listener
     * @param errorListener
     */
    public GetJSONArrayRequest(String url, RespJSONArrayListener listener, Response.ErrorListener errorListener) {
        // Volley calls the error listener on failure; mListener only receives parsed successes.
        super(Method.GET, url, errorListener);
        this.mListener = listener;
        // 5000 ms timeout and one retry, which waits 10000 ms; Volley reads both from this policy.
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
    }

    public GetJSONArrayRequest(final BaseActivity activity, final String url, final RespJSONArrayListener listener) {
        this(url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.dismissDialog();
                // Only a lost connection gets a toast; timeouts and other errors are just logged
                // and reported through doFailed.
                if (error instanceof NoConnectionError) {
                    activity.toast("请检查网络");
                }
                Log.i("GET HTTP FAILED", url + " response:\n" + "请求失败! ErrorMsg:" + (error != null ? error.getMessage() : ""));
                listener.doFailed();
            }
        });

    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> result = null;
        try {
            // The charset comes from the Content-Type header; HttpHeaderParser uses Volley's
            // default charset when the header names none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONArray jsonArray = new JSONArray(jsonString);
            // The cache entry is built from the response headers, so Volley caches the result as
            // those headers allow.
            result = Response.success(jsonArray, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both a decoding failure and a JSON parse failure become a ParseError, which Volley
            // passes to the error listener.
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {

            result = Response.error(new ParseError(je));
        }

        return result;
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        Log.i("GET HTTP SUCCESS", getUrl() + " response:\n" + (response != null ? response.toString() : ""));

        // This is called only after a successful parse, so mListener must be non-null by the time
        // a response arrives.
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        // These headers replace whatever Request.getHeaders would give and are sent even though a
        // GET has no body.
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept-Language", "zh-CN,zh;q=0.8");
        return headers;
    }
}
