package com.quatator.enumeration;

import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.text.HashCodeCalculator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Alternate implementation of an enumeration typed element.
 * 
 */
public abstract class ExtensibleEnum<E extends ExtensibleEnum<E>> implements Comparable<E>
{
    /**
     * Unique within its class for the life of the JVM; the constructor rejects a second instance
     * with the same name.
     */
    private final String name;
    /**
     * Position in definition order per concrete class, starting at 0; drives compareTo and
     * hashCode.
     */
    private final int ordinal;

    /**
     * One lock shared by every ExtensibleEnum subclass, so registration in any class briefly
     * blocks lookups in all of them.
     */
    private static final ReentrantReadWriteLock READ_WRITE_LOCK = new ReentrantReadWriteLock();
    /**
     * Keyed by the class passed to the constructor; each set keeps insertion order, which is the
     * order values() and reverseLookup iterate.
     */
    private static final Map<Class<? extends ExtensibleEnum>, Set<? extends ExtensibleEnum>> UNIQUE_VALUES_BY_CLASS = new HashMap<>();

    /**
     * 
     * @param name
     * @param enumClassType
     */
    protected ExtensibleEnum(final String name, final Class<? extends ExtensibleEnum> enumClassType)
    {
        // The duplicate check runs before the write lock is taken, so two threads building the
        // same name at once can both pass it.
        if (oneOf(name, enumClassType))
        {
            throw new IllegalArgumentException("An instance of type: " + enumClassType.getName() + " with name: " + name + " already exists. Singleton shared static final instances should be used.");
        }

        this.name = name;
        // Creates the per-class set on first use; it must exist before the ordinal can be taken
        // from its size.
        final Set<ExtensibleEnum<E>> uniqueValues = getValues((Class) enumClassType);
        final Lock writeLock = ExtensibleEnum.getWriteLock();
        try
        {
            writeLock.lock();
            // Ordinal and insertion share one write-locked step, so the third instance registered
            // gets ordinal 2 and no two instances in a class share one.
            this.ordinal = uniqueValues.size();
            uniqueValues.add(this);
        } finally
        {
            writeLock.unlock();
        }

    }

    /**
     * Derive and obtain the provider value associated to the extensible enumerated element. This implementation will
     * derive the property name corresponding to the concatenation of the class-name with this enumerable's name and
     * will use this as the key to retrieve the value from the configuration manager instance.
     * 
     * @return The provider specific value of the used enumeration otherwise, this enumeration's name
     */
    public String getProviderValue()
    {
        // Key is the fully qualified class name plus '.' plus the name, e.g.
        // com.quatator.service.EntityIdType.ACCOUNT.
        final StringBuilder key = new StringBuilder(getClass().getName());
        key.append('.');
        key.append(this.name);
        // Falls back to the plain name when no property is configured.
        return ConfigurationManager.get().getStringProperty(key.toString(), this.name());
    }

    /**
     * Reverse lookup the provider values
     * 
     * @param providerValue
     * @return
     */
    public static <T extends ExtensibleEnum<T>> T reverseLookup(final Class<T> enumClassType, final String providerValue)
    {
        // Linear scan that reads configuration once per element while holding the read lock;
        // returns null rather than throwing when nothing matches.
        final Set<T> extensibleEnums = getValues(enumClassType);
        final Lock readLock = ExtensibleEnum.getReadLock();
        try
        {
            readLock.lock();
            for (final T extensibleEnum : extensibleEnums)
            {
                final String extensibleEnumProviderValue = extensibleEnum.getProviderValue();
                // A null providerValue never matches, so the result is null.
                if (extensibleEnumProviderValue.equals(providerValue))
                {
                    return extensibleEnum;
                }
            }
        } finally
        {
            readLock.unlock();
        }
        return null;
    }

    /**
     * When many enumerators of this type exist, typically a comparison of name is required. Although name returns the
     * internal field directly and String has an implementation of equals as well, let's be sure to compare at the
     * instance level.
     * 
     * @param obj
     * @return
     */
    @Override
    public final boolean equals(Object obj)
    {
        // Identity equality is valid because each name maps to exactly one instance per class.
        return (obj == this);
    }

    @Override
    public final int hashCode()
    {
        // Depends only on the ordinal, so instances of different subclasses with equal ordinals
        // hash alike; equals still tells them apart.
        return HashCodeCalculator.calculate(this.ordinal);
    }

    /**
     * 
     * @return The write lock
     */
    private static Lock getWriteLock()
    {
        return ExtensibleEnum.READ_WRITE_LOCK.writeLock();
    }

    /**
     * 
     * @return The read lock
     */
    private static Lock getReadLock()
    {
        return ExtensibleEnum.READ_WRITE_LOCK.readLock();
    }

