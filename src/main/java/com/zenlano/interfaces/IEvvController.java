/*
 * Sends an EvvRequest through insert and returns the EvvResponse it gets back.
 */
package com.zenlano.interfaces;

import com.zenlano.interfaces.retrofit.request.EvvRequest;
import com.zenlano.interfaces.retrofit.response.EvvResponse;

public interface IEvvController {
    public EvvResponse insert(EvvRequest evvRequest);
}
