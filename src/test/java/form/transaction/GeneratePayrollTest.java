/*
 * Tests that drive the Generate Payroll form through Gui on the event thread, against one database
 * seeded from the example data. The tests run in a fixed order because each one starts from the
 * payrolls the one before it left behind. Test 3 generates payrolls for three ticked employees,
 * then for all four. Test 4 deletes the period's payrolls and generates them again. Small helpers
 * read the form's private fields by name and turn table rows, codes and times into strings that
 * are easy to compare.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.Branch;
import entity.Employee;
import entity.Payroll;
import entity.Payrollhours;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import support.Gui;
import support.TestDatabase;

/**
 * Generate Payroll on the example data: period 16-30 November 2026, branch STAFF.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GeneratePayrollTest {

    /**
     * Shared by all tests; it is cleared before finds so that payrolls are read back from the
     * database rather than from objects it already holds.
     */
    private static EntityManager entityManager;

    @BeforeAll
    static void openDatabase() {
        // Runs once for the class, and nothing resets the data between tests.
        entityManager = TestDatabase.open("example-data.sql");
    }

    @Test
    @Order(1)
    void loadAsksForABranchThenListsItsEmployeesTicked() {
        GeneratePayroll form = Gui.onEdt(GeneratePayroll::new);
        // Clicking Load with no branch chosen opens a message dialog, and answerOptionPane returns
        // that dialog's text.
        assertEquals("Select BRANCH!", Gui.answerOptionPane(() -> click(form, "loadButton"), JOptionPane.OK_OPTION));
        load(form, "STAFF");
        List<Employee> employees = Gui.field(form, "employeeList");
        assertEquals(List.of("E001", "E002", "E003", "E004"), codes(employees));
        for (Employee employee : employees) {
            assertTrue(employee.isInclude());
        }
        // Column 4 holds the Payroll # (none exists yet) and column 5 holds the include tick.
        assertNull(table(form).getValueAt(0, 4));
    }

    @Test
    @Order(2)
    void uncheckAllClearsEveryTick() {
        GeneratePayroll form = Gui.onEdt(GeneratePayroll::new);
        load(form, "STAFF");
        Gui.run(() -> click(form, "uncheckAllButton"));
        for (int row = 0; row < 4; row++) {
            assertEquals(false, table(form).getValueAt(row, 5));
        }
    }

    @Test
    @Order(3)
    void generateMakesOnePayrollForEachTickedEmployeeWithNone() {
        GeneratePayroll form = Gui.onEdt(GeneratePayroll::new);
        load(form, "STAFF");
        Gui.run(() -> {
            // Unticking the fourth row leaves one employee without a payroll, which shows as
            // 1004=null below.
            table(form).setValueAt(false, 3, 5);
            click(form, "generatePayrollButton");
        });
        assertEquals("[1001=PR-000001, 1002=PR-000002, 1003=PR-000003, 1004=null]", numbers(form));

        entityManager.clear();
        Payroll reyes = entityManager.find(Payroll.class, "PR-000001");
        List<Payrollhours> days = reyes.getPayrollhoursList();
        // After sorting there is one entry for each of the 15 days from 16 to 30 November, so
        // index 0 is the 16th, index 6 the 22nd and index 14 the 30th.
        days.sort(null);
        assertEquals(15, days.size());
        Payrollhours sunday = days.get(6);
        assertEquals("REST", sunday.getShiftCode().getShiftCode());
        assertTrue(sunday.getRest());
        assertTrue(days.get(14).getLegal());
        assertEquals("07:55", time(days.get(0).getIn1()));
        assertEquals("17:02", time(days.get(0).getOut1()));
        assertEquals(0.33, days.get(1).getLate(), 0.001);
        assertTrue(days.get(2).getLeaveID().isPaid());
        // The loan pays 60% of 1000 in the second half; the adjustment 500 and half the allowance.
        List<Double> amounts = new ArrayList<Double>();
        reyes.getAdjustmentList().forEach(adjustment -> amounts.add(adjustment.getAmount()));
        amounts.sort(null);
        assertEquals(List.of(500.0, 500.0, 600.0), amounts);
        // Net must equal total wages plus the two 500 adjustments minus the 600 loan, rounded to
        // cents.
        assertEquals(round(reyes.getTotalWages() + 500 + 500 - 600), reyes.getNet(), 0.001);

        Payroll manager = entityManager.find(Payroll.class, "PR-000003");
        manager.getPayrollhoursList().sort(null);
        assertEquals("09:00", time(manager.getPayrollhoursList().get(0).getIn1()));
        assertEquals("18:00", time(manager.getPayrollhoursList().get(0).getOut2()));

        Payroll santos = entityManager.find(Payroll.class, "PR-000002");
        santos.getPayrollhoursList().sort(null);
        assertEquals("8-5", santos.getPayrollhoursList().get(0).getShiftCode().getShiftCode());
        assertTrue(santos.getPayrollhoursList().get(1).getRest());

        // A second run over all four employees keeps the three existing numbers and adds only
        // PR-000004; the count of 4 shows that no duplicates were made.
        GeneratePayroll again = Gui.onEdt(GeneratePayroll::new);
        load(again, "STAFF");
        Gui.run(() -> click(again, "generatePayrollButton"));
        assertEquals("[1001=PR-000001, 1002=PR-000002, 1003=PR-000003, 1004=PR-000004]", numbers(again));
        assertEquals(4L, entityManager.createQuery("SELECT COUNT(p) FROM Payroll p").getSingleResult());
    }

    @Test
    @Order(4)
    void deleteRemovesTheQuincenasPayrollsAndGenerateMakesThemAgain() {
        GeneratePayroll form = Gui.onEdt(GeneratePayroll::new);
        load(form, "STAFF");
        Gui.run(() -> click(form, "generatePayrollButton"));
        // Delete first asks for confirmation, which is answered Yes.
        Gui.answerOptionPane(() -> click(form, "deleteButton"), JOptionPane.YES_OPTION);
        assertEquals("[1001=null, 1002=null, 1003=null, 1004=null]", numbers(form));
        entityManager.clear();
        // Each entity name is joined into the query, so all three tables must be empty after the
        // delete.
        for (String entity : new String[]{"Payroll", "Payrollhours", "Adjustment"}) {
            assertEquals(0L, entityManager.createQuery("SELECT COUNT(e) FROM " + entity + " e").getSingleResult());
        }
        Gui.run(() -> click(form, "generatePayrollButton"));
        // After the delete, numbering starts again from PR-000001.
        assertEquals("[1001=PR-000001, 1002=PR-000002, 1003=PR-000003, 1004=PR-000004]", numbers(form));
        assertEquals(4L, entityManager.createQuery("SELECT COUNT(p) FROM Payroll p").getSingleResult());
    }

    private static void load(GeneratePayroll form, String branchCode) {
        Gui.run(() -> {
            JComboBox<?> combo = Gui.find(Gui.field(form, "branchFilter"), JComboBox.class).get(0);
            // Index 0 is skipped, so it is not a branch. If no code matches, the selection stays
            // as it was.
            for (int i = 1; i < combo.getItemCount(); i++) {
                if (((Branch) combo.getItemAt(i)).getBranchCode().equals(branchCode)) {
                    combo.setSelectedIndex(i);
                }
            }
            click(form, "loadButton");
        });
    }

    /**
     * doClick runs the button's listeners at once on the calling thread, which is why callers wrap
     * it in Gui.run or answerOptionPane.
     */
    private static void click(Object form, String button) {
        ((JButton) Gui.field(form, button)).doClick();
    }

    private static JTable table(GeneratePayroll form) {
        return Gui.field(form, "employeeTable");
    }

    /**
     * Each row's ID number with its Payroll #, in ID number order.
     */
    private static String numbers(GeneratePayroll form) {
        return Gui.onEdt(() -> {
            List<String> values = new ArrayList<String>();
            for (int row = 0; row < table(form).getRowCount(); row++) {
                // The rows are sorted as strings, which gives ID order only because the IDs have
                // equal length.
                values.add(table(form).getValueAt(row, 0) + "=" + table(form).getValueAt(row, 4));
            }
            values.sort(null);
            return values.toString();
        });
    }

    private static List<String> codes(List<Employee> employees) {
        List<String> codes = new ArrayList<String>();
        employees.forEach(employee -> codes.add(employee.getEmployeeCode()));
        codes.sort(null);
        return codes;
    }

    private static String time(java.util.Date date) {
        // Formats in the default time zone, the same one Payrolls.time parses with.
        return new SimpleDateFormat("HH:mm").format(date);
    }

    private static double round(double value) {
        // Rounds to two decimals, for example 10.456 becomes 1045.6, then 1046, then 10.46.
        return Math.round(value * 100) / 100.0;
    }
}
