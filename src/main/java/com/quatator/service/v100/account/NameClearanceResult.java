package com.quatator.service.v100.account;

import com.quatator.service.v100.product.ProductCode;
import com.quatator.service.v100.product.ProductSelectionStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.ElementTraversal;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The account name clearance results for a given set of products.
 *
 *
 */
public final class NameClearanceResult {

    /**
     * This list is unmodifiable after construction. It is empty when the document holds no usable
     * Entry elements.
     */
    private final List<NameClearanceResult.Entry> entries;

    /**
     * One product with its selection status. The constructor is private, so instances come only
     * from createEntry, with both fields non-null.
     */
    public static final class Entry {

        private final ProductCode productCode;
        private final ProductSelectionStatus productSelectionStatus;

        private Entry(ProductCode productCode, ProductSelectionStatus productSelectionStatus) {
            this.productCode = productCode;
            this.productSelectionStatus = productSelectionStatus;
        }

        /**
         * Gets the product code.
         * @return the product code.
         */
        public ProductCode getProductCode() {
            return this.productCode;
        }

        /**
         * Gets the product selection status.
         * @return the product selection status.
         */
        public ProductSelectionStatus getProductSelectionStatus() {
            return this.productSelectionStatus;
        }

        @Override
        public String toString() {
            return "Entry [productCode=" + this.productCode + ", productSelectionStatus=" + this.productSelectionStatus + "]";
        }
    }

    /**
     * The constructor.
     * @param nameClearanceResult the name clearance result document.
     */
    public NameClearanceResult(Document nameClearanceResult) {
        List<Entry> clearanceEntries = new ArrayList<Entry>();

        // process the nameClearanceResult and add Entry for each <Entry>
        // element
        NodeList nodeEntries = nameClearanceResult.getElementsByTagNameNS("*", "Entry");
        // The "*" wildcard matches Entry elements in any namespace, and they are visited in
        // document order.
        int numEntries = nodeEntries.getLength();
        for (int ix = 0; ix < numEntries; ix++) {
            Node entry = nodeEntries.item(ix);
            // Child elements are taken by position: the first is the product code and the last is
            // the status. With a single child element both read the same node. Whitespace between
            // the elements is passed over.
            Node productCode = ((ElementTraversal) entry).getFirstElementChild();

            Node productSelectionStatus = ((ElementTraversal) entry).getLastElementChild(); // TODO: Extract
                                                                // based on
                                                                // tag name
            Entry listEntry = (null == productCode) ? null : createEntry(productCode.getTextContent(), productSelectionStatus.getTextContent());
            // An entry with no child element, or whose code or status has no reverse lookup, is
            // dropped without error.
            if (null != listEntry) {
                clearanceEntries.add(listEntry);
            }
        }

        this.entries = Collections.unmodifiableList(clearanceEntries);
    }

    private Entry createEntry(String providerProductCode, String providerProductSelectionStatus) {
        ProductCode productCode = ProductCode.reverseLookup(providerProductCode);
        if (null == productCode) {
            return null;
        }

        ProductSelectionStatus productSelectionStatus = ProductSelectionStatus.reverseLookup(providerProductSelectionStatus);
        if (null == productSelectionStatus) {
            return null;
        }

        return new Entry(productCode, productSelectionStatus);
    }

    /**
     * Gets the individual name clearance entries.
     * @return the individual name clearance entries.
     */
    public List<Entry> getEntries() {
        return this.entries;
    }

    @Override
    public String toString() {
        return "NameClearanceResult [entries=" + this.entries + "]";
    }

}
