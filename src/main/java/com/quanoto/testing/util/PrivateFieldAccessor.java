/*
 * Reads and writes fields by name or Field object, forcing accessibility first. Lookup by name
 * covers only fields declared on the object's own class.
 */
package com.quanoto.testing.util;

import java.lang.reflect.Field;

public class PrivateFieldAccessor {

	@SuppressWarnings("unchecked")
	public static <T> T getValue(Object object, String fieldName, Class<T> ofClass) throws NoSuchFieldException {
		Field field = object.getClass().getDeclaredField(fieldName);
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}
		// The field type must be a supertype of ofClass, so an Object field read as String passes,
		// while a String field read as Object fails.
		if (field.getType().isAssignableFrom(ofClass)) {
			try {
				return (T) field.get(object);
			} catch (IllegalAccessException e) {
			}
		}
		// A type mismatch or an access failure is reported as NoSuchFieldException.
		throw new NoSuchFieldException("Request field is of type " + field.getType() + " (" + field + " )");
	}

	public static void setValue(Object object, String fieldName, Object newValue) throws NoSuchFieldException {
		Field field = object.getClass().getDeclaredField(fieldName);
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}
		// The check uses the runtime class of the value, so a null value throws
		// NullPointerException. An int field given an Integer fails, because int.class is not
		// assignable from Integer.class.
		if (field.getType().isAssignableFrom(newValue.getClass())) {
			try {
				field.set(object, newValue);
				return;
			} catch (IllegalAccessException e) {
			}
		}
		throw new NoSuchFieldException("Request field is of type " + field.getType() + " (" + field + " ), expected = " + newValue.getClass());
	}

	/**
	 * There is no type check here, so a mismatched value makes Field.set throw
	 * IllegalArgumentException.
	 */
	public static void setValue(Object object, Field field, Object newValue) throws IllegalAccessException {
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}
		field.set(object, newValue);
	}

}
