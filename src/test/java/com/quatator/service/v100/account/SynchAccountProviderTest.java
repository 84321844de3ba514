/*
 * Runs SynchAccountProvider's command-line entry point against a local BackEndService. A temporary
 * properties file points the command at the back end's port. The test then checks the messages
 * captured from the provider's logger to confirm that a synchAccounts request was sent and that
 * queuing was reported. The back end is stopped in a finally block, so it is stopped even when
 * main throws.
 */
package com.quatator.service.v100.account;

import static org.junit.Assert.assertTrue;

import com.quatator.service.sdkbridge.LoggerProvider;
import com.quatator.stubs.BackEndService;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class SynchAccountProviderTest {

    @Test
    public void theCommandQueuesTheSynchronisationWithTheFileConnection() throws Exception {
        // The port is read back with getPort when the properties are written, so the file follows
        // whatever port the back end reports.
        final BackEndService backEnd = new BackEndService(0);
        final File properties = File.createTempFile("synch", ".properties");
        properties.deleteOnExit();
        try (Writer writer = new FileWriter(properties)) {
            writer.write("c5_protocol=http\nc5_domain=localhost:" + backEnd.getPort() + "\nc5_application_context=intkit\n");
        }
        final List<String> messages = new ArrayList<String>();
        final Logger logger = LoggerProvider.getLogger(SynchAccountProvider.class);
        // The handler keeps the text of each log message, and the assertions below search these
        // messages because main's outcome is observed only through logging.
        logger.addHandler(new Handler() {
            @Override
            public void publish(final LogRecord record) {
                messages.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        try {
            SynchAccountProvider.main(new String[] { "batch", "secret", properties.getPath() });
        } finally {
            backEnd.stop();
        }
        assertTrue(messages.toString(), messages.contains("Succeeded in queuing accounts for synchronization."));
        assertTrue(messages.toString(), messages.toString().contains("<ns:synchAccounts"));
    }
}
