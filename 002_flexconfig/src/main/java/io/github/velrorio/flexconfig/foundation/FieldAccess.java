/*
 * Reflection helpers that read, write, copy and compare plain objects. collectOrderedFields picks
 * the fields that every object walk uses, and elementShape describes list and array element types.
 * deepCopy and deepEquals recurse through arrays, lists, sets, maps and object fields, tracking
 * visited objects by identity so that shared references and cycles end. Objects without a usable
 * no-arg constructor are allocated through sun.misc.Unsafe when the static initializer could reach
 * it, leaving their fields at default values until copied.
 */
package io.github.velrorio.flexconfig.foundation;

import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.api.annotation.Order;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InaccessibleObjectException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class FieldAccess {
	private static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * A field whose comparison fails is logged at most once; later failures on the same field are
	 * silent.
	 */
	private static final Set<Field> WARNED_FIELDS = ConcurrentHashMap.newKeySet();

	/**
	 * Both stay null when Unsafe cannot be reached, and newInstance then has no fallback.
	 */
	private static @Nullable Object unsafe;
	private static @Nullable Method allocateInstance;

	static {
		try {
			Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
			theUnsafe.setAccessible(true);
			unsafe = theUnsafe.get(null);
			allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
		} catch (ReflectiveOperationException | InaccessibleObjectException | SecurityException e) {
			unsafe = null;
			allocateInstance = null;
		}
	}

	public static Field[] collectOrderedFields(Class<?> clazz) {
		Field[] fields = Arrays.stream(clazz.getDeclaredFields())
			.filter(field -> !Modifier.isStatic(field.getModifiers()))
			.filter(field -> !Modifier.isTransient(field.getModifiers()))
			.filter(field -> !field.isSynthetic())
			.toArray(Field[]::new);
		HashMap<String, Integer> indices = new HashMap<>();
		for (int i = 0; i < fields.length; i++) {
			indices.put(fields[i].getName(), i);
		}
		Arrays.sort(fields, Comparator
			.comparingInt((Field f) -> {
				Order order = f.getAnnotation(Order.class);
				return order != null ? order.value() : 0;
			})
			.thenComparingInt(f -> indices.get(f.getName())));
		return fields;
	}

	/**
	 * Returns the element shape for an array field, or for a field with exactly one type argument;
	 * otherwise returns null. Example: List<Integer> gives (Integer, null); int[][] gives (int[],
	 * (Integer, null)); a Map<String, Integer> field has two arguments and gives null.
	 */
	public static @Nullable ElementType elementShape(Field field) {
		if (field.getType().isArray()) {
			return shape(field.getType().getComponentType());
		}
		if (field.getGenericType() instanceof ParameterizedType parameterized
			&& parameterized.getActualTypeArguments().length == 1) {
			return shape(parameterized.getActualTypeArguments()[0]);
		}
		return null;
	}

	/**
	 * Classes are boxed, and arrays recurse into their component. A parameterized type keeps its
	 * raw class and recurses only when it has one argument. A wildcard with one upper bound uses
	 * that bound, so ? extends Number becomes Number and ? becomes Object. Type variables and
	 * anything else give null.
	 */
	private static @Nullable ElementType shape(Type type) {
		if (type instanceof Class<?> cls) {
			Class<?> boxedClass = boxed(cls);
			return new ElementType(boxedClass, boxedClass.isArray() ? shape(boxedClass.getComponentType()) : null);
		}
		if (type instanceof ParameterizedType parameterized
			&& parameterized.getRawType() instanceof Class<?> raw) {
			return new ElementType(raw, parameterized.getActualTypeArguments().length == 1 ? shape(parameterized.getActualTypeArguments()[0]) : null);
		}
		if (type instanceof WildcardType wildcard && wildcard.getUpperBounds().length == 1) {
			return shape(wildcard.getUpperBounds()[0]);
		}
		return null;
	}

	public static Class<?> boxed(Class<?> type) {
		if (type == int.class) return Integer.class;
		if (type == boolean.class) return Boolean.class;
		if (type == long.class) return Long.class;
		if (type == float.class) return Float.class;
		if (type == double.class) return Double.class;
		if (type == byte.class) return Byte.class;
		if (type == short.class) return Short.class;
		if (type == char.class) return Character.class;
		return type;
	}

	/**
	 * Primitives count after boxing; enums, String and the boxed primitives are simple, and all
	 * other types are not.
	 */
	public static boolean isSimpleType(Class<?> type) {
		type = boxed(type);
		return type.isEnum() || type == String.class || isImmutable(type);
	}

	/**
	 * Null gives a new empty list; primitive elements come back boxed by Array.get.
	 */
	public static List<Object> arrayToList(@Nullable Object array) {
		if (array == null) {
			return new ArrayList<>();
		}
		int length = Array.getLength(array);
		ArrayList<Object> list = new ArrayList<>(length);
		for (int i = 0; i < length; i++) {
			list.add(Array.get(array, i));
		}
		return list;
	}

	/**
	 * Array.set unboxes into a primitive componentType and throws IllegalArgumentException for a
	 * null or mismatched element.
	 */
	public static Object listToArray(Class<?> componentType, List<?> list) {
		Object array = Array.newInstance(componentType, list.size());
		for (int i = 0; i < list.size(); i++) {
			Array.set(array, i, list.get(i));
		}
		return array;
	}

	/**
	 * Tries the accessible no-arg constructor first. When it is missing, fails or throws,
	 * allocates through Unsafe without running any constructor, so fields hold default values.
	 * Returns null when both fail.
	 */
	public static @Nullable Object newInstance(Class<?> type) {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException | InaccessibleObjectException | SecurityException e) {
			if (unsafe != null && allocateInstance != null) {
				try {
					return allocateInstance.invoke(unsafe, type);
				} catch (ReflectiveOperationException ignored) {
				}
			}
			return null;
		}
	}

	/**
	 * Access failures become IllegalArgumentException; target may be null only for static fields.
	 */
	public static @Nullable Object getFieldValue(Field field, @Nullable Object target) {
		try {
			field.setAccessible(true);
			return field.get(target);
		} catch (IllegalAccessException | InaccessibleObjectException e) {
			throw new IllegalArgumentException("Failed to access field: " + field.getName(), e);
		}
	}

	public static void setFieldValue(Field field, Object target, @Nullable Object value) {
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (IllegalAccessException | InaccessibleObjectException e) {
			throw new IllegalArgumentException("Failed to write field: " + field.getName(), e);
		}
	}

	/**
	 * privateLookupIn gives a lookup with private access in the declaring class, so private fields
	 * work when the module permits it.
	 */
	public static VarHandle varHandle(Field field) {
		try {
			field.setAccessible(true);
			return MethodHandles.privateLookupIn(field.getDeclaringClass(), MethodHandles.lookup())
				.unreflectVarHandle(field);
		} catch (IllegalAccessException | InaccessibleObjectException | SecurityException e) {
			throw new IllegalArgumentException("Failed to access field: " + field.getName(), e);
		}
	}

	/**
	 * A target of the wrong class surfaces as ClassCastException from the handle and is rethrown
	 * as IllegalArgumentException naming the field.
	 */
	public static Object readField(VarHandle handle, Object target, Field field) {
		try {
			return handle.get(target);
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Failed to read " + field.getName(), e);
		}
	}

	public static void writeField(VarHandle handle, Object target, Object value, Field field) {
		try {
			handle.set(target, value);
		} catch (ClassCastException e) {
			throw new IllegalArgumentException("Failed to write " + field.getName(), e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> @Nullable T deepCopy(@Nullable T value) {
		return (T) deepCopy(value, new IdentityHashMap<>());
	}

	private static @Nullable Object deepCopy(@Nullable Object value, IdentityHashMap<Object, Object> seen) {
		if (value == null) {
			return null;
		}
		Class<?> type = value.getClass();
		// Immutable leaves, and final classes whose instance fields are all final, are shared
		// rather than copied; a record, for example, is returned as is.
		if (isImmutable(type)) {
			return value;
		}
		if (isDeeplyImmutable(type)) {
			return value;
		}
		// An object seen before returns its existing copy, so shared references stay shared and
		// cycles end. For this reason each copy is stored in seen before its contents are filled
		// in.
		Object copied = seen.get(value);
		if (copied != null) {
			return copied;
		}
		if (type.isArray()) {
			int length = Array.getLength(value);
			// Keeps the source component type, so the copy of an int[] is again an int[].
			Object array = Array.newInstance(type.getComponentType(), length);
			seen.put(value, array);
			for (int i = 0; i < length; i++) {
				Array.set(array, i, deepCopy(Array.get(value, i), seen));
			}
			return array;
		}
		switch (value) {
			// Any List, Set or Map is rebuilt as an ArrayList, LinkedHashSet or LinkedHashMap in
			// the source's iteration order, whatever its own class; keys are deep-copied too.
			case List<?> list -> {
				ArrayList<Object> listCopy = new ArrayList<>(list.size());
				seen.put(value, listCopy);
				for (Object element : list) {
					listCopy.add(deepCopy(element, seen));
				}
				return listCopy;
			}
			case Set<?> set -> {
				LinkedHashSet<Object> setCopy = new LinkedHashSet<>(Math.max(16, set.size()));
				seen.put(value, setCopy);
				for (Object element : set) {
					setCopy.add(deepCopy(element, seen));
				}
				return setCopy;
			}
			case Map<?, ?> map -> {
				LinkedHashMap<Object, Object> mapCopy = new LinkedHashMap<>(Math.max(16, map.size()));
				seen.put(value, mapCopy);
				for (Map.Entry<?, ?> entry : map.entrySet()) {
					mapCopy.put(deepCopy(entry.getKey(), seen), deepCopy(entry.getValue(), seen));
				}
				return mapCopy;
			}
			default -> {
				// An object that cannot be instantiated is returned uncopied and is not recorded
				// in seen.
				Object copy = newInstance(type);
				if (copy == null) {
					return value;
				}
				seen.put(value, copy);
				for (Field field : collectOrderedFields(type)) {
					try {
						writeFieldDirectly(field, copy, deepCopy(getFieldValue(field, value), seen));
					} catch (RuntimeException e) {
						// A field that fails to copy is logged, and the original is returned as is,
						// like an object that cannot be instantiated.
						LOGGER.warn("Failed to copy field '{}' of {}", field.getName(), type.getName(), e);
						// Recording value against itself makes later references to the same
						// original reuse it instead of retrying the copy; the partly filled copy
						// is dropped.
						seen.put(value, value);
						return value;
					}
				}
				return copy;
			}
		}
	}

	public static boolean deepEquals(@Nullable Object first, @Nullable Object second) {
		return deepEquals(first, second, new IdentityHashMap<>());
	}

	private static boolean deepEquals(@Nullable Object first, @Nullable Object second, IdentityHashMap<Object, Set<Object>> comparing) {
		if (first == second) {
			return true;
		}
		// Classes must match exactly, so an ArrayList and a LinkedList with equal elements compare
		// as different.
		if (first == null || second == null || !first.getClass().equals(second.getClass())) {
			return false;
		}
		// A pair already being compared counts as equal here, so a reference cycle ends where it
		// began; the pair is let go once its comparison is over.
		Set<Object> against = comparing.computeIfAbsent(first, key -> Collections.newSetFromMap(new IdentityHashMap<>()));
		if (!against.add(second)) {
			return true;
		}
		try {
			if (first.getClass().isArray()) {
				int length = Array.getLength(first);
				if (length != Array.getLength(second)) {
					return false;
				}
				for (int i = 0; i < length; i++) {
					if (!deepEquals(Array.get(first, i), Array.get(second, i), comparing)) {
						return false;
					}
				}
				return true;
			}
			switch (first) {
				case List<?> firstList -> {
					if (!(second instanceof List<?> secondList) || firstList.size() != secondList.size())
						return false;
					for (int i = 0; i < firstList.size(); i++) {
						if (!deepEquals(firstList.get(i), secondList.get(i), comparing))
							return false;
					}
					return true;
				}
				case Set<?> firstSet -> {
					if (!(second instanceof Set<?> secondSet) || firstSet.size() != secondSet.size())
						return false;
					// Each element of the first set must deep-match a distinct, not yet matched
					// element of the second. This costs up to n squared comparisons but does not
					// rely on hashCode agreeing with deep equality.
					ArrayList<?> remaining = new ArrayList<>(secondSet);
					for (Object element : firstSet) {
						boolean matched = false;
						for (Iterator<?> iterator = remaining.iterator(); iterator.hasNext(); ) {
							if (deepEquals(element, iterator.next(), comparing)) {
								iterator.remove();
								matched = true;
								break;
							}
						}
						if (!matched)
							return false;
					}
					return true;
				}
				case Map<?, ?> firstMap -> {
					if (!(second instanceof Map<?, ?> secondMap) || firstMap.size() != secondMap.size())
						return false;
					for (Map.Entry<?, ?> entry : firstMap.entrySet()) {
						// Keys are looked up with the second map's own containsKey and get, so
						// keys are matched by equals and hashCode; only values are compared
						// deeply.
						if (!secondMap.containsKey(entry.getKey()) || !deepEquals(entry.getValue(), secondMap.get(entry.getKey()), comparing))
							return false;
					}
					return true;
				}
				default -> {
					// Leaf types use equals alone; other objects pass if equals says so, and
					// otherwise must match field by field.
					if (isImmutable(first.getClass()) || isDeeplyImmutable(first.getClass())) {
						return first.equals(second);
					}
					if (first.equals(second)) {
						return true;
					}
					for (Field field : collectOrderedFields(first.getClass())) {
						try {
							if (!deepEquals(getFieldValue(field, first), getFieldValue(field, second), comparing))
								return false;
						} catch (RuntimeException e) {
							// A field that cannot be read makes the objects unequal; the warning
							// is logged only the first time that field fails.
							if (WARNED_FIELDS.add(field)) {
								LOGGER.warn("Cannot compare field '{}', treating values as different", field.getName(), e);
							}
							return false;
						}
					}
					return true;
				}
			}
		} finally {
			// Removing the pair afterwards means a later, separate comparison of the same pair is
			// done in full.
			against.remove(second);
		}
	}

	private static boolean isImmutable(Class<?> type) {
		// A constant with a body is a subclass of its enum, for which isEnum is false.
		return type.isPrimitive()
			|| Enum.class.isAssignableFrom(type)
			|| type == String.class
			|| type == Boolean.class
			|| type == Character.class
			|| type == Byte.class
			|| type == Short.class
			|| type == Integer.class
			|| type == Long.class
			|| type == Float.class
			|| type == Double.class;
	}

	/**
	 * True only for a final class with at least one instance field, all of them final. A final
	 * class with no instance fields gives false and is copied like any other object.
	 */
	private static boolean isDeeplyImmutable(Class<?> type) {
		if (!Modifier.isFinal(type.getModifiers())) {
			return false;
		}
		boolean hasInstanceField = false;
		for (Field field : type.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			hasInstanceField = true;
			if (!Modifier.isFinal(field.getModifiers())) {
				return false;
			}
		}
		return hasInstanceField;
	}

	/**
	 * Field.set can write final instance fields of ordinary classes once they are made accessible,
	 * which the field-by-field copy depends on.
	 */
	private static void writeFieldDirectly(Field field, Object target, @Nullable Object value) {
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (IllegalAccessException | InaccessibleObjectException e) {
			throw new IllegalArgumentException("Failed to write field: " + field.getName(), e);
		}
	}
}
