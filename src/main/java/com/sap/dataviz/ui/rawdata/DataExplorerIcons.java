/*
 * Holds the icons for the data explorer UI. The icons are grouped into nested classes for data
 * types, filter operators and small action icons. Each group resolves its image descriptors from
 * this plug-in when that nested class is first used. If an icon is not found, the code logs it and
 * falls back to the missing-image descriptor. Every getter takes isPooled: true returns an Image
 * shared through a static map, recreated if it was disposed, and false returns a new Image that
 * the caller owns and must dispose. dispose() releases every pooled image and empties the map, and
 * the map itself is not synchronized.
 */
package com.sap.dataviz.ui.rawdata;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.FrameworkUtil;

public final class DataExplorerIcons {
	
	/**
	 * Used both to locate the icon files inside the bundle and as the plug-in id of every logged
	 * status.
	 */
	private final static String PLUGIN_ID = "com.sap.dataviz.ui.rawdata";
	
	/**
	 * Pool of shared images, with at most one Image per descriptor key; entries stay until
	 * dispose() or until an entry is found disposed and replaced.
	 */
	private final static Map<ImageDescriptor, Image> REGISTRY = new HashMap<ImageDescriptor, Image>();
	
	/**
	 * Descriptors here are created by this class's static initializer, so they load on the first
	 * access to any DataTypes member, not when the outer class loads.
	 */
	public static final class DataTypes {
		
		private DataTypes() {};
	
		/**
		 * The $nl$ segment lets the Eclipse file lookup try a locale-specific copy of the icon
		 * before the default one.
		 */
		public final static ImageDescriptor BOOLEAN = getImageDescriptor("$nl$/icons/obj/datapreview_boolean.png");
		
		/**
		 * Every getter in these groups follows this pattern: with true the caller gets the pooled
		 * image and must not dispose it; with false it gets a fresh image it must dispose.
		 */
		public static Image getBoolean(final boolean isPooled) {
			return getPooledImage(isPooled, BOOLEAN);
		}
	
		public final static ImageDescriptor DATE = getImageDescriptor("$nl$/icons/obj/datapreview_date.png");
		
		public static Image getDate(final boolean isPooled) {
			return getPooledImage(isPooled, DATE);
		}
	
		public final static ImageDescriptor DATE_TIME = getImageDescriptor("$nl$/icons/obj/datapreview_datetime.png");
		
		public static Image getDateTime(final boolean isPooled) {
			return getPooledImage(isPooled, DATE_TIME);
		}
	
		public final static ImageDescriptor NUMERIC = getImageDescriptor("$nl$/icons/obj/datapreview_numeric.png");
		
		public static Image getNumeric(final boolean isPooled) {
			return getPooledImage(isPooled, NUMERIC);
		}
	
		public final static ImageDescriptor STRING = getImageDescriptor("$nl$/icons/obj/datapreview_string.png");
		
		public static Image getString(final boolean isPooled) {
			return getPooledImage(isPooled, STRING);
		}
		
	}
		
	/**
	 * Filter operator icons from icons/etool, loaded on the first access to any Operators member.
	 */
	public static final class Operators {
		
		private Operators() {};

		public final static ImageDescriptor EQUAL = getImageDescriptor("$nl$/icons/etool/Equal.png");

		public static Image getEqual(final boolean isPooled) {
			return getPooledImage(isPooled, EQUAL);
		}

		public final static ImageDescriptor GREATER = getImageDescriptor("$nl$/icons/etool/Greater.png");
		
		public static Image getGreater(final boolean isPooled) {
			return getPooledImage(isPooled, GREATER);
		}

		public final static ImageDescriptor GREATER_OR_EQUAL = getImageDescriptor("$nl$/icons/etool/GreaterOrEqual.png");
		
		public static Image getGreaterOrEqual(final boolean isPooled) {
			return getPooledImage(isPooled, GREATER_OR_EQUAL);
		}

		public final static ImageDescriptor IN_LIST = getImageDescriptor("$nl$/icons/etool/InList.png");
		
