package com.zenlano.android.ui.utilities;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Class for controlling complex gestures for a set views located horizontally.
 * Use this within the onTouch method of an object within the container of the views
 * in order to control navigation and movement for those views
 *
 */
public abstract class HorizontalViewsGestureHelper extends GestureDetector.SimpleOnGestureListener {

	//Public definition of the actions for the complex gesture
	public static enum Action {NONE,		//No response necessary
								CONSUME_EVENT,
								MOVE_BACKWARD,
								MOVE_FORWARD,
								VERTICAL_SWIPE,
								VERTICAL_SWIPE_COMPLETE,
								SCROLL_LEFT,
								SCROLL_RIGHT,
								STOP_SCROLL_LEFT,
								STOP_SCROLL_RIGHT};

	private boolean _dragging = false;
	private int _startX = 0;
	private int _startY = 0;
	private int _lastDeltaX = 0;
	private final int CLICK_THRESHOLD_X;
	private final int SWIPE_THRESHOLD_Y;
	private final int FLIP_THRESHOLD_X;

	private boolean _movableView;
	private Action _currentAction;

	/**
	 * Constructor
	 *
	 * @param context Context for screen size conversions
	 * @param movableView Should the view be moved along with the users movement
	 */
	public HorizontalViewsGestureHelper(Context context, boolean movableView) {
		_movableView = movableView;
		_currentAction = Action.NONE;
		CLICK_THRESHOLD_X = UIUtilities.dipToPixel(15, context);
		SWIPE_THRESHOLD_Y = UIUtilities.dipToPixel(15, context);
		// A flip needs a third of the shorter screen side, so the distance does not change with
		// orientation; for example 1080x1920 gives 360 px.
		FLIP_THRESHOLD_X =  Math.min(UIUtilities.getScreenWidth(context), UIUtilities.getScreenHeight(context)) / 3;
	}

	public final int getLastDeltaX() {return _lastDeltaX;}

	/**
	 * abstract function for returning if the views should react to this specific x change
	 *
	 * @param deltaX change
	 * @return true if y should allow scrollto to be called on the parent
	 */
	public abstract boolean canScroll(int deltaX);

	public void resetToOriginalPosition(final View viewToBeScrolled) {
		viewToBeScrolled.scrollTo(0, 0);
	}
	
	/**
	 * Complete onTouchHandling for ACTION_MOVE and ACTION_UP events. Used to identify which action occurred.  It
	 * will describe multiple actions, if one has previously occured though.  Which action was triggered can reflect
	 * which items need to be updated
	 *
	 *
	 * @param viewToBeScrolled view that should be scrolled
	 * @param viewForEvent view that created the move/up event
	 * @param event MotionEvent for triggered event
	 * @return Action that has occured
	 */
	public Action onTouchHandler(final View viewToBeScrolled, final View viewForEvent, MotionEvent event) {

		// Positions are turned into screen coordinates so the deltas stay right even when
		// viewForEvent moves while it is being scrolled.
		final int[] location = new int[2];
		viewForEvent.getLocationOnScreen(location);
		final float originX = location[0];
		final float originY = location[1];

		switch(event.getAction()&MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			_startX = (int) (event.getX() + originX);
			_startY = (int) (event.getY() + originY);
			//reset movement
			_lastDeltaX = 0;
			_currentAction = Action.NONE;
			return Action.NONE;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Both cancel and up scroll the view back to 0,0 before the flip decision is returned.
			final int actualDeltaX = (int) ((event.getX() + originX - _startX));
			resetToOriginalPosition(viewToBeScrolled);
			boolean wasDragging = _dragging;
			_dragging = false;
			switch (_currentAction){
			case MOVE_BACKWARD:
			case MOVE_FORWARD:
				//If deltaX exceeds flip threshold, fire the appropriate flip action
				if (actualDeltaX >= FLIP_THRESHOLD_X){
					return Action.MOVE_BACKWARD;
				} else if (actualDeltaX <= -FLIP_THRESHOLD_X) {
					return Action.MOVE_FORWARD;
				//I think that if moveable, but nothing moved, we don't want this to be a click event.
				} else if (_movableView && _lastDeltaX != 0) {
					if (wasDragging) {
						if (actualDeltaX > 0){
							return Action.STOP_SCROLL_RIGHT;
						} else {
							return Action.STOP_SCROLL_LEFT;
						}
					}
					return Action.CONSUME_EVENT;
				}
				break;
			case VERTICAL_SWIPE:
				return Action.VERTICAL_SWIPE_COMPLETE;
			}
			return Action.NONE;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (event.getX()+originX - _startX);
			int deltaY = (int) (event.getY()+originY - _startY);
			//Determine if the current action is NONE, but should be determined
			if (_currentAction == Action.NONE) {
				// A tie between the two deltas counts as vertical.
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					//horizontal move
					//Check to see if horizontal move is great enough
					if (Math.abs(deltaX) >= CLICK_THRESHOLD_X) {
						if (deltaX >= CLICK_THRESHOLD_X) {
							_currentAction = Action.MOVE_BACKWARD;
						} else {
							_currentAction = Action.MOVE_FORWARD;
						}
					}
				} else {
					//vertical move
					//Check to see if vertical move is great enough.
					if (Math.abs(deltaY) >= SWIPE_THRESHOLD_Y) {
						_currentAction = Action.VERTICAL_SWIPE;
					}
				}
			}


			//Take the appropriate action
			switch (_currentAction) {
			case VERTICAL_SWIPE:
				return Action.VERTICAL_SWIPE;

			case MOVE_FORWARD:
			case MOVE_BACKWARD:
				//If unneccessary, don't move
				if (!_movableView || deltaX == _lastDeltaX) {
					return Action.NONE;
				}



				_lastDeltaX = deltaX;
				if(canScroll(deltaX)) {

					// The offset is negated so the content follows the finger: dragging 40 px
					// right scrolls to -40.
					viewToBeScrolled.scrollTo(-deltaX, 0);
					// SCROLL_LEFT or SCROLL_RIGHT is reported only on the first scrolled move;
					// later moves return NONE.
					if (!_dragging) {
						_dragging = true;
						if (deltaX > 0) {
							return Action.SCROLL_RIGHT;
						} else {
							return Action.SCROLL_LEFT;
						}
					}

				}
				return Action.NONE;
			default:
				return Action.NONE;
			}
		}

		return Action.NONE;
	}
}
