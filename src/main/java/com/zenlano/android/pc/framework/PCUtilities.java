package com.zenlano.android.pc.framework;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IUtilities;
import com.zenlano.pc.constants.VisitStatus;

import java.util.HashMap;

/**
 * Returns actual resource ids for mobile devices given the
 * virtual image and animation ids.  This allows a single location
 * to change resource ids if the need arises.
 */

public final class PCUtilities implements IUtilities
{
	//------------------------------------------
	//         Resources/Images
	//------------------------------------------
	
	private static final HashMap<Integer, Integer> ImageMap = new HashMap<Integer, Integer>();
	/**
	 * Both maps start empty and are filled on first lookup; an empty map is the only sign that
	 * loading has not happened yet.
	 */
	private static final HashMap<Integer, Integer> AnimationMap = new HashMap<Integer, Integer>();
	
	
	/**
	 * Static access to the resource ID of the drawable for the given virtual image id.
	 * @return 0 for -1 or 0, otherwise the mapped resource ID
	 * @throws IllegalArgumentException if the id is not mapped
	 */
	public static int getImageResourceID(final int id)
	{
		// Works on a local alias of the shared static map, so the loader fills the same instance
		// that later lookups read.
		final HashMap<Integer, Integer> imgMap = ImageMap;
		
		// The lazy fill has no synchronization, so two threads calling this at the same moment
		// could both run the loader.
		if (imgMap.isEmpty())
		{
			loadPCImageMap(imgMap);
		}
		
		// -1 and 0 mean no image
		if ( id == 0 || id == -1 )
			return 0;
        
        // Any id other than 0 or -1 with no entry, for example 1011 or 2005, ends in the exception
        // below instead of a silent 0.
        Integer returnId = imgMap.get(id);
        if ( returnId == null )
            throw new IllegalArgumentException( "Invalid resource ID (" + id + ")");
        
        return returnId.intValue();
	}

	/**
	 * Static access to the Resource ID of the Animation for the given virtual id
	 * 
	 * @param id
	 * @return the mapped resource ID, or 0 if none is mapped
	 */
	public static int getAnimationResourceID(final int id)
	{
		// Unlike images, an unmapped animation id is not an error; it simply yields 0.
		final HashMap<Integer, Integer> animMap = AnimationMap;
		
		if (animMap.isEmpty())
			loadPCAnimationMap(animMap);
		
		// If something is not defined; just return 0
		//    which means no animation will occur
		final Integer returnId = animMap.get(id);
		// A 0 result means no animation, so callers can pass any id without checking first.
		return (returnId != null) ? returnId.intValue() : 0;
	}
	
