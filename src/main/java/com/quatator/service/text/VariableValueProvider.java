/*
 * Supplies values to VariableSubstitutor by key. A key is looked up in the variables map first,
 * then in the properties, then among computed defaults for LOCALE, UUID and TO. getValue also
 * unwraps a decrypt(...) value and returns the decrypted inner text.
 */
package com.quatator.service.text;

import com.quatator.service.Request;
import com.quatator.service.sdkbridge.EncryptionAgentProvider;
import com.quatator.service.sdkbridge.LocaleProvider;

import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides variable values from a map of variables, then from properties, then from
 * built-in defaults. Values wrapped in decrypt(...) are decrypted.
 */
public class VariableValueProvider implements VariableSubstitutor.IValueProvider {

    private final Map<String, ? extends Object> variables;

    private final Properties properties;

    /**
     * A start length of 8 strips "decrypt(" and the default end length of 1 strips ")"; the
     * wrapped text may not contain braces.
     */
    private static final  VariableSubstitutor.TokenPattern DECRYPT_PATTERN =  new VariableSubstitutor.TokenPattern(Pattern.compile("decrypt\\([^{}]*\\)"), 8);


    public VariableValueProvider(final Map<String, ? extends Object> variables, Properties properties) {
        this.variables = variables;
        this.properties = properties;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public String getValue(String key) {
        Object value = getObject(key);
        if (value == null){
            return null;
        }
        String returnValue = value.toString();

        Matcher matcher = DECRYPT_PATTERN.getMatcher(returnValue);
        // find locates the wrapper anywhere in the value, but only its inner text is kept. So
        // "xdecrypt(abc)y" yields the decryption of "abc".
        if (matcher.find()){

            returnValue = DECRYPT_PATTERN.extractTokenValue(returnValue, matcher.start(), matcher.end());

            returnValue = EncryptionAgentProvider.decrypt(returnValue);
        }
        return returnValue;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public Object getObject(String key) {
        // A null map entry counts as missing, so a property or default with the same key is used
        // instead.
        Object value = variables.get(key);
        if (value == null){
            value = properties.get(key);
        }
        if (value == null ){
            value = getDefaultValue(key);
        }
        return value;
    }

    private Object getDefaultValue(String key) {

        if("LOCALE".equals(key)){
            return LocaleProvider.getLocale();
        }else if ("UUID".equals(key)){
            // A new random UUID is made on each lookup, so two UUID tokens in one template get
            // different values.
            return UUID.randomUUID().toString();
        }else if ("TO".equals(key)){

            // TO needs a Request stored under "REQUEST"; without one the result is null and
            // VariableSubstitutor leaves the token as it is.
            final Request request = (Request)variables.get("REQUEST");
            if (request != null){
                return request.getUrl().toString();
            }

        }
        return null;
    }
}
