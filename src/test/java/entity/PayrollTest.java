/*
 * Checks the figures a Payroll derives: its daily and monthly rates, its previous payroll, absent,
 * late and leave hours, wages, tax and net pay. The entity manager is opened once with the example
 * and rules data. The worked helper builds a three-day payroll through generateHours, loadLeaves,
 * punches and recomputeHours. The taxed helper builds a payroll with one adjustment and the
 * PhilHealth and Pag-IBIG contributions switched off. The adjust helper attaches an Adjustment
 * found by its type code. Adjustments are added before recomputeTotalWages is called, so the tax
 * and net include them.
 */
package entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static support.Payrolls.period;
import static support.Payrolls.payroll;
import static support.Payrolls.time;

import common.PayrollProcessing;

import java.util.List;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.TestDatabase;

/**
 * What a payroll computes from its employee, its days and its adjustments.
 */
class PayrollTest {

    /**
     * Set in openDatabase before any test runs.
     */
    private static EntityManager entityManager;

    @BeforeAll
    static void openDatabase() {
        entityManager = TestDatabase.open("example-data.sql", "rules-data.sql");
    }

    @Test
    void ratesComeFromADailyOrMonthlySalaryOrElseTheMinimum() {
        Period period = period('Q', 1, "2026-11-01", "2026-11-15");
        Payroll daily = payroll(entityManager, "E004", period);
        assertEquals(650, daily.getRatePerDay());
        // A daily rate gives a monthly rate of 650 × 313 / 12 = 16,954.17.
        assertEquals(650 * 313 / 12.0, daily.getRatePerMonth(), 0.001);
        Payroll monthly = payroll(entityManager, "E001", period);
        // A monthly salary gives a daily rate of 360,000 / 313 = 1,150.16.
        assertEquals(30000 * 12 / 313.0, monthly.getRatePerDay(), 0.001);
        assertEquals(30000, monthly.getRatePerMonth());
        Payroll noSalary = payroll(entityManager, "E009", period);
        assertEquals(13000, noSalary.getRatePerMonth());
        // There is no delta here, yet 13,000 × 12 / 313 = 498.4026, so the assertion passes only
        // if the daily rate is rounded to 498.40.
        assertEquals(498.40, noSalary.getRatePerDay());
    }

    @Test
    void thePreviousPayrollIsTheOneOfTheHighestPeriodAndNoneForTheFirst() {
        assertNull(payroll(entityManager, "E003", period('Q', 1, "2026-11-01", "2026-11-15")).getPreviousPayroll());
        Employee employee = entityManager.find(Employee.class, "E003");
        Payroll highest = null;
        // The IDs are added out of order (3, 7, 5), so the highest is neither the first nor the
        // last added.
        for (int periodID : new int[]{3, 7, 5}) {
            Payroll earlier = new Payroll();
            earlier.setPeriodID(period('Q', 1, "2026-10-01", "2026-10-15"));
            // All three payrolls share the same dates; only the overwritten period ID tells them
            // apart.
            earlier.getPeriodID().setPeriodID(periodID);
            employee.getPayrollList().add(earlier);
            highest = periodID == 7 ? earlier : highest;
        }
        // assertSame requires the very instance held in highest, not an equal copy.
        assertSame(highest, payroll(entityManager, "E003", period('Q', 1, "2026-11-01", "2026-11-15")).getPreviousPayroll());
    }

    @Test
    void absentLateAndLeaveHoursTakeTheWagesOfADailyOrMonthlyRate() {
        // 16th worked; 17th in at 12:30, a late over 3 hours that counts as 4 absent hours; 18th
        // not worked, on E001's paid leave of 8 hours.
        Payroll monthly = worked("E001");
        assertEquals(0, monthly.getLate());
        // 12 absent hours = the 4 counted for the late 17th + the 8 of the 18th.
        assertEquals(12, monthly.getAbsent());
        assertEquals(8, monthly.getLeaves());
        assertEquals(1.5, monthly.getRegularWork());
        // Half of 30,000 less the 12 absent hours as 1.5 days' pay, rounded: 15,000 - 1,725.24 =
        // 13,274.76. The leave hours are not deducted.
        assertEquals(15000 - monthly.round2(1.5 * monthly.getRatePerDay()), monthly.getTotalWages(), 0.001);
        Payroll daily = worked("E004");
        assertEquals(0, daily.getLeaves());
        // E004 has no leave, so it is paid only for the 1.5 days worked: 975.
        assertEquals(1.5 * 650, daily.getTotalWages(), 0.001);
    }

