// Stand-in for the Deezer Android SDK, which is not served here.
package com.deezer.sdk.network.request.event;

/** Receives the answer to a request on the main thread, with the request's id. */
public abstract class JsonRequestListener {
    public abstract void onResult(Object result, Object requestId);

    public abstract void onUnparsedResult(String requestResponse, Object requestId);

    public abstract void onException(Exception exception, Object requestId);
}
