/*
 * Checks the version 1 and version 2 security providers against the test back end. The version 2
 * profile call is checked three ways. With a password, the password is passed through as
 * encryptedPassword. With the boolean argument false, no encryptedPassword element appears and
 * extra parameters are nested under additionalParams. With a null password, the user name comes
 * back as loginUserName. The directory calls are checked only by collection name or root element
 * name.
 */
package com.quatator.service.v200.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatator.domXML.APDataCollection;
import com.quatator.id.Id;
import com.quatator.service.BackEndTestSupport;
import com.quatator.service.security.User;

import org.jdom2.Element;
import org.junit.Test;

public class SecurityProvidersTest extends BackEndTestSupport {

    @Test
    public void v100SecurityProfileSendsTheUserName() throws Exception {
        // The version 1 provider is named in full because the version 2 class of the same name is
        // imported.
        assertTrue(text(new com.quatator.service.v100.security.SecurityProvider(new User("svc", "pw")).getSecurityProfile("jdoe"))
                .contains("/\"><ns:userName>jdoe</ns:userName></ns:getSecurityProfile>"));
    }

    @Test
    public void securityProfilesCarryThePasswordInItsForm() throws Exception {
        APDataCollection profile = new SecurityProvider().getSecurityProfile("jdoe", "c2VjcmV0");
        assertEquals("securityProfile", profile.getName());
        assertEquals("c2VjcmV0", profile.getDocument().getRootElement().getChildText("encryptedPassword"));

        profile = new SecurityProvider().getSecurityProfile("jdoe", "secret", false, xml("<params><realm>R</realm></params>"));
        final Element root = profile.getDocument().getRootElement();
        // Passing false together with a plain password is expected to leave out the
        // encryptedPassword element entirely.
        assertNull(root.getChild("encryptedPassword"));
        assertEquals("R", root.getChild("additionalParams").getChild("params").getChildText("realm"));

        // without a password the user is looked up by the configured service account
        assertEquals("jdoe", new SecurityProvider().getSecurityProfile("jdoe", null).getDocument().getRootElement().getChildText("loginUserName"));
    }

    @Test
    public void directoryOperationsReturnTheirCollections() throws Exception {
        assertEquals("userGroupMap", new SecurityProvider().getUserGroups().getName());
        assertEquals("getLicensingInfo", new SecurityProvider().getLicensingInfo().getDocument().getRootElement().getName());
        final APDataCollection subjects = new SecurityProvider().getUsersForUserGroup(new Id("G-42"));
        assertEquals("subjects", subjects.getName());
        assertEquals("G-42", subjects.getDocument().getRootElement().getChildText("userGroupId"));
        // This call is expected to return the reply's Body element itself as the root, unlike
        // getLicensingInfo, whose root is named after the operation.
        assertEquals("Body", new SecurityProvider().authenticateSolr(new Id("G-42")).getDocument().getRootElement().getName());
    }
}
