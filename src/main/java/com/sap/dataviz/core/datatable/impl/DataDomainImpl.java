package com.sap.dataviz.core.datatable.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implementation for a class that manage a group of DomainedDataColumn that have the same domain
 * Supports only Comparable objects.
 *
 */
public class DataDomainImpl implements DataDomain {
	
	/**
	 * Unique-value count at the last reorder. It starts at -1 so the first checkAndReorder always
	 * runs, even on an empty domain.
	 */
	protected int cardinal = -1;
    protected ArrayList <Object> valuesList = new ArrayList <Object> ();
  	/**
  	 * Maps each value to its position in valuesList. The two always hold the same values. A
  	 * natural-order TreeMap needs mutually comparable keys.
  	 */
  	protected Map < Object, Integer> valuesIndex = new TreeMap <Object, Integer> ();
  	protected List <DomainedDataColumn> columns = new ArrayList <DomainedDataColumn> ();
  	protected boolean containsNullValue = false;


  	/**
  	 * Ensure domain is able to contain a given number of unique values
  	 * @param size number of unique values	
  	 */
	public void reserve(int size) {
		// Only pre-sizes the value list; the index map is not affected.
		valuesList.ensureCapacity(size);
	}
	
    /**
     * Add a column to the domain
     * @param col column to be added
     */
    public void addColumn (DomainedDataColumn col) {

    	// Duplicates are skipped using the column's equals, which matches on same domain and same
    	// name.
    	if(!columns.contains(col))
    		columns.add(col);
    }
      
    /**
     * Remove a column from the domain
     * @param col column to be removed
     */
    public void removeColumn (DomainedDataColumn col) {
    	
    	columns.remove(col);
    }
    

    /**
 	 * Add a unique value to the domain
 	 * and return the index for this unique value
 	 * @param value the value to be added
 	 * @return a positive index value for values in the domain or -1 for null 
 	 */
	public int addValue(Object value) {
		// Null is never stored. It is only recorded by the flag and marked by index -1, which
		// getValue maps back to null.
		if (value==null) {
			containsNullValue=true;
			return -1;
		}
		
		// A value already present keeps its existing index. For example, adding "x" twice returns
		// the same number both times.
		Integer index= valuesIndex.get(value);
		if (index!=null) {
			return index.intValue();
  		}
	    // A new value is appended, so its index equals the old size. With 3 values present, the
	    // next new value gets index 3.
	    int i=valuesList.size();
	    valuesList.add(value);
	   	valuesIndex.put(value,i);
	   	return i;
	}

	/**
	 * get the values in this domain
	 * @return a sorted list of values
	 */
	public List<Object> getValues() {
		// Values are in insertion order until checkAndReorder sorts them.
		return valuesList;
	}
	
	/**
	 * get the value for one index
	 * @param index the index to retrieve
	 * @return the value for the given index
	 */
	public Object getValue(int index) {
		// Negative indexes stand for null, as returned by addValue.
		return (index <0)? null : valuesList.get(index);
	}

	/**
	 * number of unique values
	 * @return the size of values list
	 */
	public int size() {
		return valuesList.size();
	}

	/**
	 * internal function to reorganize the values and keep a sorted order
	 */
	public void checkAndReorder () {
		
		int size = valuesIndex.size();
		// Skips the work when the number of unique values is unchanged since the last reorder.
		if (cardinal != size)
		{
			cardinal = size;
			
			// trans maps each old index to its new sorted index.
			int[] trans= new int [size];

			Set<Entry<Object,Integer>> entrySet = valuesIndex.entrySet();
			List<Entry<Object,Integer>> entryList=new ArrayList<Entry<Object,Integer>>(size);
			
			for (Entry<Object,Integer> entry:entrySet)
				entryList.add(entry);
			
			Collections.sort(entryList, new Comparator<Entry<Object,Integer>> ()
			{

				public int compare(Entry<Object, Integer> o1,	Entry<Object, Integer> o2) {
					// Keys that are not Comparable compare as equal. The stable sort leaves them
					// in their existing relative order.
					if (o1.getKey() instanceof Comparable<?> && o2.getKey() instanceof Comparable<?>)
						return ((Comparable)o1.getKey()).compareTo (o2.getKey());
					return 0;
				}
				
			});
			
  			// Example: "b" then "a" were added, so b=0 and a=1. After sorting, the list is [a, b],
  			// trans[1]=0 and trans[0]=1.
  			for (int i=0; i<size; i++) {
  				Entry<Object, Integer> entry=entryList.get(i);
  				valuesList.set(i, entry.getKey());
  				trans [(entry.getValue()).intValue ()] = i;
  				valuesIndex.put(entry.getKey(), i);
  			  			
  			}
  			
  			// Every column sharing this domain must translate its stored indexes, or its rows
  			// would point at the wrong values.
  			for (DomainedDataColumn col: columns) {
  				col.reorder(trans);
  			}
  			
		}
	}

	/**
	 * clear the list of values in this domain
	 */
	public void clear(){
		// Resetting cardinal makes the next checkAndReorder run.
		cardinal = -1;
		containsNullValue = false;
	    valuesList.clear();
	  	valuesIndex.clear();
	}

	/**
	 * returns whether this domain contains a null value
	 * @return true if this domain contains 1 or more null value.
	 */
	public boolean containsNullValue()
	{
		return containsNullValue;
	}
}
