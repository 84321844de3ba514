/*
 * Checks two data prefill providers, the CA one and the loss history one, against the test back
 * end. Each wraps a caller's document together with a merge flag. The tests read either the
 * outgoing request body or the reply text to confirm which elements are sent.
 */
package com.quatator.service.v100.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatator.service.BackEndTestSupport;
import com.quatator.service.Response;
import com.quatator.service.v100.commllines.LossHistoryDataPrefillProvider;
import com.quatator.service.xml.DOMUtils;

import org.junit.Test;
import org.w3c.dom.Document;

public class PrefillProvidersTest extends BackEndTestSupport {

    @Test
    public void caPrefillSendsTheAcordDocumentInItsNamespace() throws Exception {
        final Response response = new CADataPrefillProvider().doDataPrefill(xml("<ACORD><InsuranceSvcRq><RqUID>R-1</RqUID></InsuranceSvcRq></ACORD>"));
        // The request body is cast to a DOM Document and serialised so the test can see the
        // namespace prefixes that the reply text does not carry.
        final String request = DOMUtils.asString((Document) response.getRequest().getBody());
        assertTrue(request, request.contains("<acord:ACORD xmlns:acord=\"http://www.ACORD.org/standards/PC_Surety/ACORD1/XMLSchema\"><acord:InsuranceSvcRq><acord:RqUID>R-1</acord:RqUID>"));
        assertTrue(request, request.contains("<ns:merge>true</ns:merge>"));
        // Without additional parameters, the CA request must not contain an additionalParams
        // element at all, not even an empty one.
        assertFalse(request, request.contains("additionalParams"));
        // the reply comes back without namespaces
        final String reply = text(response);
        assertTrue(reply, reply.startsWith("<Body><dataPrefill><iso_acord><ACORD><InsuranceSvcRq><RqUID>R-1</RqUID></InsuranceSvcRq></ACORD></iso_acord><merge>true</merge></dataPrefill></Body>"));
    }

    @Test
    public void lossHistoryPrefillSendsMergeAndAdditionalParameters() throws Exception {
        // The three-argument call sends merge as true and nests the parameters document inside
        // additionalParams, after merge.
        final Response response = new LossHistoryDataPrefillProvider().getLossHistoryData(xml("<ACORD/>"), true, xml("<params><section>policy</section></params>"));
        assertEquals("<Body><lossHistoryDataPreFill><iso_acord><ACORD/></iso_acord><merge>true</merge><additionalParams><params><section>policy</section></params></additionalParams></lossHistoryDataPreFill></Body>", text(response));
        // The one-argument overload is expected to send merge as false and no additionalParams
        // element, since merge closes the operation element.
        assertTrue(text(new LossHistoryDataPrefillProvider().getLossHistoryData(xml("<ACORD/>"))).contains("<merge>false</merge></lossHistoryDataPreFill>"));
    }
}
