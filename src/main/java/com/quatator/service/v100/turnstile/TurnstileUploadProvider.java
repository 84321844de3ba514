package com.quatator.service.v100.turnstile;

import com.quatator.fileattachment.AttachmentVariableSubstitutor;
import com.quatator.fileattachment.IAttachment;
import com.quatator.service.Provider;
import com.quatator.service.Request;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.request.RequestBodyBuilder;
import com.quatator.service.security.User;
import com.quatator.service.template.Template;
import com.quatator.service.template.TemplateManager;

import java.util.List;

/**
 * Provider for uploading documents to Turnstile, delivered as attachments in a MTOM message.
 */
public class TurnstileUploadProvider extends Provider {
  // Stores the attachments
  private List<IAttachment> attachments;

  /**
   * Default constructor
   */
  public TurnstileUploadProvider() {

  }

  /**
   * public constructor
   * 
   * @param currentUser
   *          a reference back to the user
   */
  public TurnstileUploadProvider(User currentUser) {
    super(currentUser);
  }

  /**
   * To handle MTOM, will force a SOAP_MTOM protocol carrying the attachments
   */
  @Override
  protected Request createRequest() throws ServiceException {
    // The attachments set by uploadForms travel with the SOAP_MTOM request; if this is called
    // before uploadForms, the list is still null.
    return new Request(this, Request.Protocol.SOAP_MTOM, attachments);
  }

  /**
   * This method uploads the documents which are supplied as a list of attachments, to Turnstile. The resulting response can be transformed to send
   * back to the client.
   * 
   * @param entityId
   *          Unique identifier of the entity.
   * @param attachments
   *          the documents for upload.
   * @param securityToken
   *          The security assertion used with correlation to validate external service calls.
   * @return the results of the processing
   * @throws ServiceException
   *           on error
   */
  public Response uploadForms(String entityId, List<IAttachment> attachments, String securityToken) throws ServiceException {
    // The suffix picks the operation, and with it the template id that createBuilder fetches by
    // getProviderId().
    modifySuffixOnProviderId("uploadForms");
    variables.put("ENTITY_ID", entityId);
    variables.put("PORTAL_SECURITY_TOKEN", securityToken);
    // Kept in a field because invoke() calls createRequest() with no arguments, and that method
    // has to find the attachments here.
    this.attachments = attachments;
    return invoke();
  }

  /**
   * use the special builder that substitutes attachments
   */
  @Override
  public RequestBodyBuilder createBuilder(Request request) throws ServiceException {
    // The template is looked up by the provider id after the suffix change, so it matches the
    // uploadForms operation.
    Template template = TemplateManager.get().getTemplate(getProviderId());
    // The attachment-aware substitutor fills the template's attachment references instead of plain
    // variables.
    return new RequestBodyBuilder(template, AttachmentVariableSubstitutor.getInstance());
  }

}
