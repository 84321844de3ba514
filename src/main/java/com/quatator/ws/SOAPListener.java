package com.quatator.ws;

import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.sdkbridge.LoggerProvider;
import com.quatator.service.sdkbridge.PerfObjectProvider;
import com.quatator.service.text.StringUtilities;
import com.quatator.ws.soap.SOAPFaultCode;
import com.quatator.ws.soap.SOAPRequest;
import com.quatator.ws.soap.SOAPResponse;

import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.SOAPException;

public class SOAPListener extends HttpServlet
{
	private static final String DO_POST = "doPost";
	private static final long serialVersionUID = -5080694713282844599L;
	private static final Logger LOGGER = LoggerProvider.getLogger(SOAPListener.class);

	/**
	 * Initializes the integration kit configuration from its default property files when the container starts the servlet.
	 * @throws ServletException
	 */
	@Override
	public void init() throws ServletException
	{
		try
		{
			ConfigurationManager.initialize((Properties) null);
		}
		catch (ServiceException serviceException)
		{
			throw new ServletException(serviceException);
		}
	}

	/**
	 * Extracts the processor class name from the integration kit configuration, based on the WSA action, and instantiates the processor class.
	 * @param soapRequest
	 * @return
	 * @throws ServiceException
	 */
	protected ISOAPProcessor getProcessor(SOAPRequest soapRequest) throws ServiceException
	{
		String action = soapRequest.getAddressingProperties().getAction();
		if(action == null)
		{
			throw new ServiceException(SOAPFaultCode.Sender,"No WSA action element found in SOAP headers");
		}
		int doubleSlashesPos = action.indexOf("//");
		if(doubleSlashesPos > 0){
			doubleSlashesPos+=2;
		}
		else if(doubleSlashesPos < 0){
			// no "//" in the action: use the whole action as the property name
			doubleSlashesPos = 0;
		}
		String soapProcessorPropertyName = action.substring(doubleSlashesPos);
		
		// A missing or empty property means no processor is mapped for this action, and the
		// request fails here rather than at class loading.
		String soapProcessorClassName = ConfigurationManager.get().getStringProperty(soapProcessorPropertyName,null);
		if(StringUtilities.isEmpty(soapProcessorClassName))
		{
			String err = "No SOAP processor class name found for integration kit property named: " + soapProcessorPropertyName;
			LOGGER.severe(err);
			LOGGER.severe("No SOAP processor class found for action: " + action);
			throw new ServiceException(err);
		}
		try
		{
			// The cast is unchecked, so a configured class that does not implement ISOAPProcessor
			// fails with a ClassCastException once it is instantiated. That error is not caught here
			// and reaches the generic handler in doPost.
			@SuppressWarnings("unchecked")
			Class<ISOAPProcessor> classToCreate = (Class<ISOAPProcessor>) Class.forName(soapProcessorClassName);
			// A new processor is created on every request, so a processor may keep per-request
			// state without being shared across threads.
			return classToCreate.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			LOGGER.severe("Class named: " + soapProcessorClassName + " was not found");
			throw new ServiceException(e);
		}
		catch (InstantiationException e)
		{
			LOGGER.severe("Class named: " + soapProcessorClassName + " encountered an InstantiationException");
			throw new ServiceException(e);
		}
		catch (IllegalAccessException e)
		{
			LOGGER.severe("Class named: " + soapProcessorClassName + " encountered an IllegalAccessException");
			throw new ServiceException(e);
		}
	}
	
	/**
	 * This method is called by the servlet container to process a POST request.
	 * 
	 * The request parameter represents the information sent from the client to the servlet, while the response parameter represents the response entity. This method attempts to
	 * use one of the ISOAPProcessors available to the gateway. These are correlated by name based on what is in the inbound SOAP envelope's WSA:Action element.
	 * 
	 * @param request
	 * @param response
	 * @throws IOException 
	 * @throws ServletException 
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		LOGGER.info("Serving web service request: " + request.getRequestURI());
		// If the SOAPResponse constructor itself throws in a catch block, this stays null and the
		// finally block throws a NullPointerException, which hides the first error.
		SOAPResponse soapResponse = null;
		Object perfObject = PerfObjectProvider.startNew(SOAPListener.class.getName() + "." + DO_POST);
		try
		{
			SOAPRequest soapRequest = SOAPRequest.get(request);
			ISOAPProcessor processor = getProcessor(soapRequest);
			soapResponse = processor.service(soapRequest);
		}
		catch (ServiceException serviceException)
		{
			LOGGER.logp(Level.SEVERE, getClass().getName(), DO_POST, serviceException.getMessage(),serviceException);
			soapResponse = new SOAPResponse(serviceException);
		}
		catch (SOAPException soapException)
		{
			LOGGER.logp(Level.SEVERE, getClass().getName(), DO_POST, soapException.getMessage(),soapException);
			soapResponse = new SOAPResponse(soapException);
		}
		catch(Exception exception)
		{
			LOGGER.logp(Level.SEVERE, getClass().getName(), DO_POST, exception.getMessage(), exception);
			soapResponse = new SOAPResponse(exception);
		}
		finally
		{
			// The response is always written, fault or success, before the timer stops, so the
			// measured time includes serialization.
			try
			{
				soapResponse.writeTo(response);
			}
			finally
			{
				PerfObjectProvider.stop(perfObject);
			}
		}		
	}
}
