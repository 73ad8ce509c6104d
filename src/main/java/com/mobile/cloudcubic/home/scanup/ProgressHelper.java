/*
 * Wraps an OkHttp RequestBody so each chunk written out also reports the bytes written so far and
 * the total to a UIProgressRequestListener.
 */
package com.mobile.cloudcubic.home.scanup;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 给请求体加上写出进度的回调
 */
public class ProgressHelper {

    public static RequestBody addProgressRequestListener(final RequestBody body, final UIProgressRequestListener listener) {
        return new RequestBody() {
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
                final long total = contentLength();
                // The forwarding sink counts bytes on their way to the real sink, and Okio.buffer
                // sets a buffer in front of it so the wrapped body writes as usual.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // For a 1000-byte body written as 600 then 400, the calls are (600, 1000,
                        // false) and (1000, 1000, true).
                        listener.onRequestProgress(written, total, written == total);
                    }
                });
                body.writeTo(counting);
                // Flushing pushes the last buffered bytes through the counting sink, so the final
                // report comes before writeTo returns.
                counting.flush();
            }
        };
    }
}
