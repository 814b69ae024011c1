/*
 * Builds a grouped list of the graphical resource ids the app uses, each shown with a label on a
 * sample background so the icons can be checked by eye. The static tables below hold the entries,
 * and _iconGroups arranges them into named groups. The list view calls getListItemCount(what) and
 * getListItemData(what, position) for the group header rows, then the three-argument overloads for
 * each group's rows; all of these index the same _iconGroups array. Ordinary rows take their text
 * color from the entry's background color. BackgroundInfo rows instead show a background resource
 * behind white name text on black.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;

public class GraphicsResourceReportPresenter extends PCBasePresenter 
{
    /**
     * Colors are ARGB ints with a full 0xFF alpha byte. WHITE and BLACK also serve as row
     * backgrounds, and getListItemData turns them into a text color.
     */
    static private final int WHITE = 0xFFFFFFFF;
    static private final int BLACK = 0xFF000000;
    static private final int MENU_BGCOLOR = 0xFFEFEFEF;
    static private final int DIALOG_BGCOLOR = 0xFF7F7FBF;
    static private final int GROUP_BGCOLOR = 0xFF0F0F3F;
    
    /**
     * View ids passed to the view and to ListHolder. The 100s address controls inside a resource
     * row and the 200s address controls inside a group header row.
     */
    public static final int LISTVIEW = 1;
    public static final int LISTROW_LAYOUT = 100;
    public static final int LISTROW_ICON = 102;
    public static final int LISTROW_NAME = 103;
    
    public static final int GROUPROW_LAYOUT = 200;
    public static final int GROUPROW_NAME = 201;
    public static final int GROUPROW_DESCRIPTION = 202;
    
    /**
     * Id of the title control that onCreated makes visible and fills.
     */
    public static final int TITLE = 2;
    
    /**
     * Each entry is a resource id, a display label and a row background color. Rows appear in
     * array order, not id order, so the logos run 4, 1, 2, 3.
     */
    static private final GraphicalResourceInfo[] _logoIcons = new GraphicalResourceInfo[] {
        new GraphicalResourceInfo(4,    "PointCare (Square)",           WHITE),
        new GraphicalResourceInfo(1,    "PointCare (3D)",               WHITE),
        new GraphicalResourceInfo(2,    "PointCare (Flat)",             WHITE),
        new GraphicalResourceInfo(3,    "PointCare (Flat,Dark)",        BLACK),
    };
    
    static private final GraphicalResourceInfo[] _listIconsGeneral = new GraphicalResourceInfo[] {
        new GraphicalResourceInfo(1021, "Item Unchecked",       BLACK),
        new GraphicalResourceInfo(1022, "Item In-progress",     BLACK),
        new GraphicalResourceInfo(1020, "Item Checked",         BLACK),
        new GraphicalResourceInfo(1052, "Add Item",             BLACK),
        new GraphicalResourceInfo(1074, "Bullet",               BLACK),
        new GraphicalResourceInfo(1071, "Carryover / Continue", BLACK),
        new GraphicalResourceInfo(1072, "No Carryover / Discontinue / Stop", BLACK),
        new GraphicalResourceInfo(1051, "Collapsed List Group", BLACK),
        new GraphicalResourceInfo(1050, "Expanded List Group",  BLACK),
        new GraphicalResourceInfo(1081, "Diagnoses: Do not Treat",  BLACK),
        new GraphicalResourceInfo(1080, "Diagnoses: Treat",         BLACK),
        new GraphicalResourceInfo(1070, "Needs Attention", BLACK),
        new GraphicalResourceInfo(1073, "OK / Done", BLACK),
        new GraphicalResourceInfo(1055, "Multiselect: Not Selected", BLACK),
        new GraphicalResourceInfo(1053, "Multiselect: Selected", BLACK),
        new GraphicalResourceInfo(1054, "Multiselect: Selected (Delete)", BLACK),
        new GraphicalResourceInfo(1060, "Visit Alert", BLACK),
    };
    
    static private final GraphicalResourceInfo[] _listIconsVisitStatus = new GraphicalResourceInfo[] {
        new GraphicalResourceInfo(1000, "Active",               BLACK),
        new GraphicalResourceInfo(1001, "Complete",             BLACK),
        new GraphicalResourceInfo(1002, "Declined",             BLACK),
        new GraphicalResourceInfo(1005, "Incomplete",           BLACK),
        new GraphicalResourceInfo(1003, "Late",                 BLACK),
        new GraphicalResourceInfo(1004, "Missed",               BLACK),
        new GraphicalResourceInfo(1010, "Non-Admit",            BLACK),
        new GraphicalResourceInfo(1006, "Office Reassign",      BLACK),
        new GraphicalResourceInfo(1007, "Paused",               BLACK),
        new GraphicalResourceInfo(1008, "Pending",              BLACK),
        new GraphicalResourceInfo(1009, "Reschedule",           BLACK),
    };
    
    static private final GraphicalResourceInfo[] _buttonIconsGeneral = new GraphicalResourceInfo[] {
        new GraphicalResourceInfo(2100, "Add",                  WHITE),
        new GraphicalResourceInfo(2101, "Delete",               WHITE),
        new GraphicalResourceInfo(2102, "Enter / Reenter Visit", WHITE),
        new GraphicalResourceInfo(2103, "Calendar / Date Picker",   WHITE),
        new GraphicalResourceInfo(2104, "Time Picker",          WHITE),
    };
    
    static private final GraphicalResourceInfo[] _buttonIconsVisitStatus = new GraphicalResourceInfo[] {
        new GraphicalResourceInfo(2000, "Active",               WHITE),
        new GraphicalResourceInfo(2001, "Complete",             WHITE),
        new GraphicalResourceInfo(2002, "Declined",             WHITE),
        new GraphicalResourceInfo(2006, "Incomplete",           WHITE),
        new GraphicalResourceInfo(2003, "Late",                 WHITE),
        new GraphicalResourceInfo(2004, "Missed",               WHITE),
        new GraphicalResourceInfo(2011, "Non-Admit",            WHITE),
        new GraphicalResourceInfo(2007, "Office Reassign",      WHITE),
        new GraphicalResourceInfo(2008, "Paused",               WHITE),
        new GraphicalResourceInfo(2009, "Pending",              WHITE),
        new GraphicalResourceInfo(2010, "Reschedule",           WHITE),
    };
    
    static private final GraphicalResourceInfo[] _dialogIcons = new GraphicalResourceInfo[] {
        new GraphicalResourceInfo(5001, "Error",                DIALOG_BGCOLOR),
        new GraphicalResourceInfo(5002, "Warning",              DIALOG_BGCOLOR),
        new GraphicalResourceInfo(5003, "Question",             DIALOG_BGCOLOR),
        new GraphicalResourceInfo(5004, "Information",          DIALOG_BGCOLOR),
    };
    
    /**
     * The second label is read from ResourceString once, when the class is initialized.
     */
    static private final GraphicalResourceInfo[] _menuIcons = new GraphicalResourceInfo[] {
        new GraphicalResourceInfo(3003, "Agent",        MENU_BGCOLOR),
        new GraphicalResourceInfo(3002, ResourceString.MED_RECORDS_COMMAND.toString(),          MENU_BGCOLOR),
        new GraphicalResourceInfo(3008, "Restricted Developer-only Stuff", MENU_BGCOLOR),
        new GraphicalResourceInfo(3005, "Maintenance",  MENU_BGCOLOR),
        new GraphicalResourceInfo(3004, "Reference",    MENU_BGCOLOR),
        new GraphicalResourceInfo(3006, "Ascending Sort Order",     MENU_BGCOLOR),
        new GraphicalResourceInfo(3007, "Descending Sort Order",    MENU_BGCOLOR),
        new GraphicalResourceInfo(3001, "Sync",         MENU_BGCOLOR),
    };
    
    static private final GraphicalResourceInfo[] _htmlIcons = new GraphicalResourceInfo[] {
        new GraphicalResourceInfo(4001, "Back",     WHITE),
        new GraphicalResourceInfo(4002, "Go To",    WHITE),
        new GraphicalResourceInfo(4003, "Indicates Ascending Sort Order",   WHITE),
        new GraphicalResourceInfo(4004, "Indicates Descending Sort Order",  WHITE),
    };
    
    /**
     * Here the third argument is a background resource id (6001 to 6004), not a color. The leading
     * 4001 is dropped by the BackgroundInfo constructor.
     */
    static private final GraphicalResourceInfo[] _backgroundInfo = new GraphicalResourceInfo[] {
        new BackgroundInfo(4001,    "Success / OK",                     6002),
        new BackgroundInfo(4001,    "Failure / Error",                  6001),
        new BackgroundInfo(4001,    "Schema Mismatch / Warning",        6003),
        new BackgroundInfo(4001,    "Possible Conflict",                6004),
    };

    /**
     * The index in this array is the group number that the list view passes back to the child
     * count and child data methods, so reordering this array reorders the report.
     */
    static private final GraphicalResourceGroupInfo[] _iconGroups = new GraphicalResourceGroupInfo[]
    {
        new GraphicalResourceGroupInfo("Application Logos",         _logoIcons),
        new GraphicalResourceGroupInfo("List Icons",          _listIconsGeneral),
        new GraphicalResourceGroupInfo("List Icons (Visit Status)", _listIconsVisitStatus),
        new GraphicalResourceGroupInfo("Button Icons",        _buttonIconsGeneral),
        new GraphicalResourceGroupInfo("Button Icons (Visit Status)", _buttonIconsVisitStatus),
        new GraphicalResourceGroupInfo("Menu Icons",          _menuIcons),
        new GraphicalResourceGroupInfo("Dialog Icons",        _dialogIcons),
        new GraphicalResourceGroupInfo("HTML Report Icons",         _htmlIcons),
        new GraphicalResourceGroupInfo("Backgrounds",         _backgroundInfo),
    };

    
    @Override
    protected void onCreated(IBaseView baseView) 
    {
        // Creation is handed to the base presenter before _view is used for the title.
        super.onCreated(baseView);
        
        _view.setVisible(TITLE, IBaseView.VisibilityType.VISIBLE);
        _view.setText(TITLE, "Graphics Resource Report");
    }
    
    /**
     * The what argument is ignored, so the count is always the 9 entries of _iconGroups, one per
     * header row.
     */
    @Override
    public int getListItemCount(int what)
    {
        return _iconGroups.length;
    }
    
    @Override
    public Object getListItemData(int what, int position)
    {
        // position must be below getListItemCount(what); a larger value throws
        // ArrayIndexOutOfBoundsException at the array access.
        GraphicalResourceGroupInfo group = _iconGroups[position];
        ListHolder result = new ListHolder(GROUPROW_LAYOUT);
        
        result.setText(GROUPROW_NAME, group._name);
        // Every header uses the same dark GROUP_BGCOLOR, and only the group name is filled in.
        result.setBackgroundColor(-1, GROUP_BGCOLOR);
        return result;
    }
    
    @Override
    public int getListItemCount(int listViewWhat, int group)
    {
        // The child count is the length of that group's array, e.g. 17 for the general list icons
        // and 4 for backgrounds.
        return _iconGroups[group]._icons.length;
    }

    @Override
    public Object getListItemData(int listViewWhat, int group, int position)
    {
        final GraphicalResourceInfo item = _iconGroups[group]._icons[position];
        // The type check must come first. A BackgroundInfo holds 0 in both _iconID and
        // _backgroundColor, so the ordinary branch would show it with a zero background and no
        // background image.
        if (item instanceof BackgroundInfo)
        {
            ListHolder result = new ListHolder(LISTROW_LAYOUT);
            
            result.setImage(LISTROW_ICON, item._iconID);
            result.setText(LISTROW_NAME, item._name);
            result.setForegroundColor(LISTROW_NAME, WHITE);
                    
            // The name label receives the background resource as its image, e.g. 6001 for "Failure
            // / Error", shown under white text on a black row.
            result.setImage(LISTROW_NAME, ((BackgroundInfo)item)._backgroundID);
            result.setBackgroundColor(-1, BLACK);
            
            return result;
        }
        else
        {
            // determine if it's a LightColor or DarkColor
            final boolean isLightColor = (item._backgroundColor & 0xFF0000) > 160 ||
                                         (item._backgroundColor & 0x00FF00) > 160 ||
                                         (item._backgroundColor & 0x0000FF) > 160;
            // For WHITE every masked channel exceeds 160, so the row counts as light and gets
            // black text. For BLACK all three masks give 0, so the row is dark and gets white
            // text. The red and green masks are compared unshifted, so any nonzero red or green
            // byte, which is at least 0x100 after masking, already counts as light.
            final ListHolder result = new ListHolder(LISTROW_LAYOUT);
            
            // Light rows get opaque black name text and dark rows get white name text.
            final int foreground = isLightColor == false ? WHITE : BLACK;
            
            result.setImage(LISTROW_ICON, item._iconID);
            result.setText(LISTROW_NAME, item._name);
            result.setForegroundColor(LISTROW_NAME, foreground);
            // Ordinary rows set the name label image to 0, where the background branch puts a
            // resource id.
            result.setImage(LISTROW_NAME, 0);
                    
            // The row background is the entry's own color, the same value that chose the text
            // color above.
            result.setBackgroundColor(-1, item._backgroundColor);
            
            return result;
        }

    }
    
    /**
     * A named group of entries: _name becomes the header text and _icons supplies the child rows.
     */
    private static class GraphicalResourceGroupInfo
    {
        /** Constructor.
         * 
         * @param description description for this group
         * @param icons array of icons in this group
         */
        public GraphicalResourceGroupInfo(final String description,
                                          final GraphicalResourceInfo[] icons)
        {
            _name = description;
            _icons = icons;
        }
        
        public final String _name;
        public final GraphicalResourceInfo[] _icons;
    }
    
    
    /**
     * An immutable list entry whose _backgroundColor both paints the row and decides between light
     * and dark text.
     */
    private static class GraphicalResourceInfo
    {
        /** Constructor
         * 
         * @param iconID id of the icon (resource id)
         * @param name name to display for this item
         * @param backgroundColor value to attempt to "guess" is this is a lightColor or not
         */
        public GraphicalResourceInfo(final int iconID,
                                     final String name,
                                     final int backgroundColor)
        {
            _iconID = iconID;
            _name = name;
            _backgroundColor = backgroundColor;
        }
        
        public final int _iconID;
        public final String _name;
        public final int _backgroundColor;
        
    }
    
    /**
     * An entry whose row shows a background resource on the name label instead of an icon on a
     * colored row.
     */
    private static class BackgroundInfo extends GraphicalResourceInfo
    {
        /** Constructor
         * 
         * @param iconID id of the icon (resource id)
         * @param name name to display for this item
         * @param backgroundID background for name label
         */
        public BackgroundInfo(final int iconID,
                              final String name,
                              final int backgroundID)
        {
            // The iconID argument is not stored. Both _iconID and _backgroundColor become 0, so
            // only the name and _backgroundID carry data.
            super(0, name, 0);
            _backgroundID = backgroundID;
        }
        public final int _backgroundID; 
    }
}
