/*
 * Shows a window into a long table cell's text, using controls and offset and length state that
 * are not declared here. The window starts at offset 0 with length 10000. Each refresh asks the
 * view part to fetch that substring for this row and column and passes the dialog itself as the
 * callback target. The view part then calls either updateUiFromRefreshResults, which shows the
 * text with its start, end and total length, or updateUiFromError, which shows the exception
 * message. Both paths re-enable the buttons.
 */
package com.sap.dataviz.ui.rawdata.dialogs;

import com.sap.dataviz.ui.rawdata.HanaTableCellSubstring;
import com.sap.dataviz.ui.rawdata.IHanaTableCellRefreshTarget;
import com.sap.dataviz.ui.rawdata.datapreview.DataExplorerViewPart;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog displays a substring of a HANA table cell
 */
public class HanaTableCellDetailDialog extends ValueDetailDialog implements IHanaTableCellRefreshTarget {
  
  private static final int offsetDefault = 0;
  private static final int lengthDefault = 10000;
  
  private String columnName = null;
  private final int rowNumber;
  private final DataExplorerViewPart viewPart;
  
  
  /**
   *  Constructor
   *  
   * @param parentShell the parent shell
   * @param rowNumber
   * @param columnName
   * @param viewPart
   */
  public HanaTableCellDetailDialog(Shell parentShell, int rowNumber, String columnName, DataExplorerViewPart viewPart) {
    super(parentShell);
    this.parentShell = parentShell;
    this.rowNumber = rowNumber;
    this.columnName = columnName;
    this.viewPart = viewPart;
  }
  
  /**
   * Opens this dialog.
   */
  public void open() {
    open(NLS.bind(Messages.AMDP_DBG_CELL_DIALOG_TITLE_xtit, columnName, rowNumber));
  }

  
  @Override
  protected int getOffsetDefault() {
    return HanaTableCellDetailDialog.offsetDefault;
  }
  
  @Override
  protected int getLengthDefault() {
    return HanaTableCellDetailDialog.lengthDefault;
  }
  
  @Override
  protected void performRefresh(boolean init) {
    // The init flag is ignored, so the first request and every later one use the current offset
    // and length.
    viewPart.refreshCellSubstring(rowNumber, columnName, offset, length, this);
  }


  @Override
  public void updateUiFromRefreshResults(HanaTableCellSubstring cellSubstring) {
    totalLength = cellSubstring.getTotalLength();
    text = cellSubstring.getSubstring();
    textControl.setText(text);
    
    // group numbers by dot and use only dot as separator
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
    DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
    // Numbers are grouped with dots, so 1234567 is shown as 1.234.567.
    symbols.setGroupingSeparator('.');
    formatter.setDecimalFormatSymbols(symbols);
    
    // The end border is the requested offset plus the returned text length. For example, offset
    // 10000 with 500 returned characters shows 10.000 and 10.500, followed by the total.
    String[] statusInformation = { String.valueOf(formatter.format(requestedOffset)),
                                   String.valueOf(formatter.format(requestedOffset + text.length())),
                                   String.valueOf(formatter.format(totalLength)) };
    String currentStatus = NLS.bind(Messages.VALUE_DETAIL_DIALOG_CURRENT_BORDERS_xfld, statusInformation);
    currentStatusLabel.setText(currentStatus);
    enableButtons();
  }
  
  
  @Override
  public void updateUiFromError(Exception e) {
    this.text = NLS.bind(Messages.AMDP_DBG_CELL_DIALOG_EXCEPTION_xmsg, e.getMessage());
    this.textControl.setText(text);
    // Clears the border text, because no substring was fetched.
    this.currentStatusLabel.setText("");
    enableButtons();
  }
  
  
  private void enableButtons() {
    setButtonEnablement();
    buttonRefresh.setEnabled(true);
    checkBoxWordWrap.setEnabled(true);
  }


}
