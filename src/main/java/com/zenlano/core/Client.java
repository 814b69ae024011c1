/*
 * Holds one process-wide HCHBApplications value, which is Unknown until assigned.
 */
package com.zenlano.core;

import com.zenlano.interfaces.constants.HCHBApplications;

public class Client {
    public static HCHBApplications Client = HCHBApplications.Unknown;

}
