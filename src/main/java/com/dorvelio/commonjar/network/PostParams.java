/*
 * Collects request parameters in three forms: text pairs turned into a query string by bindUrl or
 * into multipart text parts by getEntity, file pairs added only to the multipart entity, and one
 * object serialized as the JSON body by getJsonBody. Text and file pairs keep the order in which
 * each key was first put.
 */
package com.dorvelio.commonjar.network;

import com.google.gson.Gson;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: 文本参数, 文件参数, 或整个json请求体
 */
public class PostParams {
    /**
     * Putting an existing key replaces its value but keeps its place in the order.
     */
    private Map<String, String> params = new LinkedHashMap<String, String>(); // 文本参数, 按放入顺序
    private Map<String, File> files = new LinkedHashMap<String, File>(); // 文件参数
    private Object reqBodyObj; // json请求体对象

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, File file) {
        files.put(key, file);
    }

    /**
     * 拼成get请求的参数 k=v&k=v, 值按UTF-8编码
     */
    public String bindUrl() {
        // Only values are encoded, keys go as given and no leading "?" is added: put("q", "a b")
        // then put("n", "1") gives "q=a+b&n=1".
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(e.getKey()).append("=").append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /**
     * multipart表单: 文本参数为UTF-8文本, 文件参数为文件
     */
    public HttpEntity getEntity() {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentType text = ContentType.create("text/plain", Consts.UTF_8);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addTextBody(e.getKey(), e.getValue(), text);
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            builder.addBinaryBody(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    public void setReqBodyObj(Object reqBodyObj) {
        this.reqBodyObj = reqBodyObj;
    }

    /**
     * @return 请求体对象的json
     */
    public String getJsonBody() {
        // A null body object gives the text "null"; a new Gson is made on each call.
        return new Gson().toJson(reqBodyObj);
    }
}
