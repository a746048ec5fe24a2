/*
 * Holds the plug-in's localized UI strings. The static initializer has NLS fill each public static
 * String field from the messages properties bundle, using the key whose name equals the field
 * name. UI code reads the fields directly once the class is loaded. A field with no matching key
 * gets a missing-message text from NLS instead of staying null.
 */
package com.sap.dataviz.ui.rawdata.internal;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS {
	
	/**
	 * Base name that NLS resolves on the classpath to messages.properties beside this class,
	 * together with locale variants of that file. This field is private and final, so NLS does not
	 * treat it as a message field.
	 */
	private static final String BUNDLE_NAME = "com.sap.dataviz.ui.rawdata.internal.messages"; //$NON-NLS-1$
	
	/**
	 * Only the static fields are used, so no instance is ever made.
	 */
	private Messages() {	
	}
	
	/**
	 * The field name is the lookup key, so renaming any field below also requires renaming its key
	 * in the properties file; otherwise the field gets the missing-message text. Declaration order
	 * does not matter, because fields are matched by name and not by position.
	 */
	public static String DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_VIEW_LOG_xmsg;
	public static String DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_VIEW_LOG_TTIP_xmsg;
	public static String DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_CREATE_QUERY_EXECUTOR_xmsg;
    public static String DATA_EXPLORER_DELEGATION_COMPOSITE_ERR_TITLE_CANNOT_GET_DATA_PROVIDER_OUTLINE_xmsg;
    public static String DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_REFRESH_xmsg;
    public static String DATA_EXPLORER_DELEGATION_COMPOSITE_ITEM_ABORT_TTIP_xmsg;
    public static String DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_GREATER_THAN_MAX_LIMIT_xmsg;
    public static String DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_GREATER_THAN_PERF_LIMIT_xmsg;
    public static String DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_LESS_THAN_MIN_LIMIT_xmsg;
    public static String DATA_EXPLORER_DELEGATION_COMPOSITE_TTIP_CURRENT_INPUT_NOT_NUMERIC_xmsg;
    public static String DATA_EXPLORER_DELEGATION_ERR_TITLE_SHOWING_DISTINCT_VALUES_xmsg;
	/**
	 * Keys are case-sensitive, so mixed-case names such as this one must match the properties key
	 * exactly.
	 */
	public static String DataExplorerComposite_DataOutdated_xfld;
	public static String DataExplorerViewPart_pinToCurrent_xmit;
	public static String DataExplorerViewPart_pinToCurrent_xtol;
	public static String DATA_EXPLORER_ANALYSIS_TAB_MSG_DROP_FILTERS_xfld;
	public static String DATA_EXPLORER_ANALYSIS_TAB_TITLE_xfld;
	public static String DATA_EXPLORER_COMPOSITE_LBL_DP_STATE_xfld;
	public static String DATA_EXPLORER_COMPOSITE_LBL_MAX_ROWS_xfld;
	public static String DATA_EXPLORER_DIALOG_TITLE_xmsg;
	public static String DATA_EXPLORER_ELAPSED_TIME_WITH_MIN_xmsg;
	public static String DATA_EXPLORER_ELAPSED_TIME_WITH_MS_xmsg;
	public static String DATA_EXPLORER_ELAPSED_TIME_WITH_SEC_xmsg;
	public static String DATA_EXPLORER_ENUM_AGG_FUNCTION_NONE_xmsg;
	public static String DATA_EXPLORER_ENUM_AGG_FUNCTION_AVG_xmsg;
	public static String DATA_EXPLORER_ENUM_AGG_FUNCTION_COUNT_xmsg;
	public static String DATA_EXPLORER_ENUM_AGG_FUNCTION_MAX_xmsg;
	public static String DATA_EXPLORER_ENUM_AGG_FUNCTION_MIN_xmsg;
	public static String DATA_EXPLORER_ENUM_AGG_FUNCTION_SUM_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_EQUAL_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_GREATER_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_GREATER_OR_EQUAL_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IN_LIST_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IS_NOT_NULL_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IS_NULL_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LIKE_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LOWER_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LOWER_OR_EQUAL_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_EQUAL_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_IN_LIST_xmsg;
	public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_LIKE_xmsg;
    public static String DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_BETWEEN_xmsg;
	public static String DATA_EXPLORER_ENUM_DATATYPE_DATE_xmsg;
	public static String DATA_EXPLORER_ENUM_DATATYPE_DATETIME_xmsg;
	public static String DATA_EXPLORER_ENUM_DATATYPE_NUMERIC_xmsg;
	public static String DATA_EXPLORER_ENUM_DATATYPE_STRING_xmsg;
	public static String DATA_EXPLORER_HIERARCHIES_COL_HIERARCHY_xmsg;
	public static String DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NO_ROWS_ELPASED_TIME_xmsg;
	public static String DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_xmsg;
	public static String DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_PARTIAL_xmsg;
	public static String DATA_EXPLORER_NO_xmsg;
	public static String DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_DIM_xmsg;
	public static String DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_FILTER_xmsg;
	public static String DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_MEASURE_xmsg;
	public static String DATA_EXPLORER_PROPERTY_NAME_CAPTION_xmsg;
	public static String DATA_EXPLORER_PROPERTY_NAME_CONTENT_TYPE_xmsg;
	public static String DATA_EXPLORER_PROPERTY_NAME_DESCRIPTION_xmsg;
	public static String DATA_EXPLORER_PROPERTY_NAME_DATATYPE_xmsg;
	public static String DATA_EXPLORER_PROPERTY_NAME_NAME_xmsg;
	public static String DATA_EXPLORER_PROPERTY_NAME_SUPPORTED_AGG_FUNCTIONS_xmsg;
	public static String DATA_EXPLORER_PROPERTY_NAME_SUPPORTED_COMPARISON_OPERATORS_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_ERR_TITLE_CANNOT_EXPORT_DATA_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_ERR_TITLE_EXECUTING_QUERY_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_ERR_WRITING_FILE_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_ITEM_FIND_PATTERN_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER_ON_SPEC_OBJECT_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_ITEM_SAVE_AS_FILE_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_LBL_ROW_COUNT_NO_ROWS_RETRIEVED_BECAUSE_ERROR_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROWS_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_COPY_OPTIONS_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ALL_ROWS_OPTIONS_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROW_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_COPY_COLUMN_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_COPY_CELL_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_DISTINCT_VALUES_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_QUICK_FILTER_xmsg;
    public static String DATA_EXPLORER_RESULTS_TAB_MNU_REMOVE_FILTER_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_TEXT_DELIMITED_FILE_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_PANEL_FILTERS_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_PROGRESS_COMPUTING_DISTINCT_VALUES_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_PROGRESS_REFRESHING_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_TITLE_xmsg;
	public static String DATA_EXPLORER_YES_xmsg;
	public static String DLG_LOG_TITLE_xmsg;
	public static String DISTINCT_VALUE_DIALOG_BTN_CLOSE_xmsg;
	public static String DISTINCT_VALUE_DIALOG_COL_COUNT_xmsg;
	public static String DISTINCT_VALUE_DIALOG_COL_DISTRIBUTION_xmsg;
	public static String DISTINCT_VALUE_DIALOG_COL_VALUE_xmsg;
	public static String DISTINCT_VALUE_DIALOG_LBL_VALUES_FOUND_xmsg;
	public static String DISTINCT_VALUE_DIALOG_LBL_VALUES_FOUND_PARTIAL_RESULT_xmsg;
	public static String DISTINCT_VALUE_DIALOG_RADIO_TABLE_xmsg;
	public static String DISTINCT_VALUE_DIALOG_TITLE_xmsg;
	public static String DISTINCT_VALUE_DIALOG_TITLE2_xmsg;
	public static String ADDFILTER_OTHER_xtit;
	public static String ADDFILTER_OTHER_DIALOG_xtit;
	public static String ADDFILTER_OTHER_DIALOG_xmsg;
	public static String EXPORT_DATATABLE_PROGRESS_SAVE_INTO_FILE_xmsg;
	public static String EXPORT_DATATABLE_PROGRESS_SAVING_ROW_xmsg;
	public static String EXPORTER_TYPE_HTML_xmsg;
	public static String EXPORTER_TYPE_XML_xmsg;
	public static String FILTER_RESULT_OBJECT_BTN_TTIP_SHOW_LIST_OF_VALUES_xmsg;
	public static String FILTER_RESULT_OBJECT_LBL_IS_NULL_xmsg;
	public static String LIST_OF_VALUES_COMPOSITE_ERR_TITLE_CANNOT_GET_VALUES_xmsg;
	public static String LIST_OF_VALUES_COMPOSITE_LBL_MAX_VALUES_xmsg;
	public static String LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_SELECTED_VALUE_xmsg;
	public static String LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_SELECTED_VALUES_xmsg;
	public static String LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_VALUES_xmsg;
	public static String LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_VALUES_PARTIAL_RESULT_xmsg;
	public static String LIST_OF_VALUES_COMPOSITE_TTIP_ADD_VALUE_xmsg;
	public static String LIST_OF_VALUES_COMPOSITE_TTIP_REFRESH_xmsg;
	public static String LIST_OF_VALUES_COMPOSITE_TXT_MESSAGE_ENTER_VALUE_xmsg;
	public static String LIST_OF_VALUES_DLG_TITLE_MULTI_VALUES_xmsg;
	public static String LIST_OF_VALUES_DLG_TITLE_TWO_VALUES_xmsg;
	public static String LIST_OF_VALUES_DLG_TITLE_PREVIEW_VALUES_xmsg;
	public static String LIST_OF_VALUES_DLG_TITLE_SINGLE_VALUE_xmsg;
	public static String LIST_OF_VALUES_DLG_DESCRIPTION_xmsg;
	public static String LIST_OF_VALUES_DLG_DESCRIPTION_ERROR_BETWEEN_OPERATOR_xmsg;
	public static String ListOfValuesComposite_LoadingData_xmsg; 
	public static String LOG_DIALOG_COL_DATE_xmsg;
	public static String LOG_DIALOG_COL_ELAPSED_TIME_xmsg;
	public static String LOG_DIALOG_COL_MESSAGE_xmsg;
	public static String LOG_DIALOG_ITEM_CLEAR_LOG_ENTRIES_xmsg;
	public static String LOG_DIALOG_TEXT_DLG_TITLE_xmsg;
	public static String LOGICAL_OPERATOR_AND_xmsg;
	public static String LOGICAL_OPERATOR_OR_xmsg;
	public static String OUTLINE_MNU_PROPERTIES_xmsg;
	public static String OUTLINE_TTIP_DATATYPE_xmsg;
	public static String OUTLINE_TTIP_USAGE_xmsg;
	public static String PROGRESS_COMPOSITE_LINK_CANCEL0_xmsg;
	public static String PROPERTIES_COMPOSITE_COL_NAME_xmsg;
	public static String PROPERTIES_COMPOSITE_COL_VALUE_xmsg;
	public static String PROPERTIES_DIALOG_BTN_CLOSE_xmsg;
	public static String PROPERTIES_DIALOG_TITLE_xmsg;
	public static String QUERY_EXECUTOR_MANAGER_ERR_CANNOT_CANCEL_QUERY_xmsg;
	public static String QUERY_EXECUTOR_MANAGER_ERR_EXECUTE_QUERY_FAILED_xmsg;
	public static String QUERY_EXECUTOR_MANAGER_ERR_QUERY_ALREADY_EXECUTING_xmsg;
	public static String SAVE_CSV_WIZ_CHK_ENABLE_QUALIFIER_xmsg;
	public static String SAVE_CSV_WIZ_CHK_GENERATE_HEADER_xmsg;
	public static String SAVE_CSV_WIZ_GRP_DELIMITER_OPTIONS_xmsg;
	public static String SAVE_CSV_WIZ_GRP_OPTIONS_xmsg;
	public static String SAVE_CSV_WIZ_LBL_CUSTOM_DELIMITER_xmsg;
	public static String SAVE_CSV_WIZ_LBL_FILENAME_xmsg;
	public static String SAVE_CSV_WIZ_LBL_NULL_STRING_xmsg;
	public static String SAVE_CSV_WIZ_LBL_QUALIFIER_TEXT_xmsg;
	public static String SAVE_CSV_WIZ_MESSAGE_xmsg;
	public static String SAVE_CSV_WIZ_RADIO_COMMA_DELIMITER_xmsg;
	public static String SAVE_CSV_WIZ_RADIO_CUSTOM_DELIMITER_xmsg;
	public static String SAVE_CSV_WIZ_RADIO_SEMICOL_DELIMITER_xmsg;
	public static String SAVE_CSV_WIZ_RADIO_TAB_DELIMITER_xmsg;
	public static String SAVE_CSV_WIZ_TITLE_xmsg;
	public static String SAVE_DELIMITED_FILE_DLG_ERR_CREATE_FILE_xmsg;
	public static String SAVE_DELIMITED_FILE_DLG_TITLE_xmsg;

	/**
	 * This name mixes upper- and lower-case parts, and NLS matches that spelling as it stands.
	 */
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_COPY_Value_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_COPY_Ctrl_C_xmsg;
	
	public static String VALUE_DETAIL_DIALOG_OFFSET_xfld;
	public static String VALUE_DETAIL_DIALOG_LENGTH_xfld;
	public static String VALUE_DETAIL_DIALOG_CLOSE_xbut;
	public static String VALUE_DETAIL_DIALOG_COPY_xbut;
	public static String VALUE_DETAIL_DIALOG_SAVE_AS_xbut;
	public static String VALUE_DETAIL_DIALOG_REFRESH_xbut;
	public static String VALUE_DETAIL_DIALOG_WORD_WRAP_xbut;
	public static String VALUE_DETAIL_DIALOG_IO_ERR_xmsg;
	public static String VALUE_DETAIL_DIALOG_LOADING_xmsg;
	public static String VALUE_DETAIL_DIALOG_CURRENT_BORDERS_xfld;
	public static String VALUE_DETAIL_DIALOG_SHOW_DETAILS_xmit;	
	public static String AMDP_DBG_CELL_DIALOG_TITLE_xtit; 
	public static String AMDP_DBG_CELL_DIALOG_FETCH_JOB_xtit; 
	public static String AMDP_DBG_CELL_DIALOG_UI_UPDATE_JOB_xtit; 
	public static String AMDP_DBG_CELL_DIALOG_EXCEPTION_xmsg; 

	public static String DATA_EXPLORER_RESULTS_TAB_MNU_ABAP_STATEMENT_xmsg; 
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_ABAP_STATEMENT_copied_xmsg;
	public static String ERROR_DIALOG_TITLE_xtit;
	
	public static String LIST_MULTIPLE_VALUE_ERROR_xmsg; 
	public static String LIST_OF_VALUES_COMPOSITE_TOOLTIP_ENTER_VALUE_xmsg;

	public static String DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROWS_AS_ABAP_STATMENT_xmsg;
	public static String DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROWS_AS_CSV_xmsg;
	public static String DATA_PREVIEW_DATE_NOT_ALLOWED_xmsg;

	public static String DATA_EXPLORER_DATA_PREVIEW_TAB_TITLE_xmsg;
	
	public static String DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_PARTIAL_COLUMN_FILTER_xmsg;
	public static String DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_COLUMN_FILTER_xmsg;
	
	static {
		// Runs once, when the class is first used, so every field is filled before any caller can
		// read it. The fields have no initializers of their own, so the values set here are the
		// only ones they receive.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
