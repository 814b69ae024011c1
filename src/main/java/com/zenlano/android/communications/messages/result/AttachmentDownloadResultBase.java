/*
 * Abstract result carrying a downloaded attachment as a raw byte array in a public field.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.FalconMessageResultBase;

public abstract class AttachmentDownloadResultBase extends FalconMessageResultBase {
	public byte[] _attachmentBlob;
}
