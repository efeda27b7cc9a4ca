package io.github.velrorio.flexconfig.foundation.ui.compat;

import com.mojang.logging.LogUtils;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import org.slf4j.Logger;

/**
 * Reflective bridge to jecharacters' {@code Match.contains}. The call is bound through
 * {@link MethodHandles} so the {@code Match} class is only looked up by name at runtime. Falls back
 * to plain substring matching in {@link #contains} when the API is missing or fails.
 */
@SuppressWarnings("JavadocReference")
public class JEChMatch {
  private static final Logger LOGGER = LogUtils.getLogger();

  /**
   * Resolved once when the class loads; null means every call uses plain substring matching.
   */
  private static MethodHandle contains = lookup();

  private static MethodHandle lookup() {
    try {
      return MethodHandles.lookup()
          .findStatic(
              Class.forName("me.towdium.jecharacters.utils.Match"),
              "contains",
              MethodType.methodType(boolean.class, String.class, String.class));
    } catch (ReflectiveOperationException | LinkageError e) {
      LOGGER.warn("Jecharacters Match.contains is unavailable, falling back to substring matching", e);
      return null;
    }
  }

  public static boolean contains(String candidate, String query) {
    // Read once into a local so a failure on another call nulling the field can't change the
    // handle between the check and the call.
    MethodHandle handle = contains;

    if (handle == null) {
      return candidate.contains(query);
    }

    try {
      // invokeExact needs the boolean cast to match the handle's type exactly, otherwise the call
      // itself throws.
      return (boolean) handle.invokeExact(candidate, query);
    } catch (Throwable e) {
      // After the first failure the handle is dropped, so later calls fall back without retrying
      // or logging again.
      contains = null;
      LOGGER.warn("Jecharacters Match.contains failed, falling back to substring matching", e);
      return candidate.contains(query);
    }
  }
}
