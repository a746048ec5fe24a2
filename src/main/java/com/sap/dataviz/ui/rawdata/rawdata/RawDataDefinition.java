package com.sap.dataviz.ui.rawdata.rawdata;

import com.sap.dataviz.core.query.ComparisonFilterNode;
import com.sap.dataviz.core.query.SortObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for raw data definition.
 * 
 */
public class RawDataDefinition {

    private String searchPattern = null;
    private List<ComparisonFilterNode> filterNodes = new ArrayList<ComparisonFilterNode>();
    private SortObject sortObject = null;

    /**
     * Constructor.
     * @param searchText Searching text field of the view
     * @param filterNodes List of filters of search.
     * @param sortObject Sort Object of the view. 
     */
    public RawDataDefinition(String searchText, List<ComparisonFilterNode> filterNodes, SortObject sortObject) {
        super();
        // A null list is rejected so getFilterNodes never returns null. The no-argument
        // constructor starts with an empty list. searchText and sortObject may be null.
        if (filterNodes == null) throw new IllegalArgumentException();
        this.searchPattern = searchText;
        // Stored by reference, so later changes the caller makes to the list show up here.
        this.filterNodes = filterNodes;
        this.sortObject = sortObject;
    }

    /**
     * Constructor.
     */
    public RawDataDefinition() {
        super();
    }

    /**
     * @return the searchPattern
     */
    public String getSearchPattern() {
        return searchPattern;
    }

    /**
     * @param searchPattern the searchPattern to set
     */
    public void setSearchPattern(String searchPattern) {
        this.searchPattern = searchPattern;
    }

    /**
     * @return the filter nodes
     */
    public List<ComparisonFilterNode> getFilterNodes() {
        return this.filterNodes;
    }
    
    /**
     * @return the sort object
     */
    public SortObject getSortObject() {
    	return sortObject;
    }
    
    /**
     * @param sortObject the sort object to set
     */
    public void setSortObject(SortObject sortObject) {
    	this.sortObject = sortObject;
    }

}
