/*
 * Extends Robolectric's runner so that classes under javax.microedition.lcdui are also loaded by
 * its sandbox class loader. The loader configuration the base runner builds is copied field by
 * field into a subclass that only widens shouldAcquire.
 */
package com.ralvivik.mobile.portal;

import java.lang.reflect.Field;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the program's host. The framework's own javax.microedition.lcdui classes draw
 * with Android types, so they are loaded into the sandbox with them (Robolectric leaves every
 * javax class to the system class loader).
 */
public class PortalTestRunner extends RobolectricTestRunner {

	public PortalTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) {
		try {
			Field f = InstrumentationConfiguration.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration c = super.createClassLoaderConfig(method);
		return new InstrumentationConfiguration(field(c, "classNameTranslations"), field(c, "interceptedMethods"),
				field(c, "instrumentedPackages"), field(c, "instrumentedClasses"), field(c, "classesToNotAcquire"),
				field(c, "packagesToNotAcquire"), field(c, "classesToNotInstrument"),
				field(c, "packagesToNotInstrument"), field(c, "classesToNotInstrumentRegex")) {
			@Override
			public boolean shouldAcquire(String name) {
				// The javax prefix test comes first, so those classes are acquired whatever the
				// base rules say; every other name keeps the base decision.
				return name.startsWith("javax.microedition.lcdui.") || super.shouldAcquire(name);
			}
		};
	}
}
