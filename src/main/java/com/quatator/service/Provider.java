package com.quatator.service;

import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.config.ProviderId;
import com.quatator.service.request.RequestBodyBuilder;
import com.quatator.service.sdkbridge.LoggerProvider;
import com.quatator.service.security.User;
import com.quatator.service.soap.MTOMServiceExecutor;
import com.quatator.service.soap.ServiceExecutor;
import com.quatator.service.template.Template;
import com.quatator.service.template.TemplateManager;
import com.quatator.service.text.StringUtilities;
import com.quatator.service.text.VariableSubstitutor;
import com.quatator.service.text.VariableValueProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The Provider section class
 * 
 */
public abstract class Provider
{
    private static final Logger LOGGER = LoggerProvider.getLogger(Provider.class);

    /**
     * The variables used by this Provider
     */
    protected final Map<String, Object> variables = new HashMap<String, Object>();
    /**
     * Wraps the live variables map, so entries added later, such as REQUEST, are visible during
     * substitution.
     */
    private final VariableSubstitutor.IValueProvider valueProvider = new VariableValueProvider(variables, ConfigurationManager.get().getProperties());

    /**
     * The provider id
     */
    private ProviderId providerId;

    /**
     * A default constructor for cases where the current user might be null
     */
    protected Provider()
    {
        this(null);
    }

    /**
     * Constructor
     * 
     * @param user
     */
    protected Provider(final User user)
    {
        if (user != null)
        {
            // User state is copied in first, so subclass constructors can override these entries.
            variables.putAll(user.getState());
        }

        // Now create the providerId since all subclasses should support an indexed providerId that we construct using their class name
        this.providerId = buildProviderId(getClass().getName(), null);
    }

    /**
     * Construct a providerId based on the supplied name and the suffix supplied
     * 
     * @param nameBasis the base name
     * @param suffix the optional suffix, or null
     * @return a built providerId
     */
    protected static ProviderId buildProviderId(final String nameBasis, final String suffix)
    {
        final StringBuilder providerId = new StringBuilder(nameBasis);
        // Blank or null suffixes are ignored; e.g. nameBasis "a.B" with suffix " x " gives
        // "a.B.x".
        if (!StringUtilities.isEmptyOnTrim(suffix))
        {
            providerId.append('.').append(suffix.trim());
        }
        return new ProviderId(providerId.toString());
    }

    /**
     * @return the providerId
     */
    public final ProviderId getProviderId()
    {
        return providerId;
    }
    
    /**
     * Change the providerId -- note: this method is protected because some provider subclasses can change their providerId but no other users should be allowed to do this
     * 
     * @param providerId
     */
    protected final void setProviderId(final ProviderId providerId)
    {
        this.providerId = providerId;
    }
    
    /**
     * modify-providerId by supplying a suffix -- note: this method is protected because some provider subclasses can change their providerId but no other users should be allowed to do this
     * 
     * @param suffix
     */
    protected final void modifySuffixOnProviderId(final String suffix)
    {
        this.providerId = buildProviderId(getClass().getName(), suffix);
    }

    /**
     * @return the variables
     */
    public final Map<String, Object> getVariables()
    {
        return variables;
    }

    /** 
     * @return The value provider used for variable substitution
     */
    public VariableSubstitutor.IValueProvider getValueProvider()
    {
        return valueProvider;
    }

    /**
     * This marshalls all the parameters required by the service and invokes it
     * 
     * @return the service response
     * @throws ServiceException
     */
    protected final Response invoke() throws ServiceException
    {
        LOGGER.info("Assembling service request for provider: " + getProviderId());
        // createRequest also places the request into variables under REQUEST.
        final Request request = createRequest();

        // Now determine the appropriate service executor to invoke
        IServiceExecutor executor = null;
        LOGGER.info("Determining protocol for provider: " + getProviderId());
        final Request.Protocol designatedProtocol = request.getProtocol();
        if (designatedProtocol.equals(Request.Protocol.SOAP))
        {
            executor = new ServiceExecutor();
        }
        else if (designatedProtocol.equals(Request.Protocol.SOAP_MTOM))
        {
            executor = new MTOMServiceExecutor();
        }
        else
        {
            // REST is declared in Request.Protocol but rejected here.
            throw new ServiceException("Currently only SOAP requests are supported");
        }
        return executor.invoke(request);
    }

    /**
     * This method can be overridden for those provider classes that require the creation of a different sort of Request (such as one using MTOM
     * with attachments)
     * 
     * @return
     * @throws ServiceException 
     */
    protected Request createRequest() throws ServiceException
    {
        return new Request(this, Request.Protocol.SOAP, null);
    }

    /**
     * Create the RequestBodyBuilder for the provider
     * 
     * @param request
     * @return
     * @throws ServiceException
     */
    public RequestBodyBuilder createBuilder(final Request request) throws ServiceException
    {
        // Read the template mapping associated with this service.
        final Template template = TemplateManager.get().getTemplate(getProviderId());
        // We require that provider implementors use the providerId to map to their template document
        return new RequestBodyBuilder(template);
    }
    
    @Override
    public String toString()
    {
        return "Provider [variables=" + variables + ", providerId=" + providerId + "]";
    }


}
