-- Sample table for the example (H2 SQL): string, number, date, timestamp and NULL values, one long
-- text value (row 4, NOTE) and the technical row id column "_rowId__" as the last column.
CREATE TABLE ORDERS (
	ORDER_ID INTEGER NOT NULL PRIMARY KEY,
	CUSTOMER VARCHAR(40),
	CITY VARCHAR(30),
	QUANTITY INTEGER,
	AMOUNT DECIMAL(12, 2),
	ORDER_DATE DATE,
	SHIPPED_AT TIMESTAMP,
	NOTE VARCHAR(30000),
	"_rowId__" INTEGER NOT NULL
);

INSERT INTO ORDERS VALUES
	(1001, 'Alice Martin', 'Lyon', 3, 129.90, DATE '2024-01-15', TIMESTAMP '2024-01-16 09:30:00', 'Gift wrap', 1),
	(1002, 'Bob Schulz', 'Berlin', 1, 15.00, DATE '2024-01-17', TIMESTAMP '2024-01-17 14:05:09', NULL, 2),
	(1003, 'Chen Wei', 'Shanghai', 12, 1020.50, DATE '2024-02-02', NULL, 'Deliver to the back door', 3),
	(1004, 'Dana Novak', 'Prague', 2, 48.75, DATE '2024-02-29', TIMESTAMP '2024-03-01 08:00:00',
		'Long note: ' || REPEAT('The quick brown fox jumps over the lazy dog. ', 600) || 'END', 4),
	(1005, 'Emma Rossi', 'Milan', NULL, NULL, DATE '2024-03-10', TIMESTAMP '2024-03-12 17:45:30', '', 5),
	(1006, NULL, 'Lyon', 5, 250.00, NULL, NULL, NULL, 6),
	(1007, 'Farid Haddad', NULL, 7, 77.70, DATE '2024-04-01', TIMESTAMP '2024-04-02 11:11:11', 'Call before delivery', 7),
	(1008, 'Grace O''Neil', 'Dublin', 1, 9.99, DATE '2024-04-18', TIMESTAMP '2024-04-18 23:59:59', 'Name with a quote', 8),
	(1009, 'Hiro Tanaka', 'Osaka', 40, 3999.00, DATE '2024-05-05', TIMESTAMP '2024-05-07 06:30:00', '100% cotton_only', 9),
	(1010, 'Alice Martin', 'Lyon', 2, 86.60, DATE '2024-05-20', NULL, 'Repeat customer', 10),
	(1011, 'Ivan Petrov', 'Sofia', -1, -15.00, DATE '2024-06-01', TIMESTAMP '2024-06-03 10:00:00', 'Refund', 11),
	(1012, 'Julia Santos', 'Porto', 0, 0.00, DATE '2024-06-30', TIMESTAMP '2024-07-01 12:00:00', 'Free sample', 12);
