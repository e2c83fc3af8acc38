/*
 * Wraps another request body so that an upload can report its progress. Type and length come from
 * the wrapped body, and writeTo passes its bytes through a counting sink.
 */
package app.upload;

import java.io.IOException;

import app.callback.ProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends body unchanged and reports to listener the bytes written so far after each chunk.
 */
public class UploadRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;

    public UploadRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per writeTo. If the wrapped body returns -1 for an unknown length, the third
        // argument never becomes true.
        final long total = contentLength();
        // Okio.buffer sits over the forwarding sink, so write receives buffered chunks rather than
        // single bytes.
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // written counts the bytes already passed down, so the flag is true on the chunk
                // that completes the body: 10000 of 10000.
                listener.onProgress(written, total, written == total);
            }
        });
        body.writeTo(counting);
        // Pushes out what the counting buffer still holds; without it, the last chunk and its
        // progress report would not be written.
        counting.flush();
    }
}
