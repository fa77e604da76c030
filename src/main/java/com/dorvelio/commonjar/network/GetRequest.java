/*
 * Volley GET request that decodes the response with the charset from its headers, parses it as a
 * JSON object and hands it to a RespListener. The activity constructor supplies an error listener
 * that dismisses the activity's dialog, shows a toast on connection loss, logs the failure and
 * calls doFailed. On failure, parseNetworkError swaps in the server's response body as the error
 * message, and that listener then logs it.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get 请求
 */
public class GetRequest extends Request<JSONObject> {

    private RespListener mListener;

    /**
     * @param url
     * @param listener
     * @param errorListener
     */
    public GetRequest(String url, RespListener listener, Response.ErrorListener errorListener) {
        // The error listener goes to Volley's Request; mListener is kept for successful results
        // only.
        super(Method.GET, url, errorListener);
        this.mListener = listener;
        // 5000 ms timeout and one retry, which waits 10000 ms; Volley reads both from this policy.
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));

    }

    /**
     * @param activity
     * @param url
     * @param listener
     */
    public GetRequest(final BaseActivity activity, final String url, final RespListener listener) {
        this(url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.dismissDialog();
                // Only NoConnectionError gets a toast; any other failure is just logged before
                // doFailed runs.
                if (error instanceof NoConnectionError) {
                    activity.toast("请检查网络");
                }
                Log.i("GET HTTP FAILED", url + " response:\n" + "请求失败! ErrorMsg:" + (error != null ? error.getMessage() : ""));
                listener.doFailed();

            }
        });
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result = null;
        try {
            // When the headers name no charset, HttpHeaderParser falls back to Volley's default.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObj = new JSONObject(jsonString);
            result = Response.success(jsonObj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {

            // An undecodable or non-object body becomes a ParseError and reaches the error
            // listener, not mListener.
            result = Response.error(new ParseError(je));
        }

        return result;
    }


    @Override
    protected void deliverResponse(JSONObject response) {

        Log.i("GET HTTP SUCCESS", getUrl() + " response:\n" + (response != null ? response.toString() : ""));
        // Runs only after a successful parse, and only after the success log line.
        mListener.onResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // 有响应体时用响应内容作为错误信息
        VolleyError error;
        if (volleyError.networkResponse != null
                && volleyError.networkResponse.data != null) {
            // The replacement is a plain VolleyError, so an error that carries a response body
            // loses its specific type. A NoConnectionError has no response and passes through
            // unchanged, which keeps the toast branch above working. The bytes are decoded with
            // the platform default charset.
            error = new VolleyError(new String(volleyError.networkResponse.data));

        } else {
            error = volleyError;
        }

        return error;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        // Fixed headers replace anything from Request.getHeaders and are sent with every request.
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept-Language", "zh-CN,zh;q=0.8");
        return headers;
    }

}
