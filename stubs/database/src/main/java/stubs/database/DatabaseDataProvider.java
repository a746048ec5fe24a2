/*
 * STAND-IN for the database server the plug-in was made for, and for the data provider its host
 * IDE hands over: neither can be had here. It serves one table of an embedded H2 database
 * (com.h2database:h2) over JDBC. Settings: a JDBC URL and a table name; forScript points it at an
 * in-memory database on this machine loaded from a SQL script. Filters follow SQL: LIKE is a
 * case-sensitive "contains" ('*' a wildcard), and comparisons skip NULL values. TIME and TIMESTAMP
 * values are handed as the text the plug-in reads: "02:05:09 PM" and "2024-01-17 14:05:09";
 * a TIMESTAMP column is a NUMERIC one of native type p, the time stamp that is edited as text.
 */
package stubs.database;

import com.sap.dataviz.core.common.ProgressMonitor;
import com.sap.dataviz.core.dataprovider.*;
import com.sap.dataviz.core.dataprovider.impl.QueryObjectImpl;
import com.sap.dataviz.core.datatable.DataTable;
import com.sap.dataviz.core.datatable.DataTableFactory;
import com.sap.dataviz.core.datatable.impl.DataTableFactoryImpl;
import com.sap.dataviz.core.query.*;
import com.sap.dataviz.ui.rawdata.DefaultProgressMonitor;
import com.sap.dataviz.ui.rawdata.HanaTableCellSubstring;
import com.sap.dataviz.ui.rawdata.IHanaTableCellValueProvider;
import com.sap.dataviz.ui.rawdata.QueryResultExtension;

import java.math.BigDecimal;
import java.nio.file.Paths;
import java.sql.*;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static com.sap.dataviz.core.query.ComparisonOperator.*;
import static com.sap.dataviz.ui.rawdata.ABAPDataTypes.*;

/**
 * Data provider for one table of an H2 database. Every query and cell read opens its own
 * connection, so executors may run on several threads at once.
 */
public class DatabaseDataProvider implements DataProvider, IHanaTableCellValueProvider {

	/** The technical row id column: the long-value dialog reads rows by it. */
	public static final String ROW_ID = "_rowId__";
	/** Property names the UI reads (RawDataComposite, FilterResultObject, ListOfValuesComposite). */
	public static final String NATIVE_TYPE = "Native datatype", LENGTH = "Length", COL_TYPE = "Col type";

	private static final AtomicInteger DATABASES = new AtomicInteger();
	private static final List<ComparisonOperator> COMPARISONS = List.of(EQUAL, NOT_EQUAL, GREATER,
			GREATER_OR_EQUAL, LOWER, LOWER_OR_EQUAL, IN_LIST, NOT_IN_LIST, BETWEEN, IS_NULL, NOT_IS_NULL);

	private final String url, schema, table;
	private Outline outline;
	private String qualifiedTable;
	/** Column name to java.sql.Types code, filled with the outline. */
	private final Map<String, Integer> sqlTypes = new ConcurrentHashMap<>();

	/** @param table the table name, optionally "SCHEMA.TABLE"; tried as given, then in upper case */
	public DatabaseDataProvider(String url, String table) {
		int dot = table.indexOf('.');
		this.url = url;
		this.schema = dot < 0 ? null : table.substring(0, dot);
		this.table = table.substring(dot + 1);
	}

	/** A new in-memory database, kept until {@link #shutdown()}, loaded from the SQL script. */
	public static DatabaseDataProvider forScript(String scriptPath, String table) throws SQLException {
		String url = "jdbc:h2:mem:standin" + DATABASES.incrementAndGet() + ";DB_CLOSE_DELAY=-1";
		try (Connection c = connect(url); PreparedStatement ps = c.prepareStatement("RUNSCRIPT FROM ?")) {
			ps.setString(1, Paths.get(scriptPath).toAbsolutePath().toString());
			ps.execute();
		}
		return new DatabaseDataProvider(url, table);
	}

