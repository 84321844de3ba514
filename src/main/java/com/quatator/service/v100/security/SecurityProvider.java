package com.quatator.service.v100.security;

import com.quatator.service.Provider;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.security.User;

/**
 * This provider is used to get security information such as the profile of a user.
 */
public class SecurityProvider extends Provider {
  /**
   * default public constructor
   */
  public SecurityProvider() {

  }
  
  /**
   * public constructor
   * 
   * @param currentUser
   *          a reference to the current user
   */
  public SecurityProvider(User currentUser) {
    super(currentUser);
  }
  
  /**
   * Requests the security profile of a user.
   * 
   * @param userName
   *          the user name
   * @return the service response
   * @throws ServiceException
   *           on error
   */
  public Response getSecurityProfile(String userName) throws ServiceException {
    // The user name reaches the service only through the shared variables map, under the key the
    // request template reads as USERNAME.
    variables.put("USERNAME", userName);
    // invoke() builds and sends the request from the variables filled above, so every put must
    // come before it.
    return invoke();
  }
}
