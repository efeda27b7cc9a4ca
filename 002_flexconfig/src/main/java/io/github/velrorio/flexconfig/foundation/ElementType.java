/*
 * Describes a value type and, for generic or array types, the shape of its single element, nested
 * recursively; FieldAccess builds it and decides which types count as simple.
 */
package io.github.velrorio.flexconfig.foundation;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public record ElementType(Class<?> raw, @Nullable ElementType element) {
	public boolean isList() {
		return List.class.isAssignableFrom(raw);
	}

	public boolean isArray() {
		return raw.isArray();
	}

	public boolean isCollection() {
		return isList() || isArray();
	}

	public boolean isSimple() {
		return FieldAccess.isSimpleType(raw);
	}

	public @Nullable ElementType element() {
		return element;
	}
}
