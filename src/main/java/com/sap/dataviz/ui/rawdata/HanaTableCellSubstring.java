package com.sap.dataviz.ui.rawdata;

/**
 * Substring of a cell
 */
public class HanaTableCellSubstring
{
    // The actual substring.
    private String substring;
        
    // The original, FULL, length of the value.
    private int totalLength;

    /**
     * Constructor
     */
    public HanaTableCellSubstring()
    {
        super();
    }
    
    /**
     * Constructor with inits
     */
    public HanaTableCellSubstring(String inSubstring, int inTotalLength )
    {
        super();
        // The two values are not tied. The substring may be null, and totalLength is never
        // compared with its length. A substring shorter than totalLength is a partial value.
        setSubstring(inSubstring);
        setTotalLength(inTotalLength);
    }

    /**
     * @return the substring
     */
    public String getSubstring()
    {
        return substring;
    }

    /**
     * @param substring the substring to set
     */
    public void setSubstring(String substring)
    {
        this.substring = substring;
    }

    /**
     * @return the total length
     */
    public int getTotalLength()
    {
        return totalLength;
    }

    /**
     * @param intotalLength the total length to set
     */
    public void setTotalLength(int intotalLength )
    {
        this.totalLength = intotalLength;
    }
}
