/*
 * Checks one Payrollhours day: the order checks in the punch setters, late, overbreak and total,
 * overtime, paid leave, a row with no payroll, and the edit records each change leaves. The day
 * helper builds a one-day payroll for E001 on Monday 16 November, on shift 8-5, with a given
 * payroll number. The punch helper sets in1, out1, in2 and out2 in that order, so each setter sees
 * the punches before it. Every test builds a fresh day, so they share only the database.
 */
package entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static support.Payrolls.date;
import static support.Payrolls.period;
import static support.Payrolls.payroll;
import static support.Payrolls.time;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Gui;
import support.TestDatabase;

/**
 * One payroll day of E001 on shift 8-5 (08:00-12:00, 13:00-17:00, an unpaid hour of break).
 */
class PayrollhoursTest {

    private static EntityManager entityManager;

    @BeforeAll
    static void openDatabase() {
        entityManager = TestDatabase.open("example-data.sql", "rules-data.sql");
    }

    @Test
    void punchesOutOfOrderAreIgnored() {
        // A null payroll number; the order checks still apply.
        Payrollhours day = day(null);
        day.setOut1(time("12:00"));
        // 13:00 is after the 12:00 out, so this in1 is dropped.
        day.setIn1(time("13:00"));
        assertNull(day.getIn1());
        day.setIn1(time("08:00"));
        // 07:00 is before the 08:00 in, so out1 keeps 12:00. The 11:00 in2 is dropped next because
        // it comes before that out.
        day.setOut1(time("07:00"));
        day.setIn2(time("11:00"));
        assertEquals(time("12:00"), day.getOut1());
        assertNull(day.getIn2());
        day.setOut2(time("17:00"));
        // 17:30 falls after out2 and is dropped; 13:00 is then taken. The 12:30 out2 is before
        // that in2, so 17:00 stays.
        day.setIn2(time("17:30"));
        day.setIn2(time("13:00"));
        day.setOut2(time("12:30"));
        assertEquals(time("13:00"), day.getIn2());
        assertEquals(time("17:00"), day.getOut2());
    }

    @Test
    void lateAfterTheGraceOverbreakAndTotalFollowThePunches() {
        Payrollhours day = day("T-1");
        day.setIn1(time("08:10"));
        day.setOut1(time("12:00"));
        day.setIn2(time("13:30"));
        day.setOut2(time("17:00"));
        // Ten minutes late is within the grace period and counts as 0.
        assertEquals(0, day.getLate());
        // The break runs from 12:00 to 13:30, which is 1.5 hours against the unpaid hour, so the
        // overbreak is 0.5.
        assertEquals(0.5, day.getOverbreak());
        // 08:10-12:00 is 3.833 hours and 13:30-17:00 is 3.5, less 1: a total of 6.333.
        assertEquals(3 + 5.0 / 6 + 3.5 - 1, day.getTotal(), 0.001);
        day.setIn1(time("08:20"));
        // Twenty minutes is 0.333 hours, less a deduction of 0.17 hours: a late of 0.163.
        assertEquals(1.0 / 3 - 0.17, day.getLate(), 0.001);
        day.setIn1(time("11:30"));
        // Arriving at 11:30 gives 4, the whole morning half, not 3.5 less the grace.
        assertEquals(4, day.getLate());
    }

    @Test
    void overtimeWithNoShiftBreakAndOnARestDayLeftBeforeTheShiftEnd() {
        Payrollhours day = day("T-3");
        day.setShiftCode(entityManager.find(Shift.class, "8-5 NB"));
        punch(day, "08:00", "12:00", "13:00", "19:00");
        // On the shift with no break, leaving at 19:00 gives 2 hours of overtime.
        assertEquals(2, day.getOvertimeActual());
        Payrollhours rest = day("T-4");
        rest.setRest(true);
        punch(rest, "08:00", "12:00", null, null);
        // On a rest day, the 4 hours worked all count as overtime and leaving at noon is not
        // undertime.
        assertEquals(4, rest.getOvertimeActual());
        assertEquals(0, rest.getUndertime());
    }

    @Test
    void aPaidLeaveMakesUpForLateAndUndertime() {
        Payrollhours day = day("T-5");
        day.setLeaveID(entityManager.createQuery("SELECT l FROM Leaves l", Leaves.class).getResultList().get(0));
        // Two hours late and two hours early; with the first leave set, both come out as 0.
        punch(day, "10:00", "12:00", "13:00", "15:00");
        assertEquals(0, day.getLate());
        assertEquals(0, day.getUndertime());
    }

    @Test
    void aRowWithNoPayrollYetTakesPunchesAndFlags() {
        // The no-argument constructor leaves the row without a payroll.
        Payrollhours day = new Payrollhours();
        day.setRest(true);
        day.setIn1(time("08:00"));
        assertEquals(time("08:00"), day.getIn1());
    }

    @Test
    void eachChangedPunchIsRecordedAsAnApprovedEdit() {
        Payrollhours day = day("T-2");
        // An original time is set so that the later change has something to compare against.
        day.setIn1Original(time("08:30"));
        day.setIn1(time("08:00"));
        // The second identical set adds no record; only one I1 entry is expected.
        day.setIn1(time("08:00"));
        day.setOut2(time("17:00"));
        // Setting and then clearing out2 leaves two O2 records: null to 17:00, then 17:00 to null.
        day.setOut2(null);
        List<String> edits = new ArrayList<String>();
        for (Dtradjustment edit : Gui.<List<Dtradjustment>>field(day, "dtradjustmentList")) {
            edits.add(Gui.field(edit, "type") + " " + Gui.field(edit, "originalTime") + " " + Gui.field(edit, "editedTime") + " " + Gui.field(edit, "status"));
        }
        // The records are listed in the order the changes were made, each with status A.
        assertEquals(List.of("I1 " + time("08:30") + " " + time("08:00") + " A", "O2 null " + time("17:00") + " A", "O2 " + time("17:00") + " null A"), edits);
    }

    private static void punch(Payrollhours day, String in1, String out1, String in2, String out2) {
        day.setIn1(time(in1));
        day.setOut1(time(out1));
        // The second pair is set only when in2 is given; out2 is then taken as given too.
        if (in2 != null) {
            day.setIn2(time(in2));
            day.setOut2(time(out2));
        }
    }

    private static Payrollhours day(String payrollNo) {
        // A one-day period covering only 16 November.
        Payroll payroll = payroll(entityManager, "E001", period('Q', 2, "2026-11-16", "2026-11-16"));
        Payrollhours day = new Payrollhours(payroll, date("2026-11-16"));
        day.setShiftCode(entityManager.find(Shift.class, "8-5"));
        payroll.getPayrollhoursList().add(day);
        // Set after the day is added, so the payroll already holds the day.
        payroll.setPayrollNo(payrollNo);
        return day;
    }
}
