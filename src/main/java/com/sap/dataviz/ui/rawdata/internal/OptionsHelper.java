package com.sap.dataviz.ui.rawdata.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.core.runtime.Platform;

/**
 * Fills the public static fields of an options class from the platform debug options.
 */
public final class OptionsHelper {

	private OptionsHelper() {
	}

	/**
	 * Sets each public static non-final boolean, int or String field of optionsClass to the debug
	 * option "pluginId/fieldName" when that option is set; otherwise the field keeps its value. For
	 * example "com.sap.dataexplorer.ui.rawdata/showJavaTypesInRawData=true" sets
	 * showJavaTypesInRawData.
	 * @param pluginId The prefix of the option names
	 * @param optionsClass The class whose fields are filled
	 */
	public static void initialize(String pluginId, Class<?> optionsClass) {
		for (Field field : optionsClass.getFields()) {
			int modifiers = field.getModifiers();
			if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
				continue;
			}
			String value = Platform.getDebugOption(pluginId + "/" + field.getName()); //$NON-NLS-1$
			if (value == null) {
				continue;
			}
			value = value.trim();
			try {
				if (field.getType() == boolean.class) {
					field.setBoolean(null, Boolean.parseBoolean(value));
				} else if (field.getType() == int.class) {
					field.setInt(null, Integer.parseInt(value));
				} else if (field.getType() == String.class) {
					field.set(null, value);
				}
			} catch (NumberFormatException | IllegalAccessException e) {
				// An unusable value leaves the default in place.
			}
		}
	}
}
