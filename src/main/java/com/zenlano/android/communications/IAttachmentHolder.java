/*
 * Contract for an object that carries an attachment id string and the attachment's raw bytes.
 */
package com.zenlano.android.communications;

public interface IAttachmentHolder {
    
    public String getAttachmentId();
    public void setAttachmentId(String attachmentId);

    
    public byte[] getAttachmentBlob();
    public void setAttachmentBlob(byte[] attachmentBlob);

}
