/*
 * Runs tests under Robolectric with a class-loader configuration that also pulls every class named
 * under com.sun.lwuit. into the sandbox. createClassLoaderConfig takes the parent runner's
 * configuration and rebuilds it as a ToolkitConfiguration. The settings are copied from the
 * superclass's private fields by reflection, and only shouldAcquire is widened. equals and
 * hashCode are overridden so the widened configuration never compares equal to a plain one with
 * the same settings.
 */
package com.garratra;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the toolkit's classes loaded inside the sandbox. The obfuscated toolkit
 * lives under com.sun.lwuit, a prefix Robolectric never loads itself, so its Android subclasses
 * (LWUITActivity) would otherwise meet a second copy of the Android classes.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration config = super.createClassLoaderConfig(method);
		return new ToolkitConfiguration(config);
	}

	private static final class ToolkitConfiguration extends InstrumentationConfiguration {

		ToolkitConfiguration(InstrumentationConfiguration config) {
			// The arguments must follow the superclass constructor's parameter order. If a field
			// name is missing, read stops the runner with IllegalStateException.
			super((Map<String, String>) read(config, "classNameTranslations"), (Collection) read(config, "interceptedMethods"),
					(Collection<String>) read(config, "instrumentedPackages"), (Collection<String>) read(config, "instrumentedClasses"),
					(Collection<String>) read(config, "classesToNotAcquire"), (Collection<String>) read(config, "packagesToNotAcquire"),
					(Collection<String>) read(config, "classesToNotInstrument"), (Collection<String>) read(config, "packagesToNotInstrument"),
					(String) read(config, "classesToNotInstrumentRegex"));
		}

		private static Object read(InstrumentationConfiguration config, String name) {
			try {
				Field field = InstrumentationConfiguration.class.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(config);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public boolean shouldAcquire(String name) {
			// The trailing dot matters: com.sun.lwuit.l is acquired whatever the parent's lists
			// say, while a package such as com.sun.lwuitx is left to them.
			return name.startsWith("com.sun.lwuit.") || super.shouldAcquire(name);
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof ToolkitConfiguration && super.equals(other);
		}

		@Override
		public int hashCode() {
			// Adding 1 keeps the hash apart from the parent's for equal settings, in line with
			// equals.
			return super.hashCode() + 1;
		}
	}
}
