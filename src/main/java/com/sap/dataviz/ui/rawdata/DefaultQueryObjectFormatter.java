/*
 * Default cell formatting for query values, available as a single shared instance. A null value is
 * shown as the helper's null string in dark gray. Any other value is formatted by DataTableHelper
 * with no colors and no image set.
 */
package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.ui.controls.swt.common.Colors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

public class DefaultQueryObjectFormatter implements QueryObjectFormatter {
	
	private static QueryObjectFormatter INSTANCE = null;

	public static QueryObjectFormatter getInstance() {
		// The instance is created on the first call and returned on every later one.
		if (INSTANCE == null) {
			INSTANCE = new DefaultQueryObjectFormatter();
		}
		return INSTANCE;
	}

	public String format(final QueryObject queryObject, 
			             final Object value) {
		if (value == null) {
			// Nulls are handled here, so DataTableHelper.formatValue only receives non-null
			// values.
			return DataExplorerHelper.getNullString();
		}
		return DataTableHelper.formatValue(value);
	}
	
	public RGB getBackground(final QueryObject queryObject,
			                 final Object value) {
		return null;
	}

	public RGB getForeground(final QueryObject queryObject,
			                 final Object value) {
		if (value == null) {
			return Colors.DarkGray.getRGB();
		}
		// Non-null values get no foreground color from this formatter.
		return null;
	}

	public Image getImage(final QueryObject queryObject,
	                      final Object value) {
		return null;
	}

}
