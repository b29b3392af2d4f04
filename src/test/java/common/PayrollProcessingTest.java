/*
 * Checks PayrollProcessing against one test database built once from two SQL scripts. It covers
 * which shift and day flags generated hours take, that generating again keeps one row per day, and
 * where leaves attach. It also covers how loans, adjustments and allowances are sized, and how
 * punches fill the in and out times. The helpers build a payroll for one employee and period, run
 * one processing step, and turn the results into strings compared with assertEquals.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Payrolls.period;
import static support.Payrolls.payroll;

import entity.Adjustment;
import entity.Payroll;
import entity.Payrollhours;
import entity.Period;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.TestDatabase;

/**
 * The rules of PayrollProcessing on the example data and rules-data.sql.
 */
class PayrollProcessingTest {

    /**
     * Opened once for the class and shared by every test.
     */
    private static EntityManager entityManager;
    /**
     * JUnit creates a new test object for each test method, so each test gets a fresh
     * PayrollProcessing.
     */
    private final PayrollProcessing processing = new PayrollProcessing();

    @BeforeAll
    static void openDatabase() {
        entityManager = TestDatabase.open("example-data.sql", "rules-data.sql");
    }

    @Test
    void fixedShiftsFollowTheSundayAndRvcRulesAndStoredShiftsTheirDays() {
        // RVC7-5: Sunday 15th, Monday, Tuesday 17th (a Special holiday), Wednesday.
        assertEquals("[Sunday rest, RVC8-5 mon, RVC7-5 special, RVC7-5 wed]", describe(hours("E007", "2026-11-15", "2026-11-18")));
        // 8-5: Saturday, Sunday, Monday 30th (the Legal holiday); 8:30 - 5:30 rests on Saturday.
        assertEquals("[8-5, REST rest, 8-5 legal]", describe(hours("E001", "2026-11-28", "2026-11-30")));
        assertEquals("[REST rest sat]", describe(hours("E008", "2026-11-28", "2026-11-28")));
        // No fixed shift: the stored shifts of the days, none where none is stored.
        assertEquals("[8-5, REST rest special, MGR, null]", describe(hours("E002", "2026-11-16", "2026-11-19")));
    }

    @Test
    void generatingAgainKeepsOneRowADay() {
        // E001 has a fixed shift, E002 the stored shifts of the days.
        for (String employeeCode : new String[] {"E001", "E002"}) {
            Payroll payroll = payroll(entityManager, employeeCode, period('Q', 2, "2026-11-16", "2026-11-19"));
            generate(payroll);
            // The second generate runs on a list the first call already filled, and the four days
            // from the 16th to the 19th must still give exactly four rows.
            assertEquals(4, generate(payroll).size(), employeeCode);
        }
    }

    @Test
    void approvedLeavesAttachToWorkingDaysOnly() {
        // The period runs from 18 to 22 November, so index 0 is the 18th, which must carry a paid
        // leave, and index 4 is the 22nd, which must carry none.
        Payroll payroll = payroll(entityManager, "E001", period('Q', 2, "2026-11-18", "2026-11-22"));
        List<Payrollhours> days = generate(payroll);
        processing.loadLeaves(payroll, entityManager, days);
        assertTrue(days.get(0).getLeaveID().isPaid());
        assertNull(days.get(4).getLeaveID());
    }

    @Test
    void loansTakeTheQuincenaShareCappedAtTheBalanceAndOnlyValeInQuincena5() {
        // The SSS loan pays 1000 a month at ratio 0.4; the Vale has 150 left of its balance.
        assertEquals("[150.0, 400.0]", loans('Q', 1));
        // The 600 is what is left of the 1000 a month after the first quincena's 400.
        assertEquals("[150.0, 600.0]", loans('Q', 2));
        assertEquals("[150.0, 250.0]", loans('W', 1));
        // In quincena 5 the Vale's 150 stays, but the SSS loan is dropped.
        assertEquals("[150.0]", loans('Q', 5));
    }

    @Test
    void adjustmentsTakeTheirBalanceAndAllowancesTheQuincenaShare() {
        Payroll payroll = payroll(entityManager, "E001", Variables.getCurrentPeriod());
        processing.loadAdjustments(payroll, entityManager);
        // Loading twice must still leave a single 500 adjustment, which shows that a reload does
        // not add a second row.
        processing.loadAdjustments(payroll, entityManager);
        assertEquals("[500.0]", amounts(payroll));
        assertEquals("[500.0]", allowances('Q', 1));
        assertEquals("[250.0]", allowances('W', 2));
        assertEquals("[]", allowances('Q', 5));
    }

    @Test
    void punchesFillInAndOutWithTheLastCInAndOut() {
        Payroll payroll = payroll(entityManager, "E004", period('Q', 2, "2026-11-16", "2026-11-17"));
        List<Payrollhours> days = generate(payroll);
        processing.loadDTR(payroll, entityManager, days);
        // HH:mm prints 24-hour times, so an out punch at 5 pm reads 17:00.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        assertEquals("08:00 17:00", time.format(days.get(0).getIn1()) + " " + time.format(days.get(0).getOut1()));
        assertEquals("08:20 17:00", time.format(days.get(1).getIn1()) + " " + time.format(days.get(1).getOut1()));
    }

    /**
     * Returns the generated hours for one employee from start to end, in a quincena 2 period of
     * type Q.
     */
    private List<Payrollhours> hours(String employeeCode, String start, String end) {
        return generate(payroll(entityManager, employeeCode, period('Q', 2, start, end)));
    }

    private List<Payrollhours> generate(Payroll payroll) {
        // Passes the payroll's own hours list and every stored holiday, then returns that same
        // list as generateHours left it.
        processing.generateHours(payroll, entityManager, payroll.getPayrollhoursList(),
                entityManager.createQuery("SELECT h FROM Holiday h").getResultList());
        return payroll.getPayrollhoursList();
    }

    /**
     * Each day becomes its shift code followed by one word per set flag, in the fixed order rest,
     * sat, mon, wed, legal, special. A day without a shift prints null.
     */
    private static String describe(List<Payrollhours> days) {
        List<String> described = new ArrayList<String>();
        for (Payrollhours day : days) {
            described.add(day.getShiftCode() + (day.getRest() ? " rest" : "") + (day.getSat() ? " sat" : "") + (day.getMon() ? " mon" : "")
                    + (day.getWed() ? " wed" : "") + (day.getLegal() ? " legal" : "") + (day.getSpecial() ? " special" : ""));
        }
        return described.toString();
    }

    private String loans(char type, int quincena) {
        Payroll payroll = payroll(entityManager, "E001", period(type, quincena, "2026-11-16", "2026-11-30"));
        processing.loadLoans(payroll, entityManager);
        // Loading is called twice so that each result also shows a reload does not duplicate loan
        // rows.
        processing.loadLoans(payroll, entityManager);
        return amounts(payroll);
    }

    private String allowances(char type, int quincena) {
        Payroll payroll = payroll(entityManager, "E001", period(type, quincena, "2026-11-16", "2026-11-30"));
        processing.loadAllowances(payroll, entityManager);
        return amounts(payroll);
    }

    /**
     * The amounts are sorted so the string does not depend on the order the adjustments were
     * added; for example, 400 and 150 give [150.0, 400.0].
     */
    private static String amounts(Payroll payroll) {
        List<Double> amounts = new ArrayList<Double>();
        for (Adjustment adjustment : payroll.getAdjustmentList()) {
            amounts.add(adjustment.getAmount());
        }
        amounts.sort(null);
        return amounts.toString();
    }
}
