/*
 * Prints the reports of both tabs of PayrollReports on the example and report data, the way a user
 * would. The open helper builds the form on the event thread, choosing period 202611 quincena 2, a
 * tab and a month. The print helper ticks the boxes, clicks Print, unticks them and collects the
 * texts of each report shown, keyed by report name. In assertTexts a leading ! marks a text that
 * must be absent, such as 12,451.00. The bank transmittal and adjustments reports are not shown;
 * they are written as PDF files in the temp directory and read back.
 */
package form.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Gui.assertTexts;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.toedter.calendar.JDateChooser;

import entity.Branch;
import entity.Period;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Date;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Gui;
import support.TestDatabase;

/**
 * The two tabs of the report form, printed as a user would: the boxes ticked, a period or a month and
 * maybe a branch chosen, then Print.
 */
class PayrollReportsTest {

    @BeforeAll
    static void data() {
        // Only the data loading matters here; the returned manager is not kept.
        TestDatabase.open("example-data.sql", "report-data.sql");
    }

    @Test
    void quincenaTabShowsThePeriodsPayrollsAndTheBranchNarrowsThem() {
        PayrollReports form = open(0, null);
        Map<String, List<String>> shown = print(form, "payrollRegisterField", "payrollRegisterRVCField", "payslipField", "leavesConvertToCashField");
        // The keys come back in alphabetical order, one for each report printed.
        assertEquals(List.of("LeavesConvertToCash", "PayrollRegisterNew", "PayrollRegisterRVC", "Payslip1"), List.copyOf(shown.keySet()));
        // The first half of November (Reyes: net 12,451.00) is left out.
        assertTexts(shown.get("PayrollRegisterNew"), "Reyes, Ana", "11,500.00", "1,222.22", "Santos, Ben", "4,650.00", "Ramos, Gil", "20,862.50", "!12,451.00");
        assertTexts(shown.get("PayrollRegisterRVC"), "Ramos, Gil", "4,712.50", "!Reyes, Ana", "!Santos, Ben");
        assertTexts(shown.get("Payslip1"), "Reyes, Ana (1001)", "Net pay 11,500.00", "Adjustments: Rice Allowance 500.00, SSS Loan 600.00, Salary Adjustment 500.00",
                "Santos, Ben (1002)", "Ramos, Gil (2001)", "!Net pay 12,451.00");
        // Leave hours at the hourly rate: 8 x 1153.85 / 8 and 4 x 550 / 8.
        assertTexts(shown.get("LeavesConvertToCash"), "Reyes, Ana", "1,153.85", "Ramos, Gil", "275.00", "1,428.85", "!Santos, Ben");

        // The null entry of the branch combo is skipped; CONS is the construction branch.
        Gui.run(() -> choose(Gui.field(Gui.field(form, "branchField"), "comboBox"), b -> b != null && ((Branch) b).getBranchCode().equals("CONS")));
        // payslipRVCField and payslipField both show Payslip1, so their texts arrive under one
        // key.
        shown = print(form, "payrollRegisterField", "payslipRVCField", "payslipField");
        assertTexts(shown.get("PayrollRegisterNew"), "Ramos, Gil", "!Reyes, Ana");
        // The construction payslips take the branch, the staff payslips do not.
        List<String> slips = shown.get("Payslip1");
        // Ramos appears once on each of the two payslips, and Reyes only on the staff one.
        assertEquals(2, Collections.frequency(slips, "Ramos, Gil (2001)"));
        assertEquals(1, Collections.frequency(slips, "Reyes, Ana (1001)"));
        Gui.run(form::dispose);
    }

    @Test
    void quincenaTabWritesBankTransmittalAndAdjustmentsAsNewPdfFiles() throws Exception {
        Path bank = Paths.get(System.getProperty("java.io.tmpdir"), "BankTransmittalBPI.pdf");
        Path adjustments = Paths.get(System.getProperty("java.io.tmpdir"), "AdjustmentMonitoring.pdf");
        // The files are deleted first, so the checks read only what this print writes.
        Files.deleteIfExists(bank);
        Files.deleteIfExists(adjustments);
        PayrollReports form = open(0, null);
        // Nothing is shown on screen: both reports go to files.
        assertEquals(Map.of(), print(form, "bankTransmittalField", "salaryAdjustmentsField"));
        assertPdf(bank, "Ramos, Gil", "11,500.00", "20,862.50");
        assertPdf(adjustments, "Pagibig Calamity Loan", "250.00", "2,750.00", "3,666.67");
        Gui.run(form::dispose);
    }