    /**
	 * The Main Image Map, maps virtual image ids to their respective R. Resource IDs
	 * @param imgMap
	 */
	public static void loadPCImageMap(HashMap<Integer, Integer> imgMap)
	{
		// Keys are virtual ids shared with the platform-neutral code, so changing a key here
		// changes which picture every caller with that id gets.
		imgMap.put(1, R.drawable.pointcare_3d);
		imgMap.put(2, R.drawable.pointcare_flat);
		imgMap.put(3, R.drawable.pointcare_flat_dark);
		imgMap.put(4, R.drawable.pointcare_square);

		// The list icons run from 1000 to 1010, and 1005 is incomplete; the visit status switch
		// below depends on these exact keys.
		imgMap.put(1000, R.drawable.status_accepted_list);
		imgMap.put(1001, R.drawable.status_complete_list);
		imgMap.put(1002, R.drawable.status_declined_list);
		imgMap.put(1005, R.drawable.status_incomplete_list);
		imgMap.put(1003, R.drawable.status_late_list);
		imgMap.put(1004, R.drawable.status_missed_list);
		imgMap.put(1006, R.drawable.status_officereassign_list);
		imgMap.put(1007, R.drawable.status_paused_list);
		imgMap.put(1008, R.drawable.status_pending_list);
		imgMap.put(1009, R.drawable.status_reschedule_list);
		imgMap.put(1010, R.drawable.status_nonadmit_list);
		
		// The button icons are not simply the list id plus 1000: incomplete is 2006 here but 1005
		// in the list set.
		imgMap.put(2000, R.drawable.status_accepted_button);
		imgMap.put(2001, R.drawable.status_complete_button);
		imgMap.put(2002, R.drawable.status_declined_button);
		imgMap.put(2006, R.drawable.status_incomplete_button);
		imgMap.put(2003, R.drawable.status_late_button);
		imgMap.put(2004, R.drawable.status_missed_button);
		imgMap.put(2007, R.drawable.status_officereassign_button);
		imgMap.put(2008, R.drawable.status_paused_button);
		imgMap.put(2009, R.drawable.status_pending_button);
		imgMap.put(2010, R.drawable.status_reschedule_button);
		imgMap.put(2011, R.drawable.status_nonadmit_button);

		imgMap.put(1060, R.drawable.alert);
		// Some checkboxes resolve through the business module's R class rather than this UI
		// module's.
		imgMap.put(1020, com.zenlano.pc.business.R.drawable.checkbox_checked);
		imgMap.put(1021, com.zenlano.pc.business.R.drawable.checkbox_empty);
		imgMap.put(1022, R.drawable.animated_checkbox_checked);


		// 1053 and 1055 reuse the same drawables as 1020 and 1021 under different virtual ids.
		imgMap.put(1053, com.zenlano.pc.business.R.drawable.checkbox_checked);
		imgMap.put(1054, R.drawable.checkbox_deleted);
		imgMap.put(1055, com.zenlano.pc.business.R.drawable.checkbox_empty);

		
		imgMap.put(1050, R.drawable.expander_ic_maximized);
		imgMap.put(1051, R.drawable.expander_ic_minimized);

       
		imgMap.put(301, R.drawable.dialog_question);
		imgMap.put(302, R.drawable.dialog_information);
		imgMap.put(303, R.drawable.dialog_warning);
		imgMap.put(304, R.drawable.dialog_error);
        imgMap.put(305, com.zenlano.pc.business.R.drawable.round_save_white);
        imgMap.put(306, com.zenlano.pc.business.R.drawable.round_check_white);

		imgMap.put(3001, R.drawable.ic_menu_refresh);
		imgMap.put(3002,	R.drawable.ic_menu_people);
		imgMap.put(3003, R.drawable.ic_menu_person);
		imgMap.put(3004, R.drawable.ic_menu_reference);
		imgMap.put(3005, R.drawable.ic_menu_manage);
		imgMap.put(3008, R.drawable.ic_menu_development);
		
		imgMap.put(4001, R.drawable.arrow_goback);
		imgMap.put(4002, R.drawable.arrow_goto);
		imgMap.put(4003, R.drawable.sort_ascending);
		imgMap.put(4004, R.drawable.sort_descending);
        // 3006 and 3007 are aliases of 4003 and 4004, so both pairs give the same sort arrows.
        imgMap.put(3006, R.drawable.sort_ascending);
        imgMap.put(3007, R.drawable.sort_descending);
		
		imgMap.put(2100, R.drawable.button_add);
        imgMap.put(2101, R.drawable.button_delete);
		imgMap.put(2102, R.drawable.button_enter_visit);
		imgMap.put(2103, R.drawable.button_calendar);
		imgMap.put(2104, R.drawable.button_timepicker);
		imgMap.put(2105, R.drawable.round_play_arrow_white_48);
		imgMap.put(2106, R.drawable.round_fiber_manual_record_white_18);
		imgMap.put(2107, R.drawable.round_stop_white_18);


		imgMap.put(1073, R.drawable.list_ok);
		imgMap.put(1074, R.drawable.list_bullet);


		imgMap.put(1070, R.drawable.list_needsattention);
		imgMap.put(1071, R.drawable.list_carryover);
		imgMap.put(1072, R.drawable.list_nocarryover);

		imgMap.put(1052, R.drawable.button_add);

		imgMap.put(1082, R.drawable.diagnoses_related);
		imgMap.put(1083, R.drawable.diagnoses_not_related);

		imgMap.put(1080, R.drawable.diagnoses_treat);
		imgMap.put(1081, R.drawable.diagnoses_not_treat);
        imgMap.put(1084, R.drawable.biohazard_icon);


        //--------------------------------------------------
        //              Alert Box Resources
        //--------------------------------------------------
		imgMap.put(5001, imgMap.get(304));
		// The alert ids copy values already put above, so 301 through 304 must be inserted before
		// these lines; if they were missing, get would return null and the later unboxing in
		// getImageResourceID would throw a NullPointerException.
		imgMap.put(5002, imgMap.get(303));
		imgMap.put(5003, imgMap.get(301));
		imgMap.put(5004, imgMap.get(302));

        //--------------------------------------------------
        //              Background and Other resources
        //--------------------------------------------------

		imgMap.put(6001, R.drawable.failure_background);
		imgMap.put(6003, R.drawable.warning_background);
		imgMap.put(6002, R.drawable.success_background);

		imgMap.put(6004, R.drawable.possible_conflict_critical );

        imgMap.put(6005, R.drawable.custom_tab_bg_selected);
        imgMap.put(6006, R.drawable.custom_tab_bg_unselected);

        imgMap.put(6009, R.drawable.btn_green);
        imgMap.put(6008, R.drawable.btn_red);
        imgMap.put(6010, R.drawable.default_small_button);

		// This entry is a platform color resource, not a drawable, so callers must be able to
		// accept a color id.
		imgMap.put(6007, android.R.color.transparent);
	}	
	
