/*
 * Wraps an OkHttp RequestBody and a ProgressListener together into an UploadRequestBody.
 */
package app.request;

import app.callback.ProgressListener;

import app.upload.UploadRequestBody;

import okhttp3.RequestBody;

public class RequestFactory {
    public static UploadRequestBody create(RequestBody body, ProgressListener progressListener) {
        return new UploadRequestBody(body, progressListener);
    }
}