    @Test
    void monthlyTabShowsThatMonthsPayrollsAndTheBranchNarrowsThem() {
        // Any day of November picks month 202611; the 15th is used here.
        PayrollReports form = open(1, Date.valueOf("2026-11-15"));
        Map<String, List<String>> shown = print(form, "sssListField", "sssListField1", "sssShortTermLoan", "philhealthListField", "pagibigListField",
                "pagibigCalamityLoan", "pagibigShortTermLoan", "withholdingTaxField", "simplePhilhealthContributionField");
        // Nine boxes give nine reports.
        assertEquals(9, shown.size());
        // Both halves of November count; October's payroll (SSS 999.99, tax 888.00, loan 333.33) does not.
        assertTexts(shown.get("SSSContribution"), "Month 202611", "Reyes, Ana", "33-1", "1,350.00", "Santos, Ben", "300.00", "2,050.00", "!999.99");
        assertTexts(shown.get("SSSContribution_LH"), "ACME Corp", "1 Main St", "33-1", "1,350.00", "2,050.00");
        assertTexts(shown.get("SSSLoan"), "Reyes, Ana", "1,000.00", "3,666.67", "!333.33", "!Santos, Ben");
        assertTexts(shown.get("PhilhealthContribution"), "PH-1", "750.00", "137.50", "1,037.50");
        assertTexts(shown.get("SimplePhilhealthContribution"), "Reyes, Ana", "750.00", "1,037.50");
        assertTexts(shown.get("PagibigContribution"), "PG-1", "200.00", "300.00");
        assertTexts(shown.get("PagibigCalamityLoan"), "Santos, Ben", "250.00", "2,750.00", "!Reyes, Ana", "!Ramos, Gil");
        assertTexts(shown.get("PagibigSalaryLoan"), "Ramos, Gil", "200.00", "1,800.00", "!Reyes, Ana", "!Santos, Ben");
        assertTexts(shown.get("WithholdingTax"), "Reyes, Ana", "2,221.22", "!888.00");

        Gui.run(() -> choose(Gui.field(Gui.field(form, "branchField"), "comboBox"), b -> b != null && ((Branch) b).getBranchCode().equals("CONS")));
        // With a branch chosen, the header carries it and the other branch's employees drop out.
        assertTexts(print(form, "sssListField").get("SSSContribution"), "Month 202611   Branch CONS", "Ramos, Gil", "400.00", "!Reyes, Ana");
        Gui.run(form::dispose);
    }

    @Test
    void monthlyTabWithNoMonthChosenTellsTheUserAndShowsNoReport() {
        PayrollReports form = open(1, null);
        Gui.run(() -> ((JCheckBox) Gui.field(form, "sssListField")).setSelected(true));
        // answerOptionPane returns the message shown and presses OK.
        assertEquals("Month cannot be blank.", Gui.answerOptionPane(() -> ((JButton) Gui.field(form, "printButton")).doClick(), JOptionPane.OK_OPTION));
        // The blank month stops the print before any report is shown.
        assertEquals(Map.of(), Gui.takeShownTexts());
        Gui.run(form::dispose);
    }

    /** The form on the tab, with the current period (16-30 November 2026) and the month chosen. */
    private static PayrollReports open(int tab, Date month) {
        return Gui.onEdt(() -> {
            PayrollReports form = new PayrollReports();
            choose(Gui.field(form, "periodField"), p -> p != null && ((Period) p).getYearMonth().equals("202611") && ((Period) p).getQuincena() == 2);
            ((JTabbedPane) Gui.field(form, "tabbedPane")).setSelectedIndex(tab);
            ((JDateChooser) Gui.field(form, "dateField")).setDate(month);
            return form;
        });
    }

    /** Selects the item that matches; on the event thread. */
    private static void choose(JComboBox<?> comboBox, Predicate<Object> which) {
        // The loop does not stop at the first match, so if several items match, the last one stays
        // selected.
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            if (which.test(comboBox.getItemAt(i))) {
                comboBox.setSelectedIndex(i);
            }
        }
    }

    /** Ticks the boxes, prints, unticks them and returns the reports shown. */
    private static Map<String, List<String>> print(PayrollReports form, String... boxes) {
        // Ticking, clicking and unticking all happen on the event thread.
        Gui.run(() -> {
            for (String box : boxes) {
                ((JCheckBox) Gui.field(form, box)).setSelected(true);
            }
            ((JButton) Gui.field(form, "printButton")).doClick();
            // Unticking leaves the form clean for the next print call.
            for (String box : boxes) {
                ((JCheckBox) Gui.field(form, box)).setSelected(false);
            }
        });
        return Gui.takeShownTexts();
    }

    private static void assertPdf(Path file, String... texts) throws Exception {
        // ISO-8859-1 maps each byte to one char, so the check reads the raw %PDF header.
        assertTrue(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).startsWith("%PDF"), file.toString());
        // Only the first page's text is searched.
        String pdf = new PdfTextExtractor(new PdfReader(file.toString())).getTextFromPage(1);
        for (String text : texts) {
            assertTrue(pdf.contains(text), text + " not in " + pdf);
        }
    }
}
