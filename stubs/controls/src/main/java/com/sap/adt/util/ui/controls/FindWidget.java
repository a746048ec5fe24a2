// Stand-in for the host IDE's class of the same name: an inline find bar (search field plus
// previous/next arrows) over a Text. It searches from the current selection, wraps round and
// selects the match; Enter finds the next match.
package com.sap.adt.util.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class FindWidget {

	private final boolean caseSensitive;
	private final Composite findComposite;
	private final Text searchField;
	private final Button nextButton;
	private final Button previousButton;
	private Text target;

	/**
	 * @param caseSensitive false searches ignoring case
	 * @param hostContext   host-IDE specific; unused by this stand-in (callers pass null)
	 */
	public FindWidget(Composite parent, Text target, boolean caseSensitive, Object hostContext) {
		this.target = target;
		this.caseSensitive = caseSensitive;
		findComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		findComposite.setLayout(layout);

		searchField = new Text(findComposite, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
		searchField.setMessage("Find");
		searchField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		nextButton = arrow(SWT.DOWN, "Find next");
		previousButton = arrow(SWT.UP, "Find previous");

		searchField.addListener(SWT.DefaultSelection, e -> find(true));
		// Incremental search: re-match from the start of the current selection.
		searchField.addListener(SWT.Modify, e -> {
			if (isUsable()) {
				Point sel = this.target.getSelection();
				this.target.setSelection(sel.x);
				find(true);
			}
		});
		// Escape leaves the search instead of closing the dialog.
		searchField.addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_ESCAPE) {
				deactivateSearch();
				e.doit = false;
			}
		});
	}

	private Button arrow(int direction, String toolTip) {
		Button button = new Button(findComposite, SWT.ARROW | direction);
		button.setToolTipText(toolTip);
		button.addListener(SWT.Selection, e -> find(direction == SWT.DOWN));
		return button;
	}

	/** true shows "previous" before "next"; false (the default) "next" before "previous". */
	public void setChangeArrowOrder(boolean changeArrowOrder) {
		if (changeArrowOrder) {
			previousButton.moveAbove(nextButton);
		} else {
			nextButton.moveAbove(previousButton);
		}
		findComposite.layout();
	}

	/** Puts the focus into the search field. */
	public void activateSearch() {
		findComposite.setEnabled(true);
		searchField.setFocus();
		searchField.selectAll();
	}

	/** Leaves the search: clears the field and returns the focus to the target. */
	public void deactivateSearch() {
		searchField.setText("");
		if (isUsable()) {
			target.setFocus();
		}
	}

	public boolean isFocused() {
		return searchField.isFocusControl() || nextButton.isFocusControl() || previousButton.isFocusControl();
	}

	/** Searches in a new target, e.g. after the old Text was re-created. */
	public void setNewTextField(Text newTarget) {
		target = newTarget;
	}

	public Composite getFindComposite() {
		return findComposite;
	}

	private boolean isUsable() {
		return target != null && !target.isDisposed();
	}

	/** Selects the next (or previous) match, wrapping round; beeps if there is none. */
	private void find(boolean forward) {
		String needle = searchField.getText();
		if (!isUsable() || needle.isEmpty()) {
			return;
		}
		String haystack = target.getText();
		Point sel = target.getSelection();
		int index = forward ? indexOf(haystack, needle, sel.y, haystack.length(), 1)
				: indexOf(haystack, needle, sel.x - 1, -1, -1);
		if (index < 0) {
			index = forward ? indexOf(haystack, needle, 0, sel.y, 1)
					: indexOf(haystack, needle, haystack.length() - needle.length(), sel.x - 1, -1);
		}
		if (index < 0) {
			findComposite.getDisplay().beep();
			return;
		}
		target.setSelection(index, index + needle.length());
		target.showSelection();
	}

	/** First match starting at from, from + step, ... up to (excluding) to. */
	private int indexOf(String haystack, String needle, int from, int to, int step) {
		int last = haystack.length() - needle.length();
		int i = step > 0 ? from : Math.min(from, last);
		for (; step > 0 ? i < to && i <= last : i > to && i >= 0; i += step) {
			if (haystack.regionMatches(!caseSensitive, i, needle, 0, needle.length())) {
				return i;
			}
		}
		return -1;
	}
}
