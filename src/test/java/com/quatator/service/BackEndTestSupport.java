package com.quatator.service;

import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.xml.DOMUtils;
import com.quatator.stubs.BackEndService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Starts the stand-in back end on a free port and points the kit's configuration at it.
 */
public abstract class BackEndTestSupport {

    protected static BackEndService backEnd;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        // A subclass that declares its own static startBackEnd hides this one, and JUnit 4 then
        // runs only the subclass method.
        startBackEnd(new Properties());
    }

    /**
     * For a test class that hides {@link #startBackEnd()} to add its own properties.
     */
    protected static void startBackEnd(final Properties properties) throws Exception {
        // Port 0 lets the back end pick a free port; getPort gives the one it bound.
        backEnd = new BackEndService(0);
        // Set before initialize, so URLs built from ${c5_domain} point at the local back end.
        properties.setProperty("c5_domain", "localhost:" + backEnd.getPort());
        ConfigurationManager.initialize(properties);
    }

    @AfterClass
    public static void stopBackEnd() {
        backEnd.stop();
    }

    protected static Document xml(final String text) throws ServiceException {
        return DOMUtils.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    protected static String text(final Response response) {
        // Assumes the response holds a DOM node.
        return DOMUtils.asString((Node) response.getResponse());
    }
}
