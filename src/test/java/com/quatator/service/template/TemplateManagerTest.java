/*
 * Checks that every template key in the default configuration loads as a SOAP envelope and has a
 * matching URL key, and that an unknown provider id is refused with a ServiceException.
 */
package com.quatator.service.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.config.ProviderId;

import java.util.Properties;

import org.junit.Test;

public class TemplateManagerTest {

    @Test
    public void everyConfiguredTemplateIsLoaded() throws Exception {
        // Null properties give the default configuration only.
        final Properties properties = ConfigurationManager.initialize((Properties) null).getProperties();
        int count = 0;
        for (final String name : properties.stringPropertyNames()) {
            if (name.startsWith("template.")) {
                // The provider id is the key minus its "template." prefix; getURLId gives the URL
                // key checked next.
                final ProviderId providerId = new ProviderId(name.substring("template.".length()));
                assertEquals(name, "Envelope", TemplateManager.get().getTemplate(providerId).getRequestTemplate().getDocumentElement().getLocalName());
                assertTrue(properties.containsKey(providerId.getURLId()));
                count++;
            }
        }
        // The number of template keys in the default configuration; adding or removing one must
        // change it.
        assertEquals(39, count);
    }

    @Test
    public void anUnknownTemplateIsRefused() throws Exception {
        ConfigurationManager.initialize((Properties) null);
        try {
            TemplateManager.get().getTemplate(new ProviderId("no.such.Provider"));
            fail();
        } catch (final ServiceException expected) {
            assertTrue(expected.getMessage().startsWith("Unknown request template for id"));
        }
    }
}
