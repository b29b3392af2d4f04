/*
 * Checks the tax lookup in Variables and both isHolidayValid overloads against one entity manager
 * opened when the class loads. The tax test gives the amounts at each bracket edge, once with the
 * semi-monthly table (false) and once with the monthly table (true). The day test builds a
 * payroll's days with generateHours and then loadLeaves. The employee test persists an October
 * period and two stored payrolls in one committed transaction before asking about each employee.
 * Because the manager is static, rows committed by one test are there for any test that runs after
 * it.
 */
package common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Payrolls.date;
import static support.Payrolls.payroll;

import entity.Employee;
import entity.Payroll;
import entity.Payrollhours;
import entity.Period;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;

import support.Payrolls;
import support.TestDatabase;

class VariablesTest {

    /**
     * Shared by all three tests and never closed here; it holds the example data.
     */
    private static final EntityManager entityManager = TestDatabase.open("example-data.sql");

    @Test
    void taxFollowsTheSemiMonthlyOrMonthlyTableWhateverTheStatus() {
        // The first argument ("S" or "ME") does not change the figure, which the test name
        // asserts. 10,417 on the semi-monthly table and 20,833 on the monthly table both fall in
        // the zero band.
        assertEquals(0, Variables.getTax("S", 10417, false));
        assertEquals(937.50, Variables.getTax("S", 16667, false), 0.001);
        assertEquals(4270.70, Variables.getTax("ME", 33333, false), 0.001);
        // 100,000 - 16,667 = 83,333, so the top semi-monthly bracket is 16,770.70 plus 30% of the
        // excess over 83,333.
        assertEquals(16770.70 + 16667 * 0.30, Variables.getTax("S", 100000, false), 0.001);
        assertEquals(0, Variables.getTax("S", 20833, true));
        assertEquals(1875, Variables.getTax("S", 33333, true), 0.001);
        assertEquals(8541.80, Variables.getTax("ME", 66667, true), 0.001);
        // 1,000,000 - 333,333 = 666,667, so the top monthly bracket is 183,541.80 plus 35% of the
        // excess over 666,667.
        assertEquals(183541.80 + 333333 * 0.35, Variables.getTax("S", 1000000, true), 0.001);
    }

    @Test
    void aDayIsValidWhenWorkedOrOnPaidLeaveAndReportsNothingOnRestOrHolidays() {
        Payroll payroll = payroll(entityManager, "E001", Variables.getCurrentPeriod());
        // generateHours must come first; it creates the day rows that loadLeaves then marks with
        // the employee's leaves.
        new PayrollProcessing().generateHours(payroll, entityManager, payroll.getPayrollhoursList(), entityManager.createQuery("SELECT h FROM Holiday h").getResultList());
        new PayrollProcessing().loadLeaves(payroll, entityManager, payroll.getPayrollhoursList());
        Payrollhours worked = payroll.getPayrollhoursList().get(0);
        // A total of 8 hours makes the first day a worked day.
        worked.setTotal(8.0);
        assertTrue(Variables.isHolidayValid(worked));
        assertFalse(Variables.isHolidayValid(payroll.getPayrollhoursList().get(1)));
        assertTrue(Variables.isHolidayValid(payroll.getPayrollhoursList().get(2)));
        // isHolidayValid returns a Boolean, so these days can report null rather than true or
        // false.
        assertNull(Variables.isHolidayValid(payroll.getPayrollhoursList().get(6)));
        assertNull(Variables.isHolidayValid(payroll.getPayrollhoursList().get(14)));
    }

    @Test
    void anEmployeesValidityIsTheLatestStoredDayThatReportsOneOrTrue() {
        entityManager.getTransaction().begin();
        Period october = Payrolls.period('Q', 2, "2026-10-16", "2026-10-31");
        october.setYearMonth("202610");
        entityManager.persist(october);
        // E001 gets 8 hours on 30 October and E004 gets 0, so the two stored payrolls differ only
        // in that total.
        store(october, "E001", 8.0);
        store(october, "E004", 0.0);
        entityManager.getTransaction().commit();
        Employee unpaid = entityManager.find(Employee.class, "E004");
        assertTrue(Variables.isHolidayValid(entityManager.find(Employee.class, "E001"), date("2026-11-16")));
        assertFalse(Variables.isHolidayValid(unpaid, date("2026-11-16")));
        // For the same unpaid employee, the answer on 30 October differs from the one on 16
        // November, so the result depends on the date passed in.
        assertTrue(Variables.isHolidayValid(unpaid, date("2026-10-30")));
        // E002 has no payroll stored by this test, so its answer rests on the example data alone.
        assertTrue(Variables.isHolidayValid(entityManager.find(Employee.class, "E002"), date("2026-11-16")));
    }

    /**
     * A stored payroll whose 30 October has the total and whose 31st is a rest day.
     */
    private static void store(Period period, String employeeCode, double total) {
        Payroll payroll = payroll(entityManager, employeeCode, period);
        // The OLD- prefix keeps each stored payroll number distinct per employee.
        payroll.setPayrollNo("OLD-" + employeeCode);
        Payrollhours friday = new Payrollhours(payroll, date("2026-10-30"));
        friday.setTotal(total);
        Payrollhours saturday = new Payrollhours(payroll, date("2026-10-31"));
        // As the later date, the 31st puts a rest day after the day whose total is being tested.
        saturday.setRest(true);
        payroll.getPayrollhoursList().add(friday);
        payroll.getPayrollhoursList().add(saturday);
        entityManager.persist(payroll);
    }
}
