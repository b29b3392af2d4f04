-- Report data on top of example-data.sql: the first half of November 2026 and the second half of
-- October 2026 beside the current period, payrolls in all three, their adjustments, days and punch edits.
UPDATE settings SET CompanyName = 'ACME Corp', CompanyAddress = '1 Main St';
INSERT INTO department (DepartmentCode, DepartmentName) VALUES ('OPS', 'Operations');
UPDATE employee SET DepartmentCode = 'OPS' WHERE EmployeeCode = 'E007';
INSERT INTO period (YearMonth, Quincena, PeriodStart, PeriodEnd, Status, Type, CreatedID, CreatedDate) VALUES
 ('202611', 1, '2026-11-01 00:00:00', '2026-11-15 00:00:00', 'A', 'Q', 'admin', CURRENT_TIMESTAMP),
 ('202610', 2, '2026-10-16 00:00:00', '2026-10-31 00:00:00', 'A', 'Q', 'admin', CURRENT_TIMESTAMP);
INSERT INTO payroll (PayrollNo, EmployeeCode, PeriodID, RatePerDay, RegularWork, Leaves, TotalWages, SSS, Philhealth, Pagibig, Tax, NET,
 Absent, Cola, Late, Legal, LegalOT, LegalOTNight, LegalWork, LegalWorkNight, Overbreak, PagibigEmp, PhilhealthEmp, Regular, RegularOT, RegularOTNight,
 RegularWorkNight, Rest, RestOT, RestOTNight, RestWork, RestWorkNight, Special, SpecialOT, SpecialOTNight, SpecialWork, SpecialWorkNight, SSSEmp, Undertime, Vale,
 SSSInclude, PhilhealthInclude, PagibigInclude, TaxInclude, PreparedBy, CreatedID, CreatedDate, DocumentDate)
SELECT v.n, v.e, r.PeriodID, v.rate, v.days, v.lv, v.w, v.s, v.ph, v.pg, v.t, v.net, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
 TRUE, TRUE, TRUE, TRUE, 'admin', 'admin', CURRENT_TIMESTAMP, CURRENT_TIMESTAMP
FROM (VALUES ('PR-000001', 'E001', '202611', 1, 1153.85, 11, 0, 15000, 675, 375, 100, 999, 12451),
 ('PR-000002', 'E001', '202611', 2, 1153.85, 10, 8, 15000, 675, 375, 100, 1222.22, 11500),
 ('PR-000003', 'E002', '202611', 2, 600, 9, 0, 5400, 300, 150, 50, 0, 4650),
 ('PR-000004', 'E007', '202611', 2, 550, 10, 4, 5500, 400, 137.5, 50, 0, 4712.5),
 ('PR-000005', 'E001', '202610', 2, 1153.85, 11, 0, 15000, 999.99, 375, 100, 888, 12000)) v(n, e, ym, q, rate, days, lv, w, s, ph, pg, t, net)
JOIN period r ON r.YearMonth = v.ym AND r.Quincena = v.q;
INSERT INTO employeeadjustment (EmployeeCode, AdjustmentTypeCode, Amount, Paid, Status, PeriodStart, Monthly, Ratio) VALUES
 ('E002', 'PAGC', 3000, 250, 'A', (SELECT CurrentPeriod FROM settings), 500, 0.5),
 ('E007', 'PAGS', 2000, 200, 'A', (SELECT CurrentPeriod FROM settings), 400, 0.5);
UPDATE employeeadjustment SET Paid = 1333.33 WHERE EmployeeCode = 'E001' AND AdjustmentTypeCode = 'SSSL';
INSERT INTO adjustment (PayrollNo, EmployeeAdjustmentID, Amount) SELECT v.n, ea.EmployeeAdjustmentID, v.a
FROM (VALUES ('PR-000001', 'E001', 'SSSL', 400), ('PR-000002', 'E001', 'SSSL', 600), ('PR-000002', 'E001', 'ADJ', 500), ('PR-000002', 'E001', 'RICE', 500),
 ('PR-000003', 'E002', 'PAGC', 250), ('PR-000004', 'E007', 'PAGS', 200), ('PR-000005', 'E001', 'SSSL', 333.33)) v(n, e, t, a)
JOIN employeeadjustment ea ON ea.EmployeeCode = v.e AND ea.AdjustmentTypeCode = v.t;
-- Days: worked, late, on leave (example-data's leave of 18 November), absent, rest; one in the first half.
INSERT INTO payrollhours (PayrollNo, PayrollDate, ShiftCode, In1, Out1, In2, Out2, Total, Late, Rest, Legal, Special, CreatedID, CreatedDate) VALUES
 ('PR-000002', '2026-11-16 00:00:00', '8-5', '2026-11-16 07:55:00', '2026-11-16 12:00:00', '2026-11-16 13:00:00', '2026-11-16 17:02:00', 8, 0, FALSE, FALSE, FALSE, 'admin', CURRENT_TIMESTAMP),
 ('PR-000002', '2026-11-17 00:00:00', '8-5', '2026-11-17 08:30:00', '2026-11-17 12:00:00', '2026-11-17 13:00:00', '2026-11-17 17:00:00', 7.67, 0.33, FALSE, FALSE, FALSE, 'admin', CURRENT_TIMESTAMP),
 ('PR-000002', '2026-11-18 00:00:00', '8-5', NULL, NULL, NULL, NULL, 0, 0, FALSE, FALSE, FALSE, 'admin', CURRENT_TIMESTAMP),
 ('PR-000002', '2026-11-19 00:00:00', '8-5', NULL, NULL, NULL, NULL, 0, 0, FALSE, FALSE, FALSE, 'admin', CURRENT_TIMESTAMP),
 ('PR-000002', '2026-11-22 00:00:00', 'REST', NULL, NULL, NULL, NULL, 0, 0, TRUE, FALSE, FALSE, 'admin', CURRENT_TIMESTAMP),
 ('PR-000003', '2026-11-20 00:00:00', '8-5', '2026-11-20 09:15:00', '2026-11-20 12:00:00', '2026-11-20 13:00:00', '2026-11-20 17:00:00', 6.75, 1.08, FALSE, FALSE, FALSE, 'admin', CURRENT_TIMESTAMP),
 ('PR-000001', '2026-11-03 00:00:00', '8-5', NULL, NULL, NULL, NULL, 0, 0, FALSE, FALSE, FALSE, 'admin', CURRENT_TIMESTAMP);
INSERT INTO dtradjustment (PayrollHoursID, Type, OriginalTime, EditedTime, Status, CreatedID, CreatedDate)
SELECT PayrollHoursID, v.t, v.o, v.ed, 'A', 'admin', CURRENT_TIMESTAMP FROM payrollhours JOIN (VALUES ('2026-11-17', 'In1', '2026-11-17 08:40:00', '2026-11-17 08:30:00'),
 ('2026-11-03', 'Out2', '2026-11-03 17:00:00', '2026-11-03 17:45:00')) v(d, t, o, ed) ON CAST(PayrollDate AS DATE) = CAST(v.d AS DATE);
INSERT INTO dtr (IDNo, Date, Type) VALUES ('1001', '2026-11-03 08:00:00', 'C/In'), ('1001', '2026-11-22 18:00:00', 'Out');
INSERT INTO employeeshift (Date, EmployeeCode, ShiftCode) VALUES ('2026-11-20', 'E003', 'MGR'), ('2026-11-03', 'E003', 'RD');
