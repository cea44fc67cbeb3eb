/*
 * One block of rich content: its kind and its text or media path, with voice blocks also carrying
 * their length in seconds in extra1.
 */
package com.briviren.merchantsmobile.ui.editor;

public final class EditData {
    public Object extra1;

    public enum DATA_TYPE {
        TEXT,
        VOICE,
        IMAGE
    }

    public final DATA_TYPE type;
    public final String data;

    public EditData(DATA_TYPE type, String data) {
        this.type = type;
        this.data = data;
    }
}
