/*
 * Describes one request address together with a caching flag and a revisit time; the full url is
 * built from host and path when the object is created.
 */
package com.briviren.merchantsmobile.bean.common;

public class UrlBean {

    private String url;
    private int revisitTime;
    private boolean needCache;//是否需要缓存
    private String host;//host
    private String path;//路径

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRevisitTime() {
        return revisitTime;
    }

    public void setRevisitTime(int revisitTime) {
        this.revisitTime = revisitTime;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The only constructor, so every instance needs all four values up front.
     */
    public UrlBean(boolean needCache,String host, String path, int revisitTime){
        this.needCache = needCache;
        this.host = host;
        this.path = path;
        // Built once by plain concatenation, with no separator added: host "h/" and path "p" give
        // "h/p", but "h" and "p" give "hp". Later calls to setHost or setPath do not rebuild url,
        // so after either call url can differ from host + path.
        this.url = host + path;
        this.revisitTime = revisitTime;
    }
}