	/**
	 * Maps virtual animation ids to their respective R. Resource IDs
	 */
	public static void loadPCAnimationMap(HashMap<Integer, Integer> animMap)
	{
		
		//-------------------------
		//   Vertical Animations
		//-------------------------
		
		animMap.put(3001,  R.anim.slide_in_from_top);
		// These animation keys overlap numerically with image keys such as 3001, but the two maps
		// are separate and do not collide.
		animMap.put(3002,  R.anim.slide_in_from_bottom);
		
		animMap.put(3004,  R.anim.slide_out_to_bottom);
		animMap.put(3003,  R.anim.slide_out_to_top);
		
		//---------------------------
		//   Generic Animations
		//---------------------------
		animMap.put(3005,  R.anim.fade_out);
        animMap.put(3006,  R.anim.fade_in);
        
        animMap.put(3007,  R.anim.explode);
        animMap.put(3008,  R.anim.implode);
        
        animMap.put(3009,  R.anim.flip_out);
        animMap.put(3010,  R.anim.flip_in);
	}


    /**
     *  Function with switch block that returns the correct icon for a visit status to be used with a list of items
     * @param visitStatus
     * @return the icon resource ID, or -1 if the status is null or has no icon
     */
    public static int getVisitStatusIconResIDForLists(IBaseView iview, VisitStatus visitStatus) {

        // A null status is logged and turned into -1 rather than thrown.
        if (visitStatus == null) {
            Logger.info("VisitStatus","Null VisitStatus recieved in PC.Utilities.getVisitStatusIconResIDForLists(), returning -1.");
            return -1;
        }

        // The cast requires that the view passed in is a BaseView; any other IBaseView causes a
        // ClassCastException.
        BaseView view = (BaseView)iview;
        switch(visitStatus)
        {
            case Accepted:
                return view.getImageResourceID(1000);

            case Complete:
                return view.getImageResourceID(1001);

            case Declined:
                return view.getImageResourceID(1002);

            case Late:
                return view.getImageResourceID(1003);

            case Missed:
                return view.getImageResourceID(1004);

            case NonAdmit:
                return view.getImageResourceID(1010);

            case Reassigned:
                return view.getImageResourceID(1006);

            case Pending:
                return view.getImageResourceID(1008);

            case Rescheduled:
                return view.getImageResourceID(1009);

            case Incomplete:
                return view.getImageResourceID(1005);
            case Paused:
                return view.getImageResourceID(1007);

        }
        // Statuses with no case here, and any added to VisitStatus later, fall through to -1.
        return -1;
    }

    @Override
    public int getImageRID(int imageId) {
        // Instance entry points for IUtilities that defer to the shared static maps.
        return getImageResourceID(imageId);
    }

    @Override
    public int getAnimationRID(int animationId) {
        return getAnimationResourceID(animationId);
    }
}
