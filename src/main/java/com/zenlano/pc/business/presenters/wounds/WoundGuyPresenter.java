/*
 * Lets the user pick an anatomical location by tapping zones drawn over layered body images. The
 * constructor loads the top-level views for the patient's gender and figure version, and onCreated
 * lists them in a drop-down and draws the first. draw queries the children of _currentParent,
 * turns their bounding boxes into HPolygon zones and loads the parent's image. A parent with no
 * image or no usable zones is taken as the final choice: it is stored in _selected, the result is
 * set to Save and the view closes. Touches drill down through pickView, and back walks up the
 * hierarchy until level 1.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.AnatomicalLocationsQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.events.ITouchView;
import com.zenlano.interfaces.events.IWoundMapTouchEvent;
import com.zenlano.interfaces.structs.HPolygon;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.wounds.AnatomicalLocations;

import java.util.ArrayList;
import java.util.List;

public class WoundGuyPresenter extends PCBasePresenter implements
		IWoundMapTouchEvent {

	ITouchView _woundGuyView;
	public static int VIEW_SELECTION_COMBO = 10;
	public static int CANVAS = 1;
	/**
	 * The top-level views, loaded once in the constructor; drop-down positions index into this
	 * list.
	 */
	List<AnatomicalLocations> _topViews;
	/**
	 * The children of the most recently drawn parent; notifyTouchedZones matches touched zone ids
	 * against this list.
	 */
	private List<AnatomicalLocations> _currentChildren;

	// current model state
	private AnatomicalLocations _selected = null;
	private AnatomicalLocations _currentParent = null;

	WoundHelper _helper;
	
	List<Object> _regions;
	
	public WoundGuyPresenter(PCState pcstate, WoundHelper helper) {
		super(pcstate);
		this._helper = helper;
		AnatomicalLocationsQuery query = new AnatomicalLocationsQuery(_db);
		// "/" is passed as the parent hierarchy to fetch the root views.
		_topViews = query.getByParentOrderByGender(_helper.getPatientAnatomicalFigureVersion(), "/", _pcstate.Patient.getGender());
	}

	@Override
	public void onCreated(IBaseView view) {
		super.onCreated(view);
		_woundGuyView = (ITouchView)view;
		List<String> stringList = new ArrayList<String>();
		for (AnatomicalLocations alw : _topViews) {
			// The first top view becomes the current parent, matching drop-down selection index 0.
			if (_currentParent == null) _currentParent = alw;
			stringList.add(alw.getDescription());
		}
		this._view.setDropDownListItems(VIEW_SELECTION_COMBO, stringList, 0, true);
		draw();
		
	}
	

	@Override
	public void onDropDownItemSelected(int position, int id, String label, long dataId) {
		_currentParent = _topViews.get(position);
		draw();
	}

	@Override
	public void onTabChanged(int tabHostPresenterId, int currentTabPresenterId) {
		// lookup and switch
		for (AnatomicalLocations alw : _topViews) {
			// The loop compares each LocationID with the tab id; the last match wins, and if none
			// matches the current parent is kept.
			if (alw.getLocationID() != null && alw.getLocationID().equals(currentTabPresenterId)) {
				_currentParent = alw;
			}
		}
		draw();
	}

	protected void draw() {
		// A parent without an image cannot be drilled into, so it is selected at once.
		if (Utilities.isNullOrEmpty(_currentParent.getImageName())) {
			onSave(_currentParent);
		} else {
			this._woundGuyView.setBoundingBoxVisible(CANVAS, false);
			
			AnatomicalLocationsQuery query = new AnatomicalLocationsQuery(_db);
			_currentChildren = query.getByParent(_helper.getPatientAnatomicalFigureVersion(), _currentParent.getHierarchy());
			List<HPolygon> zones = new ArrayList<HPolygon>();
			for (AnatomicalLocations alw : _currentChildren) {
				HPolygon zone = parseBoundingBox(alw);
				if (zone != null) zones.add(zone);
			}
			if (zones.isEmpty()) {
				onSave(_currentParent);
			} else {
				_woundGuyView.setZones(CANVAS, zones);
				_woundGuyView.loadImage(CANVAS, _currentParent.getImageName());
			}
		}
	}

	/**
	 * Builds a 4-point square 2 units around HighLevelX and HighLevelY; for example, x=100 and
	 * y=50 give the points (98,48), (102,48), (98,52) and (102,52). When a coordinate is missing,
	 * a level-2 location falls back to its full bounding box and any other location yields null.
	 */
	public static HPolygon parseBoundingBoxForTopLevel(AnatomicalLocations alw) {
		Integer x = alw.getHighLevelX();
		Integer y = alw.getHighLevelY();
		if (x == null || y == null) {
			if (alw.getHierarchyLevel() != null && alw.getHierarchyLevel().intValue() == 2) {
				return parseBoundingBox(alw);
			} else {
				return null;
			}
		}
		List<Integer> xCoords = new ArrayList<Integer>();
		List<Integer> yCoords = new ArrayList<Integer>();
		xCoords.add(x.intValue() - 2);
		yCoords.add(y.intValue() - 2);
		xCoords.add(x.intValue() + 2);
		yCoords.add(y.intValue() - 2);
		xCoords.add(x.intValue() - 2);
		yCoords.add(y.intValue() + 2);
		xCoords.add(x.intValue() + 2);
		yCoords.add(y.intValue() + 2);
		return new HPolygon(xCoords, yCoords, alw.getLocationID());
	}

	/**
	 * Parses text like "POLYGON ((10 20, 30 20, 30 40))" into x coordinates [10,30,30] and y
	 * coordinates [20,20,40], tagged with the location id. Null, empty or "POLYGON EMPTY" text
	 * yields null, and draw skips it.
	 */
	public static HPolygon parseBoundingBox(AnatomicalLocations alw) {
		String boundingBox = alw.getBoundingBox();
		if (Utilities.isNullOrEmpty(boundingBox) || boundingBox.equals("POLYGON EMPTY")) {
			return null;
		} else {
			List<Integer> xCoords = new ArrayList<Integer>();
			List<Integer> yCoords = new ArrayList<Integer>();
			boundingBox = boundingBox.replaceAll("POLYGON \\(\\(", "");
			boundingBox = boundingBox.replaceAll("\\)\\)", "");
			// Points are separated by a comma and a space, and each point's x and y by a single
			// space.
			String[] pairs = boundingBox.split(", ");
			for (String pair : pairs) {
				String[] coords = pair.split(" ");
				int x = Utilities.parseInt(coords[0]);
				int y = Utilities.parseInt(coords[1]);
				xCoords.add(x);
				yCoords.add(y);
			}
			return new HPolygon(xCoords, yCoords, alw.getLocationID());
		}
	}

	@Override
	public void notifyTouchedZones(List<Integer> zoneIds) {
		// Each non-null touched id is mapped to the first child with that LocationID, in touch
		// order; ids matching no child are dropped.
		List<AnatomicalLocations> only = new ArrayList<AnatomicalLocations>();
		for (Integer zoneId : zoneIds) {
			if (zoneId == null) continue;
			for (AnatomicalLocations leaf : _currentChildren) {
				if (zoneId.equals(leaf.getLocationID())) {
					only.add(leaf);
					break;
				}
			}
		}
		// figure out hierarchical view
		if (only.isEmpty()) return;
		AnatomicalLocations possibility = only.get(0);
		// A single match for which hasChildren returns false is picked directly; otherwise the
		// user chooses among the matches, and dismissing the menu leaves the view unchanged.
		if (only.size() == 1 && !hasChildren(possibility)) {
			pickView(possibility);
		} else {
			// drill down to possibilities
			// One of the chosen as a leaf or one of the chosen as a possible first down
			AnatomicalLocations chosen = this._view.showContextMenu("Select a location", only);
			if (chosen != null) pickView(chosen);
		}
	}

	private boolean hasChildren(AnatomicalLocations possibility) {
		return getChildren(possibility).isEmpty();
	}

	/**
	 * Returns an empty list when the parent has no image; otherwise returns the zones of those
	 * children whose bounding boxes parse.
	 */
	private List<HPolygon> getChildren(AnatomicalLocations parentAlw) {
		List<HPolygon> children = new ArrayList<HPolygon>();
		if (Utilities.isNullOrEmpty(parentAlw.getImageName())) return children;
		AnatomicalLocationsQuery query = new AnatomicalLocationsQuery(_db);
		List<AnatomicalLocations> alws = query.getByParent(_helper.getPatientAnatomicalFigureVersion(), parentAlw.getHierarchy());
		for (AnatomicalLocations alw : alws) {
			HPolygon box = parseBoundingBox(alw);
			if (box != null) children.add(box);
		}
		return children;
	}

	/**
	 * The picked location becomes the new parent; draw then either shows its child zones or
	 * selects it as final.
	 */
	private void pickView(AnatomicalLocations alw) {
		_currentParent = alw;
		draw();
	}
	
	/**
	 * Ends the screen; getSelectedLocation returns this location to the caller.
	 */
	private void onSave(AnatomicalLocations alw) {
        _selected = alw;
        setResultCode(ResultCodes.Save);
        closeView();
	}

    @Override
    public void onBackRequested() {
    	// At hierarchy level 1, or with no current parent, back leaves the screen. Otherwise the
    	// parent is reloaded by its hierarchy string and redrawn.
    	if (_currentParent == null || _currentParent.getHierarchyLevel().intValue() == 1) {
    		super.onBackRequested();
    	} else {
    		String parentHierarchy = _currentParent.getParent();
        	AnatomicalLocationsQuery query = new AnatomicalLocationsQuery(_db);
        	_currentParent = query.getByHierachy(_helper.getPatientAnatomicalFigureVersion(), parentHierarchy); // walk up the chain
        	draw();
    	}
    }
    
    /**
     * Null until onSave has run.
     */
    public AnatomicalLocations getSelectedLocation() {
    	return _selected;
    }
    
}
