package com.briviren.merchantsmobile.ui.base;

/**
 * A view that can delete its text, through onDelete.
 */
public interface IDeleteable {

    /**
     * Delete the text.
     */
    void onDelete();
}
