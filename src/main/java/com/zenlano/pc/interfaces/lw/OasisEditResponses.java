/*
 * Holds one response to an edit: completion and deletion markers, a declined marker with a reason
 * id, comments and an entry date. It can be built from raw column values or from an
 * OasisEditsJoinOasisEditResponses row, and only the second path decides whether the record is new
 * or changed. Each setter stores its value and then calls updateLWState from LWBase.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class OasisEditResponses extends LWBase
{
   public OasisEditResponses()
   {
      super();
   }

   /**
    * Copies the response part of a joined row. The entry date is a freshly constructed HDateTime
    * rather than the row's own date, and Completed becomes 1 when arePresentersComplete is true,
    * else 0.
    */
   public OasisEditResponses(OasisEditsJoinOasisEditResponses edit, boolean arePresentersComplete)
   {
      super();
      _DateEntered = new HDateTime();
      _ClinicianComments = edit.getClinicianComments();
      _IsDeclined = edit.getIsDeclined();
      _OasisEditID = edit.getOasisEditID();
      _ROWID = edit.getOER_ROWID();
      _OasisEditDeclineReasonID = edit.getOasisEditDeclineReasonID();
      
      if (arePresentersComplete)
      {
    	  _Completed = 1;
      }
      else
      {
    	  _Completed = 0;
      }

      // A joined row with no response row id marks this object as NEW, and one with an id marks it
      // as CHANGED.
      _lwState = edit.getOER_ROWID() == null ? LWStates.NEW : LWStates.CHANGED;
   }
   
   public OasisEditResponses(	
      Integer cROWID,
      Integer cCompleted,
      HDateTime cDateEntered,
      String cDeclineReason,
      Integer cDeleted,
      Integer cIsDeclined,
      Integer cOasisEditID,
      int oasiseditdeclinereasonid
    )
   {
      super();

      _ROWID = cROWID;
      _Completed = cCompleted;
      _DateEntered = cDateEntered;
      // The cDeclineReason argument is stored as the clinician comments.
      _ClinicianComments = cDeclineReason;
      _Deleted = cDeleted;
      _IsDeclined = cIsDeclined;
      _OasisEditID = cOasisEditID;
      _OasisEditDeclineReasonID = oasiseditdeclinereasonid;
   }

   public Integer getROWID()
   {
      return _ROWID;
	}

   public void setROWID(Integer newvalue)
   {
      _ROWID = newvalue;
      updateLWState();
	}

   public Integer getCompleted()
   {
      return _Completed;
	}

   public void setCompleted(Integer newvalue)
   {
      _Completed = newvalue;
      updateLWState();
	}

   public HDateTime getDateEntered()
   {
      return _DateEntered;
	}

   public void setDateEntered(HDateTime newvalue)
   {
      _DateEntered = newvalue;
      updateLWState();
	}

   public String getClinicianComments()
   {
      return _ClinicianComments;
	}

   /**
    * Length is checked against 2500 only for non-null text; null is stored unchanged.
    */
   public void setClinicianComments(String newvalue)
   {
      if (newvalue != null)
         checkLength("cliniciancomments", 2500, newvalue.length());
      _ClinicianComments = newvalue;
      updateLWState();
	}

	public Integer getDeleted()
	{
			return _Deleted;
	}
	
   public void setDeleted(Integer newvalue)
   {
      _Deleted = newvalue;
      updateLWState();
	}

   public Integer getIsDeclined()
   {
      return _IsDeclined;
	}

   public void setIsDeclined(Integer newvalue)
   {
      _IsDeclined = newvalue;
      updateLWState();
	}

   public Integer getOasisEditID()
   {
      return _OasisEditID;
	}

  /**
   * The field is a primitive int, so passing null here throws a NullPointerException on unboxing.
   */
  public void setOasisEditDeclineReasonID(Integer newvalue)
   {
      _OasisEditDeclineReasonID = newvalue;
      updateLWState();
   }
  public Integer getOasisEditDeclineReasonID()
  {
     return _OasisEditDeclineReasonID;
  }

   public void setOasisEditID(Integer newvalue)
   {
      _OasisEditID = newvalue;
      updateLWState();
	}

   private Integer _ROWID;
   private Integer _Completed;
   private HDateTime _DateEntered;
   private String _ClinicianComments;
   private Integer _Deleted;
   private Integer _IsDeclined;
   private Integer _OasisEditID;
   private int _OasisEditDeclineReasonID;
}
