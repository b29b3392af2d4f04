package support;

import entity.Employee;
import entity.Payroll;
import entity.Period;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

/**
 * Builds the periods and payrolls that the rule tests start from.
 */
public final class Payrolls {

    private Payrolls() {
    }

    public static Date date(String date) {
        try {
            return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A time of day as the punches hold it, on 1 January 1970.
     */
    public static Date time(String time) {
        return date("1970-01-01 " + time);
    }

    public static Period period(char type, int quincena, String start, String end) {
        Period period = new Period();
        period.setType(type);
        period.setQuincena((byte) quincena);
        period.setPeriodStart(date(start));
        period.setPeriodEnd(date(end));
        return period;
    }

    /**
     * A new payroll of the employee in the period, as Generate Payroll starts one.
     */
    public static Payroll payroll(EntityManager entityManager, String employeeCode, Period period) {
        Payroll payroll = new Payroll();
        payroll.setPeriodID(period);
        payroll.setEmployeeCode(entityManager.find(Employee.class, employeeCode));
        return payroll;
    }
}
