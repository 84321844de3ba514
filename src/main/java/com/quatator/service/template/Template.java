package com.quatator.service.template;

import com.quatator.service.ServiceException;
import com.quatator.service.xml.DOMUtils;

import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * A wrapper for service request template as held in {@link TemplateManager}.
 * These templates are necessary for the proper formatting and construction
 * of the document that will be provided to the service request.
 *
 */
public final class Template {

    private final Document template;
    private final String id;

    /**
     * The stream is parsed here and never retained; the caller owns and closes it.
     */
    Template(final String id, final InputStream templateStream) throws ServiceException {
        super();
        this.id = id;
        this.template = DOMUtils.parse(templateStream);
    }

    /**
     * Get the XML request document that represents the template.
     * @return Document containing the internal representation of the
     * service request document
     * @throws ServiceException could be thrown if an error occurs during the
     * transformation of the template
     */
    public Document getRequestTemplate() throws ServiceException {
        // A new document is built on each call, so callers may modify it without touching the
        // cached template.
        return DOMUtils.createDocumentFrom(this.template);
    }

    @Override
    public String toString() {
        // Serializes the whole document, which can be large.
        return "Template [id=" + this.id + ", template document=" + DOMUtils.asString(this.template) + "]";
    }

    public String getId() {
        return id;
    }

}
