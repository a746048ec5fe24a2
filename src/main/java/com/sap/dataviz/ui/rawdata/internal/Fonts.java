/*
 * Caches SWT fonts so that repeated requests for the same name, height and style share one Font.
 * Size and style variants are derived from a default face and height, which are read from the
 * system font when the class loads. Changing the default name or height disposes every cached
 * font, so fonts handed out earlier must not be used after that call. New fonts are created on
 * Display.getCurrent(), so requests must come from a thread that has a display.
 */
package com.sap.dataviz.ui.rawdata.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Font management.
 */
public class Fonts {

	private Fonts() {}
	/**
	 * Each entry is keyed as name_size_styles. For example, Verdana at 10 bold (SWT.BOLD is 1) is
	 * stored under "Verdana_10_1", so a bold and a plain font of the same face and size are kept
	 * apart.
	 */
	private static Map<String, Font> map = new HashMap<String, Font>();
	private static String defaultFontName = "";
	private static int defaultFontHeight = 0;	
	
	static {
		initDefaultFont();
	}
	
	
	private static void initDefaultFont() {
		Display d = Display.getCurrent();
		// With no display on the current thread, a temporary Shell is created only to read its
		// font data and is then disposed. The first FontData entry gives the face and height.
		if(d == null){
			Shell s = new Shell();
			defaultFontName = s.getFont().getFontData()[0].getName();
			defaultFontHeight = s.getFont().getFontData()[0].getHeight();
			s.dispose();
		}else{
			defaultFontName = d.getSystemFont().getFontData()[0].getName();
			defaultFontHeight = d.getSystemFont().getFontData()[0].getHeight();
		}
	}
	
	public static int getDefaultFontHeight() {
		return defaultFontHeight;
	}
	
	public static String getFontName() {
		return defaultFontName;
	}
	
	public static void setDefaultFontHeight(int defaultFontHeight) {
		Fonts.defaultFontHeight = defaultFontHeight;
		dispose();
	}

	public static void setFontName(String name) {
		defaultFontName = name;
		dispose();
	}


	/**
	 * Disposes each cached font and empties the map, so the next getFont call creates a fresh Font
	 * with the current defaults.
	 */
	public static void dispose(){
		for (String key : map.keySet()) {	
			map.get(key).dispose();
		}
		map.clear();
	}

	
	public static Font getDefaultFont() {
		return getFont(defaultFontName, defaultFontHeight, SWT.NONE);
	}

	public static Font getDefaultMiniFont() {
		// One point below the default height; for example, a default of 9 gives 8.
		return getFont(defaultFontName, defaultFontHeight - 1, SWT.NONE);
	}

	public static Font getDefaultBoldFont() {
		return getFont(defaultFontName, defaultFontHeight, SWT.BOLD);
	}

	public static Font getDefaultItalicFont() {
		return getFont(defaultFontName, defaultFontHeight, SWT.ITALIC);
	}

	public static Font getDefaultBoldItalicFont() {
		return getFont(defaultFontName, defaultFontHeight, SWT.ITALIC|SWT.BOLD);
	}

	public static Font getTitleFont(){
		return getFont(defaultFontName, defaultFontHeight + 2, SWT.NONE);
	}
	
	public static Font getBigFont(){
		return getFont(defaultFontName, defaultFontHeight + 10, SWT.NONE);
	}

	public static Font getTitleBoldFont(){
		return getFont(defaultFontName, defaultFontHeight + 2, SWT.BOLD);
	}
	
	public static Font getDefaultFeedbackFont(){
		return getFont("Verdana", 10, SWT.BOLD); //$NON-NLS-1$
	}
	
	public static Font getFont(String name, int size, int styles) {
		final String fontTemplate = name + "_" + size + "_" + styles;  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if(map.containsKey(fontTemplate)) {
			return map.get(fontTemplate);
		} else {
			// The created font stays in the map until dispose runs, so callers must not dispose it
			// themselves.
			Font font = new Font(Display.getCurrent(), name, size, styles);
			map.put(fontTemplate, font);
			return font;
		}
	}
	
	public static Font getFontFromDescriptor(final String descriptor) {
		if (descriptor != null) {
			// Expects "face;size", for example "Verdana; 10", which yields Verdana at height 10
			// with no style after trimming. A null descriptor, a count of parts other than two, or
			// a non-numeric size falls through to the default font.
			final String[] descriptors = descriptor.split(";"); //$NON-NLS-1$
			if (descriptors.length == 2) {
				final String fontFace = descriptors[0].trim();
				final String fontSize = descriptors[1].trim();
				try {
					final int size = Integer.parseInt(fontSize);	
					return getFont(fontFace, size, SWT.NONE);
				} catch (Exception ex) {
					// just ignore, parse not correct
				}
			} 
		} 
		return getDefaultFont();
	}
}
