package com.quatator.fileattachment;

import java.util.Calendar;

/**
 * The attachment metadata interface
 */
public interface IAttachmentMetadata
{
    /**
     * getContentType
     * 
     * @return
     */
    public String getContentType();

    /**
     * getContentId
     * 
     * @return
     */
    public String getContentId();

    /**
     * getName
     * 
     * @return
     */
    public String getName();

    /**
     * getDocumentType
     * 
     * @return
     */
    public String getDocumentType();

    /**
     * getDocUID
     * 
     * @return
     */
    public String getDocUID();

    /**
     * getId
     * 
     * @return
     */
    public String getId();

    /**
     * getAuthor
     * 
     * @return
     */
    public String getAuthor();

	/**
	 * getDateModified
	 * 
	 * @return
	 */
	public Calendar getDateModified();
	
	/**
	 * getSize
	 * 
	 * @return
	 */
	public int getSize();
	
}