    /**
     * Traditional values method provided on all enumerations to return a set immutable collection set of the current
     *'s enumerations static final singleton instances
     * 
     * @param enums
     * @return
     */
    public static <T extends ExtensibleEnum<T>> Set<T> values(final Class<T> enums)
    {
        // Returns a copy, so later registrations never show up in a set already handed out.
        final Set<T> uniqueValues = getValues(enums);
        final Lock readLock = ExtensibleEnum.getReadLock();
        try
        {
            readLock.lock();
            // 3. Take a snapshot of the values and return as unmodifiable collection
            return Collections.unmodifiableSet(new LinkedHashSet<T>(uniqueValues));
        } finally
        {
            readLock.unlock();
        }
    }

    /**
     * Lazily creates the per-class set; the caller gets the live set and must lock before touching
     * it.
     */
    private static <T extends ExtensibleEnum<T>> Set<T> getValues(final Class<T> enums)
    {
        Lock lock = ExtensibleEnum.getReadLock();
        try
        {
            lock.lock();
            // 1. Obtain the List
            Set<T> uniqueValues = (Set<T>) ExtensibleEnum.UNIQUE_VALUES_BY_CLASS.get(enums);
            // 2. Create, add and associate the list on demand
            if (uniqueValues == null)
            {
                // LockUpgrade
                lock.unlock();
                // A ReentrantReadWriteLock cannot upgrade read to write, so the read lock is
                // released first and the map is checked again below.
                lock = ExtensibleEnum.getWriteLock();
                lock.lock();
                // Another thread may have registered the set while no lock was held
                uniqueValues = (Set<T>) ExtensibleEnum.UNIQUE_VALUES_BY_CLASS.get(enums);
                if (uniqueValues == null)
                {
                    uniqueValues = new LinkedHashSet<T>();
                    ExtensibleEnum.UNIQUE_VALUES_BY_CLASS.put(enums, uniqueValues);
                }
            }
            return uniqueValues;
        } finally
        {
            // Releases whichever lock is held at this point, read or write.
            lock.unlock();
        }
    }

    /**
     * Traditional getting the enumeration based on identifying the name
     * 
     * @param name
     * @param enums
     * @return Return an enumeration type
     * @exception IllegalArgumentException
     *                If no matching identifier is not found. This is important to keep consistent with which
     *                applications expect the enums to have methods that could throw this exception on 'valueOf'
     */
    public static <T extends ExtensibleEnum<T>> T valueOf(final String name, final Class<T> enums)
    {
        // Only an exact, case-sensitive name match counts; a null name throws
        // IllegalArgumentException.
        final Set<T> uniqueValues = getValues(enums);
        final Lock readLock = ExtensibleEnum.getReadLock();
        try
        {
            readLock.lock();
            // Find the first valid identifier
            for (T exEnum : uniqueValues)
            {
                if (exEnum.name().equals(name))
                {
                    return exEnum;
                }
            }
            throw new IllegalArgumentException("No matching enumeration for value of : " + name);
        } finally
        {
            readLock.unlock();
        }

    }

    /**
     * Traditional name method to return the String identifying attribute value.
     * 
     * @return 'identifier' String.
     */
    final public String name()
    {
        return this.name;
    }

    /**
     * On common implementation of 'toString'; simply a aggregation of the classname and the identifier of the current
     * enumeration instance. Note: if an extensible enumeration type masks and hides the class-name display - then all
     * implementing 'toString' methods must be overridden for consistency.
     * 
     */
    @Override
    final public String toString()
    {
        return this.getClass().getSimpleName() + "[name=" + this.name + "]";
    }

    /**
     * To maintain the same principals as the java.lang.Enum the clone method is no considered.
     * 
     */
    @Override
    final public Object clone() throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }

    /**
     * ExtensibleEnum instances should be sorted in the order they are defined.
     * 
     */
    @Override
    final public int compareTo(E o)
    {
        // Defined to match in annotation type behavior of java enumeration.
        if (getClass() != o.getClass())
        {
            // Mirrors java.lang.Enum by refusing to order values of different classes.
            throw new ClassCastException("Invalid comparison of this class: " + getClass().getName() + " against another class: " + o.getClass().getName());
        }
        // Subtraction cannot overflow because ordinals are small and never negative.
        return this.ordinal - o.ordinal();
    }

    /**
     * Make a quick check to determine if the given 'value' maps to any of the enumerations which was type safe.
     * 
     * @param value
     * @param enums
     * @return If the given 'value' was found to be valid with this enumeration type it will return true otherwise
     *         false.
     */
    public static <T extends ExtensibleEnum<T>> boolean oneOf(final String value, final Class<T> enums)
    {
        // Also called from the constructor while the class is still registering, so it sees only
        // instances already built.
        try
        {
            valueOf(value, enums);
            return true;
        } catch (final IllegalArgumentException dontThrow)
        {

        }
        return false;
    }

    final public int ordinal()
    {
        return this.ordinal;
    }

}
