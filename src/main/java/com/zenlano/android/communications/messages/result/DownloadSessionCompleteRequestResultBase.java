/*
 * Abstract result type for download-session-complete requests; declares no members.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.FalconMessageResultBase;

public abstract class DownloadSessionCompleteRequestResultBase extends FalconMessageResultBase
{
}
