/*
 * Presenters pass themselves to setPresenter from their constructors.
 */
package com.ralrirex.mobile.ui.activity;

/** A screen's view; T names the presenter type, which the view casts to in setPresenter. */
public interface BaseView<T> {
    void setPresenter(Object presenter);
}
