/*
 * Drives the Employee Shift Updating form through its fields, named as they appear in the form, on
 * the example data. A new form is built on the event thread before each test, and the entity
 * manager is shared. Print is ordered first so that it sees only the example shifts, before the
 * save test stores more. Tests add employees through the chooser dialog, load a range of days, set
 * shifts by combo, copy and the clipboard, and save. The save test also runs Generate Payroll and
 * checks that it picks up the shifts saved here.
 */
package form.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entity.Employee;
import entity.EmployeeshiftTemp;
import entity.Shift;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import com.toedter.calendar.JDateChooser;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import support.Gui;
import support.Payrolls;
import support.TestDatabase;

/**
 * Employee Shift Updating on the example data; the form opens on the period 16-30 November 2026.
 * Print runs first, on the shifts of the example data.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EmployeeShiftUpdatingTest {

    private static EntityManager entityManager;
    /**
     * Replaced before each test, so no form state carries over.
     */
    private EmployeeShiftUpdating form;

    @BeforeAll
    static void openDatabase() {
        entityManager = TestDatabase.open("example-data.sql");
    }

    @BeforeEach
    void openForm() {
        form = Gui.onEdt(EmployeeShiftUpdating::new);
    }

    @Test
    void addEmployeeListsEachChosenEmployeeOnceAndBuildsTheDaysTheFirstTime() {
        addEmployees("E001", "E002");
        assertEquals("[E001, E002]", employees());
        // 16-30 November gives 15 rows.
        assertEquals(15, days().size());
        addEmployees("E002", "E003");
        assertEquals("[E001, E002, E003]", employees());
        // The rows are not rebuilt when more employees are added, and E002 is not listed twice.
        assertEquals(15, days().size());
    }

    @Test
    void addShiftGroupAddsItsEmployeesNotListedYet() {
        addEmployees("E001");
        Gui.answerDialog(() -> click("addShiftGroupButton"), dialog -> choose(dialog, "Day Group"));
        // E001, already listed, is kept once alongside the group's employees.
        assertEquals("[E001, E002, E004, E005, E006, E007]", employees());
    }

    @Test
    void removeEmployeeRemovesTheSelectedEmployees() {
        addEmployees("E001", "E002", "E003");
        Gui.run(() -> {
            JTable table = Gui.field(form, "employeeTable");
            table.setRowSelectionInterval(0, 1);
            click("removeEmployeeButton");
        });
        // One employee stays, so the list prints with no comma.
        assertEquals(1, employees().split(",").length);
    }

    @Test
    void loadBuildsOneRowPerDayWithNoShiftAndNoneWhenToIsBeforeFrom() {
        setRange("2026-12-01", "2026-12-07");
        Gui.run(() -> click("loadButton"));
        assertEquals(7, days().size());
        assertEquals("2026-12-07", date(days().get(6).getDate()));
        // Loaded rows start with no shift.
        assertEquals(null, days().get(0).getShiftCode());
        setRange("2026-12-07", "2026-12-01");
        Gui.run(() -> click("loadButton"));
        // An end date before the start date gives no rows at all.
        assertEquals(0, days().size());
    }

    @Test
    void pickingAShiftSetsTheSelectedDaysWithRdOnSundaysAndTheCellEditsThroughTheCombo() {
        Gui.run(() -> {
            click("loadButton");
            // Rows 5-7 are 21-23 November; the 22nd is a Sunday and gets RD instead of 8-5.
            table().setRowSelectionInterval(5, 7);
            select(Gui.field(form, "shiftCodeCombo1"), "8-5");
        });
        assertEquals("[null, 8-5, RD, 8-5, null]", shifts(4, 9));
        Gui.run(() -> {
            // Column 2 is the shift column; its editor is shiftCodeCombo.
            table().editCellAt(0, 2);
            select(Gui.field(form, "shiftCodeCombo"), "MGR");
        });
        assertEquals("[MGR]", shifts(0, 1));
    }

    @Test
    void copyRepeatsTheSelectedShiftsOverEveryRowBelow() {
        Gui.run(() -> {
            click("loadButton");
            days().get(1).setShiftCode(entityManager.find(Shift.class, "8-5"));
            days().get(2).setShiftCode(entityManager.find(Shift.class, "MGR"));
            table().setRowSelectionInterval(1, 2);
            click("copyButton");
        });
        // The 8-5 and MGR pair repeats down from row 3; row 0, above the selection, is untouched.
        assertEquals("[null, 8-5, MGR, 8-5, MGR, 8-5]", shifts(0, 6));
        // The 15 rows end at index 14, so rows 13 and 14 finish the pattern.
        assertEquals("[8-5, MGR]", shifts(13, 15));
    }

    @Test
    void ctrlCAndCtrlVCopyAndPasteCellsWithASpreadsheet() throws Exception {
        Gui.run(() -> {
            click("loadButton");
            days().get(0).setShiftCode(entityManager.find(Shift.class, "8-5"));
            table().changeSelection(0, 1, false, false);
            // Extends the selection over columns 1 and 2 of row 0.
            table().changeSelection(0, 2, false, true);
            key(KeyEvent.VK_C);
        });
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // After the first tab comes the shift of row 0, then a newline.
        assertEquals("8-5\n", copied.substring(copied.indexOf('\t') + 1));
        Gui.run(() -> {
            // The pasted text mixes \n and \r\n line ends, and none clears the shift.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("MGR\nRD\r\nnone"), null);
            table().changeSelection(3, 2, false, false);
            key(KeyEvent.VK_V);
        });
        assertEquals("[MGR, RD, null]", shifts(3, 6));
    }

    @Test
    void saveStoresEachEmployeesDaysReplacingStoredOnesAndRefusesABlankShift() {
        addEmployees("E002", "E004");
        Gui.run(() -> {
            // Rows 0-13 are set and row 14 is left blank; rows 6 and 13 are the Sundays.
            for (int row = 0; row < 14; row++) {
                days().get(row).setShiftCode(entityManager.find(Shift.class, row % 7 == 6 ? "REST" : "MGR"));
            }
        });
        assertEquals("Shift cannot be blank.", Gui.answerOptionPane(() -> click("saveButton"), JOptionPane.OK_OPTION));
        // The refusal saves nothing: the count stays at the 3 shifts of the example data.
        assertEquals(3L, storedShifts());

        Gui.run(() -> {
            days().get(14).setShiftCode(entityManager.find(Shift.class, "8-5"));
            click("saveButton");
        });
        assertEquals("[]", employees());
        assertEquals(0, days().size());
        // 15 days for each of 2 employees gives 30; the 3 stored before are replaced, not added
        // to.
        assertEquals(30L, storedShifts());
        assertEquals("MGR", entityManager.createQuery("SELECT s.shiftCode.shiftCode FROM Employeeshift s WHERE s.employeeshiftPK.employeeCode = 'E002' AND s.employeeshiftPK.date = :date")
                .setParameter("date", Payrolls.date("2026-11-16")).getSingleResult());

        // Generate Payroll gives the employee with no fixed shift the shifts stored here.
        GeneratePayroll generatePayroll = Gui.onEdt(GeneratePayroll::new);
        Gui.run(() -> {
            JComboBox<?> branch = Gui.find(Gui.field(generatePayroll, "branchFilter"), JComboBox.class).get(0);
            // Index 1 picks the first branch after the combo's first entry.
            branch.setSelectedIndex(1);
            ((JButton) Gui.field(generatePayroll, "loadButton")).doClick();
            ((JButton) Gui.field(generatePayroll, "generatePayrollButton")).doClick();
        });
        // Clearing makes the query read the generated rows from the database, not cached entities.
        entityManager.clear();
        assertEquals(List.of("MGR", "REST", "8-5"), entityManager.createQuery("SELECT h.shiftCode.shiftCode FROM Payrollhours h WHERE h.payrollNo.employeeCode.employeeCode = 'E002' AND h.payrollDate IN :dates ORDER BY h.payrollDate")
                .setParameter("dates", List.of(Payrolls.date("2026-11-16"), Payrolls.date("2026-11-22"), Payrolls.date("2026-11-30"))).getResultList());
    }

    @Test
    void cancelDropsTheDaysAndKeepsTheEmployees() {
        addEmployees("E001");
        Gui.run(() -> click("cancelButton"));
        assertEquals(0, days().size());
        assertEquals("[E001]", employees());
    }

    @Test
    @Order(1)
    void printShowsTheStoredShiftsOfTheRangePrintedByTheUser() {
        setRange("2026-11-16", "2026-11-17");
        Gui.run(() -> click("printButton"));
        List<JasperPrint> reports = Gui.takeShownReports();
        assertEquals(1, reports.size());
        List<String> texts = Gui.texts(reports.get(0));
        assertTrue(texts.stream().anyMatch(text -> text.endsWith("Printed by admin")), texts.toString());
        assertTrue(texts.contains("Santos, Ben") && texts.contains("8-5") && texts.contains("REST"), texts.toString());
        // MGR appears only after the save test stores it.
        assertTrue(!texts.contains("MGR"), texts.toString());
    }

    private void addEmployees(String... codes) {
        Gui.answerDialog(() -> click("addEmployeeButton"), dialog -> choose(dialog, codes));
    }

    /**
     * Selects the rows whose first cell is one of the values, then clicks OK.
     */
    private static void choose(JDialog dialog, String... values) {
        JTable table = Gui.find(dialog, JTable.class).get(0);
        for (int row = 0; row < table.getRowCount(); row++) {
            // The first cell is compared as a string against the codes asked for.
            if (List.of(values).contains(String.valueOf(table.getValueAt(row, 0)))) {
                table.addRowSelectionInterval(row, row);
            }
        }
        for (JButton button : Gui.find(dialog, JButton.class)) {
            if (button.getText().equals("OK")) {
                button.doClick();
            }
        }
    }

    private void click(String button) {
        ((JButton) Gui.field(form, button)).doClick();
    }

    private void key(int keyCode) {
        KeyStroke stroke = KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK);
        // The action bound to the Ctrl keystroke is called directly, with the Copy or Paste
        // command; no key event is sent.
        table().getActionForKeyStroke(stroke).actionPerformed(new ActionEvent(table(), ActionEvent.ACTION_PERFORMED, keyCode == KeyEvent.VK_C ? "Copy" : "Paste"));
    }

    private static void select(JComboBox<?> combo, String shiftCode) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (((Shift) combo.getItemAt(i)).getShiftCode().equals(shiftCode)) {
                combo.setSelectedIndex(i);
            }
        }
    }

    private void setRange(String from, String to) {
        Gui.run(() -> {
            ((JDateChooser) Gui.field(form, "startDateField")).setDate(Payrolls.date(from));
            ((JDateChooser) Gui.field(form, "endDateField")).setDate(Payrolls.date(to));
        });
    }

    private JTable table() {
        return Gui.field(form, "shiftgroupdetailTable");
    }

    private List<EmployeeshiftTemp> days() {
        return Gui.field(form, "employeeshiftTempList");
    }

    private String employees() {
        List<String> codes = new ArrayList<String>();
        for (Employee employee : Gui.<List<Employee>>field(form, "employeeList")) {
            codes.add(employee.getEmployeeCode());
        }
        // Sorting makes the result independent of the order employees were added.
        codes.sort(null);
        return codes.toString();
    }

    private String shifts(int from, int to) {
        List<Object> shifts = new ArrayList<Object>();
        // The end index is exclusive: shifts(4, 9) reads rows 4 to 8.
        for (EmployeeshiftTemp day : days().subList(from, to)) {
            shifts.add(day.getShiftCode());
        }
        return shifts.toString();
    }

    private static long storedShifts() {
        return (Long) entityManager.createQuery("SELECT COUNT(s) FROM Employeeshift s").getSingleResult();
    }

    private static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
