/*
 * Fills template tokens from the attachments of the Request stored under the REQUEST variable. For
 * repeatable keys, it supplies the attachment list, then reads one field of the attachment at each
 * index. It also makes sure there are enough Entry elements for every attachment. The single
 * shared instance comes from getInstance.
 */
package com.quatator.fileattachment;

import com.quatator.service.BuiltinVariableNames;
import com.quatator.service.Request;
import com.quatator.service.ServiceException;
import com.quatator.service.text.VariableSubstitutor;
import com.quatator.service.xml.DOMUtils;

import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The AttachmentVariableSubstitutor class performs variable substitution on any attachments built into the REQUEST variable.
 * 
 *
 */
public final class AttachmentVariableSubstitutor extends VariableSubstitutor
{

    private static final VariableSubstitutor SINGLETON = new AttachmentVariableSubstitutor();

    public static VariableSubstitutor getInstance()
    {
        return SINGLETON;
    }

    /**
     * Default constructor.
     */
    private AttachmentVariableSubstitutor()
    {
        // The pattern matches a dollar sign, an opening brace, then any characters other than
        // dollar signs or braces, and a closing brace. For example, in "${a${b}}" only "${b}"
        // matches.
        super(new TokenPattern(Pattern.compile("\\$\\{[^\\${}]*\\}"), 2));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.quatator.service.text.VariableSubstitutor#getListForKey(com.quatator.service.text.
     * VariableSubstitutor.IValueProvider, java.lang.String)
     */
    @Override
    protected List<?> getListForKey(IValueProvider valueProvider, String repeatableKey)
    {
        // Request's constructor stores itself under REQUEST before it builds the body, so its
        // attachments are already in place here.
        final Request request = (Request) valueProvider.getObject(BuiltinVariableNames.REQUEST);
        final List<?> list = request.getAttachments();
        // When attachments exist, repeatableKey is ignored. When the list is null, the superclass
        // decides.
        if (list != null)
        {
            return list;
        }
        return super.getListForKey(valueProvider, repeatableKey);
    }

    /**
     * 
     * @param listValues
     * @param index
     * @param key
     * @return
     */
    @Override
    protected String getRepeatableValue(List<?> listValues, int index, String key)
    {
        @SuppressWarnings("unchecked")
        final List<IAttachment> attachments = (List<IAttachment>) listValues;
        final IAttachment attachment = attachments.get(index);
        String value = null;
        // These are prefix tests, so any key beginning with a listed tag selects that field. A key
        // matching none of them returns null.
        if (key.startsWith("NAME"))
        {
            value = attachment.getName();
        } else if (key.startsWith("DOCUMENT_TYPE"))
        {
            value = attachment.getDocumentType();
        } else if (key.startsWith("CONTENT_ID"))
        {
            // A content id of "3" becomes "cid:3".
            value = "cid:" + attachment.getContentId();
        } else if (key.startsWith("CONTENT_TYPE"))
        {
            value = attachment.getContentType();
        } else if (key.startsWith("AUTHOR"))
        {
            value = attachment.getAuthor();
        } else if (key.startsWith("DATE_MODIFIED"))
        {
            try
            {
                value = DOMUtils.createXMLDate(attachment.getDateModified()).toString();
            } catch (final ServiceException serviceException)
            {
                // The checked ServiceException is rethrown unchecked, because this override
                // declares no checked exceptions.
                throw new IllegalArgumentException(serviceException);
            }
        }

        return value;
    }

    /**
     * Special method for dynamically generating the many HeaderListGridItem/Entry elements.
     * 
     * @param listValues
     * @param nodeToClone
     */
    @Override
    protected void addRepeatableTemplateAggregate(List<?> listValues, Node nodeToClone)
    {
        if (nodeToClone instanceof Element)
        {
            final Element element = (Element) nodeToClone;
            final Attr firstAttr = element.getAttributeNode("first");
            if (firstAttr != null)
            {
                // If the 'first' attribute was boolean-only set to true, then handle the replication
                if (Boolean.parseBoolean(firstAttr.getTextContent()))
                {
                    final Node entryNode = nodeToClone.getParentNode();
                    // The marked node's grandparent must be an Element, or this cast throws
                    // ClassCastException.
                    final Element entryParentNode = (Element) entryNode.getParentNode();
                    final NodeList entryElementList = entryParentNode.getElementsByTagNameNS("*", "Entry");
                    final int xmlListSize = entryElementList.getLength();
                    // For example, with three attachments and one Entry, 1 < 3, so the Entry is
                    // replicated. With three Entry elements, nothing is added.
                    if (xmlListSize < listValues.size())
                    {
                        // Replicate the whole Entry element rather than the marked node
                        super.addRepeatableTemplateAggregate(listValues, entryNode);
                    }
                }
            }
        }
    }

}
