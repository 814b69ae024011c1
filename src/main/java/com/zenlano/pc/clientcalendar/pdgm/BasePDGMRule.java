/*
 * Base for rules whose subclass computes mBaseScore in calcScore; a rule counts as triggered and
 * reports its score only when that score is above zero.
 */
package com.zenlano.pc.clientcalendar.pdgm;

public abstract class BasePDGMRule {
   int mBaseScore = 0;
    public boolean isTriggered()
    {
        if(mBaseScore > 0) return true;
        else return false;
    }
    protected abstract void calcScore();

    public  int  getBaseScore()
    {
        if (this.isTriggered()) {
            return this.mBaseScore;
        } else {
            return 0;
        }
    }


}
