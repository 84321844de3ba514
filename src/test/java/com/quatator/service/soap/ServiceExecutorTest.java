/*
 * Runs a test provider against the back end for three operations set up in the class setup. One is
 * a plain call, one has a response XPath, and one uses a template whose reply is a SOAP fault.
 * Each call sets the operation as the provider id suffix, so that operation's url., template. and
 * response.xpath. keys apply.
 */
package com.quatator.service.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quatator.service.BackEndTestSupport;
import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

public class ServiceExecutorTest extends BackEndTestSupport {

    /**
     * A provider whose operation picks one of the test templates.
     */
    public static final class TestProvider extends Provider {
        /**
         * Sets the suffix first so the right template and URL are chosen, fills FIRST and SECOND,
         * then sends.
         */
        Response call(final String operation, final String first, final String second) throws ServiceException {
            modifySuffixOnProviderId(operation);
            variables.put("FIRST", first);
            variables.put("SECOND", second);
            return invoke();
        }
    }

    /**
     * Hides the inherited setup so these properties reach the shared start.
     */
    @BeforeClass
    public static void startBackEnd() throws Exception {
        final String id = TestProvider.class.getName();
        final Properties properties = new Properties();
        for (final String operation : new String[] { "call", "selected", "empty" }) {
            // ${c5_domain} resolves to the back end's host and port, which the shared start sets.
            properties.setProperty("url." + id + "." + operation, "http://${c5_domain}/test");
        }
        properties.setProperty("template." + id + ".call", "test-call.xml");
        properties.setProperty("template." + id + ".selected", "test-call.xml");
        properties.setProperty("template." + id + ".empty", "test-empty.xml");
        // Only "selected" has a response XPath; the other operations get the whole body back.
        properties.setProperty("response.xpath." + id + ".selected", "ns:call/ns:second");
        startBackEnd(properties);
    }

    @Test
    public void withoutXPathTheWholeBodyComesBack() throws Exception {
        final Document reply = (Document) new TestProvider().call("call", "1", "2").getResponse();
        assertEquals("Body", reply.getDocumentElement().getLocalName());
        // "12" is FIRST followed by SECOND, as echoed in the reply body.
        assertEquals("12", reply.getDocumentElement().getTextContent());
    }

    @Test
    public void theResponseXPathSelectsTheElement() throws Exception {
        final Document reply = (Document) new TestProvider().call("selected", "1", "2").getResponse();
        // The node the XPath finds becomes the document element of the response.
        assertEquals("second", reply.getDocumentElement().getLocalName());
        assertEquals("2", reply.getDocumentElement().getTextContent());
    }

    @Test
    public void aSoapFaultBecomesAServiceException() throws Exception {
        try {
            new TestProvider().call("empty", "1", "2");
            fail();
        } catch (final ServiceException expected) {
            // The fault, a message naming the operation, and the request sent are all kept on the
            // exception.
            assertNotNull(expected.getSoapFault());
            assertTrue(expected.getMessage(), expected.getMessage().contains("empty"));
            assertNotNull(expected.getRequest());
        }
    }
}
