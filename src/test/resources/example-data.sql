-- Example master data: one half-month pay period (16 to 30 November 2026, with two Sundays and the legal
-- holiday of 30 November) made the current period, a branch, shifts, employees, punches, a leave, a
-- loan, an adjustment and an allowance. Load it into the program's database as the README shows.
INSERT INTO branch (BranchCode, BranchName) VALUES ('STAFF', 'Staff');
INSERT INTO branch (BranchCode, BranchName) VALUES ('CONS', 'Construction');
INSERT INTO department (DepartmentCode, DepartmentName) VALUES ('ADM', 'Administration');
INSERT INTO section (SectionCode, SectionName, SectionAddress, Status, CreatedID, CreatedDate) VALUES ('RVC', 'RVC', 'Site', 'A', 'admin', CURRENT_TIMESTAMP);
INSERT INTO section (SectionCode, SectionName, SectionAddress, Status, CreatedID, CreatedDate) VALUES ('OFC', 'Office', 'Main', 'A', 'admin', CURRENT_TIMESTAMP);
INSERT INTO shiftgroup (ShiftGroupCode, ShiftGroupName) VALUES ('DAY', 'Day Group');
INSERT INTO shiftgroup (ShiftGroupCode, ShiftGroupName) VALUES ('MGT', 'Managers');
INSERT INTO shift (ShiftCode, In1, Out1, In2, Out2, BreakTime, PaidBreak) VALUES ('8-5', TIME '08:00:00', TIME '12:00:00', TIME '13:00:00', TIME '17:00:00', 1, FALSE);
INSERT INTO shift (ShiftCode, In1, Out1, In2, Out2, BreakTime, PaidBreak) VALUES ('MGR', TIME '09:00:00', TIME '12:00:00', TIME '13:00:00', TIME '18:00:00', 1, FALSE);
INSERT INTO shift (ShiftCode, In1, Out1, In2, Out2, BreakTime, PaidBreak) VALUES ('RVC7-5', TIME '07:00:00', TIME '12:00:00', TIME '13:00:00', TIME '17:00:00', 1, FALSE);
INSERT INTO shift (ShiftCode, In1, Out1, In2, Out2, BreakTime, PaidBreak) VALUES ('RVC8-5', TIME '08:00:00', TIME '12:00:00', TIME '13:00:00', TIME '17:00:00', 1, FALSE);
INSERT INTO shift (ShiftCode, In1, Out1, In2, Out2, BreakTime, PaidBreak) VALUES ('8:30 - 5:30', TIME '08:30:00', TIME '12:00:00', TIME '13:00:00', TIME '17:30:00', 1, FALSE);
INSERT INTO shift (ShiftCode, BreakTime, PaidBreak) VALUES ('REST', 0, FALSE);
INSERT INTO shift (ShiftCode, BreakTime, PaidBreak) VALUES ('RD', 0, FALSE);
INSERT INTO shift (ShiftCode, BreakTime, PaidBreak) VALUES ('Sunday', 0, FALSE);
INSERT INTO period (YearMonth, Quincena, PeriodStart, PeriodEnd, Status, Type, CreatedID, CreatedDate) VALUES ('202611', 2, TIMESTAMP '2026-11-16 00:00:00', TIMESTAMP '2026-11-30 00:00:00', 'A', 'Q', 'admin', CURRENT_TIMESTAMP);
UPDATE settings SET CurrentPeriod = (SELECT PeriodID FROM period WHERE YearMonth = '202611' AND Quincena = 2);
INSERT INTO holiday (Date, Type) VALUES (DATE '2026-11-30', 'Legal');
-- Employee status: R regular, T and P paid per day worked, S left out of payrolls; status I is inactive.
-- Pay type W: the salary is a daily rate; any other pay type: a monthly rate.
INSERT INTO employee (EmployeeCode, IDNo, LastName, FirstName, BranchCode, DepartmentCode, SectionCode, ShiftGroupCode, ShiftCode, EmployeeStatus, Status, Salary, PayType, SSSNo, PhilhealthNo, PagibigNo, SSSAmount, PhilhealthAmount, PagibigAmount, WTaxStatus) VALUES
 ('E001', '1001', 'Reyes', 'Ana', 'STAFF', 'ADM', 'OFC', 'DAY', '8-5', 'R', 'A', 30000, 'Q', '33-1', 'PH-1', 'PG-1', 1350, 750, 200, 'S'),
 ('E002', '1002', 'Santos', 'Ben', 'STAFF', 'ADM', 'OFC', 'DAY', NULL, 'T', 'A', 600, 'W', '33-2', 'PH-2', 'PG-2', 600, 300, 100, 'S'),
 ('E003', '1003', 'Cruz', 'Carla', 'STAFF', 'ADM', 'OFC', 'MGT', 'MGR', 'R', 'A', 60000, 'Q', '33-3', 'PH-3', 'PG-3', 1750, 1500, 200, 'ME'),
 ('E004', '1004', 'Garcia', 'Dan', 'STAFF', 'ADM', 'OFC', 'DAY', '8-5', 'P', 'A', 650, 'W', NULL, NULL, NULL, 0, 0, 0, 'S'),
 ('E005', '1005', 'Lim', 'Eva', 'STAFF', 'ADM', 'OFC', 'DAY', '8-5', 'S', 'A', 20000, 'Q', NULL, NULL, NULL, 0, 0, 0, 'S'),
 ('E006', '1006', 'Tan', 'Fe', 'STAFF', 'ADM', 'OFC', 'DAY', '8-5', 'R', 'I', 20000, 'Q', NULL, NULL, NULL, 0, 0, 0, 'S'),
 ('E007', '2001', 'Ramos', 'Gil', 'CONS', 'ADM', 'RVC', 'DAY', 'RVC7-5', 'R', 'A', 550, 'W', '33-7', NULL, NULL, 800, 0, 0, 'S');
