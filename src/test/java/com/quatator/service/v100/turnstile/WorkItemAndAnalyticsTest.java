/*
 * Checks the replies of TurnstileWorkItemCreationProvider.process and
 * WCAnalyticsProvider.doAnalytics against the test back end. A work item request carries the
 * token, the entity id, an optional account id, one LOBCd per line of business in list order, and
 * the caller's result document. The account id argument also decides the value of createAccount.
 */
package com.quatator.service.v100.turnstile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatator.service.BackEndTestSupport;
import com.quatator.service.v100.wc.analytics.WCAnalyticsProvider;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class WorkItemAndAnalyticsTest extends BackEndTestSupport {

    @Test
    public void workItemSendsOneLineOfBusinessElementPerLine() throws Exception {
        final String reply = text(new TurnstileWorkItemCreationProvider().process("token", xml("<result><status>OK</status></result>"), Arrays.asList("WORK", "CGL", "AUTOB"), "G-1", "A-7"));
        // The expected order is entity id, token, account id, createAccount, lines of business and
        // then the wrapped result, which differs from the argument order.
        assertEquals("<Body><processResponse><entityId>G-1</entityId><portalSecurityToken>token</portalSecurityToken><accountId>A-7</accountId><createAccount>false</createAccount>"
                + "<linesOfBusiness><LOBCd>WORK</LOBCd><LOBCd>CGL</LOBCd><LOBCd>AUTOB</LOBCd></linesOfBusiness><turnstileResponse><result><status>OK</status></result></turnstileResponse></processResponse></Body>", reply);
    }

    @Test
    public void workItemAccountIdSelectsWhetherAnAccountIsCreated() throws Exception {
        // Without an account id argument, the expected accountId element is empty and no account
        // is created.
        final String empty = text(new TurnstileWorkItemCreationProvider().process("t", xml("<r/>"), Collections.singletonList("WORK"), "G-1"));
        assertTrue(empty, empty.contains("<accountId/><createAccount>false</createAccount>"));
        // An account id of -1 is expected to leave accountId empty and to set createAccount to
        // true.
        final String created = text(new TurnstileWorkItemCreationProvider().process("t", xml("<r/>"), Collections.singletonList("WORK"), "G-1", "-1"));
        assertTrue(created, created.contains("<accountId/><createAccount>true</createAccount>"));
        // An empty list still yields an empty linesOfBusiness element rather than none.
        final String none = text(new TurnstileWorkItemCreationProvider().process("t", xml("<r/>"), Collections.<String>emptyList(), "G-1", "A-1"));
        assertTrue(none, none.contains("<linesOfBusiness/>"));
    }

    @Test
    public void analyticsSendsThePolicyAndAcordDocument() throws Exception {
        // The second argument is null, and the expected body has no element for it.
        assertEquals("<Body><doAnalytics><iso_acord><ACORD><WorkCompPolicyQuoteInqRq/></ACORD></iso_acord><policyType>WC</policyType><policyNumber>P-9</policyNumber></doAnalytics></Body>",
                text(new WCAnalyticsProvider().doAnalytics(xml("<ACORD><WorkCompPolicyQuoteInqRq/></ACORD>"), null, "WC", "P-9")));
    }
}
