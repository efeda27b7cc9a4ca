// Stand-in for ru.zznty.create_factory_abstractions.generic.support.BigGenericStack, not the real type: an
// order entry of any kind of resource with a big count; the callers only order items.
package ru.zznty.create_factory_abstractions.generic.support;

import com.simibubi.create.content.logistics.BigItemStack;

public record BigGenericStack(BigItemStack stack) {
    public static BigGenericStack of(BigItemStack stack) {
        return new BigGenericStack(stack);
    }
}
