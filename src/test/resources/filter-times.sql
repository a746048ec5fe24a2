-- A table with a TIME column, for the time editor of a filter chip (EditFiltersTest).
CREATE TABLE SLOTS (ID INTEGER NOT NULL PRIMARY KEY, START_TIME TIME);
INSERT INTO SLOTS VALUES (1, TIME '09:30:00'), (2, TIME '14:05:09'), (3, NULL);
