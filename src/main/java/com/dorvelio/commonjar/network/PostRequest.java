/*
 * Volley POST request with two body modes, chosen by isPostJsonString. JSON mode sends
 * params.getJsonBody() encoded with getParamsEncoding. The other mode writes params.getEntity()
 * into bytes and reports the entity's own content type. Responses are parsed as JSON objects and
 * delivered to the RespListener. Failures go to an error listener that dismisses the activity's
 * dialog, shows a toast on connection or server errors, logs and calls doFailed. getBody stores
 * the entity that getBodyContentType reads in entity mode, so getBody has to run first.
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
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvelio.commonjar.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest extends Request<JSONObject> {
    private RespListener listener = null;
    private PostParams params = null;
    private HttpEntity httpEntity = null;
    private boolean isPostJsonString = false;

    /**
     * This constructor leaves isPostJsonString false, so it always sends the entity body.
     */
    public PostRequest(final BaseActivity activity, PostParams params, final String url, final RespListener listener) {
        super(Method.POST, url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                activity.dismissDialog();
                if (error instanceof NoConnectionError) {
                    activity.toast("请检查网络");
                } else if (error instanceof ServerError) {

                    // A ServerError gets its own toast here, which the GET requests do not give.
                    activity.toast("服务器错误");
                }
                Log.i("POST HTTP FAILED", url + " response:\n" + "请求失败! ErrorMsg:" + (error != null ? error.getMessage() : ""));
                listener.doFailed();
            }
        });

        this.params = params;
        this.listener = listener;
        // 5000 ms timeout and one retry, which waits 10000 ms; Volley reads both from this policy.
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
    }
    public PostRequest(final BaseActivity activity, PostParams params, final String url, final RespListener listener, boolean isPostJson) {
        super(Method.POST, url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                activity.dismissDialog();
                if (error instanceof NoConnectionError) {
                    activity.toast("请检查网络");
                } else if (error instanceof ServerError) {

                    activity.toast("服务器错误");
                }
                Log.i("POST HTTP FAILED", url + " response:\n" + "请求失败! ErrorMsg:" + (error != null ? error.getMessage() : ""));
                listener.doFailed();
            }
        });
        this.isPostJsonString = isPostJson;
        this.params = params;
        this.listener = listener;
        // 5000 ms timeout and one retry, which waits 10000 ms; Volley reads both from this policy.
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        // In JSON mode the body is logged once, at construction time.
        if(isPostJson && params != null) {
            Log.i("HTTP", url + " 请求:\n" + params.getJsonBody());
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] buffer = null;
        // Null params give a null body, which Volley sends as no body at all.
        if (params != null) {
            if(isPostJsonString){
                String json = params.getJsonBody();

                try {
                    // getParamsEncoding is Volley's default of UTF-8 unless overridden. If
                    // encoding fails, buffer stays null and the request goes out without a body.
                    buffer = json.getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.i("HTTP", getUrl() + " response:\n" + "POST提交请求失败!"+json);
                }
            }else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Kept in a field because getBodyContentType reads the content type from this
                // entity.
                httpEntity = params.getEntity();

                try {
                    httpEntity.writeTo(baos);
                } catch (IOException e) {
                    // A body that cannot be written in full fails the request (Volley hands it to
                    // the error listener) instead of going out cut short.
                    throw new RuntimeException(e);
                }

                buffer = baos.toByteArray();
            }

        }
        return buffer;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result = null;
        String jsonString = null;
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObj = new JSONObject(jsonString);
            result = Response.success(jsonObj, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {

            // This ParseError wraps the raw response rather than the exception, so the error
            // carries the status and body instead of the parse message.
            result = Response.error(new ParseError(response));
        }

        return result;
    }

    // JSON 提交时设置 JSON 的 Content-Type
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        if (isPostJsonString) {
            // In entity mode no Content-Type is put here; the body type comes from
            // getBodyContentType instead.
            headers.put("Content-Type", "application/json; charset=utf-8");
        }
        headers.put("Accept-Language", "zh-CN,zh;q=0.8");
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // JSON mode returns Request's default body type. Entity mode returns the content type of
        // the entity that getBody stored.
        return isPostJsonString ? super.getBodyContentType() : httpEntity.getContentType().getValue();

    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // The response is logged with the URL before the listener gets it.
        Log.i("POST HTTP SUCCESS", getUrl() + " response:\n" + (response != null ? response.toString() : ""));
        listener.onResponse(response);
    }

}
