/*
 * One callback with the request URL, HTTP status, any failure, body bytes and headers.
 */
package measurement;

import java.util.Map;

/** Told of the response to the deferred deep link request. */
public interface NetworkCallback {
    void onDeferredDeepLinkResponse(String url, int statusCode, Throwable throwable, byte[] bytes, Map headerFields);
}
