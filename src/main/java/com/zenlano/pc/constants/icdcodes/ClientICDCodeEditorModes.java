/*
 * Eight editor modes, pairing add or edit with primary, other or child diagnosis, or procedure.
 */
package com.zenlano.pc.constants.icdcodes;

public enum ClientICDCodeEditorModes
{
    AddClientPrimaryDiagnosis,
    AddClientOtherDiagnosis,
    AddClientChildDiagnosis,
    AddClientProcedure,
    EditClientPrimaryDiagnosis,
    EditClientOtherDiagnosis,
    EditClientChildDiagnosis,
    EditClientProcedure
}
