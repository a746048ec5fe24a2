-- Views for the tests (H2 SQL). SLOW_ORDERS scans a 100-million-row cross join that matches
-- nothing: its query runs for seconds (about 10 on a 2-core machine), long enough to abort, and
-- H2 checks for a cancel while it scans. BROKEN_ORDERS fails at its third row (division by zero).
CREATE VIEW SLOW_ORDERS AS
	SELECT A.X AS ORDER_ID, B.X AS LINE_NO FROM SYSTEM_RANGE(1, 10000) A, SYSTEM_RANGE(1, 10000) B
	WHERE A.X + B.X < 0;
CREATE VIEW BROKEN_ORDERS AS
	SELECT X AS ORDER_ID, 100 / (X - 3) AS SHARE FROM SYSTEM_RANGE(1, 12);