-- Time-log punches: C/In and Out.
INSERT INTO dtr (IDNo, Date, Type) VALUES ('1001', TIMESTAMP '2026-11-16 07:55:00', 'C/In'), ('1001', TIMESTAMP '2026-11-16 17:02:00', 'Out'),
 ('1001', TIMESTAMP '2026-11-17 08:30:00', 'C/In'), ('1001', TIMESTAMP '2026-11-17 17:00:00', 'Out'),
 ('1004', TIMESTAMP '2026-11-16 08:00:00', 'C/In'), ('1004', TIMESTAMP '2026-11-16 17:00:00', 'Out');
-- Shifts of the employee with no fixed shift.
INSERT INTO employeeshift (Date, EmployeeCode, ShiftCode) VALUES (DATE '2026-11-16', 'E002', '8-5'), (DATE '2026-11-17', 'E002', 'REST'), (DATE '2026-11-18', 'E002', 'MGR');
-- An approved paid leave of 8 hours on 18 November.
INSERT INTO employeeleave (EmployeeCode) VALUES ('E001');
INSERT INTO leaves (EmployeeLeaveID, LeaveStart, Status, Paid, Hours, Amount) VALUES ((SELECT MAX(EmployeeLeaveID) FROM employeeleave), DATE '2026-11-18', 'A', TRUE, 8, 0);
-- Adjustment types: L loan, S one-time adjustment, A allowance.
INSERT INTO adjustmenttype (AdjustmentTypeCode, Type, Description, Taxable, Deduction) VALUES
 ('VALE', 'L', 'Vale', FALSE, TRUE), ('SSSL', 'L', 'SSS Loan', FALSE, TRUE), ('PAGC', 'L', 'Pagibig Calamity Loan', FALSE, TRUE),
 ('PAGS', 'L', 'Pagibig Salary Loan', FALSE, TRUE), ('ADJ', 'S', 'Salary Adjustment', TRUE, FALSE), ('RICE', 'A', 'Rice Allowance', FALSE, FALSE);
-- A loan of 5000 paid 1000 a month, 40% in the first half and 60% in the second; an adjustment of 500
-- in this period; an allowance of 1000 a month, half in each half.
INSERT INTO employeeadjustment (EmployeeCode, AdjustmentTypeCode, Amount, Paid, Status, PeriodStart, Monthly, Ratio) VALUES
 ('E001', 'SSSL', 5000, 0, 'A', (SELECT CurrentPeriod FROM settings), 1000, 0.4),
 ('E001', 'ADJ', 500, 0, 'A', (SELECT CurrentPeriod FROM settings), 0, 0),
 ('E001', 'RICE', 0, 0, 'A', (SELECT CurrentPeriod FROM settings), 1000, 0.5);
