/*
 * Defines the presenter side of a view/presenter pair and extends the event listener. It receives
 * view callbacks for closing, resuming, the back request, keyboard close and audio recording or
 * playback ending. It is also told when a child presenter finishes. It exposes its view, result
 * code, required app permissions, log tag and toolbar icon.
 */
package com.zenlano.interfaces;

import com.zenlano.interfaces.constants.AppPermission;
import com.zenlano.interfaces.events.IEventListener;

import java.util.List;

public interface IBasePresenter extends IEventListener {
    /**
     * Choices for handling a cancel: leave, stay, or ask whether to leave, save or stay.
     */
    public enum CancelQueryBehavior {
        LEAVE,
        STAY,
        ASK_LEAVE_SAVE_OR_STAY
    };
    void viewHasBeenClosed(boolean resume);
    void onKeyboardClosed();
    /**
     * Receives the finished child presenter itself, so the parent can read its result code through
     * getResultCode.
     */
    void childFinished(IBasePresenter child);
    int getResultCode();
    boolean viewIsInvalid();
    IBaseView getView();
    void setView(IBaseView view);
    List<AppPermission> getRequiredAppPermissions();
    void onBackRequestedFromView();
    void onResumed();
    int hashCode();

    String logTag();

    // Base value reserved for presenter ids.
    public final static int RESERVED_PRESENTER_ID_BASE = 1500000;

    Integer getToolbarIcon();
    /**
     * Supplies a data source for a select list addressed by its int id.
     */
    IFTSCursorAdapterDataSource getDataSourceForFTSCursor(int selectListId);

    void onAudioRecordingStopped();

    void onAudioPlaybackCompleted();
}
