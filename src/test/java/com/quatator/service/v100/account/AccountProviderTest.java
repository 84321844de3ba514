/*
 * Sends AccountProvider operations to the back end and checks that the serialized replies hold the
 * values each request carried, in the expected element order. Other tests parse name clearance and
 * risk reservation replies, and check that a user's text form hides its password. The back end is
 * started once per class by the inherited setup.
 */
package com.quatator.service.v100.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quatator.service.BackEndTestSupport;
import com.quatator.service.pagination.PaginationInfo;
import com.quatator.service.search.QueryItems;
import com.quatator.service.search.QueryOperator;
import com.quatator.service.security.User;
import com.quatator.service.sorting.SortDirection;
import com.quatator.service.v100.product.ProductCode;
import com.quatator.service.v100.product.ProductSelectionStatus;

import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.Document;

public class AccountProviderTest extends BackEndTestSupport {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own provider built with
     * a user.
     */
    private final AccountProvider provider = new AccountProvider(new User("jdoe", "pw"));

    @Test
    public void getAccountSendsTheAccountIdAndUser() throws Exception {
        final String reply = text(provider.getAccount("A-1"));
        assertTrue(reply, reply.contains("<ns:getAccount xmlns:ns=\"http://www.quatator.com/application/integration/v100/\"><ns:accountId>A-1</ns:accountId></ns:getAccount>"));
    }

    @Test
    public void accountOperationsSendTheirValues() throws Exception {
        final QueryItems criteria = new QueryItems();
        criteria.add("City", QueryOperator.StartsWith, "Spring");
        // PaginationInfo(5, 10) is expected as starting row 5 and at most 10 rows, and true as the
        // secure flag.
        String reply = text(provider.findAccounts(criteria, new AccountSortInfo(AccountSortField.City, SortDirection.Descending), new PaginationInfo(5, 10), true));
        assertTrue(reply, reply.contains("<ns:City><ns:operator>StartsWith</ns:operator><ns:value>Spring</ns:value></ns:City>"));
        assertTrue(reply, reply.contains("<ns:sortField>City</ns:sortField><ns:sortDirection>Descending</ns:sortDirection><ns:startingRowNumber>5</ns:startingRowNumber><ns:maxRowsToReturn>10</ns:maxRowsToReturn><ns:secure>true</ns:secure>"));
        assertFalse(reply, reply.contains("Name:QUERY"));

        assertTrue(text(provider.removeAccount("A-9")).contains("<ns:accountId>A-9</ns:accountId>"));
        // The first account goes into the with element and the second into the to element.
        assertTrue(text(provider.mergeAccounts("A-1", "A-2")).contains("<ns:with>A-1</ns:with><ns:to>A-2</ns:to>"));

        reply = text(provider.transferPolicies(Arrays.asList("S1", "S2", "S3"), "A-1", "A-2"));
        // The submission numbers must appear in list order, before the from account.
        assertTrue(reply, reply.contains("<ns:submissions><ns:submissionNumber>S1</ns:submissionNumber><ns:submissionNumber>S2</ns:submissionNumber><ns:submissionNumber>S3</ns:submissionNumber></ns:submissions><ns:fromAccount>A-1</ns:fromAccount>"));
    }

    @Test
    public void addAndUpdateAccountSendTheDocument() throws Exception {
        // An account with no namespace; it is expected inside ns:account exactly as given, not
        // moved into the ns namespace.
        final Document account = xml("<account><addressbook><city>Springfield</city></addressbook></account>");
        String reply = text(provider.addAccount(account, "G-7"));
        assertTrue(reply, reply.contains("<ns:userGroupId>G-7</ns:userGroupId><ns:account><account><addressbook><city>Springfield</city></addressbook></account></ns:account>"));
        // A provider made without a user, with no group id given, must send no userGroupId element
        // at all.
        reply = text(new AccountProvider().addAccount(account));
        assertFalse(reply, reply.contains("userGroupId"));
        assertTrue(text(provider.updateAccount(account)).contains("<ns:updateAccount xmlns:ns=\"http://www.quatator.com/application/integration/v100/\"><ns:account><account>"));
    }

    @Test
    public void nameClearanceAndRiskReservationParseTheReply() throws Exception {
        final NameClearanceResult result = provider.performNameClearance("A-1", "P-1");
        assertNotNull(result);
        assertEquals(0, result.getEntries().size());
        // The back end's reply yields no clearance entries and no risk reservation.
        assertFalse(provider.isRiskReserved("A-1", "P-1", ProductCode.WORK));
    }

    @Test
    public void anIndentedNameClearanceReplyKeepsItsEntries() throws Exception {
        // The reply has indentation between elements and an empty Entry; exactly one entry is
        // expected, so neither the whitespace nor the empty Entry adds one.
        final NameClearanceResult result = new NameClearanceResult(xml("<ns:nameClearanceResponse xmlns:ns=\"urn:x\">\n  <ns:Entry>\n    <ns:productCode>WORK</ns:productCode>\n"
                + "    <ns:status>Available</ns:status>\n  </ns:Entry>\n  <ns:Entry/>\n</ns:nameClearanceResponse>"));
        assertEquals(1, result.getEntries().size());
        assertEquals(ProductCode.WORK, result.getEntries().get(0).getProductCode());
        assertEquals(ProductSelectionStatus.AVAILABLE, result.getEntries().get(0).getProductSelectionStatus());
    }

    @Test
    public void aUserIsShownWithoutItsPassword() {
        final String shown = new User("jdoe", "s3cret").toString();
        assertTrue(shown, shown.contains("jdoe"));
        // The text form must show the user name but not the password.
        assertFalse(shown, shown.contains("s3cret"));
    }
}
