/*
 * Checks how a request body is built from a template: values placed into text, attributes and
 * repeated elements, a whole document embedded, and built-in header values. It also traces how
 * nested references resolve in VariableSubstitutor, and how a Request reads its message ID and
 * address back from the body it built. The setup maps the test template to two ids: "test.build",
 * used directly with the builder, and the BuildProvider class name, used through a provider that
 * also gets a URL.
 */
package com.quatator.service.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatator.service.Provider;
import com.quatator.service.Request;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.config.ProviderId;
import com.quatator.service.template.TemplateManager;
import com.quatator.service.text.VariableSubstitutor;
import com.quatator.service.text.VariableValueProvider;
import com.quatator.service.xml.DOMUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

public class RequestBodyBuilderTest {

    /**
     * A provider that builds its request from the test template.
     */
    public static final class BuildProvider extends Provider {
    }

    @BeforeClass
    public static void initialize() throws Exception {
        final Properties properties = new Properties();
        // Id used by the builder test through new ProviderId("test.build").
        properties.setProperty("template.test.build", "test-build.xml");
        // BuildProvider is looked up by its class name, so its template and URL are keyed by that
        // name.
        properties.setProperty("template." + BuildProvider.class.getName(), "test-build.xml");
        properties.setProperty("url." + BuildProvider.class.getName(), "http://localhost:1/build");
        ConfigurationManager.initialize(properties);
    }

    @Test
    public void buildFillsTheTemplate() throws Exception {
        final Map<String, Object> variables = new HashMap<String, Object>();
        // The ampersand must come out escaped as &amp; in text, in attributes and inside the mixed
        // value.
        variables.put("PLAIN", "a&b");
        // One ns:item is expected for each list value, in list order.
        variables.put("ITEM#", Arrays.asList("one", "two", "three"));
        // A parsed document with its own namespace; it is expected inside ns:document with its
        // xmlns declaration kept.
        variables.put("DOCUMENT", DOMUtils.parse(new ByteArrayInputStream("<x:doc xmlns:x=\"urn:x\"><x:v>1</x:v></x:doc>".getBytes(StandardCharsets.UTF_8))));
        final RequestBodyBuilder builder = new RequestBodyBuilder(TemplateManager.get().getTemplate(new ProviderId("test.build")));

        final String body = DOMUtils.asString(builder.build(new VariableValueProvider(variables, new Properties())));

        // an unresolved attribute is removed, and the attribute and element after it are still filled
        assertTrue(body, body.contains("<soapenv:Body><ns:build><ns:plain b=\"a&amp;b\">a&amp;b</ns:plain><ns:mixed>id-a&amp;b-end</ns:mixed>"
                + "<ns:items><ns:item>one</ns:item><ns:item>two</ns:item><ns:item>three</ns:item></ns:items>"
                + "<ns:document><x:doc xmlns:x=\"urn:x\"><x:v>1</x:v></x:doc></ns:document><ns:last>a&amp;b</ns:last></ns:build></soapenv:Body>"));
        // the header's UUID is a built-in value; TO has no request here and its element is removed
        assertTrue(body, body.matches(".*<soapenv:Header><wsa:MessageID>[0-9a-f-]{36}</wsa:MessageID></soapenv:Header>.*"));
    }

    @Test
    public void nestedReferencesResolvePastUnknownAndCyclicOnes() {
        final Map<String, Object> variables = new HashMap<String, Object>();
        variables.put("A", "${UNKNOWN}-${B}");
        variables.put("B", "b${C}");
        variables.put("C", "${B}");
        // Trace: A gives "${UNKNOWN}-${B}"; UNKNOWN has no value and stays as written; B gives
        // "b${C}"; C gives "${B}", which would loop, so that inner ${B} is left as it is, giving
        // "${UNKNOWN}-b${B}".
        assertEquals("${UNKNOWN}-b${B}", VariableSubstitutor.getStandardVariableSubstitor().applyVariableSubstitutions("${A}", variables));
    }

    @Test
    public void aRequestReadsItsMessageIdAndAddress() throws Exception {
        final BuildProvider provider = new BuildProvider();
        // An empty list must still leave an empty ns:items element, as the assertion below checks.
        provider.getVariables().put("ITEM#", Collections.emptyList());
        final Request request = new Request(provider, Request.Protocol.SOAP, null);
        final Document body = (Document) request.getBody();
        assertTrue(DOMUtils.asString(body).contains("<ns:items/>"));
        // The wildcard namespace matches MessageID whatever its prefix; the ID the request reports
        // must be the one written into its body.
        assertEquals(body.getElementsByTagNameNS("*", "MessageID").item(0).getTextContent(), request.getMessageID());
        // The To header carries the URL configured for BuildProvider in the setup.
        assertEquals("http://localhost:1/build", body.getElementsByTagNameNS("*", "To").item(0).getTextContent());
    }
}
