-- Added to example-data.sql for the tests of the payroll rules.
INSERT INTO employee (EmployeeCode, IDNo, LastName, FirstName, BranchCode, SectionCode, ShiftCode, EmployeeStatus, Status, Salary, PayType, WTaxStatus, Cola) VALUES
 ('E008', '2002', 'Uy', 'Hal', 'CONS', 'OFC', '8:30 - 5:30', 'R', 'A', 500, 'W', 'S', NULL),
 ('E009', '2003', 'Vega', 'Ira', 'CONS', 'OFC', '8-5', 'R', 'A', NULL, 'Q', 'S', 20);
INSERT INTO shift (ShiftCode, In1, Out1, In2, Out2, PaidBreak) VALUES ('8-5 NB', TIME '08:00:00', TIME '12:00:00', TIME '13:00:00', TIME '17:00:00', FALSE);
INSERT INTO holiday (Date, Type) VALUES (DATE '2026-11-17', 'Special');
INSERT INTO leaves (EmployeeLeaveID, LeaveStart, Status, Paid, Hours, Amount) VALUES ((SELECT MAX(EmployeeLeaveID) FROM employeeleave), DATE '2026-11-22', 'A', TRUE, 8, 0);
INSERT INTO employeeadjustment (EmployeeCode, AdjustmentTypeCode, Amount, Paid, Status, PeriodStart, Monthly, Ratio) VALUES
 ('E001', 'VALE', 5000, 4850, 'A', (SELECT CurrentPeriod FROM settings), 1000, 0.5);
INSERT INTO dtr (IDNo, Date, Type) VALUES ('1004', TIMESTAMP '2026-11-17 08:10:00', 'C/In'), ('1004', TIMESTAMP '2026-11-17 08:20:00', 'C/In'), ('1004', TIMESTAMP '2026-11-17 17:00:00', 'Out');
