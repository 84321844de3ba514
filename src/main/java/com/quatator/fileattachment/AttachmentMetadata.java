package com.quatator.fileattachment;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The AttachmentMetadata class
 * 
 *
 */
public class AttachmentMetadata implements IAttachmentMetadata
{
    private String contentType;
    private String name;
    private String documentType;
    private final String contentId;
    private String docUID;
    private String id; // May or may not be populated
    private String author;
    private int size;
    /**
     * Defaults to the moment of construction, not to any file timestamp.
     */
    private Calendar dateModified = Calendar.getInstance();

    /**
     * Shared by every instance in the JVM; ids start at "1" and wrap negative after
     * Integer.MAX_VALUE.
     */
    private static final AtomicInteger CONTENT_ID_TRACKER = new AtomicInteger(0);
    
    /**
     * Constructor; assigns the next sequential content id
     */
    public AttachmentMetadata()
    {
        // Atomic increment keeps ids distinct across threads; the value is used as a MIME content
        // id, rendered as "cid:<n>".
        this.contentId = CONTENT_ID_TRACKER.addAndGet(1) + "";
    }
    
    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getContentType()
     */
    @Override
    public String getContentType()
    {
        return contentType;
    }

    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getContentId()
     */
    @Override
    public String getContentId()
    {
        return contentId;
    }
    
    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getName()
     */
    @Override
    public String getName()
    {
        return name;
    }
    
    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getDocumentType()
     */
    @Override
    public String getDocumentType()
    {
        return documentType;
    }
    
    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getDocUID()
     */
    @Override
    public String getDocUID()
    {
        return docUID;
    }
    
    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getId()
     */
    @Override
    public String getId()
    {
        return id;
    }
    
    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getAuthor()
     */
    @Override
    public String getAuthor()
    {
        return author;
    }
    
    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getDateModified()
     */
    @Override
    public Calendar getDateModified()
    {
        // Returns the live Calendar, so changes made by a caller show through to this object.
        return dateModified;
    }

    /**
     * 
     * @param contentType
     */
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param documentType the documentType to set
     */
    public void setDocumentType(String documentType)
    {
        this.documentType = documentType;
    }

    /**
     * @param docUID the docUID to set
     */
    public void setDocUID(String docUID)
    {
        this.docUID = docUID;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @param author the author to set
     */
    public void setAuthor(String author)
    {
        this.author = author;
    }

    /**
     * @param dateModified the dateModified to set
     */
    public void setDateModified(Calendar dateModified)
    {
        this.dateModified = dateModified;
    }

    /* (non-Javadoc)
     * @see com.quatator.fileattachment.IAttachment#getSize()
     */
    @Override
    public int getSize()
    {
        return size;
    }
    
    public void setSize(int size)
    {
        this.size = size;
    }

    @Override
    public String toString()
    {
        return "AttachmentMetadata [contentType=" + contentType + ", name=" + name + ", documentType=" + documentType + ", contentId=" + contentId
                + ", docUID=" + docUID + ", id=" + id + ", author=" + author + ", dateModified=" + dateModified + ", size=" + size + "]";
    }


}
