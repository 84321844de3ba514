package com.quatator.service.v100.account;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.sdkbridge.LoggerProvider;
import com.quatator.service.security.User;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A concrete provider that supports invoking Policy Center queueing of accounts for synchronization with 
 * Cast Five (C5) Information Server Cache (ISC).
 *
 *
 */
public class SynchAccountProvider extends Provider {
    
    private static final int MINIMUM_ARGUMENT_COUNT = 3;
    private static final Logger LOGGER = LoggerProvider.getLogger(SynchAccountProvider.class);
	
	/**
	 * Constructor.
	 */
	public  SynchAccountProvider() {
	}
	
	/**
	 * A constructor.
	 * @param currentUser the current user requesting the services provided
	 * by this class.
	 */
	public SynchAccountProvider( User currentUser) {
		super( currentUser);
	}
	
	/**
	 * Queues accounts for synchronization with Cast Five ISC.
	 */
	public Response synchAccounts() throws ServiceException {
		// Unlike AccountProvider, no suffix is set before invoking.
		return this.invoke();
	}
	
	/**
     * Used to execute synchAccounts when called from command line on the server.
     * Input parameters: 
     *      username
     *      password
     *      Filename of properties file
	 * @param args the username, password and the filename of the properties to use.
	 */
	public static void main(String[] args) {
		try { 
			// Arguments beyond the third are ignored.
			if (args.length < MINIMUM_ARGUMENT_COUNT ) {
				LOGGER.severe("Please provide the " + MINIMUM_ARGUMENT_COUNT + " arguments in the following order");
				LOGGER.severe("1) user id for service call");
				LOGGER.severe("2) password for service call");
				LOGGER.severe("3) file name of properties file that contains the connection information to C5. " +
					 "Specifically the c5_protocol, c5_domain, and c5_application_context properties");
				return;
			}
			
			final String userId = args[0];
			final String password = args[1];
			final File propertiesFile = new File(args[2]);
			LOGGER.info( "Attempting to access " + propertiesFile.getAbsolutePath() + " for reading");
			// This is checked before ConfigurationManager.initialize, so an unreadable file ends
			// the run with a log message instead of reaching initialization.
			if (!propertiesFile.canRead()) {
				LOGGER.severe( "Cannot access " + propertiesFile.getAbsolutePath() + " for reading");
				return;
			}
			
			LOGGER.info( "Initializing configuration manager.");
	        ConfigurationManager.initialize(propertiesFile);
	        
	        LOGGER.info( "Calling back end to queue accounts for synchronization.");
			final User user = new User(userId, password, false);
			final SynchAccountProvider synchAccountProvider = new SynchAccountProvider(user);
			final Response response = synchAccountProvider.synchAccounts();
			LOGGER.info( response.toString());
			LOGGER.info( "Succeeded in queuing accounts for synchronization.");
		} catch (ServiceException serviceException) {
		    LOGGER.log( Level.SEVERE, serviceException.getMessage(), serviceException);
		    LOGGER.severe( "Failed to queue any accounts for synchronization");
		}
	}

}
