/*
 * Checks EncryptionAgentProvider with the security SDK classes present and with them hidden. With
 * them, a password kept in the configuration as decrypt(...) must reach the security request as
 * plain text. Without them, the provider class is loaded again through a class loader that refuses
 * the SDK package: there decrypt hands its input back unchanged and encrypt throws.
 */
package com.quatator.service.sdkbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quatator.service.BackEndTestSupport;
import com.quatator.service.v100.security.SecurityProvider;
import com.quatator.service.xml.DOMUtils;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

public class EncryptionAgentProviderTest extends BackEndTestSupport {

    private static String encrypted;

    /**
     * Hides the inherited setup of the same name, so only this one runs; it hands its own
     * properties to the shared start.
     */
    @BeforeClass
    public static void startBackEnd() throws Exception {
        // The value is encrypted before the back end starts, so the configuration can store it
        // wrapped in decrypt(...).
        encrypted = EncryptionAgentProvider.encrypt("secret");
        final Properties properties = new Properties();
        properties.setProperty("USERID", "svc-user");
        properties.setProperty("PASSWORD", "decrypt(" + encrypted + ")");
        startBackEnd(properties);
    }

    @Test
    public void aDecryptValueIsSentAsPlainText() throws Exception {
        assertFalse(encrypted.contains("secret"));
        final String request = DOMUtils.asString((Document) new SecurityProvider().getSecurityProfile("jdoe").getRequest().getBody());
        assertTrue(request, request.contains("<gwsoap:username>svc-user</gwsoap:username><gwsoap:password>secret</gwsoap:password>"));
    }

    @Test
    public void withoutTheSDKDecryptPassesValuesOnAndEncryptRefuses() throws Exception {
        final URL classes = EncryptionAgentProvider.class.getProtectionDomain().getCodeSource().getLocation();
        // The parent is the platform class loader, so the application class path is not visible;
        // classes come only from the location above, and any class in the security package fails
        // to load.
        try (URLClassLoader withoutSDK = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(final String name, final boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("com.quatator.security.")) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        }) {
            // This copy of the class is separate from the one the test itself uses, so its methods
            // are called through reflection.
            final Class<?> provider = withoutSDK.loadClass(EncryptionAgentProvider.class.getName());
            assertEquals("text", provider.getMethod("decrypt", String.class).invoke(null, "text"));
            try {
                provider.getMethod("encrypt", String.class).invoke(null, "secret");
                fail();
            } catch (final InvocationTargetException expected) {
                // Reflection wraps what the method throws, so the IllegalStateException is the
                // cause of InvocationTargetException.
                assertTrue(expected.getCause() instanceof IllegalStateException);
            }
        }
    }
}
