// Stand-in for xUtils 2's HttpRequest: written for this app; holds only the HttpMethod names HttpUtils sends with.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only GET and POST exist here; xUtils 2 also has PUT, DELETE, HEAD and others.
     */
    public enum HttpMethod {
        GET, POST
    }
}
