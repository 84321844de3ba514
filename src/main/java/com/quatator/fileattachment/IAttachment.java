package com.quatator.fileattachment;

import java.io.InputStream;

import javax.activation.DataHandler;

/**
 * The Attachment interface
 * 
 *
 */
public interface IAttachment extends IAttachmentMetadata
{
    /**
     * Exposes DataHandler (or null if streamed input is being used)
     * 
     * @return
     */
    public DataHandler getDataHandler();
    
    /**
     * Exposes InputStream (or null if DataSource is being used)
     * 
     * @return
     */
    public InputStream getInputStream();
}
