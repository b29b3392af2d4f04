package common;

import entity.Employee;
import entity.Payrollhours;
import entity.Period;
import entity.Settings;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;

/**
 * Program-wide values: the settings row, the current period, the withholding tax tables and the
 * holiday pay rule.
 */
public class Variables {

    private static EntityManager entityManager;

    // Withholding tax tables in force since 2023: the lower bound of each bracket, the tax at that
    // bound and the rate on the excess over it.
    private static final double[][] SEMI_MONTHLY_TAX = {
        {10417, 0, 0.15}, {16667, 937.50, 0.20}, {33333, 4270.70, 0.25}, {83333, 16770.70, 0.30}, {333333, 91770.70, 0.35}};
    private static final double[][] MONTHLY_TAX = {
        {20833, 0, 0.15}, {33333, 1875.00, 0.20}, {66667, 8541.80, 0.25}, {166667, 33541.80, 0.30}, {666667, 183541.80, 0.35}};

    private static EntityManager getEntityManager() {
        if (entityManager == null) {
            entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
        }
        return entityManager;
    }

    public static Settings getSettings() {
        return getEntityManager().find(Settings.class, true);
    }

    public static Period getCurrentPeriod() {
        return getSettings().getCurrentPeriod();
    }

    /**
     * Working days in a year, used to turn a monthly salary into a daily rate and back.
     */
    public static int getDaysInYear() {
        return 313;
    }

    /**
     * Withholding tax on the taxable income of a quincena (monthly false) or of a whole month
     * (monthly true). The status changes nothing under the current tables.
     */
    public static double getTax(String wtaxStatus, double taxable, boolean monthly) {
        double[][] table = monthly ? MONTHLY_TAX : SEMI_MONTHLY_TAX;
        double tax = 0;
        for (double[] bracket : table) {
            if (taxable > bracket[0]) {
                tax = bracket[1] + (taxable - bracket[0]) * bracket[2];
            }
        }
        return tax;
    }

    /**
     * Whether the day earns the pay of a following holiday: null on a rest, legal or special day,
     * which reports nothing; true when it has worked hours or a paid approved leave.
     */
    public static Boolean isHolidayValid(Payrollhours ph) {
        if (ph.getRest() || ph.getLegal() || ph.getSpecial()) {
            return null;
        }
        if (ph.getTotal() != null && ph.getTotal() > 0) {
            return true;
        }
        return ph.getLeaveID() != null && ph.getLeaveID().isPaid() && ph.getLeaveID().getStatus() == 'A';
    }

    /**
     * The value of the employee's latest stored day before the period start that reports one;
     * true when there is none.
     */
    public static Boolean isHolidayValid(Employee employee, Date periodStart) {
        Query query = getEntityManager().createQuery("SELECT ph FROM Payrollhours ph WHERE ph.payrollNo.employeeCode = :employee AND ph.payrollDate < :start ORDER BY ph.payrollDate DESC");
        query.setParameter("employee", employee);
        query.setParameter("start", periodStart);
        for (Payrollhours ph : (List<Payrollhours>) query.getResultList()) {
            Boolean valid = isHolidayValid(ph);
            if (valid != null) {
                return valid;
            }
        }
        return true;
    }
}
