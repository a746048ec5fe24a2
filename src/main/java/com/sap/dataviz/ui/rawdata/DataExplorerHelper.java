package com.sap.dataviz.ui.rawdata;

import com.sap.dataviz.core.common.Property;
import com.sap.dataviz.core.dataprovider.DataProvider;
import com.sap.dataviz.core.dataprovider.DataProviderFactory;
import com.sap.dataviz.core.dataprovider.DataType;
import com.sap.dataviz.core.dataprovider.OutlineObject;
import com.sap.dataviz.core.dataprovider.QueryObject;
import com.sap.dataviz.core.dataprovider.QueryResult;
import com.sap.dataviz.core.query.AggregationFunction;
import com.sap.dataviz.core.query.ComparisonOperator;
import com.sap.dataviz.ui.rawdata.internal.Messages;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Common functionality for the RawData UI components.
 */

public class DataExplorerHelper {

    /**
     * Returns the image used to represent the given Java datatype
     *
     * @param c The Java type
     * @return Returns the image used to represent the given Java datatype
     */
    public static Image getJavaTypeImage(Class<?> c) {

        Image img = null;

        // These checks are separate ifs rather than else-ifs, so a later match would overwrite an
        // earlier one. The groups do not overlap, so each class ends up with at most one image.
        if (c == int.class || c == Integer.class || c== float.class || c == Float.class
                || c == double.class || c == Double.class || c == long.class || c == Long.class
                || c == short.class || c == Short.class || c == byte.class || c == Byte.class) {
            img = DataExplorerIcons.DataTypes.getNumeric(true);
        }

        if (c == String.class || c == char.class || c == Character.class) {
            img = DataExplorerIcons.DataTypes.getString(true);
        }

        // A null class gets past the == comparisons and reaches isAssignableFrom, which throws
        // NullPointerException.
        if (c == Date.class || c == java.sql.Date.class || c == Timestamp.class
                || c == Time.class || Calendar.class.isAssignableFrom(c)) {
            img = DataExplorerIcons.DataTypes.getDate(true);
        }

        if (c == boolean.class || c == Boolean.class) {
            img = DataExplorerIcons.DataTypes.getBoolean(true);
        }

        // Null when the class matches none of the groups above. Callers must handle a missing
        // image.
        return img;
    }

    /**
     * Returns the image used to represent the given data type
     *
     * @param dataType The data type
     * @return Returns the image used to represent the given data type
     */
    public static Image getDataTypeImage(DataType dataType) {

        Image img = null;

        // Switching on a null enum throws NullPointerException. DataType constants not listed here
        // fall to default and yield a null image.
        switch (dataType) {
        case NUMERIC:
            img = DataExplorerIcons.DataTypes.getNumeric(true);
            break;
        case STRING:
            img = DataExplorerIcons.DataTypes.getString(true);
            break;
        case DATE:
            img = DataExplorerIcons.DataTypes.getDate(true);
            break;
        case DATETIME:
            img = DataExplorerIcons.DataTypes.getDateTime(true);
            break;
        default:
            break;
        }

        return img;
    }

    /**
     * Returns the name of the given data type
     *
     * @param dataType The data type
     * @return Returns the name of the given data type
     */
    public static String getDataTypeText(DataType dataType) {

        String name = null;

        // Unlike the image lookup, an unlisted type throws here. getAllProperties calls this, so
        // such a query object makes the whole property list fail.
        switch (dataType) {
        case NUMERIC:
            name = Messages.DATA_EXPLORER_ENUM_DATATYPE_NUMERIC_xmsg;
            break;
        case STRING:
            name = Messages.DATA_EXPLORER_ENUM_DATATYPE_STRING_xmsg;
            break;
        case DATE:
            name = Messages.DATA_EXPLORER_ENUM_DATATYPE_DATE_xmsg;
            break;
        case DATETIME:
            name = Messages.DATA_EXPLORER_ENUM_DATATYPE_DATETIME_xmsg;
            break;
        default:
            throw new IllegalArgumentException("Unknown datatype: " + dataType.name()); //$NON-NLS-1$
        }

        return name;
    }

    /**
     * Returns the representation of a Null cell (an unset object).
     *
     * @return Returns the representation of a Null cell (an unset object).
     */
    public static String getNullString() {
        // Kept distinct from getEmptyString so an unset value can be told apart from a set value
        // with no data. It is marked as not translated.
        return "<Null>"; //$NON-NLS-1$
    }

    /**
     * Returns the representation of an Empty cell (a set object with no associated data).
     *
     * @return Returns the representation of an Empty cell (a set object with no associated data).
     */
    public static String getEmptyString() {
        return "<Empty>"; //$NON-NLS-1$
    }

