/*
 * Holds one combined record whose fields fall into three runs, each starting with its own ROWID
 * field (PST_ROWID, S_ROWID, SP_ROWID). The first run carries epiid, isFromCarStock and the
 * ordered, delivered and used quantities, the second a description, formulary flag, vendor and
 * vendor item number, and the third the Allow flags, parlevel and unitsperpackage. Values arrive
 * through the 28-argument constructor or through single setters, each of which calls
 * updateLWState() from LWBase after storing. Nothing is computed here: every value is returned
 * exactly as stored, and unlike PatientSupplyOrders this class does not implement Serializable.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PatientSupplyTotalsJoinSupplyPackages extends LWBase {
 // Requires the following additional fields (non-db-mapped)
   //NONE

   private Integer _PST_ROWID;
	private Integer _epiid;
	private Character _isFromCarStock;
	/**
	 * The three quantity fields are independent; nothing here checks that, for example,
	 * quantityused stays at or below quantitydelivered, and a null quantity is kept as null rather
	 * than zero.
	 */
	private Integer _quantitydelivered;
	private Integer _quantityordered;
	private Integer _quantityused;
	/**
	 * Three separate fields hold a supply id (_PST_supplyid, _S_SupplyID, _SP_supplyid); the
	 * prefixes are what keep them apart, and nothing keeps them equal, so setting one leaves the
	 * other two unchanged.
	 */
	private Integer _PST_supplyid;
	/**
	 * _S_ROWID and _SP_ROWID are distinct from _PST_ROWID, so a single instance carries three row
	 * identifiers and updating one does not affect the others.
	 */
	private Integer _S_ROWID;
	private Character _S_active;
	private String _S_Description;
	private Character _formulary;
	private Integer _S_SupplyID;
	private Integer _supplyTypeID;
	/**
	 * _vendorid and _vendoritemnumber are stored as given; no lookup or format check is done on
	 * the item number String.
	 */
	private Integer _vendorid;
	private String _vendoritemnumber;
	private Integer _SP_ROWID;
	private Character _SP_active;
	/**
	 * The five Allow flags and the three active flags are Character values that accept any
	 * character or null; this class reads no meaning into them.
	 */
	private Character _AllowAgentToClient;
	private Character _AllowBranchToClient;
	private Character _AllowVendorToAgent;
	private Character _AllowVendorToBranch;
	private Character _AllowVendorToClient;
	private String _SP_description;
	/**
	 * _parlevel and _unitsperpackage are plain stored values; no per-package arithmetic uses them
	 * in this class.
	 */
	private Integer _parlevel;
	private Integer _spdtid;
	private Integer _spid;
	private Integer _SP_supplyid;
	private Integer _unitsperpackage;
	

   // Constructors
   public PatientSupplyTotalsJoinSupplyPackages() { }
   /**
    * Arguments are positional and long runs share a type (six Integers in a row from
    * cquantitydelivered through cS_ROWID), so a misordered call compiles and fills the wrong
    * fields.
    */
   public PatientSupplyTotalsJoinSupplyPackages(
		Integer cPST_ROWID
		,Integer cepiid
		,Character cisFromCarStock
		,Integer cquantitydelivered
		,Integer cquantityordered
		,Integer cquantityused
		,Integer cPST_supplyid
		,Integer cS_ROWID
		,Character cS_active
		,String cS_Description
		,Character cformulary
		,Integer cS_SupplyID
		,Integer csupplyTypeID
		,Integer cvendorid
		,String cvendoritemnumber
		,Integer cSP_ROWID
		,Character cSP_active
		,Character cAllowAgentToClient
		,Character cAllowBranchToClient
		,Character cAllowVendorToAgent
		,Character cAllowVendorToBranch
		,Character cAllowVendorToClient
		,String cSP_description
		,Integer cparlevel
		,Integer cspdtid
		,Integer cspid
		,Integer cSP_supplyid
		,Integer cunitsperpackage
   )
   {
		// Direct field assignment here means the constructor, unlike every setter, does not call
		// updateLWState().
		_PST_ROWID = cPST_ROWID;
		_epiid = cepiid;
		_isFromCarStock = cisFromCarStock;
		_quantitydelivered = cquantitydelivered;
		_quantityordered = cquantityordered;
		_quantityused = cquantityused;
		_PST_supplyid = cPST_supplyid;
		_S_ROWID = cS_ROWID;
		_S_active = cS_active;
		_S_Description = cS_Description;
		_formulary = cformulary;
		_S_SupplyID = cS_SupplyID;
		_supplyTypeID = csupplyTypeID;
		_vendorid = cvendorid;
		_vendoritemnumber = cvendoritemnumber;
		_SP_ROWID = cSP_ROWID;
		_SP_active = cSP_active;
		_AllowAgentToClient = cAllowAgentToClient;
		_AllowBranchToClient = cAllowBranchToClient;
		_AllowVendorToAgent = cAllowVendorToAgent;
		_AllowVendorToBranch = cAllowVendorToBranch;
		_AllowVendorToClient = cAllowVendorToClient;
		_SP_description = cSP_description;
		_parlevel = cparlevel;
		_spdtid = cspdtid;
		_spid = cspid;
		_SP_supplyid = cSP_supplyid;
		_unitsperpackage = cunitsperpackage;
   }

   // Public properties  
   public Integer getPST_ROWID(){return _PST_ROWID;}
   /**
    * Setters assign and then call updateLWState() on every call, including when the value is
    * unchanged or null.
    */
   public void setPST_ROWID(Integer newvalue){ _PST_ROWID = newvalue; updateLWState(); }
   public Integer getepiid(){return _epiid;}
   public void setepiid(Integer newvalue){ _epiid = newvalue; updateLWState(); }
   public Character getisFromCarStock(){return _isFromCarStock;}
   public void setisFromCarStock(Character newvalue){ _isFromCarStock = newvalue; updateLWState(); }
   public Integer getquantitydelivered(){return _quantitydelivered;}
   public void setquantitydelivered(Integer newvalue){ _quantitydelivered = newvalue; updateLWState(); }
   public Integer getquantityordered(){return _quantityordered;}
   public void setquantityordered(Integer newvalue){ _quantityordered = newvalue; updateLWState(); }
   public Integer getquantityused(){return _quantityused;}
   public void setquantityused(Integer newvalue){ _quantityused = newvalue; updateLWState(); }
   public Integer getPST_supplyid(){return _PST_supplyid;}
   public void setPST_supplyid(Integer newvalue){ _PST_supplyid = newvalue; updateLWState(); }
   public Integer getS_ROWID(){return _S_ROWID;}
   public void setS_ROWID(Integer newvalue){ _S_ROWID = newvalue; updateLWState(); }
   public Character getS_active(){return _S_active;}
   public void setS_active(Character newvalue){ _S_active = newvalue; updateLWState(); }
   public String getS_Description(){return _S_Description;}
   public void setS_Description(String newvalue){ _S_Description = newvalue; updateLWState(); }
   public Character getformulary(){return _formulary;}
   public void setformulary(Character newvalue){ _formulary = newvalue; updateLWState(); }
   public Integer getS_SupplyID(){return _S_SupplyID;}
   public void setS_SupplyID(Integer newvalue){ _S_SupplyID = newvalue; updateLWState(); }
   public Integer getsupplyTypeID(){return _supplyTypeID;}
   public void setsupplyTypeID(Integer newvalue){ _supplyTypeID = newvalue; updateLWState(); }
   public Integer getvendorid(){return _vendorid;}
   public void setvendorid(Integer newvalue){ _vendorid = newvalue; updateLWState(); }
   public String getvendoritemnumber(){return _vendoritemnumber;}
   public void setvendoritemnumber(String newvalue){ _vendoritemnumber = newvalue; updateLWState(); }
   public Integer getSP_ROWID(){return _SP_ROWID;}
   public void setSP_ROWID(Integer newvalue){ _SP_ROWID = newvalue; updateLWState(); }
   public Character getSP_active(){return _SP_active;}
   public void setSP_active(Character newvalue){ _SP_active = newvalue; updateLWState(); }
   public Character getAllowAgentToClient(){return _AllowAgentToClient;}
   public void setAllowAgentToClient(Character newvalue){ _AllowAgentToClient = newvalue; updateLWState(); }
   public Character getAllowBranchToClient(){return _AllowBranchToClient;}
   public void setAllowBranchToClient(Character newvalue){ _AllowBranchToClient = newvalue; updateLWState(); }
   public Character getAllowVendorToAgent(){return _AllowVendorToAgent;}
   public void setAllowVendorToAgent(Character newvalue){ _AllowVendorToAgent = newvalue; updateLWState(); }
   public Character getAllowVendorToBranch(){return _AllowVendorToBranch;}
   public void setAllowVendorToBranch(Character newvalue){ _AllowVendorToBranch = newvalue; updateLWState(); }
   public Character getAllowVendorToClient(){return _AllowVendorToClient;}
   public void setAllowVendorToClient(Character newvalue){ _AllowVendorToClient = newvalue; updateLWState(); }
   public String getSP_description(){return _SP_description;}
   public void setSP_description(String newvalue){ _SP_description = newvalue; updateLWState(); }
   public Integer getparlevel(){return _parlevel;}
   public void setparlevel(Integer newvalue){ _parlevel = newvalue; updateLWState(); }
   public Integer getspdtid(){return _spdtid;}
   public void setspdtid(Integer newvalue){ _spdtid = newvalue; updateLWState(); }
   public Integer getspid(){return _spid;}
   public void setspid(Integer newvalue){ _spid = newvalue; updateLWState(); }
   public Integer getSP_supplyid(){return _SP_supplyid;}
   public void setSP_supplyid(Integer newvalue){ _SP_supplyid = newvalue; updateLWState(); }
   public Integer getunitsperpackage(){return _unitsperpackage;}
   public void setunitsperpackage(Integer newvalue){ _unitsperpackage = newvalue; updateLWState(); }
}
