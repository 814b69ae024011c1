/*
 * Holds one patient supply order row as a mutable bean, with the order's own columns plus name,
 * description, shortname and several single-character flags. Values arrive all at once through the
 * 21-argument constructor or one at a time through setters, and each setter calls updateLWState()
 * from LWBase after storing its value. Every field is a nullable wrapper, String or HDateTime,
 * stored and returned unchanged with no validation or conversion, and the class can be written out
 * with Java object serialization.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so writeObject fails with
 * NotSerializableException if _orderdate holds an HDateTime that is not serializable; with no
 * serialVersionUID declared, the JVM derives one from the class shape, so adding or removing
 * members changes it.
 */
public class PatientSupplyOrders extends LWBase implements Serializable{
 // Requires the following additional fields (non-db-mapped)
   //NONE

   private Integer _PSO_ROWID;
	private String _comments;
	private Integer _csvid;
	private Integer _deliverymethodid;
	private Integer _epiid;
	/**
	 * The getter returns the same HDateTime instance the setter or constructor received, so later
	 * changes to that object through another reference show up here.
	 */
	private HDateTime _orderdate;
	private Integer _orderedby;
	private String _orderedbyname;
	private String _ponumber;
	private Integer _processid;
	private Integer _soid;
	private Character _transtype;
	private Integer _vendorid;
	/**
	 * _VisitStatus through _AllowVendorToClient are kept as Character, so any character or null is
	 * accepted and the class gives their values no meaning.
	 */
	private Character _VisitStatus;
	private Character _SV_active;
	private String _name;
	private Character _SDM_active;
	private Character _AllowBranchToClient;
	private Character _AllowVendorToClient;
	private String _description;
	private String _shortname;
	

   // Constructors
   public PatientSupplyOrders() { }
   /**
    * Arguments are positional in field order, and many neighbours share a type (cdeliverymethodid
    * and cepiid are both Integer), so a swapped pair still compiles and fills the wrong fields.
    */
   public PatientSupplyOrders(
		Integer cPSO_ROWID
		,String ccomments
		,Integer ccsvid
		,Integer cdeliverymethodid
		,Integer cepiid
		,HDateTime corderdate
		,Integer corderedby
		,String corderedbyname
		,String cponumber
		,Integer cprocessid
		,Integer csoid
		,Character ctranstype
		,Integer cvendorid
		,Character cVisitStatus
		,Character cSV_active
		,String cname
		,Character cSDM_active
		,Character cAllowBranchToClient
		,Character cAllowVendorToClient
		,String cdescription
		,String cshortname
   )
   {
		// Fields are assigned directly here, so, unlike the setters, the constructor never calls
		// updateLWState().
		_PSO_ROWID = cPSO_ROWID;
		_comments = ccomments;
		_csvid = ccsvid;
		_deliverymethodid = cdeliverymethodid;
		_epiid = cepiid;
		_orderdate = corderdate;
		_orderedby = corderedby;
		_orderedbyname = corderedbyname;
		_ponumber = cponumber;
		_processid = cprocessid;
		_soid = csoid;
		_transtype = ctranstype;
		_vendorid = cvendorid;
		_VisitStatus = cVisitStatus;
		_SV_active = cSV_active;
		_name = cname;
		_SDM_active = cSDM_active;
		_AllowBranchToClient = cAllowBranchToClient;
		_AllowVendorToClient = cAllowVendorToClient;
		_description = cdescription;
		_shortname = cshortname;
   }

   // Public properties  
   public Integer getPSO_ROWID(){return _PSO_ROWID;}
   /**
    * Each setter assigns first and then calls updateLWState(), once per call, even when the new
    * value equals the old one.
    */
   public void setPSO_ROWID(Integer newvalue){ _PSO_ROWID = newvalue; updateLWState(); }
   public String getcomments(){return _comments;}
   public void setcomments(String newvalue){ _comments = newvalue; updateLWState(); }
   public Integer getcsvid(){return _csvid;}
   public void setcsvid(Integer newvalue){ _csvid = newvalue; updateLWState(); }
   public Integer getdeliverymethodid(){return _deliverymethodid;}
   public void setdeliverymethodid(Integer newvalue){ _deliverymethodid = newvalue; updateLWState(); }
   public Integer getepiid(){return _epiid;}
   public void setepiid(Integer newvalue){ _epiid = newvalue; updateLWState(); }
   public HDateTime getorderdate(){return _orderdate;}
   public void setorderdate(HDateTime newvalue){ _orderdate = newvalue; updateLWState(); }
   public Integer getorderedby(){return _orderedby;}
   public void setorderedby(Integer newvalue){ _orderedby = newvalue; updateLWState(); }
   public String getorderedbyname(){return _orderedbyname;}
   public void setorderedbyname(String newvalue){ _orderedbyname = newvalue; updateLWState(); }
   public String getponumber(){return _ponumber;}
   public void setponumber(String newvalue){ _ponumber = newvalue; updateLWState(); }
   public Integer getprocessid(){return _processid;}
   public void setprocessid(Integer newvalue){ _processid = newvalue; updateLWState(); }
   public Integer getsoid(){return _soid;}
   public void setsoid(Integer newvalue){ _soid = newvalue; updateLWState(); }
   public Character gettranstype(){return _transtype;}
   public void settranstype(Character newvalue){ _transtype = newvalue; updateLWState(); }
   public Integer getvendorid(){return _vendorid;}
   public void setvendorid(Integer newvalue){ _vendorid = newvalue; updateLWState(); }
   public Character getVisitStatus(){return _VisitStatus;}
   public void setVisitStatus(Character newvalue){ _VisitStatus = newvalue; updateLWState(); }
   public Character getSV_active(){return _SV_active;}
   public void setSV_active(Character newvalue){ _SV_active = newvalue; updateLWState(); }
   public String getname(){return _name;}
   public void setname(String newvalue){ _name = newvalue; updateLWState(); }
   public Character getSDM_active(){return _SDM_active;}
   public void setSDM_active(Character newvalue){ _SDM_active = newvalue; updateLWState(); }
   public Character getAllowBranchToClient(){return _AllowBranchToClient;}
   public void setAllowBranchToClient(Character newvalue){ _AllowBranchToClient = newvalue; updateLWState(); }
   public Character getAllowVendorToClient(){return _AllowVendorToClient;}
   public void setAllowVendorToClient(Character newvalue){ _AllowVendorToClient = newvalue; updateLWState(); }
   public String getdescription(){return _description;}
   public void setdescription(String newvalue){ _description = newvalue; updateLWState(); }
   public String getshortname(){return _shortname;}
   public void setshortname(String newvalue){ _shortname = newvalue; updateLWState(); }
}
