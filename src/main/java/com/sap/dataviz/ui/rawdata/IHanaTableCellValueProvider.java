package com.sap.dataviz.ui.rawdata;

/**
 *  Provides cell values, possibly as substrings.
 */
public interface IHanaTableCellValueProvider 
{
    /**
     * @return whether we can get a substring of the cell value
     */
    public abstract boolean canCellSubstring();
    
    /**
     * @return the substring of the value for the specified cell
     */
    public abstract HanaTableCellSubstring getCellSubstring (
            int inColumnIndex, String inColumnLabel, int inStartPosition, int inLength);
}
