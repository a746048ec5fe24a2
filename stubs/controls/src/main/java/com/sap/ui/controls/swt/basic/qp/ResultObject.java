// Stand-in for the outside controls library's ResultObject: a bordered chip item with a painted
// header ([left image][caption in the item's font] ... [menu image]) kept outside the client area,
// so a layout set by a subclass only places controls below it. The menu image turns "hot" on hover
// and a click on it fires menuImageClicked.
package com.sap.ui.controls.swt.basic.qp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class ResultObject extends AbstractItem {

	private static final int PAD = 3;
	private static final int BORDER = 1;

	private final List<ResultObjectListener> listeners = new ArrayList<>();
	private Image leftImage;
	private Image menuImage;
	private Image hotMenuImage;
	private boolean menuHot;

	// Only listeners are added here: subclasses build their controls in their own constructor.
	public ResultObject(Composite parent, int style) {
		super(parent, style);
		addPaintListener(e -> paintHeader(e.gc));
		addListener(SWT.MouseMove, e -> setMenuHot(getMenuBounds().contains(e.x, e.y)));
		addListener(SWT.MouseExit, e -> setMenuHot(false));
		addListener(SWT.MouseDown, e -> {
			if (e.button == 1 && menuImage != null && getMenuBounds().contains(e.x, e.y)) {
				for (ResultObjectListener listener : new ArrayList<>(listeners)) {
					listener.menuImageClicked(this, e.x, e.y);
				}
			}
		});
	}

	public void setLeftImage(Image image) {
		leftImage = image;
		redraw();
	}

	public void setMenuImage(Image image) {
		menuImage = image;
		redraw();
	}

	public void setHotMenuImage(Image image) {
		hotMenuImage = image;
		redraw();
	}

	public void addResultObjectListener(ResultObjectListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** The area below the header and inside the border. */
	@Override
	public Rectangle getClientArea() {
		Rectangle area = super.getClientArea();
		int header = getHeaderHeight();
		return new Rectangle(area.x + BORDER, area.y + header, Math.max(0, area.width - 2 * BORDER),
				Math.max(0, area.height - header - BORDER));
	}

	/** Layout size plus header and border. */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		int header = getHeaderHeight();
		Point size = super.computeSize(wHint == SWT.DEFAULT ? wHint : Math.max(0, wHint - 2 * BORDER),
				hHint == SWT.DEFAULT ? hHint : Math.max(0, hHint - header - BORDER), changed);
		return new Point(size.x + 2 * BORDER, size.y + header + BORDER);
	}

	private int getHeaderHeight() {
		GC gc = new GC(this);
		int height = gc.getFontMetrics().getHeight();
		gc.dispose();
		for (Image image : new Image[] { leftImage, menuImage }) {
			if (image != null) {
				height = Math.max(height, image.getBounds().height);
			}
		}
		return BORDER + height + 2 * PAD;
	}

	private Rectangle getMenuBounds() {
		if (menuImage == null) {
			return new Rectangle(0, 0, 0, 0);
		}
		Rectangle image = menuImage.getBounds();
		return new Rectangle(getSize().x - BORDER - PAD - image.width, (getHeaderHeight() - image.height) / 2,
				image.width, image.height);
	}

	private void setMenuHot(boolean hot) {
		if (menuHot != hot) {
			menuHot = hot;
			redraw();
		}
	}

	private void paintHeader(GC gc) {
		Point size = getSize();
		int header = getHeaderHeight();
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
		int x = BORDER + PAD;
		if (leftImage != null) {
			Rectangle image = leftImage.getBounds();
			gc.drawImage(leftImage, x, (header - image.height) / 2);
			x += image.width + PAD;
		}
		Rectangle menu = getMenuBounds();
		if (menuImage != null) {
			gc.drawImage(menuHot && hotMenuImage != null ? hotMenuImage : menuImage, menu.x, menu.y);
		}
		gc.setFont(getFont());
		gc.setForeground(getForeground());
		int right = menuImage != null ? menu.x - PAD : size.x - BORDER - PAD;
		gc.setClipping(x, 0, Math.max(0, right - x), header);
		gc.drawText(text, x, (header - gc.getFontMetrics().getHeight()) / 2, true);
		gc.setClipping((Rectangle) null);
	}
}
