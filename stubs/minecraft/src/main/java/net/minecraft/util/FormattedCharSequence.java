// Stand-in for net.minecraft.util.FormattedCharSequence, not the real interface: styled code points in display order.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Feeds each code point to the sink; false when the sink stopped the walk. */
    boolean accept(FormattedCharSink sink);
}
