package com.briviren.merchantsmobile.bean.authority;

/**
 * One permission of the logged-in employee, by its display name.
 */
public class AuthorityBean {

    private String name;
    /**
     * Whether this permission is enabled; with only getters, it is read-only here.
     */
    private boolean open;

    public String getName() {
        return name;
    }

    public boolean isOpen() {
        return open;
    }
}
