/*
 * Checks the shared request plumbing against the stub server: a success reply, a server error, a
 * network failure, a rewritten upload body and the app's JSON helpers. Each request test builds a
 * request, attaches the recorder and runs execute(false). It then waits on the main looper until
 * the first result slot is set, and compares the outcome, the message and, for failures, the
 * status.
 */
package com.zenvator.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvator.net.load.HttpUtils;
import com.zenvator.patient.gyt.R;
import com.zenvator.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiRequest;
import app.request.AppUpdateRequest;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import login.PrivacyStatusTask;
import net.galletro.ProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest extends AppTestSupport {

    /**
     * The slots hold the outcome, the message and the failure status as text. JUnit makes a new
     * instance for each test, so every test starts with all three null.
     */
    private final String[] result = new String[3];

    /**
     * The recorder writes into result from either callback, so a test can wait on whichever one
     * arrives.
     */
    private <T> ApiRequest.RequestCallback2<T> recorder() {
        return new ApiRequest.RequestCallback2<T>() {
            @Override
            public void onSuccess(String code, String message, T value) {
                result[0] = "success";
                result[1] = message;
            }

            @Override
            public void onFailure(String code, String message, int status) {
                result[0] = "failure";
                result[1] = message;
                result[2] = String.valueOf(status);
            }
        };
    }

    @Test
    public void successReplyReachesTheCallback() {
        // With a version entry in the store, the update request succeeds with the app's up-to-date
        // message.
        server.store().object("version").put("versionName", "1.0.0");
        ApiRequest<Void> request = new AppUpdateRequest(RuntimeEnvironment.getApplication(), true);
        request.setCallback(recorder());
        request.execute(false);
        waitFor(() -> result[0] != null);
        assertEquals("success", result[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yb_version_new_toast), result[1]);
    }

    @Test
    public void serverErrorReplyGivesItsMessage() {
        // no login: the server refuses the token
        ApiRequest<Void> request = new PrivacyStatusTask(RuntimeEnvironment.getApplication());
        request.setCallback(recorder());
        request.execute(false);
        waitFor(() -> result[0] != null);
        assertEquals("failure", result[0]);
        assertEquals("登录已失效", result[1]);
        // A server refusal reaches the callback with the server's own message and status 2001.
        assertEquals("2001", result[2]);
    }

    @Test
    public void networkFailureGivesTheNetworkMessage() {
        // Stopping the server first makes the request fail at the connection, so the message is
        // the app's network text and not a server reply.
        server.stop();
        ApiRequest<Void> request = new AppUpdateRequest(RuntimeEnvironment.getApplication(), true);
        request.setCallback(recorder());
        request.execute(false);
        waitFor(() -> result[0] != null);
        assertEquals("failure", result[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yb_network_error), result[1]);
        // A new server on a free port is started so that stopServer in the base class has one to
        // stop.
        server = stub.server.StubServer.start(0);
    }

    @Test
    public void anUploadBodyWrittenAgainOnARetryGoesWholeIntoTheNewRequest() throws Exception {
        RequestBody body = HttpUtils.createProgressBody(RequestBody.create(MediaType.parse("image/jpeg"), "picture"),
                new ProgressListener() {
                    @Override
                    public void onProgress(long bytesWritten, long contentLength) {
                    }
                });
        // The first write stands for the failed attempt. The second write, into a fresh buffer,
        // must carry the whole body again, all seven bytes of picture.
        body.writeTo(new Buffer());
        Buffer retry = new Buffer();
        body.writeTo(retry);
        assertEquals("picture", retry.readUtf8());
    }

    @Test
    public void jsonNestsAppTypesAndReadsMissingValuesAsEmpty() throws JsonException {
        // Nested objects and arrays come back as the app's JSON types.
        JsonObject json = new JsonObject("{\"a\":{\"b\":[{\"c\":1}]},\"n\":null}");
        JsonArray array = JsonUtils.getJsonObject(json, "a").getJsonArray("b");
        assertEquals(1, JsonUtils.getInt(JsonUtils.getJsonObjectAt(array, 0), "c"));
        // A key holding JSON null and a key that is absent both read as an empty string, while a
        // missing array reads as null.
        assertEquals("", JsonUtils.getString(json, "n"));
        assertEquals("", JsonUtils.getString(json, "missing"));
        assertNull(JsonUtils.getJsonArray(json, "missing"));
        // isMissingOrEmpty counts a key that is present with JSON null as empty, and has stays
        // false for the absent key.
        assertTrue(JsonUtils.isMissingOrEmpty(json, "n"));
        assertFalse(json.has("missing"));
    }

    @Test(expected = JsonException.class)
    public void malformedJsonThrowsTheAppException() throws JsonException {
        // Bad input fails in the constructor with the app's checked JsonException.
        new JsonObject("{not json");
    }
}
