package com.quatator.service.v100.commllines;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;
import com.quatator.service.xslt.XSLTProcessor;

import org.w3c.dom.Document;

/**
 * Provider for Commercial Lines LossHistory Prefill.
 * 
 * 
 */
public class LossHistoryDataPrefillProvider extends Provider {

    /**
     * Constructor.
     */
    public LossHistoryDataPrefillProvider() {
    }

    /**
     * Constructor.
     * 
     * @param currentUser the current user requesting the services provided by this class.
     */
    public LossHistoryDataPrefillProvider(User currentUser) {
        super(currentUser);
    }

    /**
     * gets Loss History Data from CL and prefills the support document. The ACORD namespace is added to the passed document
     * and removed from the returned one.
     * 
     * <pre>
     * &lt;xs:element name=&quot;lossHistoryDataPreFill&quot;&gt;
     * 	&lt;xs:complexType&gt;
     * 		&lt;xs:sequence&gt;
     * 				&lt;xs:element name=&quot;iso_acord&quot; type=&quot;xs:anyType&quot; minOccurs=&quot;1&quot; maxOccurs=&quot;1&quot;/&gt;
     * &lt;xs:element name=&quot;merge&quot; type=&quot;xs:boolean&quot; minOccurs=&quot;1&quot; maxOccurs=&quot;1&quot;/&gt;
     * 		    &lt;xs:element ref=&quot;ac:additionalParams&quot; minOccurs=&quot;0&quot; maxOccurs=&quot;1&quot;/&gt;
     * 		&lt;/xs:sequence&gt;
     * 	&lt;/xs:complexType&gt;
     * &lt;/xs:element&gt;
     * </pre>
     * 
     * @param acordDocument The acord document that needs to be prefilled with the Loss History Data.
     * @param merge Specifies if the loss history data is to be merged with the document or is to replace
     *            whatever is current in the document.
     * @param additionalParams additionalParams is a freeform report that can be used to specify which section of the document is
     *            to be prefilled.
     * @return the acord document that has been prefilled with Loss History Data, with its namespace removed.
     * @throws ServiceException if there is a problem when performing Loss History data prefill
     */
    public Response getLossHistoryData(Document acordDocument, Boolean merge, Document additionalParams) throws ServiceException {
        // The namespace is added on the way out and removed on the way back, as in the CA prefill.
        // No provider id suffix is set.
        variables.put("ACORD", XSLTProcessor.addACORDNameSpace(acordDocument));
        // These keys come from ICommlLinesVariableNames, so renaming those constants changes what
        // the service receives. The ACORD key stays a literal.
        variables.put(ICommlLinesVariableNames.MERGE_DOCUMENTS_IN_C5, merge);
        variables.put(ICommlLinesVariableNames.COMML_LOSS_HISTORY_ADDITIONAL_PARAMETERS, additionalParams);
        Response response = invoke();
        // The payload must be a Document. The returned Response pairs the namespace-free document
        // with the original request.
        return new Response(XSLTProcessor.removeNameSpace((Document) response.getResponse()), response.getRequest());
    }

    /**
     * Returns loss history data for the document without additional parameters.
     * 
     * @param acordDocument The acord document that needs to be prefilled with the Loss History Data.
     * @param merge Specifies if the loss history data is to be merged with the document or is to replace
     *            whatever is current in the document.
     * @return the acord document that has been prefilled with Loss History Data, with its namespace removed.
     * @throws ServiceException if there is a problem when performing Loss History data prefill
     */
    public Response getLossHistoryData(Document acordDocument, Boolean merge) throws ServiceException {
        // additionalParams is passed as null, so ADDL_PARAMS is still put, with a null value.
        return getLossHistoryData(acordDocument, merge, null);
    }

    /**
     * Returns loss history data for the document, replaces existing values.
     * 
     * @param acordDocument The acord document that needs to be prefilled with the Loss History Data.
     * @return the acord document that has been prefilled with Loss History Data, with its namespace removed.
     * @throws ServiceException if there is a problem when performing Loss History data prefill
     */
    public Response getLossHistoryData(Document acordDocument) throws ServiceException {
        // Merge defaults to false, which the doc above describes as replacing existing values. The
        // CA prefill's one-argument overload defaults to true.
        return getLossHistoryData(acordDocument, false, null);
    }
}
