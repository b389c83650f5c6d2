/*
 * Runs a PostJsonTask under Robolectric against a login URL where nothing answers, and checks that
 * the callback hears exactly one failure and no success.
 */
package com.priberio.core.http;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.priberio.common.HttpUrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpTasksTest {

    @Test
    public void failedPostReportsOnlyTheFailure() {
        final List<String> outcomes = new ArrayList<>();
        PostJsonTask task = new PostJsonTask();
        task.params = new HashMap<String, String>();
        task.callback = new HttpDataAsynHelper.Callback() {
            @Override
            public void onSuccess(Bundle bundle) {
                outcomes.add("success");
            }

            @Override
            public void onFailure(Exception e) {
                outcomes.add("failure");
            }
        };
        // The URL is a static field, so the original is saved and restored in finally; this keeps
        // other tests unaffected even if run throws.
        String url = HttpUrlConfig.shopLoginUrl;
        // Loopback port 1 is expected to refuse the connection, which gives a quick failure
        // without network access.
        HttpUrlConfig.shopLoginUrl = "http://127.0.0.1:1/api.php/Api/login";
        try {
            task.run();
        } finally {
            HttpUrlConfig.shopLoginUrl = url;
        }
        // Exact list equality also catches a success reported alongside the failure, or a failure
        // reported twice.
        assertEquals(List.of("failure"), outcomes);
    }
}
