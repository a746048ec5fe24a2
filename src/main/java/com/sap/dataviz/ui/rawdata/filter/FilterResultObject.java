/*
 * Builds one filter row for a single query column: a caption with a data-type icon, a drop-down
 * for the comparison operator, and an operand editor chosen from the column's data type and its
 * Length and Native datatype properties. The constructor creates every widget in
 * initializeControls. setComparisonOperator then decides which editor sits on top of a
 * StackLayout, and updateValuesDisplay copies the shared value and inListValues fields into that
 * editor. Typing, the operator menu and the list-of-values dialog write back into those two fields
 * and notify the registered filter-changed listeners. getCurrentFilterNode and isValid read the
 * same state to build a ComparisonFilterNode and to check that an operand is present.
 */
package com.sap.dataviz.ui.rawdata.filter;

import com.sap.adt.util.ui.AdtUtilUiPlugin;
import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.dataprovider.DataType;
import com.sap.dataviz.core.dataprovider.QueryExecutor;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.query.ComparisonFilterNode;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.core.query.QueryFactory;
import com.sap.dataviz.core.util.DataTableHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerHelper;
import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.dataviz.ui.rawdata.QueryObjectFormatter;
import com.sap.dataviz.ui.rawdata.dialogs.ListOfValuesDialog;
import com.sap.dataviz.ui.rawdata.internal.Fonts;
import com.sap.dataviz.ui.rawdata.internal.Messages;
import com.sap.dataviz.ui.rawdata.rawdata.DataPreviewUtil;
import com.sap.dataviz.ui.rawdata.rawdata.DoubleText;
import com.sap.ui.controls.swt.basic.popups.DatePopup;
import com.sap.ui.controls.swt.basic.qp.ResultObject;
import com.sap.ui.controls.swt.basic.texts.DateText;
import com.sap.ui.controls.swt.basic.texts.NumericText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Keeps a single operand in value for most operators, and a list in inListValues for IN_LIST,
 * NOT_IN_LIST and BETWEEN. The list-of-values button updates both fields, while typing in an
 * editor updates only value.
 */
public class FilterResultObject extends ResultObject {
  
  /**
   * Column being filtered. Its data type and its Property entries decide which editors are built
   * and how many characters they accept.
   */
  private QueryObject queryObject = null;
  
  /**
   * Handed to ListOfValuesDialog to fetch candidate values. It stays null until setQueryExecutor
   * is called.
   */
  private QueryExecutor queryExecutor = null;
  
  /**
   * Only stored and returned by this class.
   */
  private QueryObjectFormatter formatter = null;
  
  private ToolBar toolBarOperator = null;
  private ToolItem itemComparisonOperator = null;

  /**
   * Bordered box that holds the stacked editor and the list-of-values button. It is hidden for
   * IS_NULL and NOT_IS_NULL, and labelNoOperand shows in its place.
   */
  private Composite operandComposite = null;
  private Label labelNoOperand = null;
  private Composite stackComposite = null;
  private StackLayout stackLayout = null;
  private Button buttonListOfValues = null;
  
  /**
   * Read-only; updateValuesDisplay fills its text from inListValues.
   */
  private Text inListText = null; // in list / between values
  private Text stringText = null; // String, Char, Raw, ...
  /**
   * Only the editors that match the column's type are created and the rest stay null, so any code
   * that touches them must repeat the type checks used when they were built.
   */
  private NumericText numericText;
  private DoubleText doubleText;
  private DateText dateText; //Date
  private DateText dateTimeText; // DateTime
  private DateTime timeFilterField; // Time
  
  /**
   * Starts as EQUAL. The constructor sets it again through setComparisonOperator so the toolbar
   * image and tooltip match it.
   */
  private ComparisonOperator comparisonOperator = ComparisonOperator.EQUAL;
  /**
   * The type depends on whoever wrote it last: a String from the text field, a Long, the double
   * editor's value, a Date, a 12-hour time string, or whatever setValue or the dialog supplied.
   */
  private Object value = null;
  /**
   * BETWEEN uses only the first two entries.
   */
  private List<Object> inListValues = new ArrayList<Object>();
  
  /**
   * Called in registration order by fireFilterChangedListeners; addFilterChangedListener skips
   * duplicates.
   */
  private final List<SelectionListener> filterChangedListeners = new ArrayList<SelectionListener>();
  
