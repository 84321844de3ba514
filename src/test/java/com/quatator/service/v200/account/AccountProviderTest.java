/*
 * Checks that the version 2 AccountProvider turns each reply into an APDataCollection whose root
 * element is named after the operation. The first call also checks that the collection is named
 * Account. The add and update checks walk through account twice because the caller's document is
 * expected nested inside an account element, and the namespace declared on the added document is
 * expected to be gone from the result.
 */
package com.quatator.service.v200.account;

import static org.junit.Assert.assertEquals;

import com.quatator.domXML.APDataCollection;
import com.quatator.service.BackEndTestSupport;
import com.quatator.service.security.User;

import org.junit.Test;

public class AccountProviderTest extends BackEndTestSupport {

    /**
     * One provider, built with a user, serves all four calls in the test.
     */
    private final AccountProvider provider = new AccountProvider(new User("jdoe", "pw"));

    @Test
    public void accountOperationsBuildTheCollectionFromTheReply() throws Exception {
        APDataCollection account = provider.getAccount("A-1");
        assertEquals("Account", account.getName());
        assertEquals("getAccount", account.getDocument().getRootElement().getName());
        assertEquals("A-1", account.getDocument().getRootElement().getChildText("accountId"));

        assertEquals("A-2", provider.removeAccount("A-2").getDocument().getRootElement().getChildText("accountId"));

        account = provider.addAccount(xml("<account xmlns=\"urn:x\"><name>Acme</name></account>"));
        assertEquals("addAccount", account.getDocument().getRootElement().getName());
        // namespaces are removed from the reply before it is converted
        assertEquals("Acme", account.getDocument().getRootElement().getChild("account").getChild("account").getChildText("name"));

        account = provider.updateAccount(xml("<account><name>Acme Ltd</name></account>"));
        assertEquals("Acme Ltd", account.getDocument().getRootElement().getChild("account").getChild("account").getChildText("name"));
    }
}
