package com.briviren.merchantsmobile.ui.base;

/**
 * Interface representing a Presenter in a model view presenter(MVP) pattern.
 * Presenter MUST implemented this interface.
 * 
 */
public interface IPresenter {

    /**
     * Method that control the lifecycle of the view. It should be called in the
     * view's (Activity or Fragment) onResume() method.
     */
    void subscribe();

    /**
     * Method that control the lifecycle of the view. It should be called in the
     * view's (Activity or Fragment) onPause() method.
     */
    void unSubscribe();

    /**
     * Method to be called in the view's (Activity or Fragment) onDestroy()
     * method. The presenter should release all resource that was allocated
     * explicitly(e.g. network resource).
     */
    void destroy();

}
