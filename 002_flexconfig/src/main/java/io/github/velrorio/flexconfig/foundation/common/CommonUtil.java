/*
 * Builds resource locations in the flexconfig namespace, e.g. path "x" gives flexconfig:x.
 */
package io.github.velrorio.flexconfig.foundation.common;

import net.minecraft.resources.ResourceLocation;

public class CommonUtil
{
	public static ResourceLocation getFlexRes(String path) {
		return ResourceLocation.fromNamespaceAndPath("flexconfig", path);
	}
}