  /**
   * queryObject must be assigned before initializeControls, which reads its data type and
   * properties. setComparisonOperator must come after initializeControls because it uses the tool
   * item, the stack and the editors built there.
   */
  public FilterResultObject(Composite parent, int style, QueryObject queryObject) {
    super(parent, style);
    this.queryObject = queryObject;
    setLeftImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
    // In high-contrast mode the menu image is the white close icon; otherwise it is the delete-row
    // icon.
    if (Display.getCurrent().getHighContrast())
      setMenuImage(DataExplorerIcons.Small.getCloseWhite(true));
    else
      setMenuImage(DataExplorerIcons.Small.getDeleteRow(true));
    setHotMenuImage(DataExplorerIcons.Small.getCloseHot(true));
    setFont(Fonts.getDefaultBoldFont());
    
    initializeControls(this);
    setComparisonOperator(ComparisonOperator.EQUAL);
    // Assigns the object again, and also stores it as widget data and shows its caption as the row
    // text.
    setQueryObject(queryObject);
  }
  
  protected void initializeControls(final Composite parent) {

    // comparison operator
    toolBarOperator = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
    // The menu is parented to the shell. Its items are rebuilt on every menuShown, so they always
    // match the operators the current queryObject supports and the current operator.
    final Menu menuComparisonOperators = new Menu(toolBarOperator.getShell(), SWT.POP_UP);
    menuComparisonOperators.addMenuListener(new MenuAdapter() {
      public void menuShown(MenuEvent e) {
        // destroy old items
        for (MenuItem item : menuComparisonOperators.getItems())
          item.dispose();
        // create current items
        for (final ComparisonOperator co : queryObject.getSupportedComparisonOperators()) {
          MenuItem menuItem = new MenuItem(menuComparisonOperators, SWT.RADIO);
          menuItem.setText(DataExplorerHelper.getComparisonOperatorText(co));
          menuItem.setImage(DataExplorerHelper.getComparisonOperatorImage(co));
          menuItem.setSelection(co == comparisonOperator);
          menuItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
              // An SWT radio item also sends a selection event when it loses selection, so only
              // the item that becomes selected changes the operator.
              if (menuItem.getSelection()) {
                setComparisonOperator(co);
                fireFilterChangedListeners();
              }
            }
          });
          
        }
      }
    });
    itemComparisonOperator = new ToolItem(toolBarOperator, SWT.DROP_DOWN);
    itemComparisonOperator.setImage(DataExplorerIcons.Operators.getEqual(true));
    itemComparisonOperator.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Opens the menu just below the tool item, converting its toolbar-relative bounds into
        // display coordinates.
        Rectangle rect = itemComparisonOperator.getBounds();
        Point pt = new Point(rect.x, rect.y + rect.height);
        pt = toolBarOperator.toDisplay(pt);
        menuComparisonOperators.setLocation(pt.x, pt.y);
        menuComparisonOperators.setVisible(true);
      }
    });
    
    
    // operands
    labelNoOperand = new Label(parent, SWT.NONE);
    labelNoOperand.setText(Messages.FILTER_RESULT_OBJECT_LBL_IS_NULL_xmsg);
    operandComposite = new Composite(parent, SWT.BORDER);
    FormLayout layout = new FormLayout();
    operandComposite.setLayout(layout);
    // The label and operandComposite occupy the same area of the row; setComparisonOperator makes
    // only one of them visible at a time.
    labelNoOperand.moveBelow(operandComposite);
    
    stackLayout = new StackLayout();
    // Reports the preferred size of the visible editor, so the box sizes to that editor rather
    // than to the largest child in the stack.
    stackComposite = new Composite(operandComposite, SWT.NONE) {
      @Override
      public Point computeSize(int wHint, int hHint, boolean changed) {
        if (stackLayout.topControl != null) {
          return stackLayout.topControl.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        }
        return stackComposite.computeSize(wHint, hHint, changed);
      }
    };
    stackComposite.setLayout(stackLayout);
    buttonListOfValues = new Button(operandComposite,  SWT.NONE);
    buttonListOfValues.setText("...");
    buttonListOfValues.setToolTipText(Messages.FILTER_RESULT_OBJECT_BTN_TTIP_SHOW_LIST_OF_VALUES_xmsg);
    buttonListOfValues.addSelectionListener(new SelectionAdapter() { public void widgetSelected(SelectionEvent e) {
      // IN_LIST and NOT_IN_LIST give MULTIPLE, BETWEEN gives DOUBLE, and every other operator
      // gives SINGLE.
      OperatorMaximumSupportedValue valueCount = !comparisonOperator.equals(ComparisonOperator.IN_LIST) && !comparisonOperator.equals(ComparisonOperator.NOT_IN_LIST) ? (comparisonOperator.equals(ComparisonOperator.BETWEEN) ? OperatorMaximumSupportedValue.DOUBLE : OperatorMaximumSupportedValue.SINGLE) : OperatorMaximumSupportedValue.MULTIPLE;
      if (valueCount.equals(OperatorMaximumSupportedValue.MULTIPLE) || valueCount.equals(OperatorMaximumSupportedValue.DOUBLE)) {
        // For list and range operators the dialog starts from inListValues. On OK the list is
        // replaced, and its first entry, if there is one, also becomes value.
        ListOfValuesDialog dlg = new ListOfValuesDialog(getShell(), queryExecutor, queryObject, true, valueCount,
            true);
        dlg.setSelectedValues(inListValues);
        if (dlg.open() == Window.OK) {
          inListValues = dlg.getSelectedValues();
          if (inListValues.size() > 0)
            value = inListValues.get(0);
          updateValuesDisplay();
          fireFilterChangedListeners();
        }
      } else {
        // Only SINGLE reaches this branch, so the last argument evaluates to false here.
        ListOfValuesDialog dlg = new ListOfValuesDialog(getShell(), queryExecutor, queryObject, true, valueCount, valueCount
            .equals(OperatorMaximumSupportedValue.MULTIPLE) ? true : false);
        // A null value and the string "null" both open the dialog with no selection.
        if (value != null && !value.equals("null"))
          dlg.setSelectedValues(Collections.singletonList(value));
        else
          dlg.setSelectedValues(new ArrayList<Object>());

        if (dlg.open() == Window.OK) {

          // The chosen value is stored first; if it is the rejected zero date string, the method
          // returns after the message, without updating the display or notifying listeners.
          value = dlg.getSelectedValue();
          // A date value of "0000-00-00" is not allowed: inform the user and stop
          if (value instanceof String) {
            try {
              if (((String) value).equals("0000-00-00")) {
                MessageDialog.open(MessageDialog.INFORMATION, Display.getCurrent().getActiveShell(),
                    Messages.DATA_EXPLORER_RESULTS_TAB_PANEL_FILTERS_xmsg,
                    Messages.DATA_PREVIEW_DATE_NOT_ALLOWED_xmsg, SWT.NONE);
                return;
              }
            } catch (Exception e1) {
              AdtUtilUiPlugin.getDefault().getAdtStatusService().handle(e1, null);
              return;
            }
          }
          // A single choice is also kept as a one-element list, so that switching to a list
          // operator starts from it.
          inListValues = new ArrayList<Object>();
          inListValues.add(value);
          updateValuesDisplay();
          fireFilterChangedListeners();
        }

      }
    }});
    
    // stack-layout operands
    stringText = new Text(stackComposite, SWT.NONE);
    // Text limit trace: with Length "10" the limit is 10; if Native datatype is X in either case
    // it doubles to 20. Native type T or D then overrides it with 12 or 10.
    int TextLimit = 0;
    List<Property> properties = queryObject.getProperties();
    for (Property property : properties) {
      if (property.getName().equals("Length")) {
        TextLimit = Integer.parseInt(property.getValue());
        break;
      }
    }
    for (Property property : properties) {
      if (property.getName().equals("Native datatype") && property.getValue().equalsIgnoreCase("X")) {
        TextLimit = TextLimit * 2;
        break;
      }
    }
    for (Property property : properties) {
      if (property.getName().equals("Native datatype")) {
        if (property.getValue().equals("T")) {
          TextLimit = 12;
          break;
        } else if (property.getValue().equals("D")) {
          TextLimit = 10;
          break;
        }
      }
    }
    // Zero means no limit was derived, so the field keeps its default limit.
    if (TextLimit != 0) { stringText.setTextLimit(TextLimit); } 
    // Any setText on this field, including the ones in updateValuesDisplay, fires this listener,
    // so value becomes the shown string.
    stringText.addModifyListener(new ModifyListener() { public void modifyText(ModifyEvent e) { value = stringText.getText(); }});
    // Enter applies the filter immediately.
    stringText.addKeyListener(new KeyAdapter() { public void keyPressed(KeyEvent e) {
      if (e.character == SWT.CR)
        fireFilterChangedListeners();
      // Ctrl+Shift+X / Ctrl+Shift+Y convert the text to upper / lower case
      if ((e.stateMask & SWT.MOD1) != 0 && (e.stateMask & SWT.SHIFT) != 0 && e.keyCode == 'x') {
        // MOD1 is Ctrl, or Command on macOS. The new text passes through the modify listener, so
        // value takes the converted case.
        stringText.setText(stringText.getText().toUpperCase(Locale.ENGLISH));
      }
      if ((e.stateMask & SWT.MOD1) != 0 && (e.stateMask & SWT.SHIFT) != 0 && e.keyCode == 'y') {
        stringText.setText(stringText.getText().toLowerCase(Locale.ENGLISH));
      }
    }});
    // Chooses the editor that starts on top of the stack; setComparisonOperator later reselects it
    // with the same rules.
    switch (queryObject.getDataType()) {
    case NUMERIC:
      Boolean isDouble = isDoubleType();
      if (isDouble) {
        doubleText = new DoubleText(stackComposite, SWT.NONE);
        // See getDoubleLength for how the maximum length is derived.
        doubleText.setMaxLength(getDoubleLength());
        doubleText.getTextControl().addKeyListener(new KeyAdapter() {
          public void keyPressed(KeyEvent e) {
            if (e.character == SWT.CR) {
              fireFilterChangedListeners();
            }
          }
        });
        doubleText.getTextControl().addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent e) {
            // An empty field stores null rather than a number.
            value = (doubleText.getText().length() > 0) ? doubleText.getValue() : null;
          }
        });
        stackLayout.topControl = doubleText.getControl();
      } else if (isUtclType()) {
         // Columns of native type p are numeric but are edited in the plain text field, using the
         // limit computed above.
         stackLayout.topControl = stringText;  
      } else {
        numericText = new NumericText(stackComposite, SWT.NONE);
        numericText.getTextControl().addKeyListener(new KeyAdapter() {
          public void keyPressed(KeyEvent e) {
            if (e.character == SWT.CR) {
              fireFilterChangedListeners();
            }
          }
        });
        numericText.getTextControl().addModifyListener(new ModifyListener() {
          public void modifyText(ModifyEvent e) {
            // An empty field stores null; otherwise the number is stored as a Long.
            value = (numericText.getText().length() > 0) ? Long.valueOf(numericText.getValue()) : null;
          }
        });
        stackLayout.topControl = numericText.getControl();
      }
      break;
    case STRING:
      stackLayout.topControl = stringText;  
      break;
    case DATE:
      dateText = new DateText(stackComposite, SWT.NONE, DatePopup.DateDisplayMode.DATE);
      // The button shows dates as yyyy-MM-dd; convertDateToString later drops the dashes.
      dateText.setDateFormat("yyyy-MM-dd");
      dateText.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          // Stores a Date, and picking a date applies the filter at once.
          value = dateText.getCalendar().getTime();
          fireFilterChangedListeners();
          
        }
      });
      stackLayout.topControl = dateText;
      break;
    case DATETIME:
      // Only native type T gets the time picker; every other DATETIME column gets the
      // date-and-time text.
      if (isTimeDataType()) {
        timeFilterField = new DateTime(stackComposite, SWT.TIME | SWT.DROP_DOWN);
        timeFilterField.addSelectionListener(new SelectionAdapter() {
          @Override
          public void widgetSelected(SelectionEvent e) {
            // Stores the 12-hour string produced by getTime, not a Date; convertTimeToString
            // handles this form.
            value = getTime();
            fireFilterChangedListeners();
          }
        });
        stackLayout.topControl = timeFilterField;
      } else {
        dateTimeText = new DateText(stackComposite, SWT.NONE, DatePopup.DateDisplayMode.DATE_TIME);
        dateTimeText.setDateFormat("yyyy-MM-dd HH:mm:ss");
        dateTimeText.addSelectionListener(new SelectionAdapter() {
          @Override
          public void widgetSelected(SelectionEvent e) {
            value = dateTimeText.getCalendar().getTime();
            fireFilterChangedListeners();
          }
        });
        stackLayout.topControl = dateTimeText;
      }

      break;
    }
    
    // give the operand control the focus on first paint
    stackLayout.topControl.addPaintListener(new PaintListener() {
      // Each listener has its own flag, so focus is taken only on the first paint of the editor
      // that was on top at construction, not after later switches.
      private boolean focusTaken = false;
      public void paintControl(PaintEvent e) {
        if (!focusTaken) {
          stackLayout.topControl.setFocus();
          focusTaken = true;
        }
      }
    });
    
    // Created after the focus hook, so this read-only field never takes focus on paint.
    inListText = new Text(stackComposite, SWT.READ_ONLY);
    
    // main: vertical layout
    layout = new FormLayout();
    // The row uses a FormLayout: toolbar at the top left, then the operand box or the label beside
    // it, out to 3 pixels from the right edge.
    layout.marginBottom = 3;
    parent.setLayout(layout);
    FormData data = new FormData();
    data.left = new FormAttachment(0,2);
    data.top = new FormAttachment(0,2);
    toolBarOperator.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(toolBarOperator, 1);
    data.right = new FormAttachment(100, -3);
    data.top = new FormAttachment(0, 3);
    operandComposite.setLayoutData(data);
    data = new FormData();
    data.left = new FormAttachment(toolBarOperator, 4);
    data.right = new FormAttachment(100, -3);
    // The label is centred vertically on the toolbar, while the operand box is pinned 3 pixels
    // from the top.
    data.top = new FormAttachment(toolBarOperator, 0, SWT.CENTER);
    labelNoOperand.setLayoutData(data);

    // composite: stack & button
    data = new FormData();
    data.left = new FormAttachment(0, 0);
    // The stack fills everything to the left of the button, which is pinned to the right edge.
    data.right = new FormAttachment(buttonListOfValues, 0);
    data.top = new FormAttachment(0, 0);
    data.bottom = new FormAttachment(100, 0);
    stackComposite.setLayoutData(data);
    data = new FormData();
    data.width = SWT.DEFAULT;
    data.right = new FormAttachment(100, 0);
    data.top = new FormAttachment(0, 0);
    // The button's height is fixed to the preferred height of the editor that is on top at
    // construction time.
    data.height = stackComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
    buttonListOfValues.setLayoutData(data);    
  }
  
  /**
   * Scans every Native datatype property until one matches. P must be uppercase, while F, A and E
   * match in either case; lowercase p is handled by isUtclType instead.
   */
  private Boolean isDoubleType() {
    Boolean isDouble = false;
    List<Property> properties = queryObject.getProperties();
    for (Property property : properties) {
      if (property.getName().equals("Native datatype")) {
        if (property.getValue().equals("P")
            || property.getValue().equalsIgnoreCase("F")
            || property.getValue().equalsIgnoreCase("a")
            || property.getValue().equalsIgnoreCase("e"))
        {
          isDouble = true;
          break;
        }
      }
    }
    return isDouble;
  }
  
  /**
   * Native type a doubles Length, for example 16 gives 32; type e gives twice Length plus 2, so 16
   * gives 34. Any other type falls back to Length itself, for example 8, and a missing Length
   * gives 0.
   */
  private int getDoubleLength() {
    int maxLength = 0;
    List<Property> properties = queryObject.getProperties();
    for (Property p1 : properties) {
      if (p1.getName().equals("Native datatype")) {
        if(p1.getValue().equalsIgnoreCase("a")) {
          for (Property p2 : properties) {
            if (p2.getName().equals("Length")) {
              maxLength = Integer.parseInt(p2.getValue()) * 2;  
              break;
            }
          }
          break;
        }
        if (p1.getValue().equalsIgnoreCase("e")) {
          for (Property p2 : properties) {
            if (p2.getName().equals("Length")) {
              maxLength = (Integer.parseInt(p2.getValue()) * 2) + 2;
              break;
            }
          }
          break;
        }
      }
    }
    // A non-zero value here came from the a or e rules, so the plain Length fallback is skipped.
    if (maxLength != 0) {
      return maxLength;
    } else {
      for (Property p1 : properties) {
        if (p1.getName().equals("Length")) {
          maxLength = Integer.parseInt(p1.getValue());
          break;
        }
      }
    }
    return maxLength;
  }
  
  /**
   * Copies value or inListValues into the editor that the current operator and column type use; it
   * writes nothing back except through stringText's modify listener.
   */
  protected void updateValuesDisplay() {
    if (ComparisonOperator.IN_LIST.equals(comparisonOperator) || ComparisonOperator.NOT_IN_LIST.equals(comparisonOperator)) {
      StringBuilder sb = new StringBuilder();
      // Formats each entry and joins them with "; ", for example three entries give "a; b; c" and
      // an empty list gives an empty field.
      for (int i = 0; i < inListValues.size(); i++) {
        sb.append(DataTableHelper.formatValue(inListValues.get(i)));
        if (i < inListValues.size() - 1) {
          sb.append("; ");
        }
      }
      inListText.setText(sb.toString());
    } else if (ComparisonOperator.BETWEEN.equals(comparisonOperator)) {
      StringBuilder sb = new StringBuilder();
      // With fewer than two entries the field is cleared; entries after the second are not shown.
      if (inListValues.size() > 1) {
        sb.append(DataTableHelper.formatValue(inListValues.get(0)) + "; " + DataTableHelper.formatValue(inListValues.get(1)));
      }
      inListText.setText(sb.toString());
    } else {
      switch (queryObject.getDataType()) {
      case NUMERIC:
        // The cases are checked in order: a Number for an integer column, a String or Number for a
        // double column, a String for native type p, and otherwise the field the column uses is
        // cleared.
        Boolean isDouble = isDoubleType();
        // A decimal column shows a number (a quick filter's BigDecimal) as its text.
        if (value instanceof Number && !isDouble)
          numericText.setValue(((Number) value).longValue());
        else if ((value instanceof String || value instanceof Number) && isDouble && !isUtclType())
          doubleText.setValue(value.toString());
        else if (value instanceof String && isUtclType())
          stringText.setText(value.toString());
        else if (isDouble)
          doubleText.setText("");
        else if (isUtclType())
          stringText.setText("");
        else
          numericText.setText("");
        break;
      case STRING:
        // Non-string values are shown through String.valueOf, and null clears the field.
        if (value instanceof String) {
          stringText.setText((String) value);
        } else if (value != null) {
          stringText.setText(String.valueOf(value));
        } else {
          stringText.setText("");
        }
        break;
      case DATE:

        // The calendar starts at the current time, so an unparsable or missing value shows the
        // current date.
        Calendar calendar = new GregorianCalendar();
        if (value instanceof Date) {
          calendar.setTime((Date) value);
          dateText.setCalendar(calendar);
          // This also routes through stringText's modify listener, so value becomes the button's
          // text.
          stringText.setText(dateText.getButtonText().getText());
        } else if (value instanceof String) {
          // A dashed date string loses its dashes and is parsed as yyyyMMdd.
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
          Date date = new Date();
          // If parsing fails, the trace is printed and the calendar keeps the current time.
          try {
            date = dateFormat.parse(((String) value).replaceAll("-", ""));
            calendar.setTimeInMillis(date.getTime());
          } catch (ParseException e) {
            e.printStackTrace();
          }

          dateText.setCalendar(calendar);
          setStringTextForDateType();
        } else {
          // Covers null and any other type. setStringTextForDateType then shows the button text
          // for a null value.
          dateText.setCalendar(calendar);
          setStringTextForDateType();
        }
        break;
      case DATETIME:
        // A Date goes to the date-and-time editor and is mirrored into stringText.
        if (value instanceof Date) {
          Calendar c = new GregorianCalendar();
          c.setTime((Date) value);
          dateTimeText.setCalendar(c);
          stringText.setText(dateTimeText.getButtonText().getText());
        } else if (value instanceof DateTime) {
          dateTimeText.setCalendar(null);
          stringText.setText(String.valueOf(value));
        } else {
          // For null, String.valueOf gives "null", so the picker's current time is shown when the
          // picker exists.
          String dateTimeValue = (String) value;
          // The string "null" (any case) shows the current time picker text instead of a value.
          // The time picker exists only for time types (native type T), not for date-times.
          if (!String.valueOf(value).equalsIgnoreCase("null")) {
            stringText.setText(dateTimeValue);
            if (timeFilterField != null)
              timeFilterField.setTime(splitTime(dateTimeValue, 0), splitTime(dateTimeValue, 1), splitTime(dateTimeValue, 2));
          } else if (timeFilterField != null) {
            stringText.setText(getTime());
          }
        }
        break;
      }
    }
  }

  /**
   * True only when a Native datatype property equals lowercase p exactly.
   */
  private Boolean isUtclType() {
    Boolean isUtcl = false;
    List<Property> properties = queryObject.getProperties();
    for (Property property : properties) {
      if (property.getName().equals("Native datatype")) {
        if (property.getValue().equals("p")) {
          isUtcl = true;
          break;
        }
      }
    }
    return isUtcl;
  }

  /**
   * The text "null" in any case, or a null value, shows the date button's text; any other value is
   * shown as its string form.
   */
  private void setStringTextForDateType() {
    if (!String.valueOf(value).equalsIgnoreCase("null")) {
      stringText.setText(String.valueOf(value));
    } else {
      stringText.setText(dateText.getButtonText().getText());
    }
  }

  /**
   * Returns the part at position (0 hours, 1 minutes, 2 seconds) when the split gives exactly
   * three parts, for example parts 14, 05 and 09 give 14, 5 and 9. Any other split gives 0.
   */
  private int splitTime(String value, int position) {
    String[] timeParts = DataPreviewUtil.splitTime(value);
    if (timeParts.length == 3) {
      return Integer.parseInt(timeParts[position]);
    }
    return 0;
  }

  /**
   * Each listener gets a SelectionEvent whose widget is this row, so it can read the filter back
   * through getCurrentFilterNode.
   */
  protected void fireFilterChangedListeners() {
    Event event = new Event();
    event.widget = this;
    SelectionEvent selectionEvent = new SelectionEvent(event);
    for (SelectionListener listener : filterChangedListeners) {
      listener.widgetSelected(selectionEvent);
    }
  }
  
  /**
   * The width is always 200 pixels, whatever the hint; the height comes from the superclass.
   */
  @Override
  public Point computeSize(int wHint, int hHint, boolean changed) {
    Point size = super.computeSize(wHint, hHint, changed);
    size.x = 200;
    return size;
  }

  public QueryObject getQueryObject() {
    return queryObject;
  }

  /**
   * Besides storing the object, sets it as widget data and shows its caption.
   */
  public void setQueryObject(QueryObject queryObject) {
    this.queryObject = queryObject;
    setData(queryObject);
    setText(queryObject.getCaption());
  }

  public ComparisonOperator getComparisonOperator() {
    return comparisonOperator;
  }

  /**
   * Updates the tool item, swaps the visible editor and then refreshes its contents. The editor
   * fields and the tool item must already exist, which is why the constructor calls
   * initializeControls first.
   */
  public void setComparisonOperator(ComparisonOperator comparisonOperator) {
    this.comparisonOperator = comparisonOperator;
    itemComparisonOperator.setImage(DataExplorerHelper.getComparisonOperatorImage(comparisonOperator));
    itemComparisonOperator.setToolTipText(DataExplorerHelper.getComparisonOperatorText(comparisonOperator));
    // Null checks take no operand, so the label shows the operator text instead of an editor.
    if (ComparisonOperator.IS_NULL.equals(comparisonOperator) || ComparisonOperator.NOT_IS_NULL.equals(comparisonOperator)) {
      operandComposite.setVisible(false);
      labelNoOperand.setText(DataExplorerHelper.getComparisonOperatorText(comparisonOperator));
      labelNoOperand.setVisible(true);
    } else {
      operandComposite.setVisible(true);
      labelNoOperand.setVisible(false);
      // List and range operators all show the read-only list text.
      if (ComparisonOperator.IN_LIST.equals(comparisonOperator) || ComparisonOperator.NOT_IN_LIST.equals(comparisonOperator) || ComparisonOperator.BETWEEN.equals(comparisonOperator)) {
        stackLayout.topControl = inListText;
      } else {
        switch(queryObject.getDataType()) {
        case NUMERIC:
          Boolean isDouble = isDoubleType();
          if(isDouble)
            stackLayout.topControl = doubleText.getControl();
          else if(isUtclType())
            stackLayout.topControl = stringText;
          else
            stackLayout.topControl = numericText.getControl();
          break;
        case STRING:
          stackLayout.topControl = stringText;
          break;
        case DATE:
          // LIKE patterns are typed as text, even on date columns.
          if (ComparisonOperator.LIKE.equals(comparisonOperator) || ComparisonOperator.NOT_LIKE.equals(comparisonOperator))
            stackLayout.topControl = stringText;
          else
            stackLayout.topControl = dateText;
          break;
        case DATETIME:
          if (ComparisonOperator.LIKE.equals(comparisonOperator) || ComparisonOperator.NOT_LIKE.equals(comparisonOperator))
            stackLayout.topControl = stringText;
          else if (isTimeDataType()) {
            stackLayout.topControl = timeFilterField;
          } else {
            stackLayout.topControl = dateTimeText;
          }
          break;
        }
      }
      // Re-lays out the stack so the new top control becomes visible.
      stackComposite.layout();
    }
    // Runs for every operator, including the null checks.
    updateValuesDisplay();
  }
  
  /**
   * List and range operators pass all of inListValues as an array; LIKE passes the text form of
   * value; every other operator passes value converted for the column type.
   */
  public ComparisonFilterNode getCurrentFilterNode() {
    if (comparisonOperator.equals(ComparisonOperator.IN_LIST) || comparisonOperator.equals(ComparisonOperator.NOT_IN_LIST) || comparisonOperator.equals(ComparisonOperator.BETWEEN))
      return QueryFactory.INSTANCE.createComparisonNode(queryObject.getName(), comparisonOperator, inListValues.toArray());
    else if (comparisonOperator.equals(ComparisonOperator.LIKE) || comparisonOperator.equals(ComparisonOperator.NOT_LIKE)) {
      // A null value becomes the pattern "null".
      String pattern = String.valueOf(value);
      return QueryFactory.INSTANCE.createComparisonNode(queryObject.getName(), comparisonOperator, pattern);
    } else {
      Object convertedValue = getValue(queryObject.getDataType(), value);
      return QueryFactory.INSTANCE.createComparisonNode(queryObject.getName(), comparisonOperator, convertedValue);
    }
  }

  /**
   * DATE and DATETIME values are turned into compact strings; every other type is passed through
   * unchanged.
   */
  static Object getValue(DataType dataType, Object value) {
    switch (dataType) {
    case DATE:
      return convertDateToString(value);
    case DATETIME:
      return convertTimeToString(value);
    default:
      return value;
    }
  }

  /**
   * A Date is formatted as yyyyMMdd, and any other value has its dashes removed.
   */
  private static String convertDateToString(Object value) {
    if (value instanceof Date) {
      DateFormat df = new SimpleDateFormat("yyyyMMdd");
      return df.format(value);
    }
    return value.toString().replaceAll("-", "");
  }

  /**
   * A Date is formatted as HHmmss, for example 3:30 PM gives "153000". Other values, such as the
   * 12-hour strings from getTime, go through DataPreviewUtil.convertTimeTo24HrFormat.
   */
  private static String convertTimeToString(Object value) {
    if (value instanceof Date) {
      DateFormat df = new SimpleDateFormat("HHmmss");
      return df.format(value);
    }
    return DataPreviewUtil.convertTimeTo24HrFormat(value.toString());
  }

  /**
   * List and range operators need at least one entry, and null checks are always valid. Otherwise
   * validity depends on the editor the column type uses.
   */
  public boolean isValid() {
    if (ComparisonOperator.IN_LIST.equals(comparisonOperator) || ComparisonOperator.NOT_IN_LIST.equals(comparisonOperator) || comparisonOperator.equals(ComparisonOperator.BETWEEN)) {
      if (inListValues.size() > 0)
        return true;
      else
        return false;
    } else if (ComparisonOperator.IS_NULL.equals(comparisonOperator) || ComparisonOperator.NOT_IS_NULL.equals(comparisonOperator)) {
      return true;
    } else {
      switch (queryObject.getDataType()) {
      case NUMERIC:
        Boolean isFloat = isDoubleType();
        if (isFloat) {
          if (doubleText.getTextControl().getText().length() > 0)
            return true;
          else
            return false;
        } else if (isUtclType()) {
          if (stringText.getText().length() > 0)
            return true;
          else
            return false;
        } else {
          if (numericText.getTextControl().getText().length() > 0)
            return true;
          else
            return false;
        }
      case STRING:
        // String columns are always valid, even with an empty field.
        return true;
      case DATE:
        // Checks dateText even when a LIKE operator is showing the text field.
        if (dateText.getCalendar() != null)
          return true;
        else
          return false;
      case DATETIME:
        if (isTimeDataType()) {
          // getTime never returns null, so a time column is always valid here.
          if (getTime() != null)
            return true;
          else
            return false;
        } else {
          if (dateTimeText.getCalendar() != null)
            return true;
          else
            return false;
        }

      default:
        return true;
      }
    }
  }

  public QueryExecutor getQueryExecutor() {
    return queryExecutor;
  }

  /**
   * Must be set before the list-of-values button is used, since the dialog receives this executor.
   */
  public void setQueryExecutor(QueryExecutor queryExecutor) {
    this.queryExecutor = queryExecutor;
  }

  public QueryObjectFormatter getFormatter() {
    return formatter;
  }

  public void setFormatter(QueryObjectFormatter formatter) {
    this.formatter = formatter;
  }
  
  /**
   * Does not notify listeners; callers that need a refresh must fire one themselves.
   */
  public void setValue(Object value) {
    this.value = value;
    updateValuesDisplay();
  }
  
  /**
   * Keeps the caller's list itself rather than a copy, so later changes to that list affect
   * getCurrentFilterNode.
   */
  public void setInListValues(List<Object> values) {
    inListValues = values;
    updateValuesDisplay();
  }
  
  /**
   * Adding the same listener twice has no effect.
   */
  public void addFilterChangedListener(SelectionListener listener) { if (
      !filterChangedListeners.contains(listener)) { filterChangedListeners.add(listener); } }
  
  public void removeFilterChangedListener(SelectionListener listener) {
    if (filterChangedListeners.contains(listener)) {
      filterChangedListeners.remove(listener);
    }
  }
  
  /**
   * Only the first Native datatype property counts; the column is a time type only when that value
   * is exactly T.
   */
  private boolean isTimeDataType() {
    String nativeType = "";
    List<Property> properties = queryObject.getProperties();
    for (Property property : properties) {
      if (property.getName().equals("Native datatype")) {
        nativeType = property.getValue();
        break;
      }
    }
    if (nativeType != null && nativeType.equals("T")) {
      return true;
    }
    return false;
  }

  /**
   * Pads to two digits, for example 7 gives "07" and 12 gives "12".
   */
  private String prefixZero(int time) {
    return (time < 10) ? "0" + Integer.toString(time) : Integer.toString(time);
  }

  private String getTime() {
    // Builds hh:mm:ss with an AM or PM suffix from the picker. For example, 9:05:07 gives
    // "09:05:07 AM", 15:30:00 gives "03:30:00 PM", noon "12:00:00 PM" and midnight "12:00:00 AM".
    String amOrPm = (timeFilterField.getHours() < 12) ? " AM" : " PM";
    // Hours 0 and 12 both map to 12, and 13 to 23 map to 1 to 11.
    int twelveHourFormat = (timeFilterField.getHours() % 12 == 0) ? 12 : timeFilterField.getHours() % 12;
    return prefixZero(twelveHourFormat) + ":" + prefixZero(timeFilterField.getMinutes()) + ":" + prefixZero(timeFilterField.getSeconds()) + amOrPm;
  }

  public Object getValue() {
    return value;
  }
  
  /**
   * Returns the internal list, so changes made by the caller affect this filter.
   */
  public List<Object> getInListValues() {
    return inListValues;
  }
  
}
