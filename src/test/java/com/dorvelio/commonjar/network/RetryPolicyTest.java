/*
 * Runs under Robolectric so Volley's Request classes work off-device, and checks that the GET,
 * JSON-array GET and POST request kinds all carry the same timeout and retry policy.
 */
package com.dorvelio.commonjar.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.android.volley.Request;
import com.android.volley.TimeoutError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RetryPolicyTest {

    /** Volley asks a request for its policy before each retry: a 5000 ms timeout, one retry, then it gives up. */
    @Test
    public void aTimedOutRequestIsRetriedOnceThenGivesUp() throws Exception {
        String url = "http://127.0.0.1/ssmapi1227/get_teacher.do";
        // Null listeners and a loopback URL are enough because nothing is sent; only the policy
        // attached when each request is built is examined.
        for (Request<?> r : Arrays.asList(new GetRequest(url, null, null), new GetJSONArrayRequest(url, null, null),
                new PostRequest(null, new PostParams(), url, null))) {
            assertEquals(5000, r.getTimeoutMs());
            // The first retry call must return normally; the second must rethrow the TimeoutError
            // it was given, which is how a Volley retry policy signals that its attempts are used
            // up.
            r.getRetryPolicy().retry(new TimeoutError());
            try {
                r.getRetryPolicy().retry(new TimeoutError());
                fail(r.getClass().getSimpleName() + " retried a second time");
            } catch (TimeoutError expected) {
            }
        }
    }
}
