/*
 * Keeps one static map of live presenters keyed by each presenter's hashCode, shared by every
 * caller, including any that take the map itself from getHashMap. Callers register with
 * addPresenter and later unregister by passing that same hash code to removePresenter.
 * isAtLeastOneViewOpen scans the registered presenters to report whether any of their views is
 * still not Closed.
 */
package com.zenlano.core.presenter;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ViewState;

import java.util.HashMap;

/**
 * The PresenterEngine holds references and logic related
 * for controlling the active presenters.
 */
public class PresenterEngine {

    private static final HashMap<Integer, IBasePresenter> _presenterMap = new HashMap<>();

    public static HashMap<Integer, IBasePresenter> getHashMap() {
        return _presenterMap;
    }

    public static IBasePresenter getPresenter(int presenterId){
        return _presenterMap.get(presenterId);
    }

    public static void addPresenter(IBasePresenter presenter){
        int id = presenter.hashCode();
        IBasePresenter _presenter = _presenterMap.get(id);
        if(_presenter == null){
            _presenterMap.put(id,presenter);
        } else if (_presenter == presenter){
            Logger.warning("PresenterEngine", "presenterMap already contains " + presenter.logTag());
        } else {
            Logger.error("PresenterEngine", "presenterMap could not insert " + presenter.logTag() + " because " + _presenter.logTag() + " was already inserted.");
        }
    }

    public static void removePresenter(int hashCode) {
        _presenterMap.remove(hashCode);
    }

    public static boolean isAtLeastOneViewOpen(){
        for(IBasePresenter _presenter : _presenterMap.values()){
            if(null != _presenter){
                IBaseView v = _presenter.getView();
                if(null != v && v.getViewState() != ViewState.Closed){
                    return true;
                }
            }
        }
        return false;
    }
}
