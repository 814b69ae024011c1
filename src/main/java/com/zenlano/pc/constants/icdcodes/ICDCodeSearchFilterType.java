/*
 * Four ICD code search filters: primary, other or child diagnosis, and procedure.
 */
package com.zenlano.pc.constants.icdcodes;

public enum ICDCodeSearchFilterType
{
    PRIMARY_DIAGNOSIS,
    OTHER_DIAGNOSIS,
    CHILD_DIAGNOSIS,
    PROCEDURE
}
