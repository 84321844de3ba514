package com.quatator.service.text;

import com.quatator.service.ServiceException;
import com.quatator.service.xml.DOMUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;

/**
 * A class that implements variable substitution logic.  It allows a text based argument
 * {@link VariableSubstitutor#applyVariableSubstitutions(String, Properties)} to be
 * searched and replaced with the total possible substitution taking into account a set of
 * property replacements.  <p/>
 * The main intent of this class is the provide the <b>Base Methods</b> that allow a value
 * string to be processed and substituted against with minimal effort.  This
 * class handles the complex regular expression logic needed to identify substitutable
 * properties in the target text and produce a "return buffer" version of the string
 * with all possible substitutions resolved.
 */
public class VariableSubstitutor {

    /**
     * Represents the means to match the tokens, both start and the end.
     * The lengths of the start and end delimiters are stripped from a match
     * to obtain the token's key. <p/>
     *
     * For example ${REPLACE_ME}
     */
    public static class TokenPattern {
        private final Pattern pattern;
        private final int startDelimiterLength;
        private final int endDelimiterLength;

        /**
         * The end delimiter defaults to one character, such as '}'.
         */
        public TokenPattern(final Pattern pattern, final int startDelimiterLength) {
            this(pattern, startDelimiterLength, 1);
        }

        public TokenPattern(final Pattern pattern, final int startDelimiterLength, final int endDelimiterLength) {
            super();
            this.pattern = pattern;
            this.startDelimiterLength = startDelimiterLength;
            this.endDelimiterLength = endDelimiterLength;
        }

        public boolean matches(final String value) {
            return this.getMatcher(value).matches();
        }

        public Matcher getMatcher(final String value) {
            return this.pattern.matcher(value);
        }

        public int getStartDelimiterLength() {
            return startDelimiterLength;
        }

        public int getEndDelimiterLength() {
            return endDelimiterLength;
        }

        /**
         * Strips the delimiters from the matched region; for "${AB}" at 0..5 with lengths 2 and 1
         * the key is "AB".
         */
        public String extractTokenValue (final String sequence, final int start, final int end) {
            return sequence.substring(start + this.getStartDelimiterLength(), end - this.getEndDelimiterLength());
        }
    }

    /**
     * This class is intended to provide the default mechanism for providing values for
     * variables being substituted.  This type wraps a Java Properties instance and
     * provides the "value provider" needed to fulfill the {@link VariableSubstitutor}
     * wiring.  Keys missing from the Properties instance are looked up in the
     * environment and then in the system properties.
     */
    public static class PropertiesProvider implements IValueProvider {

        private final Properties props;

