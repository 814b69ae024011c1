/*
 * Wires a list adapter to a context, a list view id, a presenter and a view through setters, then
 * starts and stops it.
 */
package com.zenlano.interfaces;

public interface IBaseAdapter {

    /**
     * Label text for list items that are still loading and must not respond to clicks.
     */
    final public static String ITEM_LOADING_AND_NOT_CLICKABLE="Loading...";

    void setContext(Object context);

    void setListViewId(int id);

    void setPresenter(IBasePresenter presenter);

    void setView(IBaseView adapterView);

    void startAdapter();

    void stopAdapter();

}
