/*
 * Holds one flat row of supply-order detail values, grouped by prefixes such as PSOD_, SP_, S_,
 * ST_ and SPDR_, and adds a few derived values on top of plain storage. It extends LWBase, with a
 * positional constructor that sets all 35 fields without calling updateLWState and setters that
 * each assign and then call it. Beyond storage it sorts rows by supply description through its own
 * compare, flags a row as historical from its transaction-type code, and multiplies the quantity
 * into total units and total cost. The class is final and Serializable.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;

import java.io.Serializable;
import java.util.Comparator;

public final class PatientSupplyOrderDetails extends LWBase implements Comparator<PatientSupplyOrderDetails>, Serializable
{
  /**
   * Leaves all fields null, so isHistorical and compare throw NullPointerException until transtype
   * or S_Description is set, while the totals return 0 and 0.0 as long as unitsperpackage and cost
   * stay null.
   */
  public PatientSupplyOrderDetails() {}
  
  /**
   * Assigns the 35 arguments to their fields in order without calling updateLWState. Runs of
   * same-typed parameters sit side by side, e.g. the five Allow* Character flags or charge and
   * cost as Doubles, so a swapped pair compiles and is caught only by matching each c-prefixed
   * argument to its field.
   */
  public PatientSupplyOrderDetails(Integer cPSOD_ROWID,Integer ccsvid,Integer cepiid,Integer cpackageid,Integer cquantity,
                                   Integer csoid,Integer csupplyOrdersProcessID,Character ctranstype,Character cVisitStatus,
                                   Character cSP_active,Character cAllowAgentToClient,Character cAllowBranchToClient,
                                   Character cAllowVendorToAgent,Character cAllowVendorToBranch,Character cAllowVendorToClient,
                                   String cSP_description,Integer cparlevel,Integer cspdtid,Integer cSP_spid,Integer cSP_supplyid,
                                   Integer cunitsperpackage,Character cS_active,String cS_Description,Character cformulary,
                                   Integer cS_supplyTypeID,Integer cvendorid,String cvendoritemnumber,Character cST_active,
                                   String cST_Description,Character cSPDR_active,Double ccharge,Double ccost,HDateTime cEffectiveFrom,
                                   HDateTime cEffectiveTo,Integer cspdrid)
  {
    _PSOD_ROWID = cPSOD_ROWID;
    _csvid = ccsvid;
    _epiid = cepiid;
    _packageid = cpackageid;
    _quantity = cquantity;
    _soid = csoid;
    _supplyOrdersProcessID = csupplyOrdersProcessID;
    _transtype = ctranstype;
    _VisitStatus = cVisitStatus;
    _SP_active = cSP_active;
    _AllowAgentToClient = cAllowAgentToClient;
    _AllowBranchToClient = cAllowBranchToClient;
    _AllowVendorToAgent = cAllowVendorToAgent;
    _AllowVendorToBranch = cAllowVendorToBranch;
    _AllowVendorToClient = cAllowVendorToClient;
    _SP_description = cSP_description;
    _parlevel = cparlevel;
    _spdtid = cspdtid;
    _SP_spid = cSP_spid;
    _SP_supplyid = cSP_supplyid;
    _unitsperpackage = cunitsperpackage;
    _S_active = cS_active;
    _S_Description = cS_Description;
    _formulary = cformulary;
    _S_supplyTypeID = cS_supplyTypeID;
    _vendorid = cvendorid;
    _vendoritemnumber = cvendoritemnumber;
    _ST_active = cST_active;
    _ST_Description = cST_Description;
    _SPDR_active = cSPDR_active;
    _charge = ccharge;
    _cost = ccost;
    _EffectiveFrom = cEffectiveFrom;
    _EffectiveTo = cEffectiveTo;
    _spdrid = cspdrid;
  }

  /**
   * Each getter returns the stored wrapper unchanged and each setter assigns the value, null
   * allowed, then calls updateLWState; the one-line pairs below all follow this shape.
   */
  public Integer getPSOD_ROWID()                {return _PSOD_ROWID;}
  public void    setPSOD_ROWID(Integer newvalue){_PSOD_ROWID = newvalue;updateLWState();}


  public Integer getcsvid()                {return _csvid;}
  public void    setcsvid(Integer newvalue){_csvid = newvalue;updateLWState();}


  public Integer getepiid()                {return _epiid;}
  public void    setepiid(Integer newvalue){_epiid = newvalue;updateLWState();}


  public Integer getpackageid()                {return _packageid;}
  public void    setpackageid(Integer newvalue){_packageid = newvalue;updateLWState();}


  /**
   * quantity is the multiplier in both getTotalUnits and getTotalCost and is not checked for sign,
   * e.g. setting -2 makes both totals negative.
   */
  public Integer getquantity()                {return _quantity;}
  public void    setquantity(Integer newvalue){_quantity = newvalue;updateLWState();}


  public Integer getsoid()                {return _soid;}
  public void    setsoid(Integer newvalue){_soid = newvalue;updateLWState();}


  public Integer getsupplyOrdersProcessID()                {return _supplyOrdersProcessID;}
  public void    setsupplyOrdersProcessID(Integer newvalue){_supplyOrdersProcessID = newvalue;updateLWState();}


  public Character gettranstype()                {return _transtype;}
  public void    settranstype(Character newvalue){_transtype = newvalue;updateLWState();}


  public Character getVisitStatus()                {return _VisitStatus;}
  public void    setVisitStatus(Character newvalue){_VisitStatus = newvalue;updateLWState();}


  public Character getSP_active()                {return _SP_active;}
  public void    setSP_active(Character newvalue){_SP_active = newvalue;updateLWState();}


  public Character getAllowAgentToClient()                {return _AllowAgentToClient;}
  public void    setAllowAgentToClient(Character newvalue){_AllowAgentToClient = newvalue;updateLWState();}


  public Character getAllowBranchToClient()                {return _AllowBranchToClient;}
  public void    setAllowBranchToClient(Character newvalue){_AllowBranchToClient = newvalue;updateLWState();}


  public Character getAllowVendorToAgent()                {return _AllowVendorToAgent;}
  public void    setAllowVendorToAgent(Character newvalue){_AllowVendorToAgent = newvalue;updateLWState();}


  public Character getAllowVendorToBranch()                {return _AllowVendorToBranch;}
  public void    setAllowVendorToBranch(Character newvalue){_AllowVendorToBranch = newvalue;updateLWState();}


  public Character getAllowVendorToClient()                {return _AllowVendorToClient;}
  public void    setAllowVendorToClient(Character newvalue){_AllowVendorToClient = newvalue;updateLWState();}


  public String getSP_description()                {return _SP_description;}
  public void    setSP_description(String newvalue){_SP_description = newvalue;updateLWState();}


  public Integer getparlevel()                {return _parlevel;}
  public void    setparlevel(Integer newvalue){_parlevel = newvalue;updateLWState();}


  public Integer getspdtid()                {return _spdtid;}
  public void    setspdtid(Integer newvalue){_spdtid = newvalue;updateLWState();}


  public Integer getSP_spid()                {return _SP_spid;}
  public void    setSP_spid(Integer newvalue){_SP_spid = newvalue;updateLWState();}


  public Integer getSP_supplyid()                {return _SP_supplyid;}
  public void    setSP_supplyid(Integer newvalue){_SP_supplyid = newvalue;updateLWState();}


  public Integer getunitsperpackage()                {return _unitsperpackage;}
  public void    setunitsperpackage(Integer newvalue){_unitsperpackage = newvalue;updateLWState();}


  public Character getS_active()                {return _S_active;}
  public void    setS_active(Character newvalue){_S_active = newvalue;updateLWState();}


  public String getS_Description()                {return _S_Description;}
  public void    setS_Description(String newvalue){_S_Description = newvalue;updateLWState();}


  public Character getformulary()                {return _formulary;}
  public void    setformulary(Character newvalue){_formulary = newvalue;updateLWState();}


  public Integer getS_supplyTypeID()                {return _S_supplyTypeID;}
  public void    setS_supplyTypeID(Integer newvalue){_S_supplyTypeID = newvalue;updateLWState();}


  public Integer getvendorid()                {return _vendorid;}
  public void    setvendorid(Integer newvalue){_vendorid = newvalue;updateLWState();}


  public String getvendoritemnumber()                {return _vendoritemnumber;}
  public void    setvendoritemnumber(String newvalue){_vendoritemnumber = newvalue;updateLWState();}


  public Character getST_active()                {return _ST_active;}
  public void    setST_active(Character newvalue){_ST_active = newvalue;updateLWState();}


  public String getST_Description()                {return _ST_Description;}
  public void    setST_Description(String newvalue){_ST_Description = newvalue;updateLWState();}


  public Character getSPDR_active()                {return _SPDR_active;}
  public void    setSPDR_active(Character newvalue){_SPDR_active = newvalue;updateLWState();}


  public Double getcharge()                {return _charge;}
  public void    setcharge(Double newvalue){_charge = newvalue;updateLWState();}


  public Double getcost()                {return _cost;}
  public void    setcost(Double newvalue){_cost = newvalue;updateLWState();}


  public HDateTime getEffectiveFrom()                {return _EffectiveFrom;}
  public void    setEffectiveFrom(HDateTime newvalue){_EffectiveFrom = newvalue;updateLWState();}


  public HDateTime getEffectiveTo()                {return _EffectiveTo;}
  public void    setEffectiveTo(HDateTime newvalue){_EffectiveTo = newvalue;updateLWState();}


  public Integer getspdrid()                {return _spdrid;}
  public void    setspdrid(Integer newvalue){_spdrid = newvalue;updateLWState();}


