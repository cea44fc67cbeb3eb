// Stand-in for Umeng's UMessage: written for this app; a push message with the key/value extras the app reads.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public Map<String, String> extra;

    public UMessage(Map<String, String> extra) {
        this.extra = extra;
    }
}
