/*
 * Stand-in for the maker's XML conversion library (com.quatator.xml), which no registry serves:
 * converts a DOM document to JDOM through jdom2's DOMBuilder.
 */
package com.quatator.xml;

import org.jdom2.input.DOMBuilder;

/**
 * Converts between XML document models.
 */
public final class XMLConverter {

    private XMLConverter() {
    }

    /**
     * @param document a DOM document
     * @return the same content as a JDOM document
     */
    public static org.jdom2.Document asJDOMDocument(final org.w3c.dom.Document document) {
        return new DOMBuilder().build(document);
    }
}
