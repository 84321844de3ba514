package com.quatator.service.security;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the "logged in" user. Its credentials and any further
 * variables are held in a state map.
 */
public final class User {

    private final Map<String, Object> state;

    /**
     * Equivalent to the three-argument constructor with SSO inactive.
     */
    public User(final String userId, final String password){
        this(userId, password, false);
    }

    /**
     * Credentials are kept only as entries of the state map, under USERID, PASSWORD and
     * SSO_IS_ACTIVE.
     */
    public User(final String userId, final String password, final boolean ssoIsActive) {
        super();
        this.state = new HashMap<String, Object>();
        this.setVariable("USERID", userId);
        this.setVariable("PASSWORD", password);
        this.setVariable("SSO_IS_ACTIVE", ssoIsActive);
    }

    /**
     * Setting one of the credential keys replaces the value given at construction.
     */
    public void setVariable(final String key, final Object variable){
        this.state.put(key, variable);
    }

    /**
     * Returns the live map, so changes made by the caller are seen by this user.
     */
    public Map<String, Object> getState() {
        return state;
    }

    /**
     * The password is left out, so a user can be logged without its credentials.
     */
    @Override
    public String toString() {
        final Map<String, Object> shownState = new HashMap<String, Object>(state);
        shownState.remove("PASSWORD");
        return "User [state=" + shownState + "]";
    }

}
