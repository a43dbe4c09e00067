/*
 * Declares a two-way conversion between an object's in-memory form and its stored form, with each
 * form reported by its class.
 */
package com.zenveren.activeandroid.serializer;

public abstract class TypeSerializer
{
	// PUBLIC METHODS
	public abstract Object serialize(Object data);

	public abstract Object deserialize(Object data);

	public abstract Class<?> getDeserializedType();
	
	public abstract Class<?> getSerializedType();
}
