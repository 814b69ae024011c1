/*
 * Holds one type definition for non-visit time. It stores flags as Characters, limits for hours,
 * quantity and mileage, a quantity default, increment and label, and productivity points. All
 * values arrive through the single constructor and are exposed through getters only. An instance
 * therefore never changes after construction and never calls updateLWState. toString returns the
 * description, so the object's text form is that description.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class NonvisitTimeTypes extends LWBase {
    private Integer _ROWID;
    private Character _active;
    private Character _assigntospecificbranches;
    private Character _collecttime;
    private Character _collecttravel;
    private String _description;
    private Integer _droveToTypeId;
    private Integer _id;
    private Character _ispaybyqty;
    private Double _maxapprovalhours;
    private Double _maxapprovalqty;
    private Double _maxhours;
    private Double _maxqty;
    private Double _minqty;
    private Character _payable;
    private Double _productivitypoints;
    private Double _qtydefault;
    private Double _qtyincrement;
    private String _qtylabel;
    private Integer _requiredetails;
    private Character _excludefromoverlappingrule;
    private Integer _maxallowablemileage;

    /**
     * This is the only constructor, so every field must be supplied here, and null is accepted for
     * any of them. Values are stored as given. Nothing checks that minqty stays at or below
     * maxqty, or that qtydefault falls between them.
     */
    public NonvisitTimeTypes (Integer cROWID, Character cactive, Character cassigntospecificbranches, Character ccollecttime, 
                              Character ccollecttravel, String cdescription, Integer cdroveToTypeId, Integer cid, 
                              Character cispaybyqty, Double cmaxapprovalhours, Double cmaxapprovalqty, Double cmaxhours, 
                              Double cmaxqty, Double cminqty, Character cpayable, Double cproductivitypoints, 
                              Double cqtydefault, Double cqtyincrement, String cqtylabel, Integer requiredetails, 
                              Character cexcludefromoverlappingrule, Integer cmaxallowablemileage) {
        _ROWID = cROWID;
        _active = cactive;
        _assigntospecificbranches = cassigntospecificbranches;
        _collecttime = ccollecttime;
        _collecttravel = ccollecttravel;
        _description = cdescription;
        _droveToTypeId = cdroveToTypeId;
        _id = cid;
        _ispaybyqty = cispaybyqty;
        _maxapprovalhours = cmaxapprovalhours;
        _maxapprovalqty = cmaxapprovalqty;
        _maxhours = cmaxhours;
        _maxqty = cmaxqty;
        _minqty = cminqty;
        _payable = cpayable;
        _productivitypoints = cproductivitypoints;
        _qtydefault = cqtydefault;
        _qtyincrement = cqtyincrement;
        _qtylabel = cqtylabel;
        // Unlike the other parameters, this one has no c prefix, but it is assigned in the same
        // way.
        _requiredetails = requiredetails;
        _excludefromoverlappingrule = cexcludefromoverlappingrule;
        _maxallowablemileage = cmaxallowablemileage;
    }

    public Integer getROWID () {
        return _ROWID;
    }

    public Character getactive () {
        return _active;
    }

    public Character getassigntospecificbranches () {
        return _assigntospecificbranches;
    }

    public Character getcollecttime () {
        return _collecttime;
    }

    public Character getcollecttravel () {
        return _collecttravel;
    }

    public String getdescription () {
        return _description;
    }

    public Integer getdroveToTypeId () {
        return _droveToTypeId;
    }

    public Integer getid () {
        return _id;
    }

    public Character getispaybyqty () {
        return _ispaybyqty;
    }

    public Double getmaxapprovalhours () {
        return _maxapprovalhours;
    }

    public Double getmaxapprovalqty () {
        return _maxapprovalqty;
    }

    public Double getmaxhours () {
        return _maxhours;
    }

    public Double getmaxqty () {
        return _maxqty;
    }

    public Double getminqty () {
        return _minqty;
    }

    public Character getpayable () {
        return _payable;
    }

    public Double getproductivitypoints () {
        return _productivitypoints;
    }

    public Double getqtydefault () {
        return _qtydefault;
    }

    public Double getqtyincrement () {
        return _qtyincrement;
    }

    public String getqtylabel () {
        return _qtylabel;
    }

    public Integer getrequiredetails () {
        return _requiredetails;
    }

    public Character getexcludefromoverlappingrule () {
        return _excludefromoverlappingrule;
    }

    public Integer getmaxallowablemileage () {
        return _maxallowablemileage;
    }

    /**
     * Returns the description unchanged. A null description therefore makes toString return null
     * rather than text.
     */
    @Override
    public String toString() {
        return getdescription();
    }
}
