/*
 * Change callback named by the demo config's livePreview option; it only logs the old and new
 * values at info level.
 */
package io.github.velrorio.flexconfig.foundation.demo;

import com.mojang.logging.LogUtils;

import io.github.velrorio.flexconfig.api.registration.ConfigChangeHandler;

import org.slf4j.Logger;

public class DemoChangeHandler implements ConfigChangeHandler
{
	private static final Logger LOGGER = LogUtils.getLogger();

	@Override
	public void onChange(Object oldValue, Object newValue)
	{
		LOGGER.info("Demo option changed: {} -> {}", oldValue, newValue);
	}
}