		public static Image getInList(final boolean isPooled) {
			return getPooledImage(isPooled, IN_LIST);
		}

		public final static ImageDescriptor IS_NULL = getImageDescriptor("$nl$/icons/etool/IsNull.png");
		
		public static Image getIsNull(final boolean isPooled) {
			return getPooledImage(isPooled, IS_NULL);
		}

		public final static ImageDescriptor LIKE = getImageDescriptor("$nl$/icons/etool/Like.png");
		
		public static Image getLike(final boolean isPooled) {
			return getPooledImage(isPooled, LIKE);
		}

		public final static ImageDescriptor LOWER = getImageDescriptor("$nl$/icons/etool/Lower.png");
		
		public static Image getLower(final boolean isPooled) {
			return getPooledImage(isPooled, LOWER);
		}

		public final static ImageDescriptor LOWER_OR_EQUAL = getImageDescriptor("$nl$/icons/etool/LowerOrEqual.png");
		
		public static Image getLowerOrEqual(final boolean isPooled) {
			return getPooledImage(isPooled, LOWER_OR_EQUAL);
		}

		public final static ImageDescriptor NOT_EQUAL = getImageDescriptor("$nl$/icons/etool/NotEqual.png");
		
		public static Image getNotEqual(final boolean isPooled) {
			return getPooledImage(isPooled, NOT_EQUAL);
		}

		public final static ImageDescriptor NOT_IN_LIST = getImageDescriptor("$nl$/icons/etool/NotInList.png");
		
		public static Image getNotInList(final boolean isPooled) {
			return getPooledImage(isPooled, NOT_IN_LIST);
		}

		public final static ImageDescriptor NOT_IS_NULL = getImageDescriptor("$nl$/icons/etool/NotIsNull.png");
		
		public static Image getNotIsNull(final boolean isPooled) {
			return getPooledImage(isPooled, NOT_IS_NULL);
		}

		public final static ImageDescriptor NOT_LIKE = getImageDescriptor("$nl$/icons/etool/NotLike.png");
		
		public static Image getNotLike(final boolean isPooled) {
			return getPooledImage(isPooled, NOT_LIKE);
		}

		public final static ImageDescriptor BETWEEN = getImageDescriptor("$nl$/icons/etool/InBetween.png");
		
		public static Image getBetween(final boolean isPooled) {
			return getPooledImage(isPooled, BETWEEN);
		}

	}

	/**
	 * Action and status icons, loaded on the first access to any Small member.
	 */
	public static final class Small {
		
		private Small() {};
		
		public final static ImageDescriptor COLUMN = getImageDescriptor("$nl$/icons/obj/Column.png");
		
		public static Image getColumn(final boolean isPooled) {
			return getPooledImage(isPooled, COLUMN);
		}
		
		public final static ImageDescriptor COLUMN_STATISTICS = getImageDescriptor("$nl$/icons/etool/SelectColumn.png");
		
		public static Image getColumnStatistics(final boolean isPooled) {
			return getPooledImage(isPooled, COLUMN_STATISTICS);
		}
		    
		public final static ImageDescriptor COPY = getImageDescriptor("$nl$/icons/etool/copy_edit_co.png");
		
		public static Image getCopy(final boolean isPooled) {
			return getPooledImage(isPooled, COPY);
		}
		
		public final static ImageDescriptor DELETE = getImageDescriptor("$nl$/icons/etool/clear_co.png");
		
		public static Image getDelete(final boolean isPooled) {
			return getPooledImage(isPooled, DELETE);
		}
		
		public final static ImageDescriptor DELETE_ROW = getImageDescriptor("$nl$/icons/etool/datapreview_deleterow.png");
		
		public static Image getDeleteRow(final boolean isPooled) {
			return getPooledImage(isPooled, DELETE_ROW);
		}
		
		public final static ImageDescriptor DELETE_ROW_OVER = getImageDescriptor("$nl$/icons/etool/datapreview_deleterowover.png");
		
