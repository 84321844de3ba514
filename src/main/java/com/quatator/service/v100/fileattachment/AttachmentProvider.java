package com.quatator.service.v100.fileattachment;

import com.quatator.fileattachment.AttachmentVariableSubstitutor;
import com.quatator.fileattachment.IAttachment;
import com.quatator.service.EntityIdType;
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
 * This class is for the remote web service call for saving file attachments.
 */
public class AttachmentProvider extends Provider {

   /**
    * List of attachment objects to save
    */
   private List<IAttachment> attachments;

   /**
    * Constructs an instance of this class.
    * 
    */
   public AttachmentProvider() {
      super();
   }

   /**
    * Constructs an instance of this class.
    * 
    * @param currentUser
    */
   public AttachmentProvider(User currentUser) {
      super(currentUser);
   }

   /**
    * Create request with attachment.
    * 
    * @see com.quatator.service.Provider#createRequest()
    */
   @Override
   protected Request createRequest() throws ServiceException {

      // The request is built as SOAP with MTOM so the stored attachments travel as binary parts;
      // this reads the field set by saveAttachments.
      return new Request(this, Request.Protocol.SOAP_MTOM, this.attachments);
   }

   /**
    * Saves the given attachments for an entity.
    * 
    * @param entityId Entity (transaction) id
    * @param entityTypeId Entity (transaction) id normalized type
    * @param attachments List of Attachment objects.
    * 
    * @throws ServiceException Exception.
    */
   public Response saveAttachments(String entityId, EntityIdType entityTypeId, List<IAttachment> attachments)
         throws ServiceException {
      modifySuffixOnProviderId("saveAttachments");

      variables.put("ENTITY_ID", entityId);
      // The type goes out as its enum constant name, and a null type throws a NullPointerException
      // before any call is made.
      variables.put("ENTITY_ID_TYPE", entityTypeId.name());
      // The list is stored before invoke because createRequest, called during invoke, reads this
      // field rather than a parameter.
      this.attachments = attachments;

      return this.invoke();
   }

   /**
    * @see com.quatator.service.Provider#createBuilder(com.quatator.service.Request)
    */
   @Override
   public RequestBodyBuilder createBuilder(Request request) throws ServiceException {
      // The template is looked up by the current provider id, which already carries the
      // saveAttachments suffix set earlier.
      Template template = TemplateManager.get().getTemplate(this.getProviderId());

      // The attachment substitutor is used in place of the default one so attachment data can be
      // written into the template.
      return new RequestBodyBuilder(template, AttachmentVariableSubstitutor.getInstance());
   }
};
