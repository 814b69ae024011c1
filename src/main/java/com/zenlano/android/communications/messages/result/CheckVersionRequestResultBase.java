/*
 * Abstract version-check result exposing the schema version as a public int field.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.FalconMessageResultBase;

public abstract class CheckVersionRequestResultBase extends FalconMessageResultBase
{
	public int _schemaVersion;
}
