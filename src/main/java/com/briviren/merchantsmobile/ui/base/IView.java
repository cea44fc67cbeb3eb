package com.briviren.merchantsmobile.ui.base;

/**
 * Interface representing a View in a model view presenter (MVP) pattern. In
 * this project, View are Activities or Fragments. View MUST implemented this
 * interface.
 * 
 */
public interface IView {

    /** Show a view with a progress bar indicating a loading process. */
    void showLoading();

    /** Hide a loading view. */
    void hideLoading();

    /** Show a message. */
    void showMessage(String message);

    /** Check if element is active. */
    boolean isActive();

    /** Close current window. */
    void close();

}
