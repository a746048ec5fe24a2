// Stand-in for the outside controls library's SearchText: a search field (hint text while empty)
// with a commit button next to it (shown when searching on commit). The caller reacts to typing,
// Enter and the commit button.
package com.sap.ui.controls.swt.composites.viewers;

import com.sap.ui.controls.swt.basic.texts.MessageText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class SearchText extends Composite {

	private final MessageText messageText;
	private final ToolBar toolBar;
	private final ToolItem commitItem;

	/** The style (e.g. SWT.BORDER) applies to the text field. */
	public SearchText(Composite parent, int style) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 1;
		setLayout(layout);
		messageText = new MessageText(this, style | SWT.SEARCH | SWT.ICON_CANCEL);
		messageText.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		toolBar = new ToolBar(this, SWT.FLAT);
		toolBar.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		commitItem = new ToolItem(toolBar, SWT.PUSH);
		commitItem.setText("Go"); //$NON-NLS-1$
		setSearchMode(SearchMode.FIND);
		setSearchOnCommit(false);
	}

	/** Names the commit button after the mode; what a search does is up to the caller. */
	public void setSearchMode(SearchMode searchMode) {
		commitItem.setToolTipText(searchMode == SearchMode.FILTER ? "Filter" : "Find"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Shows the commit button only when the search runs on commit (else it runs while typing). */
	public void setSearchOnCommit(boolean searchOnCommit) {
		toolBar.setVisible(searchOnCommit);
		((GridData) toolBar.getLayoutData()).exclude = !searchOnCommit;
		layout(true);
	}

	public MessageText getMessageText() {
		return messageText;
	}

	public Text getTextControl() {
		return messageText.getTextControl();
	}

	/** The button that commits the search. */
	public ToolItem getImageButtonCommit() {
		return commitItem;
	}

	/** The text entered, "" when empty (never null). */
	public String getSearchPattern() {
		return messageText.getText();
	}

	/** Sets the text (null clears it); this fires the text's modify listeners. */
	public void setSearchPattern(String pattern) {
		messageText.setText(pattern);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		messageText.getControl().setEnabled(enabled);
		toolBar.setEnabled(enabled);
	}
}