	/** In OSGi DriverManager may not see the driver, so it is called directly. */
	static Connection connect(String url) throws SQLException {
		Properties properties = new Properties();
		if (!url.toUpperCase(Locale.ROOT).contains(";USER="))
			properties.setProperty("user", "sa");
		Connection connection = new org.h2.Driver().connect(url, properties);
		if (connection == null)
			throw new SQLException("Not an H2 JDBC URL: " + url);
		return connection;
	}

	public String getUrl() {
		return url;
	}

	/** Closes the database (an in-memory one is dropped). */
	public void shutdown() throws SQLException {
		try (Connection c = connect(url); Statement s = c.createStatement()) {
			s.execute("SHUTDOWN");
		}
	}

	@Override
	public String getName() {
		return schema == null ? table : schema + "." + table;
	}

	@Override
	public synchronized Outline getOutline() throws DataProviderException {
		if (outline != null)
			return outline;
		SQLException failure = null;
		try (Connection c = connect(url)) {
			// the name as given, then as H2 stores unquoted names
			for (String[] name : List.of(new String[] { schema, table }, new String[] { upper(schema), upper(table) })) {
				String qualified = (name[0] == null ? "" : quote(name[0]) + ".") + quote(name[1]);
				try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT * FROM " + qualified + " WHERE 1=0")) {
					ResultSetMetaData md = rs.getMetaData();
					List<QueryObject> objects = new ArrayList<>();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						objects.add(queryObject(md.getColumnName(i), md.getColumnType(i), md.getColumnTypeName(i),
								md.getPrecision(i), md.getScale(i), md.isNullable(i) != ResultSetMetaData.columnNoNulls));
						sqlTypes.put(md.getColumnName(i), md.getColumnType(i));
					}
					qualifiedTable = qualified;
					return outline = DataProviderFactory.INSTANCE.createOutline(objects, null);
				} catch (SQLException e) {
					failure = failure == null ? e : failure;
				}
			}
		} catch (SQLException e) {
			failure = e;
		}
		throw new DataProviderException("Cannot read the columns of table " + getName(), failure.getMessage(), failure);
	}

	/** One column: data type, operators, aggregations and the properties the UI reads. */
	private static QueryObject queryObject(String name, int type, String typeName, int precision, int scale, boolean nullable) {
		DataType dataType = DataType.NUMERIC;
		String nativeType;
		int length = precision + 2; // digits plus sign and decimal point
		switch (type) {
		case Types.TINYINT -> { nativeType = TYPEKIND_INT1; length = 4; }
		case Types.SMALLINT -> { nativeType = TYPEKIND_INT2; length = 6; }
		case Types.INTEGER -> { nativeType = TYPEKIND_INT; length = 11; }
		case Types.BIGINT -> { nativeType = TYPEKIND_INT8; length = 20; }
		case Types.DECIMAL, Types.NUMERIC -> nativeType = TYPEKIND_PACKED;
		case Types.REAL, Types.FLOAT, Types.DOUBLE -> { nativeType = TYPEKIND_FLOAT; length = 25; }
		case Types.DATE -> { dataType = DataType.DATE; nativeType = TYPEKIND_DATE; length = 10; }
		case Types.TIME, Types.TIME_WITH_TIMEZONE -> { dataType = DataType.DATETIME; nativeType = TYPEKIND_TIME; length = 8; }
		case Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE -> { nativeType = TYPEKIND_UTCLONG; length = 29; }
		case Types.CLOB, Types.NCLOB, Types.LONGVARCHAR -> { dataType = DataType.STRING; nativeType = TYPEKIND_STRING; length = precision; }
		case Types.BLOB, Types.LONGVARBINARY -> { dataType = DataType.STRING; nativeType = TYPEKIND_XSTRING; length = precision; }
		case Types.BINARY, Types.VARBINARY -> { dataType = DataType.STRING; nativeType = TYPEKIND_HEX; length = precision; }
		default -> { dataType = DataType.STRING; nativeType = TYPEKIND_CHAR; length = precision; }
		}
		QueryObjectImpl qo = new QueryObjectImpl(name, name, dataType);
		qo.setDescription(typeName);
		boolean lob = nativeType.equals(TYPEKIND_STRING) || nativeType.equals(TYPEKIND_XSTRING);
		if (!lob)
			qo.getSupportedComparisonOperators().addAll(COMPARISONS);
		if (dataType == DataType.STRING)
			qo.getSupportedComparisonOperators().addAll(0, List.of(LIKE, NOT_LIKE));
		if (lob)
			qo.getSupportedComparisonOperators().addAll(List.of(IS_NULL, NOT_IS_NULL));
		if (dataType == DataType.NUMERIC)
			qo.getSupportedAggregationFunctions().addAll(List.of(AggregationFunction.SUM, AggregationFunction.AVERAGE));
		if (!lob)
			qo.getSupportedAggregationFunctions().addAll(List.of(AggregationFunction.MIN, AggregationFunction.MAX));
		qo.getSupportedAggregationFunctions().add(AggregationFunction.COUNT);
		qo.setDefaultAggregationFunction(dataType == DataType.NUMERIC ? AggregationFunction.SUM : AggregationFunction.COUNT);
		if (name.equals(ROW_ID)) { // technical: shown hidden, never filtered or aggregated
			qo.setCanBeUsedAsFilter(false);
			qo.setCanBeUsedAsMeasure(false);
		}
		DataProviderFactory f = DataProviderFactory.INSTANCE;
		qo.getProperties().addAll(List.of(f.createProperty(NATIVE_TYPE, nativeType),
				f.createProperty(LENGTH, String.valueOf(Math.max(length, 0))), f.createProperty("Decimals", String.valueOf(scale)),
				f.createProperty(COL_TYPE, typeName), f.createProperty("Nullable", nullable ? "Yes" : "No")));
		return qo;
	}

	@Override
	public QueryExecutor createQueryExecutor() throws DataProviderException {
		getOutline();
		return new Executor();
	}

	@Override
	public boolean canCellSubstring() {
		return true;
	}

	/** Reads length characters from offset (0-based) of the column's value in the row whose _rowId__ is row. */
	@Override
	public HanaTableCellSubstring getCellSubstring(int row, String column, int offset, int length) {
		try {
			QueryObject qo = queryObject(getOutline(), column);
			queryObject(getOutline(), ROW_ID);
			String value = binary(sqlTypes.get(column)) ? "UPPER(RAWTOHEX(" + quote(column) + "))" // as the grid shows it
					: qo.getDataType() == DataType.STRING ? quote(column) : "CAST(" + quote(column) + " AS VARCHAR)";
			String sql = "SELECT SUBSTRING(" + value + ", ?, ?), CHAR_LENGTH(" + value + ") FROM " + qualifiedTable
					+ " WHERE " + quote(ROW_ID) + " = ?";
			try (Connection c = connect(url); PreparedStatement ps = c.prepareStatement(sql)) {
				ps.setLong(1, Math.max(offset, 0) + 1L);
				ps.setInt(2, Math.max(length, 0));
				ps.setInt(3, row);
				try (ResultSet rs = ps.executeQuery()) {
					if (!rs.next())
						throw new IllegalArgumentException("No row with " + ROW_ID + " = " + row + " in " + getName());
					String substring = rs.getString(1);
					return new HanaTableCellSubstring(substring == null ? "" : substring, rs.getInt(2));
				}
			}
		} catch (SQLException | DataProviderException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** Runs queries; cancelQuery cancels the statements running at that moment. */
	private final class Executor implements QueryExecutor {
		private final Set<Statement> running = ConcurrentHashMap.newKeySet();

		@Override
		public QueryResult executeQuery(Query query, ProgressMonitor monitor, int maxRows) throws DataProviderException {
			long start = System.currentTimeMillis();
			ProgressMonitor m = monitor != null ? monitor : new DefaultProgressMonitor();
			List<Object> params = new ArrayList<>();
			List<String> labels = new ArrayList<>();
			String sql = toSql(query, getOutline(), params, labels);
			m.log(sql + (params.isEmpty() ? "" : " -- parameters " + params));
			m.setMessage("Connecting to the database", 0, 3);
			try (Connection c = connect(url); PreparedStatement ps = c.prepareStatement(sql)) {
				running.add(ps);
				try {
					for (int i = 0; i < params.size(); i++)
						ps.setObject(i + 1, params.get(i));
					if (maxRows > 0)
						ps.setMaxRows(maxRows + 1); // one more row tells whether maxRows cut the result
					checkCanceled(m);
					m.setMessage("Executing the query", 1, 3);
					try (ResultSet rs = ps.executeQuery()) {
						m.setMessage("Reading rows", 2, 3);
						DataTableFactory factory = new DataTableFactoryImpl();
						DataTable dataTable = factory.createDataTable(getName());
						ResultSetMetaData md = rs.getMetaData();
						int[] types = new int[md.getColumnCount()];
						for (int i = 0; i < types.length; i++) {
							types[i] = md.getColumnType(i + 1);
							factory.createDataColumn(dataTable, labels.get(i), javaType(types[i]));
						}
						int rows = 0;
						boolean partial = false;
						while (rs.next()) {
							checkCanceled(m);
							if (maxRows > 0 && rows == maxRows) {
								partial = true;
								break;
							}
							Object[] values = new Object[types.length];
							for (int i = 0; i < types.length; i++)
								values[i] = read(rs, i + 1, types[i]);
							factory.createDataRow(dataTable, values);
							if (++rows % 1000 == 0)
								m.setMessage("Read " + rows + " rows", 2, 3);
						}
						m.log(rows + " rows read" + (partial ? ", more rows were left out" : ""));
						m.setMessage(rows + " rows read", 3, 3);
						QueryResultExtension result = new QueryResultExtension();
						result.setQueryResult(new Result(dataTable, partial));
						result.setQueryString(sql);
						result.setDuration(System.currentTimeMillis() - start);
						return result;
					}
				} finally {
					running.remove(ps);
				}
			} catch (SQLException e) {
				if (m.isCanceled() || "57014".equals(e.getSQLState()))
					throw new DataProviderException("The query was canceled.", sql, e);
				throw new DataProviderException("The query failed: " + e.getMessage(), sql, e);
			}
		}

		@Override
		public void cancelQuery() throws DataProviderException {
			try {
				for (Statement statement : running)
					statement.cancel();
			} catch (SQLException e) {
				throw new DataProviderException("Cannot cancel the query.", e.getMessage(), e);
			}
		}
	}

	private record Result(DataTable getDataTable, boolean isPartial) implements QueryResult {
	}

	private static void checkCanceled(ProgressMonitor m) throws DataProviderException {
		if (m.isCanceled())
			throw new DataProviderException("The query was canceled.", null, null);
	}

	/** SELECT [DISTINCT] dimensions, AGG(measures) FROM table [WHERE filter] [GROUP BY dimensions] [ORDER BY sorts]. */
	private String toSql(Query query, Outline outline, List<Object> params, List<String> labels) throws DataProviderException {
		List<String> items = new ArrayList<>(), groups = new ArrayList<>(), sorts = new ArrayList<>();
		boolean measures = false;
		if (query.getResultObjects().isEmpty())
			for (QueryObject qo : outline.getQueryObjects()) {
				items.add(quote(qo.getName()));
				labels.add(qo.getName());
			}
		for (ResultObject ro : query.getResultObjects()) {
			String column = quote(queryObject(outline, ro.getQueryObjectName()).getName());
			AggregationFunction fn = ro instanceof MeasureResultObject mro ? mro.getAggregationFunction() : null;
			String label = ro.getAliasName();
			if (fn == null || fn == AggregationFunction.NONE) {
				label = label != null ? label : ro.getQueryObjectName();
				items.add(label.equals(ro.getQueryObjectName()) ? column : column + " AS " + quote(label));
				groups.add(column);
			} else {
				label = label != null ? label : ro.getQueryObjectName() + "_" + fn.name();
				// COUNT counts rows, so a NULL group of the distinct values counts too
				String argument = fn == AggregationFunction.COUNT ? "*" : column;
				items.add((fn == AggregationFunction.AVERAGE ? "AVG" : fn.name()) + "(" + argument + ") AS " + quote(label));
				measures = true;
			}
			labels.add(label);
		}
		StringBuilder sql = new StringBuilder("SELECT ").append(query.isSelectDistinct() ? "DISTINCT " : "")
				.append(String.join(", ", items)).append(" FROM ").append(qualifiedTable);
		String where = query.getFilterNode() == null ? null : filter(query.getFilterNode(), outline, params);
		if (where != null)
			sql.append(" WHERE ").append(where);
		if (measures && !groups.isEmpty())
			sql.append(" GROUP BY ").append(String.join(", ", groups));
		for (SortObject so : query.getSortObjects()) {
			String name = so.getObjectName();
			sorts.add((labels.contains(name) ? quote(name) : quote(queryObject(outline, name).getName()))
					+ (so.getSortDirection() == SortDirection.DESCENDING ? " DESC" : " ASC"));
		}
		if (!sorts.isEmpty())
			sql.append(" ORDER BY ").append(String.join(", ", sorts));
		return sql.toString();
	}

	/** The filter tree as a condition, or null when it has none; values go to params. */
	private String filter(FilterNode node, Outline outline, List<Object> params) throws DataProviderException {
		if (node instanceof LogicalOperatorFilterNode logical) {
			List<String> parts = new ArrayList<>();
			for (FilterNode child : logical.getChildren()) {
				String part = filter(child, outline, params);
				if (part != null)
					parts.add(part);
			}
			String join = logical.getLogicalOperator() == LogicalOperator.OR ? " OR " : " AND ";
			return parts.isEmpty() ? null : "(" + String.join(join, parts) + ")";
		}
		ComparisonFilterNode c = (ComparisonFilterNode) node;
		QueryObject qo = queryObject(outline, c.getQueryObjectName());
		int type = sqlTypes.getOrDefault(qo.getName(), Types.VARCHAR);
		String column = quote(qo.getName());
		ComparisonOperator op = c.getComparisonOperator();
		List<Object> values = new ArrayList<>();
		if (op == IN_LIST || op == NOT_IN_LIST || op == BETWEEN) {
			for (Object v : c.getValues() != null ? c.getValues() : new Object[] { c.getValue() })
				if (v != null)
					values.add(convert(type, v));
		} else {
			values.add(convert(type, c.getValue()));
		}
		Object first = values.isEmpty() ? null : values.get(0);
		// a number (the text search sends one to every NUMERIC column) is compared with a timestamp's text
		if (first instanceof Number && timestamp(type)) {
			column = "CAST(" + column + " AS VARCHAR)";
			values.replaceAll(String::valueOf);
			first = values.get(0);
		}
		switch (op) {
		case IS_NULL: return column + " IS NULL";
		case NOT_IS_NULL: return column + " IS NOT NULL";
		case LIKE, NOT_LIKE: { // "contains"; * is a wildcard
			String pattern = c.getValue() == null ? "" : String.valueOf(c.getValue());
			if (pattern.isEmpty())
				return op == LIKE ? "1=1" : "1=0";
			params.add("%" + pattern.replaceAll("([\\\\%_])", "\\\\$1").replace('*', '%') + "%");
			String text = qo.getDataType() == DataType.STRING ? column : "CAST(" + column + " AS VARCHAR)";
			return text + (op == NOT_LIKE ? " NOT" : "") + " LIKE ? ESCAPE '\\'";
		}
		case IN_LIST, NOT_IN_LIST: {
			if (values.isEmpty())
				return op == IN_LIST ? "1=0" : "1=1";
			params.addAll(values);
			return column + (op == NOT_IN_LIST ? " NOT" : "") + " IN (" + "?, ".repeat(values.size() - 1) + "?)";
		}
		case BETWEEN: {
			if (values.isEmpty())
				throw new DataProviderException("BETWEEN needs two values for " + qo.getName(), null, null);
			params.add(first);
			params.add(values.get(values.size() > 1 ? 1 : 0));
			return column + " BETWEEN ? AND ?";
		}
		default:
			if (first == null && (op == EQUAL || op == NOT_EQUAL))
				return column + (op == EQUAL ? " IS NULL" : " IS NOT NULL");
			params.add(first);
			return column + switch (op) {
			case EQUAL -> " = ?";
			case NOT_EQUAL -> " <> ?";
			case GREATER -> " > ?";
			case GREATER_OR_EQUAL -> " >= ?";
			case LOWER -> " < ?";
			default -> " <= ?";
			};
		}
	}

	private static final DateTimeFormatter HHMMSS = DateTimeFormatter.ofPattern("HHmmss"),
			AMPM = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.ENGLISH);

	/**
	 * A filter value as the column's JDBC type. The filter panel sends dates as "yyyyMMdd", times
	 * as "HHmmss" and timestamps as typed or read ("2024-01-17 14:05:09"); value lists hold the
	 * values read by this provider.
	 */
	static Object convert(int type, Object v) {
		if (!(v instanceof String || v instanceof java.util.Date))
			return v;
		String s = v instanceof String str ? str.trim() : null;
		LocalDateTime dateTime = s == null ? new Timestamp(((java.util.Date) v).getTime()).toLocalDateTime() : null;
		try {
			switch (type) {
			case Types.DATE:
				return s == null ? dateTime.toLocalDate()
						: s.matches("\\d{8}") ? LocalDate.parse(s, DateTimeFormatter.BASIC_ISO_DATE) : LocalDate.parse(s);
			case Types.TIME, Types.TIME_WITH_TIMEZONE:
				return s == null ? dateTime.toLocalTime() : time(s);
			case Types.BOOLEAN, Types.BIT:
				return s == null ? v : List.of("true", "x", "1", "yes").contains(s.toLowerCase(Locale.ROOT));
			case Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE:
				return s == null ? dateTime : Timestamp.valueOf(s).toLocalDateTime();
			default:
				return v;
			}
		} catch (RuntimeException e) {
			return v; // not a date or time: the database converts or reports it
		}
	}

	private static LocalTime time(String s) {
		return s.matches("\\d{6}") ? LocalTime.parse(s, HHMMSS) : s.matches("(?i).*[AP]M") ? LocalTime.parse(s.toUpperCase(Locale.ROOT), AMPM) : LocalTime.parse(s);
	}

	/** The DataColumn class for a JDBC type; read gives the matching value. */
	private static Class<?> javaType(int type) {
		return switch (type) {
		case Types.TINYINT, Types.SMALLINT, Types.INTEGER -> int.class;
		case Types.BIGINT -> long.class;
		case Types.REAL, Types.FLOAT, Types.DOUBLE -> double.class;
		case Types.DECIMAL, Types.NUMERIC -> BigDecimal.class;
		case Types.BOOLEAN, Types.BIT -> Boolean.class;
		case Types.DATE -> java.util.Date.class;
		case Types.TIME, Types.TIME_WITH_TIMEZONE -> Time.class;
		default -> String.class;
		};
	}

	private static Object read(ResultSet rs, int i, int type) throws SQLException {
		Class<?> c = javaType(type);
		if (binary(type)) {
			byte[] bytes = rs.getBytes(i);
			return bytes == null ? null : HexFormat.of().withUpperCase().formatHex(bytes);
		}
		if (c == java.util.Date.class)
			return rs.getDate(i);
		if (c == Time.class) {
			Time time = rs.getTime(i);
			return time == null ? null : AMPM.format(time.toLocalTime());
		}
		if (timestamp(type)) { // without the ".0" of whole seconds
			Timestamp stamp = rs.getTimestamp(i);
			return stamp == null ? null : stamp.toString().replaceFirst("\\.0$", "");
		}
		Class<?> boxed = c == int.class ? Integer.class : c == long.class ? Long.class : c == double.class ? Double.class : c;
		return rs.getObject(i, boxed);
	}

	private static boolean timestamp(int type) {
		return type == Types.TIMESTAMP || type == Types.TIMESTAMP_WITH_TIMEZONE;
	}

	private static boolean binary(int type) {
		return type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY || type == Types.BLOB;
	}

	private static QueryObject queryObject(Outline outline, String name) throws DataProviderException {
		QueryObject qo = outline.getQueryObjectByName(name);
		if (qo == null)
			throw new DataProviderException("No column " + name + " in the table", null, null);
		return qo;
	}

	static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	private static String upper(String name) {
		return name == null ? null : name.toUpperCase(Locale.ROOT);
	}
}