/**
   * Comparer used to sort this object
   */
  public int compare(PatientSupplyOrderDetails o1, PatientSupplyOrderDetails o2)
  {
    // Orders by S_Description alone, ignoring case: "apple" against "Banana" gives a negative
    // result, so apple sorts first, and "Gauze" against "gauze" gives 0, leaving ties to the
    // sorting routine. It reads only its two arguments, never this, so any instance can serve as
    // the Comparator. A null row or a null description on either side throws NullPointerException.
    return o1.getS_Description().compareToIgnoreCase(o2.getS_Description());
  }

  public boolean isHistorical()
  {
    // True only when the transtype character equals TransactionType.Unchanged.Code; any other code
    // gives false. charValue() unboxes transtype, so a null transtype throws NullPointerException
    // instead of returning false.
    return gettranstype().charValue() == TransactionType.Unchanged.Code;
  }
  
  public Integer getTotalUnits() {
    // A null unitsperpackage gives 0 without reading quantity; otherwise both are unboxed and
    // multiplied in int arithmetic, e.g. 12 units per package times quantity 3 gives 36. A null
    // quantity then throws NullPointerException, and a product past Integer.MAX_VALUE wraps to a
    // negative number with no error.
    return getunitsperpackage() == null ? 0 : getunitsperpackage() * getquantity();
  }
  
  public Double getTotalCost() {
    // A null cost gives 0.0 without reading quantity; otherwise cost times quantity in double
    // arithmetic, e.g. 4.25 times 3 gives 12.75. A null quantity with a non-null cost throws
    // NullPointerException, and unitsperpackage plays no part in the result.
    return getcost() == null ? 0.0 : getcost() * getquantity();
  }

	/**
	 * Backing fields, one per constructor argument, all nullable wrappers; apart from the getters,
	 * only transtype, S_Description, quantity, unitsperpackage and cost are read by the methods
	 * above.
	 */
	private Integer _PSOD_ROWID;
	private Integer _csvid;
	private Integer _epiid;
	private Integer _packageid;
	private Integer _quantity;
	private Integer _soid;
	private Integer _supplyOrdersProcessID;
	private Character _transtype;
	private Character _VisitStatus;
	private Character _SP_active;
	private Character _AllowAgentToClient;
	private Character _AllowBranchToClient;
	private Character _AllowVendorToAgent;
	private Character _AllowVendorToBranch;
	private Character _AllowVendorToClient;
	private String _SP_description;
	private Integer _parlevel;
	private Integer _spdtid;
	private Integer _SP_spid;
	private Integer _SP_supplyid;
	private Integer _unitsperpackage;
	private Character _S_active;
	private String _S_Description;
	private Character _formulary;
	private Integer _S_supplyTypeID;
	private Integer _vendorid;
	private String _vendoritemnumber;
	private Character _ST_active;
	private String _ST_Description;
	private Character _SPDR_active;
	/**
	 * charge and cost are Doubles, so getTotalCost carries binary floating-point rounding, e.g.
	 * 0.1 times 3 gives 0.30000000000000004.
	 */
	private Double _charge;
	private Double _cost;
	private HDateTime _EffectiveFrom;
	private HDateTime _EffectiveTo;
	private Integer _spdrid;

}