    /**
     * Returns the name of the given comparison operator
     *
     * @param comparisonOperator The comparison operator
     * @return Returns the name of the given comparison operator
     */
    public static String getComparisonOperatorText(ComparisonOperator comparisonOperator) {

        // There is no default branch. Constants not listed fall out of the switch to the fixed,
        // non-localized "Unknown" text.
        switch (comparisonOperator) {
        case EQUAL:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_EQUAL_xmsg;
        case NOT_EQUAL:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_EQUAL_xmsg;
        case GREATER:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_GREATER_xmsg;
        case GREATER_OR_EQUAL:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_GREATER_OR_EQUAL_xmsg;
        case LOWER:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LOWER_xmsg;
        case LOWER_OR_EQUAL:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LOWER_OR_EQUAL_xmsg;
        case LIKE:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LIKE_xmsg;
        case NOT_LIKE:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_LIKE_xmsg;
        case IN_LIST:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IN_LIST_xmsg;
        case NOT_IN_LIST:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_IN_LIST_xmsg;
        case IS_NULL:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IS_NULL_xmsg;
        case BETWEEN:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_BETWEEN_xmsg;
        case NOT_IS_NULL:
            return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IS_NOT_NULL_xmsg;
        }

        return "Unknown"; //$NON-NLS-1$
    }

    /**
     * Returns the name of the given Aggregation Function
     *
     * @param aggFnType The aggregation function
     * @return Returns the name of the given Aggregation Function
     */
    public static String getAggregationFunctionText(AggregationFunction aggFnType) {

        // Constants not listed fall out of the switch to the fixed, non-localized "Unknown" text.
        switch (aggFnType) {
        case NONE:
            return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_NONE_xmsg;
        case AVERAGE:
            return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_AVG_xmsg;
        case COUNT:
            return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_COUNT_xmsg;
        case MAX:
            return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_MAX_xmsg;
        case MIN:
            return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_MIN_xmsg;
        case SUM:
            return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_SUM_xmsg;
        }

        return "Unknown"; //$NON-NLS-1$
    }

    /**
     * Returns the image used to represent the given compare operator
     *
     * @param operator The compare operator
     * @return Returns the image used to represent the given compare operator
     */
    public static Image getComparisonOperatorImage(ComparisonOperator operator) {

        Image img = null;

        // Unlisted operators leave the image null, as in getDataTypeImage.
        switch (operator) {
        case EQUAL:
            img = DataExplorerIcons.Operators.getEqual(true);
            break;
        case NOT_EQUAL:
            img = DataExplorerIcons.Operators.getNotEqual(true);
            break;
        case GREATER:
            img = DataExplorerIcons.Operators.getGreater(true);
            break;
        case GREATER_OR_EQUAL:
            img = DataExplorerIcons.Operators.getGreaterOrEqual(true);
            break;
        case LOWER:
            img = DataExplorerIcons.Operators.getLower(true);
            break;
        case LOWER_OR_EQUAL:
            img = DataExplorerIcons.Operators.getLowerOrEqual(true);
            break;
        case LIKE:
            img = DataExplorerIcons.Operators.getLike(true);
            break;
        case NOT_LIKE:
            img = DataExplorerIcons.Operators.getNotLike(true);
            break;
        case IN_LIST:
            img = DataExplorerIcons.Operators.getInList(true);
            break;
        case NOT_IN_LIST:
            img = DataExplorerIcons.Operators.getNotInList(true);
            break;
        case IS_NULL:
            img = DataExplorerIcons.Operators.getIsNull(true);
            break;
        case BETWEEN:
            img = DataExplorerIcons.Operators.getBetween(true);
            break;
        case NOT_IS_NULL:
            img = DataExplorerIcons.Operators.getNotIsNull(true);
            break;
        default:
            break;
        }

        return img;
    }

    /**
     * Returns the dimension query objects from a complete list of query objects
     *
     * @param queryObjects - the list of available query objects
     * @return Returns the dimension query objects from a complete list of query objects
     */
    public static List<QueryObject> getDimensionQueryObjects(List<QueryObject> queryObjects) {

        // Keeps the input order. The input list is not modified.
        List<QueryObject> dimensions = new ArrayList<QueryObject>();

        for (QueryObject qo : queryObjects) {
            if (qo.canBeUsedAsDimension()) {
                dimensions.add(qo);
            }
        }

        return dimensions;
    }


