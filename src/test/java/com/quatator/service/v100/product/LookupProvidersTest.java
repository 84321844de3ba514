/*
 * Checks that the lookup providers for the data model, class codes, coverages, industry codes and
 * question sets put each argument into its own request element, in argument order. Replies are
 * compared as text, so a change in element order or naming breaks these tests.
 * ExternalProdDefListProvider returns an APDataCollection rather than a reply, so its test reads
 * the collection's document. The last test checks that arguments left null or blank produce no
 * element.
 */
package com.quatator.service.v100.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatator.domXML.APDataCollection;
import com.quatator.service.BackEndTestSupport;
import com.quatator.service.v100.data.DataModelProvider;
import com.quatator.service.v100.gl.GLClassCodeProvider;
import com.quatator.service.v100.wc.WCClassCodeProvider;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class LookupProvidersTest extends BackEndTestSupport {

    /**
     * MARCH is Calendar's zero-based month constant; the expected effectiveDate text writes this
     * day year first, with a two-digit month and day.
     */
    private static final Calendar DATE = new GregorianCalendar(2024, Calendar.MARCH, 15);

    @Test
    public void lookUpsSendTheirValues() throws Exception {
        assertTrue(text(new DataModelProvider().getProducerCodes(true)).contains("<ns:excludeRetired>true</ns:excludeRetired></ns:getProducerCodes>"));
        assertTrue(text(new DataModelProvider().getUWCompanies(false, "CA")).contains("<ns:excludeRetired>false</ns:excludeRetired><ns:jurisdiction>CA</ns:jurisdiction>"));
        // The match starts at the end of an opening tag whose attribute value ends in a slash, so
        // optionListSource must be the operation's first child.
        assertTrue(text(new DataModelProvider().getExternalOptionList("PD-1", "F-2")).contains("/\"><ns:optionListSource>PD-1</ns:optionListSource><ns:optionListTarget>F-2</ns:optionListTarget>"));
        assertTrue(text(new GLClassCodeProvider().getClassCodes(DATE, "Premises")).contains("<ns:effectiveDate>2024-03-15</ns:effectiveDate><ns:coveragePart>Premises</ns:coveragePart>"));
        // The seven arguments are expected as seven elements in the same order, from productCode
        // through covTerm.
        assertTrue(text(new CoveragesProvider().getCoverageList(ProductCode.CGL, PolicyLine.CGL, "TX", DATE, "GLCOV", "UW1", "TERM"))
                .contains("<ns:productCode>CGL</ns:productCode><ns:policyLine>CGL</ns:policyLine><ns:jurisdiction>TX</ns:jurisdiction><ns:effectiveDate>2024-03-15</ns:effectiveDate><ns:coverageCode>GLCOV</ns:coverageCode><ns:uwCompany>UW1</ns:uwCompany><ns:covTerm>TERM</ns:covTerm>"));
        assertTrue(text(new IndustryCodeProvider().getIndustyCode(IndustryCodeType.SIC)).contains("/\"><ns:domain>SIC</ns:domain></ns:getIndustryCode>"));
        // The two booleans are sent as constructionType and diseaseType, in that order.
        assertTrue(text(new WCClassCodeProvider().getClassCodes("NY", DATE, "STD", "PRG", true, false))
                .contains("<ns:jurisdiction>NY</ns:jurisdiction><ns:effectiveDate>2024-03-15</ns:effectiveDate><ns:classCodeType>STD</ns:classCodeType><ns:programType>PRG</ns:programType><ns:constructionType>true</ns:constructionType><ns:diseaseType>false</ns:diseaseType>"));
        assertTrue(text(new QuestionSetProvider().getQuestionSet(ProductCode.WORK, QuestionSetType.Supplemental, "OH", DATE))
                .contains("<ns:productCode>WORK</ns:productCode><ns:lookupType>Supplemental</ns:lookupType><ns:jurisdiction>OH</ns:jurisdiction><ns:effectiveDate>2024-03-15</ns:effectiveDate>"));
    }

    @Test
    public void externalProdDefListIsNamedAfterTheReplyElement() throws Exception {
        final APDataCollection list = new ExternalProdDefListProvider().getExternalProdDefList(ProductCode.BOP, DATE);
        assertEquals("getExternalProdDefList", list.getName());
        // The test expects a userGroupId of 1, which none of the arguments carry.
        assertEquals("1", list.getDocument().getRootElement().getChildText("userGroupId"));
        assertEquals("BOP", list.getDocument().getRootElement().getChildText("productCode"));
        assertEquals("2024-03-15", list.getDocument().getRootElement().getChildText("effectiveDate"));
    }

    @Test
    public void optionalValuesLeftNullDropTheirElements() throws Exception {
        // With only the jurisdiction given, the expected request has no effective date, class code
        // type or program type elements, while both boolean elements still appear, as false.
        final String reply = text(new WCClassCodeProvider().getClassCodes("NY"));
        assertTrue(reply, reply.contains("/\"><ns:jurisdiction>NY</ns:jurisdiction><ns:constructionType>false</ns:constructionType><ns:diseaseType>false</ns:diseaseType></ns:getClassCodes>"));
        // With no arguments, the operation element is expected to be empty and self-closing.
        assertTrue(text(new GLClassCodeProvider().getClassCodes()).endsWith("v100/\"/></env:Body>"));
        // A jurisdiction of a single space is expected to be dropped like null, so blank text
        // counts as absent.
        assertTrue(text(new DataModelProvider().getUWCompanies(true, " ")).contains("/\"><ns:excludeRetired>true</ns:excludeRetired></ns:getUWCompanies>"));
    }
}
