// Stand-in for xUtils 2's ResponseStream: written for this app; the body of an answer to HttpUtils.sendSync.
package com.lidroid.xutils.http;

import java.io.IOException;

/**
 * Unlike xUtils 2's, this is not an InputStream.
 */
public class ResponseStream {

    private final String body;

    public ResponseStream(String body) {
        this.body = body;
    }

    public String readString() throws IOException {
        return body;
    }
}
