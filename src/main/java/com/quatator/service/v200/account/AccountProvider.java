package com.quatator.service.v200.account;

import com.quatator.domXML.APDataCollection;
import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;
import com.quatator.service.xml.DOMUtils;
import com.quatator.service.xslt.XSLTProcessor;
import com.quatator.xml.XMLConverter;

import org.w3c.dom.Document;
import org.w3c.dom.ElementTraversal;

/**
 * Provider for interfacing out to third-party services for account-related functions
 * such as server-side management of account data.
 */
public class AccountProvider extends Provider {

  /**
   * public constructor
   */
  public AccountProvider() {
  }

  /**
   * public constructor
   * 
   * @param currentUser
   *          - refer back to the user from services
   */
  public AccountProvider(User currentUser) {
    super(currentUser);
  }

  /**
   * Add account
   * 
   * @param externalAccount
   *          the account data
   * @throws ServiceException
   *           on error
   */
  public APDataCollection addAccount(Document externalAccount) throws ServiceException {
    // Each method sets its own suffix before invoke, so the same provider instance can go to a
    // different operation on each call.
    this.modifySuffixOnProviderId("addAccount");
    variables.put("ACCOUNT_DOCUMENT", externalAccount);
    Response response = this.invoke();
    // The namespaces are stripped so that the account data can be read without a prefix.
    Document acordDoc = XSLTProcessor.removeNameSpace((Document) response.getResponse());
    // Only the first child element of the root is converted, so the reply is expected to carry
    // the account as its first element; any other siblings are dropped.
    org.jdom2.Document accountDoc = XMLConverter.asJDOMDocument(DOMUtils.createDocumentFrom(((ElementTraversal) acordDoc.getDocumentElement()).getFirstElementChild()));
    // All four account operations wrap their result the same way, under the name "Account".
    return new APDataCollection("Account", accountDoc);
  }

  /**
   * Update account
   * 
   * @param externalAccount
   *          the account data
   * @throws ServiceException
   *           on error
   */
  public APDataCollection updateAccount(Document externalAccount) throws ServiceException {
    this.modifySuffixOnProviderId("updateAccount");
    variables.put("ACCOUNT_DOCUMENT", externalAccount);
    Response response = this.invoke();
    Document acordDoc = XSLTProcessor.removeNameSpace((Document) response.getResponse());
    org.jdom2.Document accountDoc = XMLConverter.asJDOMDocument(DOMUtils.createDocumentFrom(((ElementTraversal) acordDoc.getDocumentElement()).getFirstElementChild()));
    return new APDataCollection("Account", accountDoc);
  }

  /**
   * Retrieve account
   * 
   * @param accountId
   *          the unique identifier for the account
   * @throws ServiceException
   *           on error
   */
  public APDataCollection getAccount(String accountId) throws ServiceException {
    this.modifySuffixOnProviderId("getAccount");
    variables.put("ACCOUNT_ID", accountId);
    Response response = this.invoke();
    Document acordDoc = XSLTProcessor.removeNameSpace((Document) response.getResponse());
    org.jdom2.Document accountDoc = XMLConverter.asJDOMDocument(DOMUtils.createDocumentFrom(((ElementTraversal) acordDoc.getDocumentElement()).getFirstElementChild()));
    return new APDataCollection("Account", accountDoc);
  }

  /**
   * Remove account
   * 
   * @param accountId
   *          the account ID
   * @throws ServiceException
   *           on error
   */
  public APDataCollection removeAccount(String accountId) throws ServiceException {
    this.modifySuffixOnProviderId("removeAccount");
    variables.put("ACCOUNT_ID", accountId);
    Response response = this.invoke();
    Document acordDoc = XSLTProcessor.removeNameSpace((Document) response.getResponse());
    org.jdom2.Document accountDoc = XMLConverter.asJDOMDocument(DOMUtils.createDocumentFrom(((ElementTraversal) acordDoc.getDocumentElement()).getFirstElementChild()));
    return new APDataCollection("Account", accountDoc);
  }
}
