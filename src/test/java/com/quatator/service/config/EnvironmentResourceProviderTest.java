package com.quatator.service.config;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * Runs in its own JVM with a hosts file that does not name this host, so the host name is unknown.
 */
public class EnvironmentResourceProviderTest {

    static {
        // An empty temporary hosts file, so looking up this host's name fails.
        try {
            // read when InetAddress is first used, which this class comes before
            System.setProperty("jdk.net.hosts.file", Files.createTempFile("hosts", "").toString());
        } catch (final IOException ioException) {
            throw new IllegalStateException(ioException);
        }
    }

    @Test
    public void theConfigurationLoadsWithoutAHostName() throws Exception {
        // Null properties load only the shipped values; c5_domain still falls back to
        // localhost:8089.
        assertEquals("localhost:8089", ConfigurationManager.initialize((Properties) null).getStringProperty("c5_domain", null));
    }
}