    /**
     * Returns the query objects that can have filters applied on them
     *
     * @param queryObjects The list of available query objects
     * @return Returns the query objects that can have filters applied on them
     */
    public static List<QueryObject> getFilterQueryObjects(List<QueryObject> queryObjects) {
        List<QueryObject> filters = new ArrayList<QueryObject>();

        for (QueryObject qo : queryObjects) {
            // A filterable object is returned only when it also has at least one supported
            // comparison operator to choose from.
            if (qo.canBeUsedAsFilter() && qo.getSupportedComparisonOperators().size() > 0 ) {
                filters.add(qo);
            }
        }

        return filters;
    }


    public static QueryObject getQueryObjectByName(List<QueryObject> queryObjects, String name) {

        QueryObject qo = null;

        if (queryObjects == null) {
            throw new IllegalArgumentException();
        }

        if (name == null) {
            throw new IllegalArgumentException();
        }

        // Returns the first object whose name matches, so later duplicates are never found.
        // Objects with a null name never match, because equals(null) is false.
        for (Iterator<QueryObject> it = queryObjects.iterator();
             it.hasNext(); ) {

            qo = it.next();

            if (name.equals(qo.getName())) {
                return qo;
            }
        }

        return null;
    }

    public static List<QueryObject> getQueryObjectsFromOutlineObjects(List<OutlineObject> objs) {

        List<QueryObject> qoList = new ArrayList<QueryObject>();

        // One entry per outline object in the same order. A null from getQueryObject is added as
        // is.
        for (OutlineObject obj : objs) {
            qoList.add(obj.getQueryObject());
        }

        return qoList;
    }

    public static String getExecutionSummary(QueryResult result, long elaspedTimeInMillis, long totalNumberOfCols, long selectedNumberOfCols) {
        String strElapsedTime = DataExplorerHelper.getElapsedTime(elaspedTimeInMillis);

        // With zero rows only the elapsed time is reported, and the partial flag and column counts
        // are ignored.
        if (result.getDataTable().getRowCount() > 0) {

            // This three-argument set (rows, selected columns, time) is used only by the
            // column-filter messages. The other messages get rows and time only.
            Object[] parms = new Object[] { Integer.valueOf(result.getDataTable().getRowCount()), Long.valueOf(selectedNumberOfCols), strElapsedTime };

            if (result.isPartial()) {
                // The column-filter messages are chosen whenever fewer columns are selected than
                // exist, the partial one only for a partial result.
                if (totalNumberOfCols > selectedNumberOfCols) {
                    return NLS.bind(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_PARTIAL_COLUMN_FILTER_xmsg, parms);
                } else {
                    return NLS.bind(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_PARTIAL_xmsg, new Object[] { Integer.valueOf(result.getDataTable().getRowCount()), strElapsedTime });
                }
            } else {
                if (totalNumberOfCols > selectedNumberOfCols) {
                    return NLS.bind(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_COLUMN_FILTER_xmsg, parms);
                } else {
                    return NLS.bind(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_xmsg, new Object[] { Integer.valueOf(result.getDataTable().getRowCount()), strElapsedTime });
                }
            }
        } else {
            return NLS.bind(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NO_ROWS_ELPASED_TIME_xmsg, strElapsedTime);
        }
    }

    /**
     * Uses a NLS bundle to create a String representing the elapsed time
     * in Minutes, Seconds and Milliseconds
     * @param totalTimeInMillis The total elapsed time in milliseconds
     * @return A localizable format for minutes, seconds and milliseconds
     */
    public static String getElapsedTime(long totalTimeInMillis) {

        // Breaks the total into whole minutes, the leftover whole seconds and the leftover
        // milliseconds. For example, 125432 ms gives 2 min, 125 - 120 = 5 s and 125432 - 120000 -
        // 5000 = 432 ms.
        long minutes = totalTimeInMillis / 60000;
        long seconds = (totalTimeInMillis / 1000) - (minutes * 60);
        long millisecs = totalTimeInMillis - (minutes * 60000) - (seconds * 1000);

        // Picks the largest non-zero unit, so anything under 1000 ms uses the milliseconds-only
        // message. The minutes message still shows zero seconds or milliseconds when they are
        // zero.
        if (minutes > 0) {
            return NLS.bind(Messages.DATA_EXPLORER_ELAPSED_TIME_WITH_MIN_xmsg, new Object[] {minutes, seconds, millisecs});
        } else if (seconds > 0) {
            return NLS.bind(Messages.DATA_EXPLORER_ELAPSED_TIME_WITH_SEC_xmsg, new Object[] {seconds, millisecs});
        } else {
            return NLS.bind(Messages.DATA_EXPLORER_ELAPSED_TIME_WITH_MS_xmsg, millisecs);
        }
    }

