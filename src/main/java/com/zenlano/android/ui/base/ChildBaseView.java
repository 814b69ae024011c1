/*
 * Runs a row presenter inside its parent's activity. The constructor copies the row's control
 * mappings and uses the parent as its base context. View lookups are confined to the row's
 * ViewGroup, and every query about animations, images, spinner rows, assist state, control mapping
 * or navigation is answered by the parent BaseView.
 */
package com.zenlano.android.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IViewType;

/**
 * The view of a row presenter: a group of controls inflated inside a parent BaseView (a table
 * row). It is never started as an activity; its controls are looked up inside the row through
 * the row's control map, and everything else is handed to the parent view.
 */
public class ChildBaseView extends BaseView
{
    private final ViewGroup _group;
    private final BaseView _parent;

    public ChildBaseView(ControlMap map, ViewGroup group, BaseView parent, IBasePresenter presenter)
    {
        _group = group;
        _parent = parent;
        _presenter = presenter;
        // The presenter id is the presenter's hash code, so two rows get distinct ids only if
        // their presenters' hash codes differ.
        _presenterID = presenter.hashCode();
        // Copies the row map's current entries, so mappings added to that map afterwards do not
        // reach this view.
        _controlMap.putAll(map.getMap());
        // Using the parent activity as the base context makes resources and system services
        // resolve through it, because this object's own activity setup never runs.
        attachBaseContext(parent);
    }

    public ViewGroup getView()
    {
        return _group;
    }

    @Override
    public <T extends View> T findViewById(int id)
    {
        // Searches only inside the row, so an id that repeats in every row resolves to this row's
        // view.
        return _group.findViewById(id);
    }

    @Override
    public Context getContext()
    {
        // Callers that need a context, for example to build dialogs or views, get the parent
        // activity.
        return _parent;
    }

    @Override
    protected void startViewWithAnimationDerived(IViewType vType, IBasePresenter presenter, int enterAnim, int exitAnim)
    {
        // Navigation and its animations are started by the parent activity.
        _parent.startViewWithAnimation(vType, presenter, enterAnim, exitAnim);
    }

    @Override
    protected int getAnimationResourceID(int animationId)
    {
        return _parent.getAnimationResourceID(animationId);
    }

    @Override
    protected boolean getAssistDisabled()
    {
        return _parent.getAssistDisabled();
    }

    @Override
    public ControlMap createControlMapping(IViewType vType, IBasePresenter presenter)
    {
        return _parent.createControlMapping(vType, presenter);
    }

    @Override
    public int getImageResourceID(int presenterResID)
    {
        return _parent.getImageResourceID(presenterResID);
    }

    @Override
    protected int getSpinnerRowResource()
    {
        return _parent.getSpinnerRowResource();
    }
}
