// Stand-in for the host IDE's class of the same name: image descriptors for shared icons (blank
// placeholder art in this stand-in bundle) and images that are disposed with their owner control.
package com.sap.adt.util.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

public final class ImageDescriptorResource {

	// Loaded through this bundle's class loader; a missing file gives the missing-image art.
	public static final ImageDescriptor SEARCH_NEXT = ImageDescriptor.createFromFile(ImageDescriptorResource.class,
			"/icons/search_next.png");
	public static final ImageDescriptor SEARCH_PREV = ImageDescriptor.createFromFile(ImageDescriptorResource.class,
			"/icons/search_prev.png");

	private ImageDescriptorResource() {
	}

	/** Creates a new image that is disposed together with owner; callers must not dispose it. */
	public static Image createBindedImage(ImageDescriptor descriptor, Control owner) {
		Image image = descriptor.createImage();
		owner.addDisposeListener(e -> image.dispose());
		return image;
	}
}