    public static List<Property> getAllProperties(QueryObject query) {

        // Order is fixed: the standard properties first, then the aggregation and operator lists,
        // then the query object's own properties last.
        List<Property> properties = new ArrayList<Property>();

        // Add standard QueryObject properties

        properties.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_NAME_xmsg, query.getName()));
        properties.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_CAPTION_xmsg, query.getCaption()));
        // Throws IllegalArgumentException for data types getDataTypeText does not list.
        properties.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_DATATYPE_xmsg, getDataTypeText(query.getDataType())));
        properties.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_DESCRIPTION_xmsg, query.getDescription()));
        properties.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_CONTENT_TYPE_xmsg, query.getContentType()));
        properties.add(DataProviderFactory.INSTANCE.createProperty(
                Messages.DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_DIM_xmsg, query.canBeUsedAsDimension() ? Messages.DATA_EXPLORER_YES_xmsg
                        : Messages.DATA_EXPLORER_NO_xmsg));
        properties.add(DataProviderFactory.INSTANCE.createProperty(
                Messages.DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_MEASURE_xmsg, query.canBeUsedAsMeasure() ? Messages.DATA_EXPLORER_YES_xmsg
                        : Messages.DATA_EXPLORER_NO_xmsg));
        properties.add(DataProviderFactory.INSTANCE.createProperty(
                Messages.DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_FILTER_xmsg, query.canBeUsedAsFilter() ? Messages.DATA_EXPLORER_YES_xmsg
                        : Messages.DATA_EXPLORER_NO_xmsg));

        StringBuilder sb = new StringBuilder();

        // Joins the names with ", " between items only, so an empty list gives an empty string and
        // one item gives no separator.
        for (int i = 0; i < query.getSupportedAggregationFunctions().size(); i++) {
            sb.append(getAggregationFunctionText(query.getSupportedAggregationFunctions().get(i)));
            if (i < query.getSupportedAggregationFunctions().size() - 1) {
                sb.append(", "); //$NON-NLS-1$
            }
        }

        properties.add(DataProviderFactory.INSTANCE.createProperty(
                Messages.DATA_EXPLORER_PROPERTY_NAME_SUPPORTED_AGG_FUNCTIONS_xmsg, sb.toString()));

        // Add the list of supported comparison operators
        sb.setLength(0);

        for (int i = 0; i < query.getSupportedComparisonOperators().size(); i++) {
            sb.append(getComparisonOperatorText(query.getSupportedComparisonOperators().get(i)));
            if (i < query.getSupportedComparisonOperators().size() - 1) {
                sb.append(", "); //$NON-NLS-1$
            }
        }

        properties.add(DataProviderFactory.INSTANCE.createProperty(
                Messages.DATA_EXPLORER_PROPERTY_NAME_SUPPORTED_COMPARISON_OPERATORS_xmsg, sb.toString()));

        // Add the custom properties
        for (Property p : query.getProperties()) {
            properties.add(p);
        }

        return properties;
    }


    public static DataProvider getDataProviderByName(List<DataProvider> dataProviders, String name) {

        DataProvider provider = null;

        if (dataProviders == null) {
            throw new IllegalArgumentException();
        }

        if (name == null) {
            throw new IllegalArgumentException();
        }

        // First match by exact name wins. Providers with a null name never match.
        for (Iterator<DataProvider> it = dataProviders.iterator();
             it.hasNext(); ) {

            provider = it.next();

            if (name.equals(provider.getName())) {
                return provider;
            }
        }

        // Null means the name is free, which getNewDataProviderName relies on to end its loop.
        return null;
    }

    /**
     * Generates a name for a data provider, which does not exist yet in the given list
     * @param dataProviderCollection The existing data providers
     * @param baseName The base name. In case the name already exists, then a counter will be appended to the end of baseName
     * @return A data provider name not used in the given list
     */
    public static String getNewDataProviderName(List<DataProvider> dataProviderCollection, String baseName) {

        // The counter is pre-incremented, so baseName itself is tried first, then baseName1,
        // baseName2 and so on, with no separator. Each candidate rescans the whole list.
        String name = null;
        int i = 0;

        if (dataProviderCollection == null) {
            throw new IllegalArgumentException();
        }

        if (baseName == null) {
            throw new IllegalArgumentException();
        }

        name = baseName;

        // Ends at the first free name. Matching is the exact, case-sensitive String.equals used by
        // getDataProviderByName.
        while (getDataProviderByName(dataProviderCollection, name) != null) {
            name = baseName + ++i;
        }

        return name;
    }
}
