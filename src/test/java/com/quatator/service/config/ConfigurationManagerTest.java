/*
 * Checks the configuration manager against a temporary folder that holds one properties file
 * outside the search path and three files inside a custom search path. The class setup writes the
 * files and initializes the manager once, and every test reads from that one static instance:
 * plain and referenced string values, typed values with their defaults, and resources found on the
 * search paths.
 */
package com.quatator.service.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigurationManagerTest {

    private static ConfigurationManager configuration;

    @BeforeClass
    public static void initialize() throws Exception {
        final File folder = Files.createTempDirectory("intkit").toFile();
        final File searchPath = new File(folder, "custom");
        searchPath.mkdir();
        // The target value holds two references: c5_protocol comes from app.properties, and the
        // test below expects c5_application_context to resolve to "intkit" without this folder
        // defining it.
        write(new File(searchPath, "intkit.config.properties"), "greeting=from config\ntarget=${c5_protocol}://example/${c5_application_context}\n");
        // This file sets greeting as well; the first test expects this value to win over the one
        // in intkit.config.properties.
        write(new File(searchPath, "intkit.connection.properties"), "greeting=from connection\n");
        write(new File(searchPath, "hello.txt"), "hi");
        // The spaces around 25 are kept on purpose; the typed-value test expects them to be
        // trimmed before parsing.
        write(new File(folder, "app.properties"), "c5_protocol=https\ntimeout= 25 \n");
        // The first argument is the application properties file, the second the search path where
        // the kit's own files and resources are looked up.
        configuration = ConfigurationManager.initialize(new File(folder, "app.properties"), searchPath.getPath());
    }

    private static void write(final File file, final String content) throws Exception {
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void laterFilesAndCustomValuesOverrideAndReferencesResolve() throws Exception {
        assertEquals("from connection", configuration.getStringProperty("greeting", null));
        assertEquals("https://example/intkit", configuration.getStringProperty("target", null));
        // the shipped provider URLs follow the custom protocol
        assertEquals("https://localhost:8089/intkit/AccountService", configuration.getStringProperty("url.com.quatator.service.v100.account.AccountProvider.getAccount", null));
        // Calling initialize again, even with other properties, must return the instance already
        // built, not a new one.
        assertTrue(configuration == ConfigurationManager.initialize(new java.util.Properties()));
    }

    @Test
    public void typedPropertiesFallBackToTheirDefaults() {
        assertEquals(25, configuration.getIntProperty("timeout", 1));
        assertEquals(7, configuration.getIntProperty("missing", 7));
        assertTrue(configuration.getBooleanProperty("missing", true));
        // "from connection" is not a true value, so the boolean read gives false even though the
        // default is true.
        assertFalse(configuration.getBooleanProperty("greeting", true));
    }

    @Test
    public void resourcesAreFoundOnTheSearchPaths() throws Exception {
        try (InputStream hello = configuration.openResource("hello.txt")) {
            assertEquals("hi", new String(hello.readAllBytes(), StandardCharsets.UTF_8).trim());
        }
        // This stylesheet is not in the temporary folder, so it must be found on a search path
        // beyond the custom one.
        try (InputStream stylesheet = configuration.openResource("remove-whitespace.xslt")) {
            assertNotNull(stylesheet);
        }
        // A resource found nowhere gives null, not an exception.
        assertNull(configuration.openResource("nothing.txt"));
    }
}
