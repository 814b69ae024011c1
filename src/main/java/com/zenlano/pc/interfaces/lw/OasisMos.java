/*
 * Immutable pair of a form location string and a qid, fixed at construction because both fields
 * are final and there is no no-arg constructor.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class OasisMos extends LWBase {
    
    private final String _formLocation;
    private final Integer _qid;
    
    // Constructors
    public OasisMos(
        String cFormLocation,
        Integer cqid)
    {
        _formLocation   = cFormLocation;
        _qid = cqid;
    }
    
    public String getFormLocation() {return _formLocation;}
        
    /**
     * The question ID.
     */
    public Integer getQid() {return _qid;}
    
}
