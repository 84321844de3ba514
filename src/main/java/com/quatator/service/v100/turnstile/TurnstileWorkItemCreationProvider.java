package com.quatator.service.v100.turnstile;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;
import com.quatator.service.text.StringUtilities;
import com.quatator.service.xslt.XSLTProcessor;

import java.util.List;

import org.w3c.dom.Document;

/**
 * This provider is used to invoke the Turnstile web service for creating an Turnstile work item for any additional processing required by Turnstile.
 */

public class TurnstileWorkItemCreationProvider extends Provider {
  /**
   * default public constructor
   */
  public TurnstileWorkItemCreationProvider() {

  }

  /**
   * public constructor
   * 
   * @param currentUser
   *          a reference to the current user
   */
  public TurnstileWorkItemCreationProvider(User currentUser) {
    super(currentUser);
  }

  /**
   * Process Turnstile response
   * 
   * @param securityToken
   *          the security token payload
   * @param turnstileResponse
   *          the Turnstile response document which contains the header and payload for the response
   * @param lobs
   *          List of LOBs for sending result info
   * @param guid
   *          The guid of entity
   * @return the Response object which contains the client response
   * @throws ServiceException
   *           on error
   */
  public Response process(String securityToken, Document turnstileResponse, List<String> lobs, String guid) throws ServiceException {
    // An empty account id takes the branch that sends an empty ACCOUNT_ID with CREATE_ACCOUNT
    // false.
    return process(securityToken, turnstileResponse, lobs, guid, "");
  }

  /**
   * Process Turnstile response
   * 
   * @param securityToken
   *          the security token payload
   * @param turnstileResponse
   *          the Turnstile response document which contains the header and payload for the response
   * @param lobs
   *          List of LOBs for sending result info
   * @param guid
   *          The guid of entity
   * @param accountId
   *          The accountId which is passed to create workitem
   * @return the Response object which contains the client response
   * @throws ServiceException
   *           on error
   */
  public Response process(String securityToken, Document turnstileResponse, List<String> lobs, String guid, String accountId)
      throws ServiceException {
    modifySuffixOnProviderId("processResponse");
    variables.put("ENTITY_ID", guid);
    variables.put("PORTAL_SECURITY_TOKEN", securityToken);
    variables.put("LOBCd#", lobs);
    variables.put("TURNSTILE_RESPONSE", turnstileResponse);

    // A null or blank account id means an existing account is not named and none is to be created.
    if (StringUtilities.isEmptyOnTrim(accountId)) {
      variables.put("ACCOUNT_ID", "");
      variables.put("CREATE_ACCOUNT", Boolean.FALSE);
    }

    // Any other non-blank id is sent as given, for example "12345" gives ACCOUNT_ID 12345 and
    // CREATE_ACCOUNT false.
    if (!StringUtilities.isEmptyOnTrim(accountId) && !accountId.equalsIgnoreCase("-1")) {
      variables.put("ACCOUNT_ID", accountId);
      variables.put("CREATE_ACCOUNT", Boolean.FALSE);
    }

    // The id "-1" is a signal rather than a real account: ACCOUNT_ID goes out empty and
    // CREATE_ACCOUNT is true. The three branches cover every input and exactly one of them
    // applies.
    if (!StringUtilities.isEmptyOnTrim(accountId) && accountId.equalsIgnoreCase("-1")) {
      variables.put("ACCOUNT_ID", "");
      variables.put("CREATE_ACCOUNT", Boolean.TRUE);
    }

    Response response = invoke();
    // The namespaces are removed from the reply, and the original request is kept on the returned
    // Response.
    return new Response(XSLTProcessor.removeNameSpace((Document) response.getResponse()), response.getRequest());
  }
}
