/*
 * Fills reports through ReportLoader's static methods against one database built once from two
 * scripts, then checks the texts that Gui captured from each shown report. Each test makes its
 * calls through Gui.run or Gui.onEdt, takes the captured texts keyed by report name, and checks
 * them with assertTexts. A leading ! marks a text the report must not show, such as 11/03/2026, a
 * day before the start.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static support.Gui.assertTexts;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Gui;
import support.TestDatabase;

/**
 * The reports that no screen names, filled as the rest of the program would through ReportLoader.
 */
class ReportLoaderTest {

    /**
     * Opened once and shared by every test; the failure test checks that no transaction is left
     * active on it.
     */
    private static EntityManager em;

    @BeforeAll
    static void data() {
        em = TestDatabase.open("example-data.sql", "report-data.sql");
    }

    @Test
    void dateReportsShowOnlyTheDaysBetweenTheDates() {
        Date start = Date.valueOf("2026-11-16");
        Date end = Date.valueOf("2026-11-22");
        Gui.run(() -> {
            ReportLoader.showEmployeeShiftReport(start, end, em);
            ReportLoader.showDailyAttendanceReport(start, end, em);
            ReportLoader.showTardinessReport(start, end, em);
            ReportLoader.showRawLogs(start, end, em);
            ReportLoader.showAbsencesWithoutLeave(start, end, em);
            ReportLoader.showDTRAdjustment(start, end, em);
        });
        Map<String, List<String>> shown = Gui.takeShownTexts();
        // The six names, in alphabetical order, show that each call showed one report under its
        // own name.
        assertEquals(List.of("AbsencesWithoutLeave", "DTRAdjustment", "DailyAttendanceReport", "EmployeeShiftReport", "RawLogs", "Tardiness"),
                List.copyOf(shown.keySet()));
        assertTexts(shown.get("EmployeeShiftReport"), "11/16/2026 - 11/22/2026", "Santos, Ben", "Cruz, Carla", "11/20/2026", "MGR", "!11/03/2026", "!RD");
        assertTexts(shown.get("DailyAttendanceReport"), "Reyes, Ana", "11/16/2026", "07:55", "17:02", "7.67", "Santos, Ben", "09:15", "!11/03/2026");
        // Tardiness is shown in hours: 0.33 is about 20 minutes and 1.08 about 65 minutes.
        assertTexts(shown.get("Tardiness"), "11/17/2026", "0.33", "11/20/2026", "1.08", "!11/16/2026", "!11/19/2026");
        assertTexts(shown.get("RawLogs"), "Reyes, Ana", "11/16/2026 07:55", "11/22/2026 18:00", "Garcia, Dan", "!11/03/2026 08:00");
        // 18 November is on leave, 22 November a rest day, 3 November before the start.
        assertTexts(shown.get("AbsencesWithoutLeave"), "11/19/2026", "!11/18/2026", "!11/22/2026", "!11/17/2026", "!11/03/2026", "!Santos, Ben");
        assertTexts(shown.get("DTRAdjustment"), "Reyes, Ana", "11/17/2026", "In1", "08:40", "08:30", "admin", "!Out2");
    }

    @Test
    void departmentTotalsOfTheMonthAndEmployeeInfo() {
        Gui.run(() -> {
            ReportLoader.showSSSperDepartment("202611", em);
            ReportLoader.showPhilhealthPerDepartment("202611", em);
            ReportLoader.showPagibigPerDepartment("202611", em);
            ReportLoader.showEmployeeInfo("E001", em);
        });
        Map<String, List<String>> shown = Gui.takeShownTexts();
        // October's payroll of Reyes (SSS 999.99) is left out.
        assertTexts(shown.get("SSSperDepartment"), "Administration", "1,650.00", "Operations", "400.00", "2,050.00");
        // In the same way, 900.00 plus 137.50 gives the 1,037.50 total.
        assertTexts(shown.get("PhilhealthPerDepartment"), "Administration", "900.00", "Operations", "137.50", "1,037.50");
        // Here 250.00 plus 50.00 gives the 300.00 total.
        assertTexts(shown.get("PagibigPerDepartment"), "Administration", "250.00", "Operations", "50.00", "300.00");
        assertTexts(shown.get("EmployeeInfo"), "E001", "1001", "Reyes, Ana", "Staff", "Administration", "Office", "8-5", "30,000.00", "33-1", "PH-1", "PG-1");
    }

    @Test
    void payslipNarrowsToTheBranchOrThePayroll() {
        // The key of the second quincena of November 2026, read from the period table.
        int second = period(2);
        // With no payroll number and the branch CONS, the payslip shows Ramos from that branch and
        // leaves out Reyes.
        Gui.run(() -> ReportLoader.showPayslip1(null, "CONS", second, em));
        assertTexts(Gui.takeShownTexts().get("Payslip"), "Ramos, Gil (2001)", "Net pay 4,712.50", "Adjustments: Pagibig Salary Loan 200.00", "!Reyes, Ana (1001)");
        Gui.run(() -> ReportLoader.showPayslip1("PR-000003", null, second, em));
        // Santos' figures tie together: 9 days at 600.00 give 5,400.00 in wages, and subtracting
        // 300 + 150 + 50 + 0 + 250 = 750 leaves the 4,650.00 net pay.
        assertTexts(Gui.takeShownTexts().get("Payslip"), "Santos, Ben (1002)", "Payroll PR-000003", "Rate per day 600.00", "Days 9.00", "Wages 5,400.00",
                "SSS 300.00", "PhilHealth 150.00", "Pag-IBIG 50.00", "Tax 0.00", "Adjustments: Pagibig Calamity Loan 250.00", "Net pay 4,650.00", "!Reyes, Ana (1001)");
    }

    @Test
    void aReportThatFailsToFillLeavesNoTransactionOpen() {
        HashMap parameters = new HashMap();
        // A string is given where the report expects a date, so filling fails. Both the viewer and
        // PDF calls must throw IllegalStateException and leave the shared transaction inactive.
        parameters.put("StartDate", "16 November");
        assertThrows(IllegalStateException.class, () -> Gui.run(() -> ReportLoader.showGeneric("Tardiness", parameters, em)));
        assertFalse(em.getTransaction().isActive());
        assertThrows(IllegalStateException.class, () -> Gui.run(() -> ReportLoader.showGenericAsPDF("Tardiness", parameters, em)));
        assertFalse(em.getTransaction().isActive());
    }

    @Test
    void loadReportFillsFromTheTableModel() throws Exception {
        // The design is compiled next to its source so that loadReport can find TableRows.jasper
        // by name.
        Path design = Paths.get(ReportLoaderTest.class.getResource("/report/TableRows.jrxml").toURI());
        JasperCompileManager.compileReportToFile(design.toString(), design.resolveSibling("TableRows.jasper").toString());
        // The Amount column, 100.5 plus 20.0, sums to 120.50, which is the last text expected.
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"Reyes, Ana", 100.5}, {"Santos, Ben", 20.0}}, new Object[] {"Name", "Amount"});
        Gui.onEdt(() -> {
            ReportLoader.loadReport("TableRows", model);
            return null;
        });
        assertEquals(List.of("Reyes, Ana", "100.50", "Santos, Ben", "20.00", "120.50"), Gui.takeShownTexts().get("TableRows"));
    }

    private static int period(int quincena) {
        // Native SQL on the period table; casting to Number accepts whatever numeric type the
        // driver returns for PeriodID.
        return ((Number) em.createNativeQuery("SELECT PeriodID FROM period WHERE YearMonth = '202611' AND Quincena = ?1")
                .setParameter(1, quincena).getSingleResult()).intValue();
    }
}
