package com.sap.dataviz.ui.rawdata.dialogs;

import com.sap.adt.util.ui.ImageDescriptorResource;
import com.sap.adt.util.ui.controls.FindWidget;
import com.sap.adt.util.ui.controls.SaveInFileJob;
import com.sap.adt.util.ui.swt.AdtSWTUtilFactory;
import com.sap.dataviz.ui.rawdata.DataExplorerIcons;
import com.sap.dataviz.ui.rawdata.internal.messages.Messages;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A base class that can be used to instantiate dialog shells that display values
 * of some unknown length.
 *
 * First, an instance of this class or one of its subtypes has to be created.
 *
 * Then the method {@link #open(String)} has to be called in order to show the dialog.
 *
 * The method {@link #open(String)} instantiates the shell, controls etc. if necessary and
 * shows it to the user.
 *
 *
 */
public abstract class ValueDetailDialog {

	// constants
	private static final String ZERO = "0";
	public static final String PLUGIN_ID = "com.sap.dataviz.ui.rawdata";

	// static field are static to preserve performance setting
	// and pre-set values preserve changes a user made to length
	private static Boolean previousWordWrap = null;
	private static int previousLength = 0;

	protected boolean sizeForWrapTooBig = false;

	protected FindWidget findWidget = null;
	// find function works on this information
	protected String text = null;
	// current offset
	protected int offset = getOffsetDefault();
	// current length
	protected int length = getLengthDefault();
	// offset that has been requested to display
	protected int requestedOffset = 0;

	/**
	 * Starts at 0, so any positive offset makes startRefresh return until this is set.
	 */
	protected int totalLength;
	protected Shell parentShell = null;
	protected Shell shell = null;

	protected Text textControl = null;
	protected Button checkBoxWordWrap = null;
	protected Button buttonClose = null;
	protected Button buttonSaveAsFile = null;
	protected Button buttonCopyToClipboard = null;
	protected Button buttonRefresh = null;
	protected ToolBar arrowToolBar = null;
	protected ToolItem buttonPageDown = null;
	protected ToolItem buttonPageUp = null;
	protected Label currentStatusLabel = null;
	protected Label offsetLabel = null;
	protected Text offsetField = null;
	protected Label lengthLabel = null;
	protected Text lengthField = null;

	/**
	 * The constructor just prepares the dialog but does not display it;
	 * {@link #open(String)} is needed for that.
	 *
	 * Note that all parameters that need to be passed to the dialog are declared as
	 * protected, so that subclasses can set them.
	 *
	 * @param parentShell
	 *            the parent shell of this dialog
	 */
	public ValueDetailDialog(Shell parentShell) {
		this.parentShell = parentShell;
	}

	/**
	 * Implements the refresh method.
	 *
	 * @param reinitializeFindWidget
	 *            true, if the find widget should be re-initialized
	 */
	protected abstract void performRefresh(boolean reinitializeFindWidget);

	/**
	 * @return the default value for the offset text field
	 */
	protected abstract int getOffsetDefault();

	/**
	 * @return the default value for the length text field
	 */
	protected abstract int getLengthDefault();

	/**
	 * Initializes controls, adds selection listeners to controls.
	 *
	 * @param parent
	 *            the root composite that displays the controls.
	 */
	protected void initializeControls(final Composite parent) {
		addOffset(parent);
		addLength(parent);
		addWordWrap(parent);
		// sizeForWrapTooBig must be set before this method runs, because it is read here and in
		// addWordWrap.
		if (sizeForWrapTooBig) {
			checkBoxWordWrap.setToolTipText(Messages
					.DataVizUiRawData_ValueDetailDialog_PerformaceWordWrap_xmit);
		}
		// The order of creation sets the tab order. Every control must exist before setLayout
		// attaches them to each other, and startRefresh comes last because it disables the buttons
		// created above.
		currentStatusLabel = new Label(parent, SWT.NONE);
		addTextField(parent);
		addFindWidget(parent);
		addActionButtons(parent);
		addArrows(parent);
		setLayout(parent);
		startRefresh(true);
	}

	/**
	 * Adds action buttons
	 *
	 * @param parent
	 *            the parent composite
	 */
	private void addActionButtons(Composite parent) {
		buttonClose = new Button(parent, SWT.NONE);
		buttonClose.setText("Close");
		buttonClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				closeDialog();
			}
		});
		buttonClose.setFocus();

		buttonRefresh = new Button(parent, SWT.NONE);
		initializeRefreshButton();
		buttonRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				startRefresh(false);
			}
		});

		buttonCopyToClipboard = new Button(parent, SWT.NONE);
		buttonCopyToClipboard.setText("Copy");
		buttonCopyToClipboard.setImage(DataExplorerIcons.Small.getCopy(true));
		buttonCopyToClipboard.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Copies the text field, which the find function works on, not the control's
				// contents. The native clipboard handle is released right after. An empty or not
				// yet loaded value has nothing to copy, and the clipboard refuses it.
				if (ValueDetailDialog.this.text == null || ValueDetailDialog.this.text.isEmpty()) {
					return;
				}
				Clipboard clipboard = new Clipboard(buttonCopyToClipboard.getDisplay());
				clipboard.setContents(new Object[] { ValueDetailDialog.this.text },
						new Transfer[] { TextTransfer.getInstance() });
				clipboard.dispose();

			}
		});
		buttonSaveAsFile = new Button(parent, SWT.NONE);
		buttonSaveAsFile.setText("Export...");
		ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
		ImageDescriptor exportImage = sharedImages.getImageDescriptor(ISharedImages.IMG_ETOOL_SAVEAS_EDIT);
		// The resource manager is tied to parent, so the created image is disposed together with
		// it.
		ResourceManager resManager = new LocalResourceManager(JFaceResources.getResources(), parent);
		buttonSaveAsFile.setImage(resManager.createImage(exportImage));

		buttonSaveAsFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				exportData();
			}
		});

	}

	protected void initializeRefreshButton() {
		buttonRefresh.setText("Refresh");
		buttonRefresh.setImage(DataExplorerIcons.Small.getRefresh(true));
	}

	/**
	 * Exports the data which is currently displayed in the text control to file.
	 */
	protected void exportData() {
		// Get file to export to
		FileDialog dlg = new FileDialog(buttonSaveAsFile.getShell(), SWT.SAVE);
		dlg.setOverwrite(true);
		dlg.setFilterExtensions(new String[] { "*.txt", "*.*" });
		String fileName = dlg.open();
		if (fileName != null) {
			// Export data to file
			new SaveInFileJob(new File(fileName), text, PLUGIN_ID).executeSaveInFileJob();
		}
	}

	/**
	 * Defines the two arrows which allow the paging functionality.
	 *
	 * @param parent
	 *            the parent composite
	 */
	private void addArrows(Composite parent) {
		arrowToolBar = new ToolBar(parent, SWT.FLAT);

		buttonPageDown = new ToolItem(arrowToolBar, SWT.NONE);
		buttonPageDown.setImage(
				ImageDescriptorResource.createBindedImage(ImageDescriptorResource.SEARCH_NEXT, arrowToolBar));
		buttonPageDown.setToolTipText("Increase offset by length");
		buttonPageDown.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Setting the field text fires the modify listener, which updates offset before
				// startRefresh reads it. For example, offset 100 and length 50 give 150. A result
				// past totalLength makes startRefresh return without loading.
				int newOffset = offset + length;
				offsetField.setText(String.valueOf(newOffset));
				startRefresh(false);
			}
		});
		buttonPageUp = new ToolItem(arrowToolBar, SWT.NONE);
		buttonPageUp.setImage(
				ImageDescriptorResource.createBindedImage(ImageDescriptorResource.SEARCH_PREV, arrowToolBar));
		buttonPageUp.setToolTipText("Decrease offset by length");
		buttonPageUp.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clamped at zero, so offset 30 with length 50 gives 0.
				int newOffset = Math.max(offset - length, 0);
				offsetField.setText(String.valueOf(newOffset));
				startRefresh(false);
			}
		});
	}

	/**
	 * Adds the find widget for navigating in the text
	 *
	 * @param parent
	 *            the parent composite
	 */
	private void addFindWidget(Composite parent) {
		findWidget = new FindWidget(parent, textControl, false, null);
		findWidget.setChangeArrowOrder(true);
		findWidget.activateSearch();
	}

	/**
	 * Defines the field which displays the values
	 *
	 * @param parent
	 *            the parent composite
	 */
	private void addTextField(Composite parent) {
		int style = SWT.READ_ONLY | SWT.MULTI | SWT.V_SCROLL | SWT.BORDER;
		// horizontal scrolling only in the case wordWrap is false
		if (checkBoxWordWrap.getSelection()) {
			style |= SWT.WRAP;
		} else {
			style |= SWT.H_SCROLL;
		}
		textControl = new Text(parent, style);
		AdtSWTUtilFactory.getOrCreateSWTUtil().addTextEditMenu(textControl);
	}

	/**
	 * Defines the button allowing for word-wrap
	 *
	 * @param parent
	 *            the parent composite
	 */
	private void addWordWrap(final Composite parent) {
		checkBoxWordWrap = new Button(parent, SWT.CHECK);
		checkBoxWordWrap.setText("Word wrap");

		// If the value is longer than the length which was set
		// WordWrap is always off
		checkBoxWordWrap.setSelection(sizeForWrapTooBig ? false
				: getPreviousWordWrap() != null ? getPreviousWordWrap() : true);

		checkBoxWordWrap.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				executeWordWrap(parent);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	/**
	 * Executes the action related to the word wrap checkbox.
	 *
	 * @param parent
	 *            The parent composite
	 */
	protected void executeWordWrap(final Composite parent) {
		// The wrap style is fixed when a Text is created, so the control is rebuilt. Its text and
		// editable state are saved before the dispose loses them.
		boolean wasEditable = textControl.getEditable();
		String text = textControl.getText();
		textControl.dispose();
		// change subsequent initializations of this parameter
		setPreviousWordWrap(checkBoxWordWrap.getSelection());
		addTextField(parent);
		if (findWidget != null) {
			findWidget.setNewTextField(textControl);
		}
		textControl.setText(text);
		textControl.setEditable(wasEditable);
		// The new control has no layout data yet. Its FormData is attached again to the status
		// label and the Close button.
		setLayout(parent);
		parent.layout(); // render everything as expected
	}

	/**
	 * Defines the length field
	 *
	 * @param parent
	 *            the parent composite
	 */
	private void addLength(Composite parent) {
		lengthLabel = new Label(parent, SWT.NONE);
		lengthLabel.setText("Length:");
		lengthField = new Text(parent, SWT.BORDER | SWT.RIGHT);
		AdtSWTUtilFactory.getOrCreateSWTUtil().addTextEditMenu(lengthField);
		lengthField.addKeyListener(new OffsetLengthKeyListener());
		lengthField.addVerifyListener(new OffsetLengthInputVerifier());
		// use previously set value
		length = previousLength > 0 ? previousLength : getLengthDefault();
		lengthField.setText(String.valueOf(length));
		lengthField.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				String newValue = lengthField.getText();
				// An emptied field is refilled with "0". That fires this listener again with "0",
				// so the field never stays empty.
				if (newValue.isEmpty()) {
					lengthField.setText(ZERO);
				} else {
					// This cannot throw, because the verifier only lets through empty or parseable
					// text.
					length = Integer.parseInt(newValue);
					previousLength = length;
					setButtonEnablement();
				}
			}
		});
	}

	/**
	 * Defines the offset field
	 *
	 * @param parent
	 *            the parent composite
	 */
	private void addOffset(Composite parent) {
		offsetLabel = new Label(parent, SWT.NONE);
		offsetLabel.setText("Offset:");
		offsetField = new Text(parent, SWT.BORDER | SWT.RIGHT);
		AdtSWTUtilFactory.getOrCreateSWTUtil().addTextEditMenu(offsetField);
		offsetField.setText(String.valueOf(offset));
		offsetField.addVerifyListener(new OffsetLengthInputVerifier());
		offsetField.addKeyListener(new OffsetLengthKeyListener());

		offsetField.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				String newValue = offsetField.getText();
				if (newValue.isEmpty()) {
					offsetField.setText(ZERO);
				} else {
					offset = Integer.parseInt(newValue);
					setButtonEnablement();
				}
			}
		});
	}

	/**
	 * Closes the dialog. Override to implement your own dialog-closing mechanism.
	 */
	protected void closeDialog() {
		preClose();
		shell.close();
	}

	/**
	 * Override to implement an action prior to the close of this dialog.
	 */
	protected void preClose() {
	}

	/**
	 * Sets the layout.
	 *
	 * @param parent
	 *            the parent composite
	 */
	protected void setLayout(Composite parent) {
		parent.setLayout(new FormLayout());

		// offset
		FormData data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(6, 0);
		// Labels are 2 pixels lower than their fields (7 against 5).
		data.top = new FormAttachment(0, 7);
		offsetLabel.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(6, 5);
		data.right = new FormAttachment(16, 0);
		data.top = new FormAttachment(0, 5);
		offsetField.setLayoutData(data);

		// length
		data = new FormData();
		data.left = new FormAttachment(17, 5);
		data.right = new FormAttachment(23, 0);
		data.top = new FormAttachment(0, 7);
		lengthLabel.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(23, 5);
		data.right = new FormAttachment(33, 0);
		data.top = new FormAttachment(0, 5);
		lengthField.setLayoutData(data);

		// arrow toolbar
		data = new FormData();
		data.left = new FormAttachment(33, 5);
		data.right = new FormAttachment(42, 0);
		data.top = new FormAttachment(0, 5);
		arrowToolBar.setLayoutData(data);

		// word wrap
		data = new FormData();
		data.left = new FormAttachment(86, 5);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 7);
		checkBoxWordWrap.setLayoutData(data);

		// status label under length
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(lengthField, 7);
		currentStatusLabel.setLayoutData(data);

		// find widget
		data = new FormData();
		data.left = new FormAttachment(50, 10);
		data.right = new FormAttachment(86, 0);
		data.top = new FormAttachment(0, 5);
		findWidget.getFindComposite().setLayoutData(data);

		// main field
		data = new FormData();
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(currentStatusLabel, 5);
		// The text control fills the space between the status label and the button row.
		data.bottom = new FormAttachment(buttonClose, -5);
		textControl.setLayoutData(data);

		// buttons
		Point largestButton = getLargestControl(buttonClose, buttonCopyToClipboard, buttonSaveAsFile, buttonRefresh);
		data = new FormData();
		data.right = new FormAttachment(100, -5);
		data.width = largestButton.x;
		data.height = largestButton.y;
		data.bottom = new FormAttachment(100, -5);
		buttonClose.setLayoutData(data);

		// The buttons are chained from right to left: Close, Refresh, Export, Copy.
		data = new FormData();
		data.right = new FormAttachment(buttonClose, -5);
		data.width = largestButton.x;
		data.height = largestButton.y;
		data.bottom = new FormAttachment(100, -5);
		buttonRefresh.setLayoutData(data);

		data = new FormData();
		data.right = new FormAttachment(buttonRefresh, -5);
		data.width = largestButton.x;
		data.height = largestButton.y;
		data.bottom = new FormAttachment(100, -5);
		buttonSaveAsFile.setLayoutData(data);

		data = new FormData();
		data.right = new FormAttachment(buttonSaveAsFile, -5);
		data.width = largestButton.x;
		data.height = largestButton.y;
		data.bottom = new FormAttachment(100, -5);
		buttonCopyToClipboard.setLayoutData(data);
	}

	/**
	 * Starts to load the data.
	 *
	 * @param reinitializeFindWidget
	 *            true, if the find widget should be reinitialized
	 */
	protected void startRefresh(final boolean reinitializeFindWidget) {
		// An offset past totalLength ends here with no state change: no controls are disabled and
		// no "Loading..." text is shown. An offset equal to totalLength still loads.
		if (offset > totalLength) {
			return;
		}

		// Set status to "loading"
		requestedOffset = offset;
		// This class never re-enables the word wrap checkbox. Only setButtonEnablement, run from
		// the offset and length modify listeners, turns Refresh and the arrows back on.
		buttonRefresh.setEnabled(false);
		checkBoxWordWrap.setEnabled(false);
		buttonPageDown.setEnabled(false);
		buttonPageUp.setEnabled(false);

		// On a full reinitialization the placeholder replaces the text itself. Otherwise the old
		// text stays visible and only the status label shows the load.
		if (reinitializeFindWidget) {
			textControl.setText("Loading...");
		} else {
			currentStatusLabel.setText("Loading...");
		}

		performRefresh(reinitializeFindWidget);
	}

	/**
	 * Shows an error popup showing the given message.
	 *
	 * @param title
	 *            the title of the popup
	 * @param message
	 *            the message displayed by the popup
	 */
	protected void showError(final String title, final String message) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				// Run asynchronously so that this can be called off the UI thread. The popup is
				// parented to whichever shell is active when it runs.
				MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
			}
		});

	}

	/**
	 * Defines the location point for the given size
	 *
	 * @param initialSize
	 *            the initial size
	 * @return The location point
	 */
	protected Point getInitialLocation(Point initialSize) {

		Composite parent = shell.getParent();
		Monitor monitor = shell.getDisplay().getPrimaryMonitor();

		if (parent != null) {
			// A dialog with a parent goes on the parent's monitor, otherwise on the primary one.
			monitor = parent.getMonitor();
		}

		Rectangle monitorBounds = monitor.getClientArea();
		Point centerPoint;
		if (parent != null) {
			centerPoint = Geometry.centerPoint(parent.getBounds());
		} else {
			centerPoint = Geometry.centerPoint(monitorBounds);
		}

		// x is centered on the parent or monitor. y is kept inside the monitor client area. For
		// example, monitor y 0 and height 1000, size y 500 and center y 900 give min(650, 500) =
		// 500.
		return new Point(centerPoint.x - (initialSize.x / 2),
				Math.max(monitorBounds.y, Math.min(centerPoint.y - (initialSize.y / 2),
						monitorBounds.y + monitorBounds.height - initialSize.y)));
	}

	/**
	 * Runs the event loop until the given shell is disposed.
	 *
	 * @param loopShell
	 *            the shell to run the loop
	 */
	protected void runEventLoop(Shell loopShell) {
		Display dispLocal;
		if (shell == null) {
			dispLocal = Display.getCurrent();
		} else {
			dispLocal = loopShell.getDisplay();
		}
		// Every Throwable from a dispatched event is swallowed so that the modal loop keeps
		// running. The loop ends only when the shell is disposed.
		while (loopShell != null && !loopShell.isDisposed()) {
			try {
				if (!dispLocal.readAndDispatch()) {
					dispLocal.sleep();
				}
			} catch (Throwable e) {
				// do nothing, simply keep running
			}
		}
		dispLocal.update();
	}

	/**
	 * This is the main-entry point of this dialog.
	 *
	 * @param title
	 *            the title of the window
	 */
	public void open(final String title) {
		// Controls are built once per shell. Closing disposes the shell, so reopening after a close
		// builds them again on a new one; size and location are recomputed each time.
		if (shell == null || shell.isDisposed()) {
			shell = new Shell(parentShell, SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.RESIZE | SWT.TOOL);
			shell.setText(title);
			shell.addListener(SWT.Traverse, event -> {
				// Escape inside the find widget only closes the search. doit = false keeps the
				// traversal from closing the shell.
				if (event.detail == SWT.TRAVERSE_ESCAPE && findWidget != null && findWidget.isFocused()) {
					findWidget.deactivateSearch();
					event.doit = false;
				}
			});
			initializeControls(shell);
		}
		Point size = shell.computeSize(850, 500);
		shell.setMinimumSize(500, 200);
		shell.setSize(size);
		shell.setLocation(getInitialLocation(size));
		shell.open();
		runEventLoop(shell);
	}

	/**
	 * Returns the largest control by size in the supplied selection.
	 *
	 * @param controls
	 *            The controls.
	 * @return the largest control by size in the supplied selection
	 */
	protected Point getLargestControl(final Control... controls) {
		// Null controls are skipped, and no controls give 0 by 0.
		Point point = new Point(0, 0);
		for (Control c : controls) {
			if (c != null) {
				Point ctrlSize = c.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				point.x = Math.max(point.x, ctrlSize.x);
				point.y = Math.max(point.y, ctrlSize.y);
			}
		}
		return point;
	}

	/**
	 * Sets enablement of the refresh button according to the offset and the total
	 * length.
	 */
	protected void setButtonEnablement() {
		buttonRefresh.setEnabled(isInValidRange(offset));
		buttonPageDown.setEnabled(isInValidRange(offset + length));
		int newOffsetUp = offset - length;
		// For example, offset 120, length 50 and totalLength 100 give 70, so the button is
		// enabled.
		buttonPageUp.setEnabled(offset != 0 && newOffsetUp <= totalLength);
	}

	private boolean isInValidRange(int newOffset) {
		if (newOffset >= 0 && newOffset <= totalLength) {
			return true;
		}
		return false;
	}

	/**
	 * Input verifier that only allows integers.
	 *
	 */
	protected class OffsetLengthInputVerifier implements VerifyListener {

		public void verifyText(VerifyEvent e) {
			String currentText = ((Text) e.widget).getText();
			// The text as it would be after the edit. For example, "12" with "3" inserted at 2..2
			// gives "123". A deletion has an empty e.text.
			String futureText = currentText.substring(0, e.start) + e.text + currentText.substring(e.end);

			// Anything Integer.parseInt accepts passes if it is not negative, so "+3" is allowed
			// but "-3" and "-" alone are not.
			try {
				e.doit = Integer.parseInt(futureText) >= 0;
			} catch (NumberFormatException ex) {
				// NumberFormatException => will stop the insertion, except when the value is empty
				e.doit = futureText.isEmpty();
			}

		}
	}

	/**
	 * KeyListener that handles key RETURN hit in offset and length text fields
	 *
	 */
	protected class OffsetLengthKeyListener extends KeyAdapter {

		public void keyPressed(KeyEvent e) {
			// Enter refreshes using the offset and length the modify listeners have already
			// stored.
			if (e.character == SWT.CR) {
				startRefresh(false);
			}
		}
	}

	/**
	 * Synchronized because the stored wrap setting is static and shared by all instances.
	 */
	private static synchronized Boolean getPreviousWordWrap() {
		return previousWordWrap;
	}

	private static synchronized void setPreviousWordWrap(Boolean previousWordWrap) {
		ValueDetailDialog.previousWordWrap = previousWordWrap;
	}
}
