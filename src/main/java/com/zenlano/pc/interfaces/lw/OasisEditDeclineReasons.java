/*
 * Holds one decline reason as a row id, reason text and numeric reason id, set by the constructor
 * and read through getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class OasisEditDeclineReasons extends LWBase
{
   public OasisEditDeclineReasons()
   {
      super();
   }

   public OasisEditDeclineReasons(	
      Integer cROWID,
      String cReason,
      int creasonid
    )
   {
      super();

      _ROWID = cROWID;
      _Reason = cReason;
      _ReasonID = creasonid;
   }

   public Integer getROWID()
   {
      return _ROWID;
	}

   public String getReason()
   {
      return _Reason;
	}

   public int getReasonID()
   {
      return _ReasonID;
	}

   private Integer _ROWID;
   private String _Reason;
   /**
    * Primitive int, so the no-argument constructor leaves it at 0.
    */
   private int _ReasonID;
}