		public static Image getDeleteRowOver(final boolean isPooled) {
			return getPooledImage(isPooled, DELETE_ROW_OVER);
		}
		
		/**
		 * This path and the next have no $nl$ segment, so they are looked up only at the plain
		 * path.
		 */
		public final static ImageDescriptor CLOSE_HOT = getImageDescriptor("icons/view/notification-close-active.png");
		
		public static Image getCloseHot(final boolean isPooled) {
			return getPooledImage(isPooled, CLOSE_HOT);
		}
		
		public final static ImageDescriptor WHITE_CLOSE = getImageDescriptor("icons/view/notification-close.png");
		
		public static Image getCloseWhite(final boolean isPooled) {
			return getPooledImage(isPooled, WHITE_CLOSE);
		}
		
		public final static ImageDescriptor ERROR = getImageDescriptor("$nl$/icons/obj/error_st_obj.png");
		
		public static Image getError(final boolean isPooled) {
			return getPooledImage(isPooled, ERROR);
		}
		
		public final static ImageDescriptor FILTER = getImageDescriptor("$nl$/icons/etool/datapreview_filter.png");
		
		public static Image getFilter(final boolean isPooled) {
			return getPooledImage(isPooled, FILTER);
		}
		
		public final static ImageDescriptor INFO = getImageDescriptor("$nl$/icons/obj/message_info.png");
		
		public static Image getInfo(final boolean isPooled) {
			return getPooledImage(isPooled, INFO);
		}
		
		public final static ImageDescriptor INSERT_FILTER = getImageDescriptor("$nl$/icons/etool/InsertFilter.png");
		
		public static Image getInsertFilter(final boolean isPooled) {
			return getPooledImage(isPooled, INSERT_FILTER);
		}
		
		public final static ImageDescriptor MEMBER = getImageDescriptor("$nl$/icons/obj/brkp_obj.png");
		
		public static Image getMember(final boolean isPooled) {
			return getPooledImage(isPooled, MEMBER);
		}
		
		public final static ImageDescriptor MOVE_DOWN = getImageDescriptor("$nl$/icons/etool/MoveDown.png");
		
		public static Image getMoveDown(final boolean isPooled) {
			return getPooledImage(isPooled, MOVE_DOWN);
		}
		
		public final static ImageDescriptor MOVE_UP = getImageDescriptor("$nl$/icons/etool/MoveUp.png");
		
		public static Image getMoveUp(final boolean isPooled) {
			return getPooledImage(isPooled, MOVE_UP);
		}
		
		public final static ImageDescriptor PLUS = getImageDescriptor("$nl$/icons/etool/add_att.png");
		
		public static Image getPlus(final boolean isPooled) {
			return getPooledImage(isPooled, PLUS);
		}
		
		public final static ImageDescriptor PROPERTIES = getImageDescriptor("$nl$/icons/etool/datapreview_properties.png");
		
		public static Image getProperties(final boolean isPooled) {
			return getPooledImage(isPooled, PROPERTIES);
		}
		
		public final static ImageDescriptor REFRESH = getImageDescriptor("$nl$/icons/etool/refresh.png");
		
		public static Image getRefresh(final boolean isPooled) {
			return getPooledImage(isPooled, REFRESH);
		}
		
		public final static ImageDescriptor ABORT = getImageDescriptor("$nl$/icons/etool/nav_stop.png");
		
		public static Image getAbort(final boolean isPooled) {
			return getPooledImage(isPooled, ABORT);
		}
		
		/**
		 * Same file name as ABORT but taken from icons/dtool instead of icons/etool.
		 */
		public final static ImageDescriptor GRAY_ABORT = getImageDescriptor("$nl$/icons/dtool/nav_stop.png");
		
		public static Image getGrayAbort(final boolean isPooled) {
			return getPooledImage(isPooled, GRAY_ABORT);
		}
		
		public final static ImageDescriptor SAVE = getImageDescriptor("$nl$/icons/etool/save_edit.png");
		
		public static Image getSave(final boolean isPooled) {
			return getPooledImage(isPooled, SAVE);
		}
		
