package com.quatator.service.v200.security;

import com.quatator.domXML.APDataCollection;
import com.quatator.id.Id;
import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.text.StringUtilities;
import com.quatator.service.xml.DOMUtils;
import com.quatator.service.xslt.XSLTProcessor;
import com.quatator.xml.XMLConverter;

import org.w3c.dom.Document;
import org.w3c.dom.ElementTraversal;

/**
 * Provider for interfacing out to third-party services for security-related functions
 * such as server-side login authorization or retrieving profile of a user from server.
 */
public class SecurityProvider extends Provider {

  /**
   * @param userName
   *          the user
   * @param password
   *          the password
   * @throws ServiceException
   *           on error
   */
  public APDataCollection getSecurityProfile(final String userName, final String password) throws ServiceException {
    return getSecurityProfile(userName, password, true);
  }

  /**
   * @param userName
   *          the user
   * @param password
   *          the password
   * @param isPwdEncrypted
   *          whether the supplied password is encrypted
   * @throws ServiceException
   *           on error
   */
  public APDataCollection getSecurityProfile(final String userName, final String password,
      final boolean isPwdEncrypted) throws ServiceException {
    return getSecurityProfile(userName, password, isPwdEncrypted, null);
  }

  /**
   * @param userName
   *          the user
   * @param password
   *          the password
   * @param isPwdEncrypted
   *          whether the supplied password is encrypted
   * @param addlParamData
   *          additional parameter data
   * @throws ServiceException
   *           on error
   */
  public APDataCollection getSecurityProfile(final String userName, final String password,
      final boolean isPwdEncrypted, final Document addlParamData) throws ServiceException {
    // Modify just for the specific operation
    modifySuffixOnProviderId("getSecurityProfile");

    // Without a password, the call runs as the configured external service user
    if (StringUtilities.isEmpty(password)) {
      // The call authenticates with the service account read from configuration. The user being
      // looked up is passed separately as LOGIN_USER_NAME.
      variables.put("USERID", ConfigurationManager.get().getStringProperty("EXTERNAL_SYSTEM_SERVICE_USERID", null));
      variables.put("PASSWORD", ConfigurationManager.get().getStringProperty("EXTERNAL_SYSTEM_SERVICE_PASSWORD", null));
      variables.put("LOGIN_USER_NAME", userName);
    } else {
      variables.put("USERID", userName);
      // Encrypted and plain passwords are sent under different keys, so the template can tell
      // which form it received.
      if (isPwdEncrypted) {
        variables.put("ENCRYPTED_PASSWORD", password);
      } else {
        variables.put("PASSWORD", password);
      }
    }
    variables.put("ADDL_PARAMS", addlParamData);

    Response response = this.invoke();
    Document securityDoc = XSLTProcessor.removeNameSpace((Document) response.getResponse());
    // The profile is taken from the first child element of the root with namespaces removed; any
    // further siblings are not kept.
    org.jdom2.Document document = XMLConverter.asJDOMDocument(DOMUtils.createDocumentFrom(((ElementTraversal) securityDoc.getDocumentElement()).getFirstElementChild()));
    return new APDataCollection("securityProfile", document);
  }

  /**
   * No variables are set, so the request carries only what the template and the current user
   * provide.
   */
  public APDataCollection getUserGroups() throws ServiceException {
    this.modifySuffixOnProviderId("getUserGroups");
    Response response = this.invoke();
    Document userGroupsDoc = XSLTProcessor.removeNameSpace((Document) response.getResponse());
    org.jdom2.Document document = XMLConverter.asJDOMDocument(DOMUtils.createDocumentFrom(((ElementTraversal) userGroupsDoc.getDocumentElement()).getFirstElementChild()));
    return new APDataCollection("userGroupMap", document);
  }

  public APDataCollection getLicensingInfo() throws ServiceException {
    this.modifySuffixOnProviderId("getLicensingInfo");
    Response response = this.invoke();
    Document licensingInfoDoc = XSLTProcessor.removeNameSpace((Document) response.getResponse());
    org.jdom2.Document document = XMLConverter.asJDOMDocument(DOMUtils.createDocumentFrom(((ElementTraversal) licensingInfoDoc.getDocumentElement()).getFirstElementChild()));
    return new APDataCollection("licensingInfo", document);
  }

  public APDataCollection getUsersForUserGroup(Id userGroupId) throws ServiceException {
    this.modifySuffixOnProviderId("getUsersForUserGroup");
    // The Id is sent as its string form; a null userGroupId fails here, before any request is
    // made.
    variables.put("USER_GROUP_ID", userGroupId.asString());
    Response response = this.invoke();
    Document userGroupsUsersDoc = XSLTProcessor.removeNameSpace((Document) response.getResponse());
    org.jdom2.Document document = XMLConverter.asJDOMDocument(DOMUtils.createDocumentFrom(((ElementTraversal) userGroupsUsersDoc.getDocumentElement()).getFirstElementChild()));
    return new APDataCollection("subjects", document);
  }

  /**
   * This uses the getSecurityProfile operation with no variables set, and the userGroupId argument
   * is not used.
   */
  public APDataCollection authenticateSolr(Id userGroupId) throws ServiceException {
    this.modifySuffixOnProviderId("getSecurityProfile");
    Response response = this.invoke();
    // Unlike the other methods, the whole response is converted as it is, without removing
    // namespaces or unwrapping the first child.
    org.jdom2.Document document = XMLConverter.asJDOMDocument((Document) response.getResponse());
    return new APDataCollection("securityProfile", document);
  }

}
