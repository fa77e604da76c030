/*
 * Checks the three forms PostParams renders its values into: a URL query string, a multipart
 * HttpEntity carrying text and file parts, and a JSON body built from the object passed to
 * setReqBodyObj.
 */
package com.dorvelio.commonjar.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.http.HttpEntity;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

public class PostParamsTest {

    @Test
    public void queryValuesAreUrlEncoded() {
        PostParams params = new PostParams();
        params.put("name", "张三");
        params.put("startDateTime", "2016-05-01 08:00");
        // Values are UTF-8 percent-encoded in form style: each Chinese character becomes three %XX
        // bytes, the space becomes + and the colon %3A, and the pairs come out in the order they
        // were put, joined by &.
        assertEquals("name=%E5%BC%A0%E4%B8%89&startDateTime=2016-05-01+08%3A00", params.bindUrl());
    }

    @Test
    public void entityIsMultipartWithTextAndFileParts() throws Exception {
        File picture = File.createTempFile("portrait", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        PostParams params = new PostParams();
        params.put("uid", "老师1");
        params.put("portrait", picture);
        HttpEntity entity = params.getEntity();
        assertTrue(entity.getContentType().getValue().startsWith("multipart/form-data; boundary="));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        entity.writeTo(body);
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(text.contains("name=\"uid\"") && text.contains("老师1"));
        assertTrue(text.contains("name=\"portrait\"; filename=\"" + picture.getName() + "\""));
        // Even with no parameters the entity is still multipart, so an empty form is sent with a
        // multipart content type.
        assertTrue(new PostParams().getEntity().getContentType().getValue().startsWith("multipart/form-data"));
    }

    @Test
    public void jsonBodyIsTheObjectAsJson() {
        PostParams params = new PostParams();
        params.setReqBodyObj(Collections.singletonMap("courseName", "数学"));
        assertEquals("{\"courseName\":\"数学\"}", params.getJsonBody());
    }
}
