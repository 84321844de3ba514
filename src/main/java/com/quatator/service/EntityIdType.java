/*
 * Defines two extensible enum instances registered under EntityIdType.class in ExtensibleEnum. The
 * static helpers delegate lookups to that registry, binding the class argument.
 */
package com.quatator.service;

import com.quatator.enumeration.ExtensibleEnum;

public final class EntityIdType extends ExtensibleEnum<EntityIdType> {

	public static final EntityIdType ACCOUNT = new EntityIdType("ACCOUNT");
	public static final EntityIdType SUBMISSION_NUMBER = new EntityIdType("SUBMISSION_NUMBER");
	
	/**
	 * Reusing an existing name, such as "ACCOUNT", throws IllegalArgumentException.
	 */
	public EntityIdType(String entityIdType)
	{
		super(entityIdType, EntityIdType.class);
	}
	
	public static EntityIdType reverseLookup(String providerValue)
	{
		return ExtensibleEnum.reverseLookup(EntityIdType.class, providerValue);
	}
	
	public static EntityIdType valueOf(String name)
	{
		return ExtensibleEnum.valueOf(name, EntityIdType.class);
	}
}
