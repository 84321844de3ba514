/*
 * Stand-in for the maker's data collection library (com.quatator.domXML), which no registry
 * serves: a named collection wrapping a JDOM document, with only the members the kit uses.
 */
package com.quatator.domXML;

import org.jdom2.Document;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * A named data collection holding an XML document.
 */
public class APDataCollection {

    private final String name;
    private final Document document;

    /**
     * @param name the collection name
     * @param document the collection content
     */
    public APDataCollection(final String name, final Document document) {
        this.name = name;
        this.document = document;
    }

    public String getName() {
        return this.name;
    }

    public Document getDocument() {
        return this.document;
    }

    @Override
    public String toString() {
        return "APDataCollection [name=" + this.name + ", document=" + new XMLOutputter(Format.getCompactFormat().setOmitDeclaration(true)).outputString(this.document) + "]";
    }
}
