/*
 * Supplies the text and colours for data table cells. A null value is shown as the explorer's null
 * string in dark gray. Any other value is formatted by DataTableHelper.formatValue and keeps the
 * default colours. No background or image is ever set. getInstance creates one shared instance on
 * first use.
 */
package com.sap.dataviz.ui.rawdata.datatable;

import com.sap.dataviz.core.datatable.DataColumn;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.ui.controls.swt.common.Colors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

public class DefaultDataTableFormatter implements DataTableFormatter {
  private static DataTableFormatter INSTANCE = null;

  /**
   * @return the shared formatter instance
   */
  public static DataTableFormatter getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new DefaultDataTableFormatter();
    }
    return INSTANCE;
  }

  @Override
  public String format(DataColumn column, Object value) {
    if (value == null) {
      return DataExplorerHelper.getNullString();
    }
    return DataTableHelper.formatValue(value);
  }

  @Override
  public RGB getBackground(DataColumn column, Object value) {
    return null;
  }

  @Override
  public RGB getForeground(DataColumn column, Object value) {
    if (value == null) {
      return Colors.DarkGray.getRGB();
    }
    // Returning null for non-null values keeps the table's default foreground colour.
    return null;
  }

  @Override
  public Image getImage(DataColumn column, Object value) {
    return null;
  }
}
