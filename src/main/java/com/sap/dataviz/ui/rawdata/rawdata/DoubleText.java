/*
 * Wraps an SWT Text so it only holds a decimal number between minValue and maxValue. A verify
 * listener rebuilds the text each edit would produce and rejects the edit if that text does not
 * parse as a double within bounds. A lone minus sign, or an exponent still missing its digits, is
 * let through while typing. When focus is lost, a lone minus sign becomes 0.
 */
package com.sap.dataviz.ui.rawdata.rawdata;

import com.sap.ui.controls.swt.common.Colors;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class DoubleText  {
	
	private Text textControl = null;
	/**
	 * Defaults span the whole finite double range. -Double.MAX_VALUE is used because
	 * Double.MIN_VALUE is the smallest positive value.
	 */
	private double minValue = -Double.MAX_VALUE, maxValue = Double.MAX_VALUE;
	private int maxLength;
	private static final boolean IS_ALLOW_NULL_VALUES = true;
	public DoubleText(Composite parent, int style){


		textControl = new Text(parent, style);
		textControl.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {

				final String doubleText = DoubleText.this.textControl.getText();
				String str = null;
				String filterValue = null;

				// With text 12 and 3 typed at the end, start and end are both 2, so str and
				// filterValue are both 123.
				str = doubleText.substring(0, e.start) + e.text;
				filterValue = str + doubleText.substring(e.end);

				{
					//Do not allow blanks in the display text in InputField
					if(e.text.equals(" ") || e.text.equalsIgnoreCase("d") || e.text.equalsIgnoreCase("f")){
						e.doit = false;
						return;
					}	

				}

				// An edit leaving nothing before the edit point, such as clearing the field or
				// deleting from the start, is accepted without parsing.
				if(str.length() != 0){

					if(filterValue.equals("-")){
						e.doit = true;
					}else{	
						try{
							// The whole text after the edit must parse and lie within the bounds. A
							// plain decimal or exponent form may still lack its exponent digits.
							String value = filterValue.toLowerCase(Locale.ENGLISH);
							if (value.matches("-?\\d+(?:\\.\\d*)?(?:[eE][+\\-]?\\d*)?")){
								// For checking only, 1.5e- is reduced to 1.5; the field itself
								// keeps 1.5e-.
								value = value.replaceFirst("e[+\\-]?$", "");
							}
							double number = Double.parseDouble(value);
							// With maxValue 100, typing 0 after 10 gives 100 and is accepted, but
							// another 0 gives 1000 and is refused.
							if(number < minValue || number > maxValue  ){
								e.doit = false;
							}
						}catch(Exception ex){
							e.doit = false;
						}
					}
				}
			}
		}
				);

		textControl.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {

				String text = DoubleText.this.textControl.getText();
				// Blanks are removed only for this comparison; the field text is rewritten only
				// when it is a lone minus sign.
				text = text.replaceAll("\\s+","");
				
				if(text.equals("-")){
					DoubleText.this.textControl.setText("0");
				}
			}
		});
	} 

	public void setEnabled(boolean enabled)	{
		textControl.setEnabled(enabled);
		textControl.setBackground(enabled ? Colors.White : Colors.WidgetBackground);
	}

	public Text getTextControl() 	{
		return textControl;
	}

	public Text getControl() {
		return textControl;
	}

	public String getText() 	{
		return textControl.getText();
	}

	public Object getLayoutData()	{
		return textControl.getLayoutData();
	}
	
	/**
	 * An empty field reads as 0, so callers always get a number string.
	 */
	public String getValue() {
		if(textControl.getText().length() != 0 )
			return textControl.getText();
		else
			return "0";    		
	}
	
	public double getMaxValue() {
		return maxValue;
	}
	
	
	public double getMinValue() {
		return minValue;
	}

	/**
	 * Any exception from setting a non-empty text is rethrown through SWT.error as an
	 * invalid-argument error.
	 */
	public void setText(String text){
		if(text.length() != 0 ) {
			try{
				textControl.setText(text);
			}
			catch(Exception exc){
				SWT.error(SWT.ERROR_INVALID_ARGUMENT);
			}
		}
		else
			textControl.setText("");   	    

	}

	public void setLayoutData(Object layoutData) {
		textControl.setLayoutData(layoutData);
	}

	public void setValue(String value){
		textControl.setText(value);
	}

	/**
	 * SWT.error throws IllegalArgumentException, which keeps minValue no greater than maxValue.
	 * Moving a range from 0 to 100 up to 200 to 300 therefore needs setMaxValue before
	 * setMinValue.
	 */
	public void setMinValue(final double minValue){

		if(minValue>maxValue){
			SWT.error(SWT.ERROR_INVALID_ARGUMENT);
		}else{
			this.minValue = minValue;
		}
	}

	public void setMaxValue(final double maxValue){

		if(maxValue < minValue){
			SWT.error(SWT.ERROR_INVALID_ARGUMENT);
		}else{
			this.maxValue = maxValue;
		}
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int textlength) {
		this.maxLength = textlength;
	}

}
