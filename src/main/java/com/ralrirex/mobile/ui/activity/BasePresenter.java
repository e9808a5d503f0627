/*
 * Presenter contract; start lets the presenter push its first state to the view.
 */
package com.ralrirex.mobile.ui.activity;

/** A screen's presenter; the view calls start when it becomes visible. */
public interface BasePresenter {
    void start();
}
