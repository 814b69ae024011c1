package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Holds a single child form ID value from a query result.
 */
public class ChildFormIDs extends LWBase
{
   
   /**
    * The field is a primitive int, so it can never hold null.
    */
   private int _CHILDFORMIDS;

    /**
     * Unboxing a null cNextFormID throws a NullPointerException here.
     */
    public ChildFormIDs(Integer cNextFormID) {
        _CHILDFORMIDS = cNextFormID;
    }
   
   public int getChilfFormIDs()
   {
      return this._CHILDFORMIDS;
   }
}
