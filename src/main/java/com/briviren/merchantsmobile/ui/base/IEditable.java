package com.briviren.merchantsmobile.ui.base;

/**
 * The edit operation interface.
 * 
 */
public interface IEditable {

    /**
     * Set the mode whether or not to edit.
     * 
     * @param isEditMode Whether or not to edit.
     */
    void setEditable(boolean isEditMode);
}
