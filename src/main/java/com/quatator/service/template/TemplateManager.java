package com.quatator.service.template;

import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.config.ProviderId;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Manages the request templates that are identified in the configuration properties.
 * <p/>
 * Templates are loaded once at start-up, held in-memory and are then available
 * via their template id.
 */
public final class TemplateManager {

    private final Map<String, Template> templates;

    /**
     * Built when the class loads; any template failure surfaces as an IllegalStateException inside
     * ExceptionInInitializerError, and the class stays unusable afterward.
     */
    private static final TemplateManager SINGLETON = createTemplateManager();

    /**
     * Creates the singleton instance of {@link TemplateManager}.
     *
     * @throws IllegalStateException if any of the templates cannot be loaded.
     */
    private static TemplateManager createTemplateManager() {
        try{
            return new TemplateManager();
        } catch( final ServiceException serviceException) {
            throw new IllegalStateException(serviceException);
        }
    }

    /**
     *
     * @return the singleton instance of this class
     */
    public static TemplateManager get() {
        return SINGLETON;
    }

    /**
     * Loads every template whose configuration property key is template id based and
     * whose value names a non-empty resource.
     */
    private TemplateManager() throws ServiceException {
        super();
        this.templates = new HashMap< String, Template>();
        final ConfigurationManager configurationMgr = ConfigurationManager.get();

        final Properties properties = configurationMgr.getProperties();
        // The property key itself becomes the template id, which getTemplate later matches against
        // ProviderId.getTemplateId().
        for( final Map.Entry<Object, Object> entry : properties.entrySet()) {
            final String propName = entry.getKey().toString();
            if( ProviderId.isTemplateIdBased(propName) ) {
                final String templateResource = properties.getProperty(propName, null);
                // Keys with empty values are skipped without error.
                if( templateResource != null && templateResource.length() > 0 ) {
                    final InputStream templateStream = configurationMgr.openResource(templateResource);
                    try{
                        final Template template = new Template(propName, templateStream);
                        this.templates.put(propName, template);
                    } finally {
                        // The stream is closed even when parsing fails; a close failure then
                        // replaces the parse error.
                        try {
                            templateStream.close();
                        } catch (final IOException ex) {
                            throw new ServiceException(ex);
                        }
                    }

                }
            }
        }

    }

    /**
     * Answers the Template that was previously loaded (each template name in the configuration
     * map) that is known to this {@link TemplateManager} that matches the specified
     * template identifier.
     * @param providerId unique indentifier for the template
     * @return template An initialized template to be used by the service request
     */
    public Template getTemplate(final ProviderId providerId ) throws ServiceException {

        // Unknown ids throw rather than return null; use hasTemplate to test first.
        final Template template = this.templates.get(providerId.getTemplateId());
        if( template == null ) {
            throw new ServiceException("Unknown request template for id: " + providerId);
        }
        return template;
    }

    public boolean hasTemplate(final ProviderId providerId) {
        final String templateId = providerId.getTemplateId();
        return this.templates.containsKey(templateId);
    }

    /**
     * After release every lookup fails, because the singleton is never reloaded.
     */
    public void release() {
        templates.clear();
    }

}
