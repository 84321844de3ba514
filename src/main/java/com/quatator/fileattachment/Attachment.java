/*
 * Wraps a file payload together with the metadata inherited from AttachmentMetadata, whose
 * constructor also hands it the next sequential content id. The payload is held either as a
 * DataHandler or as an InputStream. Each public constructor fills one of the two and leaves the
 * other null, so consumers of IAttachment check which getter returns a value.
 */
package com.quatator.fileattachment;

import java.io.InputStream;

import javax.activation.DataHandler;

/**
 * The Attachment class
 * 
 *
 */
public class Attachment extends AttachmentMetadata implements IAttachment
{
    private final DataHandler dataHandler;
    private final InputStream inputStream;
    
    /**
     * Constructor (private)
     * 
     * @param dataHandler
     * @param inputStream
     */
    private Attachment(DataHandler dataHandler, InputStream inputStream)
    {
        this.dataHandler = dataHandler;
        this.inputStream = inputStream;
    }
    
    /**
     * Constructor
     * 
     * @param dataHandler
     */
    public Attachment(DataHandler dataHandler)
    {
        // The stream source is left null for attachments backed by a DataHandler.
        this(dataHandler, null);
    }
    
    /**
     * Constructor
     * 
     * @param inputStream
     */
    public Attachment(InputStream inputStream)
    {
        this(null, inputStream);
    }

    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getDataHandler()
     */
    @Override
    public DataHandler getDataHandler()
    {
        return dataHandler;
    }

    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getInputStream()
     */
    @Override
    public InputStream getInputStream()
    {
        return inputStream;
    }
    
    /* (non-Javadoc)
     * Not supported.
     */
    @Override
    final public Object clone() throws CloneNotSupportedException
    {
        // Copying is refused, so each instance keeps the unique content id it was given at
        // construction.
        throw new CloneNotSupportedException();
    }

    
}
