package com.quatator.service.sdkbridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatator.service.BackEndTestSupport;
import com.quatator.service.v100.security.SecurityProvider;
import com.quatator.service.xml.DOMUtils;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

public class EncryptionAgentProviderTest extends BackEndTestSupport {

    private static String encrypted;

    @BeforeClass
    public static void startBackEnd() throws Exception {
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
}
