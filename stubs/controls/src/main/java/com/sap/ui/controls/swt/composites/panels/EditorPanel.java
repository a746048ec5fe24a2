// Stand-in for the outside controls library's EditorPanel: a composite with a painted header band
// ([image] title, in the panel's font) and painted borders, both kept outside the client area,
// so children are laid out below the header (FillLayout unless the caller sets another layout).
package com.sap.ui.controls.swt.composites.panels;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class EditorPanel extends Composite {

	private static final int PADDING = 3;

	private String text = "";
	private Image leftImage;
	private int borderLeft = 1, borderTop = 1, borderRight = 1, borderBottom = 1;
	private int headerHeight = -1; // cached, -1 = to compute

	public EditorPanel(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		addPaintListener(e -> paint(e.gc));
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text != null ? text : "";
		redraw();
	}

	public void setLeftImage(Image image) {
		leftImage = image;
		headerChanged();
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		headerChanged();
	}

	/** Sets the widths of the painted borders in pixels. */
	public void setBordersWidth(int left, int top, int right, int bottom) {
		borderLeft = left;
		borderTop = top;
		borderRight = right;
		borderBottom = bottom;
		headerChanged();
	}

	@Override
	public Rectangle getClientArea() {
		Rectangle area = super.getClientArea();
		int top = borderTop + getHeaderHeight();
		return new Rectangle(area.x + borderLeft, area.y + top, Math.max(0, area.width - borderLeft - borderRight),
				Math.max(0, area.height - top - borderBottom));
	}

	@Override
	public Rectangle computeTrim(int x, int y, int width, int height) {
		Rectangle trim = super.computeTrim(x, y, width, height);
		int top = borderTop + getHeaderHeight();
		return new Rectangle(trim.x - borderLeft, trim.y - top, trim.width + borderLeft + borderRight,
				trim.height + top + borderBottom);
	}

	private void headerChanged() {
		headerHeight = -1;
		layout(true);
		redraw();
	}

	private int getHeaderHeight() {
		if (headerHeight < 0) {
			GC gc = new GC(this);
			try {
				headerHeight = gc.getFontMetrics().getHeight();
			} finally {
				gc.dispose();
			}
			if (leftImage != null) {
				headerHeight = Math.max(headerHeight, leftImage.getBounds().height);
			}
			headerHeight += 2 * PADDING;
		}
		return headerHeight;
	}

	private void paint(GC gc) {
		Rectangle size = super.getClientArea();
		int header = getHeaderHeight();
		Rectangle band = new Rectangle(borderLeft, borderTop, size.width - borderLeft - borderRight, header);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		gc.fillGradientRectangle(band.x, band.y, band.width, band.height, true);
		int x = band.x + PADDING;
		if (leftImage != null) {
			Rectangle image = leftImage.getBounds();
			gc.drawImage(leftImage, x, band.y + (header - image.height) / 2);
			x += image.width + PADDING;
		}
		gc.setFont(getFont());
		gc.setForeground(getForeground());
		Point extent = gc.textExtent(text);
		gc.drawText(text, x, band.y + (header - extent.y) / 2, true);
		// Borders, each side as wide as set.
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.fillRectangle(0, 0, borderLeft, size.height);
		gc.fillRectangle(0, 0, size.width, borderTop);
		gc.fillRectangle(size.width - borderRight, 0, borderRight, size.height);
		gc.fillRectangle(0, size.height - borderBottom, size.width, borderBottom);
	}
}
