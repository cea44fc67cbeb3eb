package com.briviren.merchantsmobile.ui.base;

/**
 * The back event listener.
 * 
 * 
 */
public interface IBackPressable {
    /**
     * Return true if the back can be pressed.
     * 
     * @return
     */
    boolean onBackPressed();
}
