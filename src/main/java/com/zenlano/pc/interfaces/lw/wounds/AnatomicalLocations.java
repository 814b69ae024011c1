/*
 * Holds one anatomical location row, with its description, gender, image name, bounding box and a
 * slash-separated hierarchy of location IDs, and implements IAnatomical through getDescription.
 * Setters store the value and then call updateLWState inherited from LWBase. The string setters
 * first pass the new length to checkLength, and skip that check for null. The full constructor
 * assigns every field directly, so it runs neither the check nor the update. getHierarchyList and
 * getHierarchyTop both read the hierarchy string and parse its pieces with Utilities.parseInt.
 */
package com.zenlano.pc.interfaces.lw.wounds;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;

import java.util.ArrayList;
import java.util.List;

public class AnatomicalLocations extends LWBase  implements IAnatomical{

    private  Integer _ROWID;

    private  Character _Active;

    private   String _BoundingBox;

    private   String _Description;

    private  Character _Gender;

    private   String _Hierarchy;

    private  Integer _HierarchyLevel;

    private   String _ImageName;

    private  Integer _LocationID;

    private   String _Parent;

    private   String _ShortDescription;

    /**
     * Like _HighLevelY, this is set only by the full constructor; the class has no setter for
     * either.
     */
    private  Integer _HighLevelX;

    private  Integer _HighLevelY;

    public AnatomicalLocations()
    {
    }

    /**
     * Parameters are positional and many share a type, so swapping two Integer or two String
     * arguments still compiles but fills the wrong fields.
     */
    public AnatomicalLocations(
         Integer cROWID,
         Character cActive,
         String cBoundingBox,
         String cDescription,
         Character cGender,
         String cHierarchy,
         Integer cHierarchyLevel,
         String cImageName,
         Integer cLocationID,
         String cParent,
         String cShortDescription,
         Integer cHighLevelX,
         Integer CHighLevelY

    ){
         _ROWID = cROWID;
         _Active = cActive;
         _BoundingBox = cBoundingBox;
         _Description = cDescription;
         _Gender = cGender;
         _Hierarchy = cHierarchy;
         _HierarchyLevel = cHierarchyLevel;
         _ImageName = cImageName;
         _LocationID = cLocationID;
         _Parent = cParent;
         _ShortDescription = cShortDescription;
         _HighLevelX = cHighLevelX;
         _HighLevelY = CHighLevelY;

    }

    public Integer getROWID() {
		return _ROWID;
	}
	
	public void setROWID(Integer newvalue) {
		_ROWID = newvalue;
		updateLWState();
	}
	
    public Character getActive() {
		return _Active;
	}
	
	public void setActive(Character newvalue) {
		_Active = newvalue;
		updateLWState();
	}
	
    public String getBoundingBox() {
		return _BoundingBox;
	}
	
	public void setBoundingBox(String newvalue) {
		_BoundingBox = newvalue;
		updateLWState();
	}
	
    public String getDescription() {
		return _Description;
	}
	
	public void setDescription(String newvalue) {
		// A null description skips the 50-character check and clears the field; any other value is
		// measured before it is stored.
		if(newvalue!=null){
			checkLength("Description", 50, newvalue.length());
		}
		_Description = newvalue;
		updateLWState();
	}
	
    public Character getGender() {
		return _Gender;
	}
	
	public void setGender(Character newvalue) {
		_Gender = newvalue;
		updateLWState();
	}
	
    public String getHierarchy() {
		return _Hierarchy;
	}
	
	public void setHierarchy(String newvalue) {
		if(newvalue!=null){
			checkLength("Hierarchy", 50, newvalue.length());
		}
		_Hierarchy = newvalue;
		updateLWState();
	}
	
    public Integer getHierarchyLevel() {
		return _HierarchyLevel;
	}
	
	public void setHierarchyLevel(Integer newvalue) {
		_HierarchyLevel = newvalue;
		updateLWState();
	}
	
    public Integer getHighLevelX() {
		return _HighLevelX;
	}

    public Integer getHighLevelY() {
        return _HighLevelY;
    }
	    
    public String getImageName() {
		return _ImageName;
	}
	
	public void setImageName(String newvalue) {
		if(newvalue!=null){
			checkLength("ImageName", 100, newvalue.length());
		}
		_ImageName = newvalue;
		updateLWState();
	}
	
    public Integer getLocationID() {
		return _LocationID;
	}
	
	public void setLocationID(Integer newvalue) {
		_LocationID = newvalue;
		updateLWState();
	}
	
    public String getParent() {
		return _Parent;
	}
	
	public void setParent(String newvalue) {
		if(newvalue!=null){
			checkLength("Parent", 50, newvalue.length());
		}
		_Parent = newvalue;
		updateLWState();
	}
	
    public String getShortDescription() {
		return _ShortDescription;
	}
	
	public void setShortDescription(String newvalue) {
		if(newvalue!=null){
			checkLength("ShortDescription", 25, newvalue.length());
		}
		_ShortDescription = newvalue;
		updateLWState();
	}
	
    /**
     * Returns every hierarchy entry that parses as an integer, in order, or an empty list when the
     * hierarchy is null. For example "12/34/56" gives [12, 34, 56], and an entry for which
     * Utilities.parseInt returns null is left out rather than failing the call.
     */
    public List<Integer> getHierarchyList(){
        List<Integer> list = new ArrayList<Integer>();

        String hier = getHierarchy();
        if(hier != null) {
            // String.split drops trailing empty pieces, so "12/34/" yields just two entries.
            String []s = hier.split("/");
            for(String id : s)
            {
                Integer i = Utilities.parseInt(id);
                if(i != null)
                    list.add(i);
            }
        }
        return list;
    }

    /**
     * Returns the first hierarchy entry only when at least one slash is present. "12/34/56" splits
     * with limit 2 into "12" and "34/56" and gives 12, while "12" alone gives a single piece and
     * so null, as does a null hierarchy.
     */
    public Integer getHierarchyTop(){
        String hier = getHierarchy();
        if(hier != null) {
            String []s = hier.split("/", 2);
            if(s.length>1)
                return Utilities.parseInt(s[0]);
        }
        return null;
    }


    /**
     * Returns the description, which can be null.
     */
    public String toString(){
        return getDescription();
    }
}
