/*
 * Mutable holder pairing an attachment id with its byte content; the id is set at construction,
 * and the blob stays null until setAttachmentBlob is called.
 */
package com.zenlano.android.communications;

public class AttachmentHolder implements IAttachmentHolder
{
	private String _attachmentId;
	private byte[] _attachmentBlob;
	
	public AttachmentHolder(String attachmentId)
	{
		setAttachmentId(attachmentId);
	}
	
	@Override
	public void setAttachmentBlob(byte[] attachmentBlob)
	{
		_attachmentBlob = attachmentBlob;
	}

	@Override
	public void setAttachmentId(String attachmentId)
	{
		_attachmentId = attachmentId;
	}

	@Override
	public byte[] getAttachmentBlob()
	{
		// Returns the stored array itself, so changes to it affect this holder.
		return _attachmentBlob;
	}

	@Override
	public String getAttachmentId()
	{
		return _attachmentId;
	}
}
