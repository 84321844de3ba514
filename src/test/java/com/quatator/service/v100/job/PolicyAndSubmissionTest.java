/*
 * Checks the request content of PolicyProvider and SubmissionAPI against the test back end. Policy
 * calls are expected to send the submission number with either a product code or a status, plus a
 * date in yyyy-MM-dd form. Every SubmissionAPI.Type is sent with its own WS-Addressing action
 * ending in the type name. A subclass without configured actions is refused.
 */
package com.quatator.service.v100.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quatator.service.BackEndTestSupport;
import com.quatator.service.Response;
import com.quatator.service.v100.product.ProductCode;
import com.quatator.service.xml.DOMUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.w3c.dom.Document;

public class PolicyAndSubmissionTest extends BackEndTestSupport {

    /**
     * Calendar months are zero based, so the JANUARY constant is used rather than a number; the
     * expected effectiveDate text writes this day year first.
     */
    private static final Calendar DATE = new GregorianCalendar(2024, Calendar.JANUARY, 2);

    @Test
    public void policyOperationsSendTheirValues() throws Exception {
        assertEquals("<Body><getPolicy><submissionNumber>S-1</submissionNumber><productCode>AUTOB</productCode><effectiveDate>2024-01-02</effectiveDate></getPolicy></Body>",
                text(new PolicyProvider().getPolicy("S-1", ProductCode.AUTOB, DATE)));
        assertEquals("<Body><changeStatus><submissionNumber>S-1</submissionNumber><status>B</status><effectiveDate>2024-01-02</effectiveDate></changeStatus></Body>",
                text(new PolicyProvider().changeStatus("S-1", "B", DATE)));
    }

    @Test
    public void eachSubmissionTypeSendsItsConfiguredAction() throws Exception {
        // Looping over values() means a newly added Type fails here until its action is
        // configured.
        for (final SubmissionAPI.Type type : SubmissionAPI.Type.values()) {
            final Response response = new SubmissionAPI().process(type, xml("<ACORD/>"), "AN-1", ProductCode.CPP, "P-1");
            final String request = DOMUtils.asString((Document) response.getRequest().getBody());
            // The action is checked in the serialised request, because the reply text carries only
            // the body.
            assertTrue(request, request.contains("<wsa:Action>http://www.quatator.com/application/integration/v100/job/" + type.name() + "</wsa:Action>"));
            assertEquals("<Body><submission><iso_acord><ACORD/></iso_acord><accountNumber>AN-1</accountNumber><productCode>CPP</productCode><producerCode>P-1</producerCode></submission></Body>", text(response));
        }
    }

    /**
     * A subclass has no translation entries of its own.
     */
    public static final class UnconfiguredSubmissionAPI extends SubmissionAPI {
    }

    @Test
    public void aSubmissionTypeWithoutActionIsRefused() throws Exception {
        try {
            new UnconfiguredSubmissionAPI().process(SubmissionAPI.Type.rate, xml("<ACORD/>"), "AN-1", ProductCode.CPP, "P-1");
            fail();
        } catch (final IllegalArgumentException expected) {
            // The message is expected to end with the subclass name and the type, so the action
            // lookup key follows the runtime class rather than SubmissionAPI.
            assertTrue(expected.getMessage().endsWith("UnconfiguredSubmissionAPI.rate"));
        }
    }
}