    @Test
    void theTaxTakesTheFullPayOfTheDaysWorked() {
        Payroll payroll = worked("E001");
        adjust(payroll, "ADJ", 20000);
        // Without this call, the tax would not include the 20,000 just added.
        payroll.recomputeTotalWages();
        // Monthly table (second quincena): 15% over 20,833 of 1.5 days' pay and the adjustment.
        assertEquals((payroll.round2(1.5 * payroll.getRatePerDay()) + 20000 - 20833) * 0.15, payroll.getTax(), 0.005);
    }

    @Test
    void aColaEmployeesDaysWithNoTotalYetDoNotStopTheWages() {
        // The days after the first have no total yet when the first is computed.
        assertEquals(1.5, worked("E009").getRegularWork());
    }

    @Test
    void taxIsOnTheQuincenaFirstThenOnTheMonthLessThePreviousTaxAndNetAddsTheAdjustments() {
        Payroll first = taxed(1, 20000);
        // Semi-monthly table: 937.50 + 20% over 16,667.
        assertEquals(1604.10, first.getTax(), 0.001);
        // The first payroll's tax is (20,000 - 16,667) × 0.20 + 937.50 = 1,604.10.
        Payroll second = payroll(entityManager, "E001", period('Q', 2, "2026-11-16", "2026-11-30"));
        // Linked by hand, so that the monthly tax can subtract what the first half withheld.
        second.setPreviousPayroll(first);
        adjust(second, "ADJ", 20000);
        adjust(second, "SSSL", 600);
        second.setPhilhealthInclude(false);
        second.setPagibigInclude(false);
        second.recomputeTotalWages();
        // Monthly table on 40,000: 1,875 + 20% over 33,333, less the 1,604.10 withheld.
        assertEquals(3208.40 - 1604.10, second.getTax(), 0.001);
        // Net = 15,000 - 1,604.30 tax + 20,000 adjustment - 600 SSS loan = 32,795.70; the tax is
        // 3,208.40 - 1,604.10 = 1,604.30.
        assertEquals(15000 - 1604.30 + 20000 - 600, second.getNet(), 0.001);
    }

    private static Payroll worked(String employeeCode) {
        // A three-day period, 16 to 18 November, gives days 0, 1 and 2.
        Payroll payroll = payroll(entityManager, employeeCode, period('Q', 2, "2026-11-16", "2026-11-18"));
        PayrollProcessing processing = new PayrollProcessing();
        List<Payrollhours> days = payroll.getPayrollhoursList();
        // An empty holiday list, so none of the three days is a holiday.
        processing.generateHours(payroll, entityManager, days, List.of());
        processing.loadLeaves(payroll, entityManager, days);
        days.get(0).setIn1Original(time("08:00"));
        days.get(0).setOut1Original(time("17:00"));
        days.get(1).setIn1Original(time("12:30"));
        days.get(1).setOut1Original(time("17:00"));
        // The payroll number is set before the days are recomputed.
        payroll.setPayrollNo("T-" + employeeCode);
        // Each day is recomputed in date order, after all the punches are in place.
        for (int i = 0; i < days.size(); i++) {
            days.get(i).recomputeHours();
        }
        return payroll;
    }

    private static Payroll taxed(int quincena, double taxable) {
        // Whatever the quincena number, the dates stay 1 to 15 November.
        Payroll payroll = payroll(entityManager, "E001", period('Q', quincena, "2026-11-01", "2026-11-15"));
        adjust(payroll, "ADJ", taxable);
        payroll.setPhilhealthInclude(false);
        payroll.setPagibigInclude(false);
        payroll.recomputeTotalWages();
        return payroll;
    }

    private static void adjust(Payroll payroll, String adjustmentTypeCode, double amount) {
        Adjustment adjustment = new Adjustment();
        // getSingleResult throws if no adjustment, or more than one, has the code, so each code
        // must be unique in the rules data.
        adjustment.setEmployeeAdjustmentID((Employeeadjustment) entityManager.createQuery(
                "SELECT e FROM Employeeadjustment e WHERE e.adjustmentTypeCode.adjustmentTypeCode = :code")
                .setParameter("code", adjustmentTypeCode).getSingleResult());
        adjustment.setAmount(amount);
        payroll.getAdjustmentList().add(adjustment);
    }
}