		public final static ImageDescriptor TABLE = getImageDescriptor("$nl$/icons/obj/Table.png");
		
		public static Image getTable(final boolean isPooled) {
			return getPooledImage(isPooled, TABLE);
		}
		
		public final static ImageDescriptor VIEW_DATA = getImageDescriptor("$nl$/icons/etool/displayData.png");
		
		public static Image getViewData(final boolean isPooled) {
			return getPooledImage(isPooled, VIEW_DATA);
		}
		
		public final static ImageDescriptor WARNING = getImageDescriptor("$nl$/icons/obj/warning_obj.png");
		
		public static Image getWarning(final boolean isPooled) {
			return getPooledImage(isPooled, WARNING);
		}
		
	};
	
	private DataExplorerIcons() {};

	/**
	 * Example: the first getTable(true) finds no entry, creates the image and stores it; a second
	 * call returns that same instance; if a caller disposed it, the next call logs "Image
	 * disposed" and stores a new image under the same key.
	 */
	private static Image getPooledImage(final boolean isPooled,
			                            final ImageDescriptor descriptor) {
		Image image = null;
		if (isPooled) {
			image = REGISTRY.get(descriptor);
			// A missing entry and a disposed entry both lead to a new image, but only the disposed
			// case is logged, because it means a caller disposed a shared image.
			if ((image == null) || image.isDisposed()) {
				if (image != null) {
					log("Image disposed : " + descriptor, null);
				}
				image = getImage(descriptor);
				REGISTRY.put(descriptor, image);
			}
		}
		else {
			// Unpooled images bypass the map entirely, so dispose() never releases them.
			image = getImage(descriptor);
		}
		return image;
	}

	/**
	 * Every descriptor constant goes through this overload, so lookup failures are always logged.
	 */
	private static ImageDescriptor getImageDescriptor(final String path) {
		return getImageDescriptor(path, true);
	}
	
	private static ImageDescriptor getImageDescriptor(final String path,
													  final boolean log) {
		Exception exception = null;
		ImageDescriptor descriptor = null;
		try {
			// Exceptions are caught because this runs inside static initializers; an escaping
			// exception would fail the nested class's initialization and make the whole group
			// unusable.
			descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
		}
		catch (Exception e) {
			exception = e;
		}
		if (descriptor == null) {
			if (log) {
				log("Image not found : " + path, exception);			
			}
			// The fallback keeps every descriptor constant non-null, so the getters never pass
			// null to getPooledImage.
			descriptor = ImageDescriptor.getMissingImageDescriptor();
		}
		return descriptor;
	}

	private static Image getImage(final ImageDescriptor imageDescriptor) {
		Exception exception = null;
		Image image = null;
		try {
			// Any exception or null result from image creation falls through to the missing-image
			// fallback below instead of reaching the caller.
			image = imageDescriptor.createImage();
		}
		catch (Exception e) {
			exception = e;
		}
		if (image == null) {
			log("Image can't be loaded : " + imageDescriptor, exception);			
			// The fallback image is a new instance each time, so a pooled fallback is cached and
			// owned like any other entry.
			image = ImageDescriptor.getMissingImageDescriptor().createImage();
		}
		return image;
	}
	
	/**
	 * Disposes pooled images that may still be held by callers, so those references become
	 * unusable; images made with isPooled false are untouched. A second call finds an empty map
	 * and does nothing.
	 */
	public static void dispose() {
		for (Map.Entry<ImageDescriptor, Image> entry : REGISTRY.entrySet()) {
			entry.getValue().dispose();
		}
		// Clearing after disposal means the next pooled request creates a new image instead of
		// finding a disposed entry.
		REGISTRY.clear();
	}

	/**
	 * Writes an ERROR status to the log of the bundle that loaded this class; exception may be
	 * null when there is nothing to attach.
	 */
	private static void log(final String text,
                            final Throwable exception) {
    	final IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, 0, text, exception);
    	Platform.getLog(FrameworkUtil.getBundle(DataExplorerIcons.class)).log(status);
    }

}