        public PropertiesProvider(final Properties props) {
            this.props = props;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getValue(final String key) {
            // Assumes the found value is a String, which holds for all three sources.
            return (String) getObject(key);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getObject(final String key) {
            String value = props.getProperty(key, null);
            if( value == null ) {
                value = System.getenv(key);
                if (value == null ) {
                    value = System.getProperty(key,null);
                }
            }
            return value;
        }

    }

    /**
     * This class is intended to provide the default mechanism for providing values from a
     * Map.
     */
    public static class MapProvider implements IValueProvider {
        private final Map<String, ? extends Object> map;

        public MapProvider(final Map<String, ?> map) {
            this.map = map;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getValue(final String key) {
            final Object value = getObject(key);
            if( value != null ) {
                return value.toString();
            }
            return null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getObject(final String key) {
            return map.get(key);
        }
    }

    /**
     * This class is intended to provide the default mechanism for providing values that
     * echo the key's value (e.g. no operation returning the same value).
     */
    public static class DefaultValueProvider implements IValueProvider {

        /**
         * {@inheritDoc}
         */
        @Override
        public String getValue(final String key) {
            // Returns the key itself, so a token is replaced by its own name without delimiters.
            return key;
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public Object getObject(final String key) {
            return key;
        }
        
    }

    /**
     * Matches "${name}" where the name has no '$', '{' or '}', so nested tokens are not matched as
     * one.
     */
    private static final VariableSubstitutor STANDARD_SUBSTITUTOR =
        new VariableSubstitutor(new TokenPattern(Pattern.compile("\\$\\{[^\\$\\{\\}]*\\}"), 2));

    /**
     * Matches "{name}" where the name has no braces.
     */
    private static final VariableSubstitutor CURLY_BRACE_BASED_SUBSTITUTOR =
        new VariableSubstitutor(new TokenPattern(Pattern.compile("\\{[^\\{\\}]*\\}"), 1));

    /**
     * This static field is used to signal the simplest possible
     * {@link VariableSubstitutor.IValueProvider} which merely returns the input
     * value it receives (e.g. no operation).
     */
    public static final IValueProvider DEFAULT_VALUE_PROVIDER = new DefaultValueProvider();

    /**
     * The pattern used to locate variable tokens in the text.
     */
    private final TokenPattern tokenPattern;

    public VariableSubstitutor(final TokenPattern tokenPattern) {
        super();
        this.tokenPattern = tokenPattern;
    }

    /**
     * Recursively resolves the variables in a replacement value using the
     * {@link Matcher} replacement logic.
     * @param matcher
     * @param currentValue
     * @param valueProvider
     * @param keysInUse the keys whose values are being resolved; a token referring back to one of
     *     them is left as it is
     * @return
     */
    private String resolveValue(final Matcher matcher, final String currentValue, final IValueProvider valueProvider, final Set<String> keysInUse) {
        // Resolves a single token, its value first, then scans on after the inserted value.
        if( !matcher.find() ) {
            return currentValue;
        }

        final int start = matcher.start();
        final int end = matcher.end();

        // Once formal argument contents are known, see if there is a direct replacement

        final String key = this.tokenPattern.extractTokenValue(currentValue, start, end);
        String value = keysInUse.contains(key) ? null : valueProvider.getValue(key);

        // If no value is found, default to returning the same value. This could
        // be a value that is known to evaluate in other context.

        if( value == null ) {
            // An unresolved token is left as it is, and the tokens after it are still resolved.
            return this.resolveValue(matcher, currentValue, valueProvider, keysInUse);
        }

        keysInUse.add(key);
        value = this.resolveValue(this.tokenPattern.getMatcher(value), value, valueProvider, keysInUse);
        keysInUse.remove(key);
        final int resolvedEnd = start + value.length();

        final StringBuffer sb = new StringBuffer();
        // Quoting keeps '$' and '\' in the value literal instead of being read as group
        // references.
        value = Matcher.quoteReplacement(value);
        matcher.appendReplacement(sb, value);
        matcher.appendTail(sb);

        value = sb.toString();

        // A value that expands back to its own token, such as A=${A}, keeps that token, and the
        // scan goes on after the inserted value.
        matcher.reset(value);
        matcher.region(resolvedEnd, value.length());

        return this.resolveValue(matcher, value, valueProvider, keysInUse);
    }

    /**
     * Answers the result of substituting all possible values into {@code template}
     * based upon the information provided by {@code properties}. Tokens for which no
     * value can be found are left untouched.
     *
     * @param template text containing embedded variables
     * @param properties source of the variable values
     * @return substitution results
     */
    public String applyVariableSubstitutions(final String template, final Properties properties) {
        return this.applyVariableSubstitutions(template, new PropertiesProvider(properties));
    }

    /**
     * Answers the result of a substitution of any matching templated text embedded into {@code template}
     * that has an "open" variable declaration whose name matches a key in {@code map}.
     *
     * @param template template containing embedded variables.
     * @param map source of the variable values
     * @return substitution results
     */
    public String applyVariableSubstitutions(final String template, final Map<String, ?>map) {
        return this.applyVariableSubstitutions(template, new MapProvider(map));
    }

    /**
     * The extension version of variable substitutions delegates the evaluation of a matching
     * string elements to an instance of {@link VariableSubstitutor.IValueProvider}.
     *
     * @param template
     * @param valueProvider
     * @return
     */
    public String applyVariableSubstitutions(final String template, final IValueProvider valueProvider) {
        return this.applyVariableSubstitutions(template, valueProvider, null, null);
    }

    /**
     *
     * @param key reference to a specific mutable state variable whose existence is assumed to map to an Integer
     * @param properties - reference to map where state is written back too
     * @return
     */
    private static int nextIndex(final String key, final Map<String, Object>properties) {
        // Only keys ending in '#' keep a counter in state, starting at 0 on first use and rising
        // by one on each later use; any other key gives -1.
        if( key.endsWith("#")) {
            // Throws ClassCastException if state already holds a non-Integer under the key, and
            // NullPointerException if state is null for a '#' key.
            final Integer lastIndex = (Integer) properties.get(key);
            Integer nextIndex;
            if( lastIndex == null ) {
                nextIndex = Integer.valueOf(0);
            } else {
                nextIndex = Integer.valueOf(lastIndex.intValue() + 1);
            }
            properties.put(key, nextIndex);
            return nextIndex.intValue();
        }
        return -1;
    }

    /**
     * Here the request to obtain a replacement value for the key string is delegated to an
     * instance of a {@link VariableSubstitutor.IValueProvider}.
     * <br/>
     * Keys ending in '#' are repeatable: each pass takes the next element of the list
     * registered for the key, and when a parent node is given it is cloned for the pass.
     * Once the list is exhausted no replacement value is returned.
     *
     * @param key
     * @param valueProvider
     * @param parentNode
     * @param state
     * @return
     */
    private String obtainReplacementValue(final String key, final IValueProvider valueProvider, final Node parentNode, final Map<String,Object> state) {

        final int nextIndex = VariableSubstitutor.nextIndex(key, state);
        String replacementValue = null;
        if( nextIndex == -1) {
            replacementValue = valueProvider.getValue(key);
        } else {
            // This should be a list control entry.
            final List<?> listValues = this.getListForKey(valueProvider, key);
            // Once the index passes the end of the list, null is returned and the token is kept as
            // it is.
            if( listValues.size() > nextIndex ) {
                replacementValue = this.getRepeatableValue(listValues, nextIndex, key);
                if( replacementValue != null && parentNode != null ) {
                    // Clones the parent node for each element that is found, and appends the clone
                    // next to the original.
                    this.addRepeatableTemplateAggregate(listValues, parentNode);
                }
            }

        }
        return replacementValue;
    }

    protected List<?> getListForKey(final IValueProvider valueProvider, final String key) {
        final Object registeredObject = valueProvider.getObject(key);
        if( registeredObject instanceof List ) {
            return (List<?>) registeredObject;
        }
        // A repeatable key must be registered with a List; anything else, including null, is
        // rejected.
        throw new IllegalStateException("Expected a Java collection for key value: " + key + ". Instead received " + (registeredObject == null ? "null" : registeredObject.getClass().toString()));
    }

    protected String getRepeatableValue(final List<?> listValues, final int index, final String key) {
        return listValues.get(index).toString();
    }

    protected void addRepeatableTemplateAggregate(final List<?> listValues, final Node nodeToClone) {
        final Node another = nodeToClone.cloneNode(true);
        try {
            DOMUtils.appendTo(nodeToClone.getParentNode(), another);
        } catch (final ServiceException serviceException) {
            throw new IllegalStateException(serviceException);
        }
    }

    /**
     * The extension version of variable substitutions that delegates the evaluation
     * of a matching string elements to an instance of {@link VariableSubstitutor.IValueProvider}.
     * The particular form of this method allows the method to provide a hint to the containing
     * scope that the substitution is actually for repeatable content.  This type of substitution
     * is symbolized by keys that end in '#'.
     *
     * @param template
     * @param valueProvider
     * @param parentNode
     * @param state
     * @return
     */
    public String applyVariableSubstitutions(final String template, final IValueProvider valueProvider, final Node parentNode, final Map<String,Object>state) {

        // A null template gives null.
        if( template == null ) return null;

        final Matcher matcher = this.tokenPattern.getMatcher(template);
        final StringBuffer returnBuffer = new StringBuffer();
        while( matcher.find() ) {

            final int start = matcher.start();
            final int end = matcher.end();

            // Once formal argument contents are known, see if there is a direct replacement
            final String key = this.tokenPattern.extractTokenValue(template, start, end);

            // For the given key, see if we support resolving this as a repeatable token

            String replacementValue = this.obtainReplacementValue(key, valueProvider, parentNode, state);

            // If this resolves to an XML Node instance, adjust the value provided on the parent

            final Object registeredObject = valueProvider.getObject(key);
            // A Node value is appended under the parent and the whole call returns null,
            // discarding any text already substituted.
            if( registeredObject instanceof Node && parentNode != null ) {
                final Node newChild = (Node) registeredObject;
                try {
                    DOMUtils.appendTo(parentNode, newChild);
                } catch( final ServiceException serviceException) {
                    throw new IllegalStateException(serviceException);
                }
                return null;
            }

            // If no value is found, default to returning the same value. This could
            // be a value that is known to evaluate in other context.
            if( replacementValue == null ) {
                replacementValue = Matcher.quoteReplacement(template.substring(start, end));
            } else {
                // Special case empty string returned here (action was taken but nothing was applied.
                if( replacementValue.length() != 0 ) {
                    final Matcher valueMatcher = this.tokenPattern.getMatcher(replacementValue);
                    // Tokens nested in the value are resolved before the value is inserted.
                    replacementValue = this.resolveValue(valueMatcher, replacementValue, valueProvider, new HashSet<String>());
                    replacementValue = Matcher.quoteReplacement(replacementValue);
                }
            }
            // Text between matches is copied by appendReplacement, and appendTail adds the rest.
            matcher.appendReplacement(returnBuffer, replacementValue);
        }
        matcher.appendTail(returnBuffer);
        return returnBuffer.toString();

    }

    /**
     * Returns the standard implementation of {@link VariableSubstitutor} configured
     * to treat text enclosed by a leading '${' and a terminating '}' as a variable.
     * @return standard {@link VariableSubstitutor} implementation instance
     */
    public static VariableSubstitutor getStandardVariableSubstitor() {
        return STANDARD_SUBSTITUTOR;
    }
    /**
     * Returns a singular instance of a variable substitution mechanism that treats
     * text enclosed by a leading '{' and a terminating '}' as a variable.
     *
     * @return {@link VariableSubstitutor} using the '{' as the start delimiter and a '}' as the
     *     end delimiter.
     */
    public static VariableSubstitutor getCurlyBraceBasedVariableSubstitor() {
        return CURLY_BRACE_BASED_SUBSTITUTOR;
    }

    /**
     * A simple contract intended to handle the various options for resolving and providing a
     * value to a variable being substituted.
     */
    public interface IValueProvider {

        String getValue(final String key);

        Object getObject(final String key);

    }
}
