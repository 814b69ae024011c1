package com.zenlano.pc.business.presenters.medications;

/** Tag information for a medication interaction note
*/
public final class MedInteractionNoteTagInfo {
   /**
    * Defaults: an entry is not new, is active, and has an empty tag.
    */
   public boolean _isnew = false;
   public boolean _isActive = true;
   public String _tag = "";
}
