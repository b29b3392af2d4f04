/*
 * Builds and fills the per-day payroll rows and the deduction and allowance entries of one
 * employee's payroll for its pay period. generateHours creates or reuses one Payrollhours row per
 * calendar date, picks its shift and marks rest, weekday and holiday flags. loadLeaves, loadDTR
 * and assumePresent then work on that same row list. loadLeaves reads the rest and holiday flags
 * that generateHours sets, and assumePresent skips leave days only after loadLeaves has attached
 * them. loadLoans, loadAdjustments and loadAllowances add Adjustment entries to the payroll's
 * adjustment list and call recomputeNet after each one they add.
 */
package common;

import entity.Adjustment;
import entity.Dtr;
import entity.Employeeadjustment;
import entity.Holiday;
import entity.Leaves;
import entity.Payroll;
import entity.Payrollhours;
import entity.Shift;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Holds no state of its own: every method works on the entities and lists passed in and makes no
 * persist or merge call itself.
 */
public class PayrollProcessing
{
    /**
     * Walks every date from periodStart to periodEnd inclusive, reusing the row already in
     * payrollhoursList for a date or creating one. With a default shift code on the employee,
     * weekday rules pick the shift and holidays come from holidayList. Without one, the shift and
     * holidays are queried from the database for each date.
     */
    public void generateHours(Payroll payroll, EntityManager entityManager, List<Payrollhours> payrollhoursList, List<Holiday> holidayList)
    {
        // Without a start date there is no range to walk, so the list is left untouched.
        if(payroll.getPeriodID().getPeriodStart() == null) return;
        Calendar cal = Calendar.getInstance();
        // Dates are matched with Date.equals, so a stored row is found only if its time part
        // equals periodStart's, usually midnight.
        cal.setTime(payroll.getPeriodID().getPeriodStart());
        //check if every day shift
        Query holidayQuery = entityManager.createQuery("SELECT h FROM Holiday h WHERE h.date = :date");
        // The employee has a fixed default shift; weekday rules below may replace it for single
        // days.
        if(payroll.getEmployeeCode().getShiftCode() != null)
        {
            Query getShiftQuery = entityManager.createQuery("SELECT s.shiftCode FROM Employeeshift s WHERE s.employee = :employee ");
            getShiftQuery.setParameter("employee", payroll.getEmployeeCode());
            // after() is false on the end date itself, so that day is processed too; a period from
            // the 1st to the 15th gives 15 passes.
            while(!cal.getTime().after(payroll.getPeriodID().getPeriodEnd()))
            {
                boolean found = false;
                Payrollhours p = null;
                // The whole list is scanned, so if two rows share a date the later one is used.
                for(Payrollhours temp : payrollhoursList)
                {
                    if(temp.getPayrollDate().equals(cal.getTime()))
                    {
                        p = temp;
                        found = true;
                    }
                }
                if(p == null)
                {
                    // A new row is only added to the lists further down, after its shift and flags
                    // are set.
                    p = new Payrollhours(payroll, cal.getTime());
                }
                else if(isSunday(p.getPayrollDate()))
                {
                    p.setShiftCode(entityManager.find(Shift.class, "REST"));
                    p.setRest(true);
                }
                // The chain decides the shift, overwriting any shift on a reused row. On Sunday an
                // RVC7-5 employee gets "Sunday" and anyone else gets "REST". On Saturday only
                // "8:30 - 5:30" gets "REST". On Monday and Wednesday an RVC7-5 employee gets
                // RVC8-5 or RVC7-5. Any other day takes the default shift.
                if(isSunday(p.getPayrollDate()) && payroll.getEmployeeCode().getShiftCode().getShiftCode().equals("RVC7-5"))
                {
                    p.setShiftCode(entityManager.find(Shift.class, "Sunday"));
                    p.setRest(true);
                }
                else if(isSunday(p.getPayrollDate()) && !payroll.getEmployeeCode().getShiftCode().getShiftCode().equals("RVC7-5"))
                {
                    p.setShiftCode(entityManager.find(Shift.class, "REST"));
                    p.setRest(true);
                }
                else if(isSaturday(p.getPayrollDate()) && payroll.getEmployeeCode().getShiftCode().getShiftCode().equals("8:30 - 5:30"))
                {
                    p.setShiftCode(entityManager.find(Shift.class, "REST"));
                    p.setSat(true);
                }
                else if(isMonday(p.getPayrollDate()) && payroll.getEmployeeCode().getShiftCode().getShiftCode().equals("RVC7-5"))
                {
                    p.setShiftCode(entityManager.find(Shift.class, "RVC8-5"));
                    p.setMon(true);
                }
                else if(isWednesday(p.getPayrollDate()) && payroll.getEmployeeCode().getShiftCode().getShiftCode().equals("RVC7-5"))
                {
                    p.setShiftCode(entityManager.find(Shift.class, "RVC7-5"));
                    p.setWed(true);
                }
                else
                {
                    p.setShiftCode(payroll.getEmployeeCode().getShiftCode());
                }
                // Holiday flags are only ever set true here. A holiday whose type is neither
                // "Legal" nor "Special" sets no flag.
                for(Holiday holiday : holidayList)
                {
                    if(holiday.getDate().equals(p.getPayrollDate()))
                    {
                        if(holiday.getType().equals("Legal"))
                        {
                            p.setLegal(true);
                        }
                        else if(holiday.getType().equals("Special"))
                        {
                            p.setSpecial(true);
                        }
                    }
                }
                // Only a new row is added; a row found for the date is already in the lists.
                if(!found)
                {
                    payrollhoursList.add(p);
                    // List.equals compares element by element. When the caller passed the
                    // payroll's own list, the row is therefore already in it and is not added
                    // twice; otherwise it is also appended to the payroll's list.
                    if(!payrollhoursList.equals(payroll.getPayrollhoursList()))
                    {
                        payroll.getPayrollhoursList().add(p);
                    }
                }
                // Calendar rolls over month and year ends, so the 31st of January is followed by
                // the 1st of February.
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        else
        {
            // No default shift: the shift scheduled for each date is looked up in Employeeshift
            // instead.
            Query getShiftQuery = entityManager.createQuery("SELECT s.shiftCode FROM Employeeshift s WHERE s.employee = :employee AND s.employeeshiftPK.date = :date");
            getShiftQuery.setParameter("employee", payroll.getEmployeeCode());
            //getlastshift
            Query getLastShiftQuery = entityManager.createNativeQuery("SELECT ShiftCode FROM payrollhours JOIN payroll ON payroll.PayrollNo = payrollhours.PayrollNo WHERE ShiftCode IS NOT NULL AND EmployeeCode = ? AND DATEPART(DW, PayrollDate) = ? ORDER BY PayrollDate DESC");
            getLastShiftQuery.setParameter(1, payroll.getEmployeeCode().getEmployeeCode());
            
            while(!cal.getTime().after(payroll.getPeriodID().getPeriodEnd()))
            {
                boolean found = false;
                Payrollhours p = null;
                for(Payrollhours temp : payrollhoursList)
                {
                    if(temp.getPayrollDate().equals(cal.getTime()))
                    {
                        p = temp;
                        found = true;
                    }
                }
                if(p == null)
                {
                    p = new Payrollhours(payroll, cal.getTime());
                }
                // Only the first result is used. A date with no schedule keeps its existing shift,
                // which is null on a new row.
                getShiftQuery.setParameter("date", cal.getTime());
                List<Object> o = getShiftQuery.getResultList();
                if(!o.isEmpty())
                {
                    p.setShiftCode((Shift) o.get(0));
                    // A scheduled REST shift marks the day as rest, which later keeps leaves and
                    // assumed punches off it.
                    if(p.getShiftCode().getShiftCode().equals("REST"))
                    {
                        p.setRest(true);
                    }
                }
                holidayQuery.setParameter("date", cal.getTime());
                // The holidays for the date are read fresh from the database. Only the local
                // reference is replaced; the caller's list is not changed.
                holidayList = holidayQuery.getResultList();
                if(!holidayList.isEmpty())
                {
                    Holiday holiday = holidayList.get(0);
                    // In this branch any holiday type other than "Legal" counts as special.
                    if(holiday.getType().equals("Legal")) p.setLegal(true);
                    else p.setSpecial(true);
                }
                
                if(!found)
                {
                    payrollhoursList.add(p);
                    if(!payrollhoursList.equals(payroll.getPayrollhoursList()))
                    {
                        payroll.getPayrollhoursList().add(p);
                    }
                }
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        
    }
    
    /**
     * Truncates to midnight in the default time zone, so a punch at 07:58 on a day matches that
     * day's payroll date.
     */
    private Date removeTime(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
    
    /**
     * Keeps the time of day but moves it to 1970-01-01, the day java.sql.Time uses. For example,
     * 07:58:12 on any date becomes 07:58:12 on that day.
     */
    private Time removeDate(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.YEAR, 1970);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return new Time(cal.getTime().getTime());
    }
    
    /**
     * Attaches an approved leave ("A") to each working day. The query matches only leaves whose
     * leaveStart equals the row's date, so a leave spanning several days reaches only its first
     * day. The refresh hint makes the query read current rows instead of cached ones.
     */
    public void loadLeaves(Payroll payroll, EntityManager entityManager, List<Payrollhours> payrollhoursList)
    {
        Query leaveQuery = entityManager.createQuery("SELECT l FROM Leaves l WHERE :date = l.leaveStart AND l.employeeLeaveID.employeeCode = :employee AND l.status = 'A'");
        leaveQuery.setHint("eclipselink.refresh", "true");
        leaveQuery.setParameter("employee", payroll.getEmployeeCode());

        for(Payrollhours ph : payrollhoursList)
        {
            // Clearing first means a leave that no longer qualifies is detached on a rerun. Rest
            // and holiday days always end with no leave.
            ph.setLeaveID(null);
            if(!ph.getRest() && !ph.getSpecial() && !ph.getLegal())
            {
                leaveQuery.setParameter("date", ph.getPayrollDate());
                List<Leaves> leaveList = leaveQuery.getResultList();
                if(!leaveList.isEmpty())
                {
                    Leaves leave = leaveList.get(0);
                    // Reloads the leave so its fields reflect the database, not the persistence
                    // context's copy.
                    entityManager.refresh(leave);
                    ph.setLeaveID(leave);
                }
            }
        }
    }
    
    /**
     * Loads type 'L' entries for the employee that still have an unpaid balance, are approved, and
     * whose start period ended on or before this payroll's period end. Loans that already have an
     * Adjustment in this payroll are skipped, so repeated calls do not deduct twice.
     */
    public void loadLoans(Payroll payroll, EntityManager entityManager)
    {
        Query loanQuery = entityManager.createQuery("SELECT e FROM Employeeadjustment e WHERE e.employeeCode = :employee AND e.adjustmentTypeCode.type = :type AND e.amount > e.paid AND e.status = 'A' AND :payrollDate >= e.periodStart.periodEnd");
        loanQuery.setParameter("type", 'L');
        loanQuery.setParameter("employee", payroll.getEmployeeCode());
        loanQuery.setParameter("payrollDate", payroll.getPeriodID().getPeriodEnd());
        List<Employeeadjustment> loanList = loanQuery.getResultList();
        for(Employeeadjustment loan : loanList)
        {
            boolean found = false;
            for(Adjustment adjustment : payroll.getAdjustmentList())
            {
                if(adjustment.getEmployeeAdjustmentID().equals(loan))
                {
                    found = true;
                }
            }
            if(!found)
            {
                // Quincena 5 periods take only "Vale" loans, in the else branch; every other
                // quincena takes all matching loans.
                if(payroll.getPeriodID().getQuincena() != 5)
                {
                    Adjustment adjustment = new Adjustment();
                    // Both sides of the loan–adjustment link are set before the amount is known.
                    loan.getAdjustmentList().add(adjustment);

                    adjustment.setEmployeeAdjustmentID(loan);
                    adjustment.setPayrollNo(payroll);
                    double balance = loan.getAmount() - loan.getPaid();
                    double payable = loan.getMonthly();
                    // "Vale" loans deduct the full monthly amount. Other loans are split: in a 'Q'
                    // period quincena 1 takes ratio and the other quincena takes 1 − ratio; any
                    // other period type takes a quarter. For example, monthly 1000 with ratio 0.4
                    // gives 400, 600 or 250.
                    if(!loan.getAdjustmentTypeCode().getDescription().equals("Vale"))
                    {
                        if(payroll.getPeriodID().getType().equals('Q'))
                        {
                            if(payroll.getPeriodID().getQuincena() == 1)
                            {
                                payable *= loan.getRatio();
                            }
                            else
                            {
                                payable *= (1 - loan.getRatio());
                            }
                        }
                        else
                        {
                            payable *= 0.25;
                        }
                    }
                    // The deduction never exceeds what is owed: amount 5000, paid 4800 and payable
                    // 400 give a deduction of 200.
                    if(balance > payable)
                    {
                        adjustment.setAmount(payable);
                    }
                    else
                    {
                        adjustment.setAmount(balance);
                    }
                    
                    // Only a nonzero amount is added to the payroll and triggers a net recompute.
                    if(adjustment.getAmount() != 0)
                    {
                        payroll.getAdjustmentList().add(adjustment);
                        payroll.recomputeNet();
                    }
                }
                else
                {
                    if(payroll.getPeriodID().getQuincena() == 5 && loan.getAdjustmentTypeCode().getDescription().equals("Vale"))
                    {
                        Adjustment adjustment = new Adjustment();
                        loan.getAdjustmentList().add(adjustment);

                        adjustment.setEmployeeAdjustmentID(loan);
                        adjustment.setPayrollNo(payroll);
                        double balance = loan.getAmount() - loan.getPaid();
                        double payable = loan.getMonthly();
                        // For a "Vale" loan in quincena 5, a 'Q' period uses 1 − ratio because
                        // quincena is not 1. Any other period type also uses 1 − ratio: with
                        // monthly 1000 and ratio 0.4 that is 600, capped at the balance below.
                        if(payroll.getPeriodID().getType().equals('Q'))
                        {
                            if(payroll.getPeriodID().getQuincena() == 1)
                            {
                                payable *= loan.getRatio();
                            }
                            else
                            {
                                payable *= (1 - loan.getRatio());
                            }
                        }
                        else
                        {
                            payable *= (1 - loan.getRatio());
                        }
                        if(balance > payable)
                        {
                            adjustment.setAmount(payable);
                        }
                        else
                        {
                            adjustment.setAmount(balance);
                        }

                        if(adjustment.getAmount() != 0)
                        {
                            payroll.getAdjustmentList().add(adjustment);
                            payroll.recomputeNet();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Loads type 'S' entries with an unpaid balance whose start period is the period returned by
     * Variables.getCurrentPeriod(), which is not read from this payroll. Entries already on the
     * payroll are skipped.
     */
    public void loadAdjustments(Payroll payroll, EntityManager entityManager)
    {
        Query adjustmentQuery = entityManager.createQuery("SELECT e FROM Employeeadjustment e WHERE e.employeeCode = :employee AND e.adjustmentTypeCode.type = :type AND e.amount > e.paid AND e.periodStart = :period");
        adjustmentQuery.setParameter("type", 'S');
        adjustmentQuery.setParameter("period", Variables.getCurrentPeriod());
        adjustmentQuery.setParameter("employee", payroll.getEmployeeCode());
        List<Employeeadjustment> employeeadjustmentList = adjustmentQuery.getResultList();
        for(Employeeadjustment employeeadjustment : employeeadjustmentList)
        {
            boolean found = false;
            for(Adjustment adjustment : payroll.getAdjustmentList())
            {
                if(adjustment.getEmployeeAdjustmentID().equals(employeeadjustment))
                {
                    found = true;
                }
            }
            if(!found)
            {
                Adjustment adjustment = new Adjustment();
                employeeadjustment.getAdjustmentList().add(adjustment);

                adjustment.setEmployeeAdjustmentID(employeeadjustment);
                adjustment.setPayrollNo(payroll);
                double balance = employeeadjustment.getAmount() - employeeadjustment.getPaid();
                // The whole remaining balance is taken at once: amount 300 with 100 paid gives
                // 200.
                adjustment.setAmount(balance);

                if(adjustment.getAmount() != 0)
                {
                    payroll.getAdjustmentList().add(adjustment);
                    payroll.recomputeNet();
                }
            }
        }
    }
    
    /**
     * Loads every type 'A' entry for the employee, with no status or balance filter, and adds it
     * unless it is already on the payroll or the period is quincena 5.
     */
    public void loadAllowances(Payroll payroll, EntityManager entityManager)
    {
        Query allowanceQuery = entityManager.createQuery("SELECT e FROM Employeeadjustment e WHERE e.employeeCode = :employee AND e.adjustmentTypeCode.type = :type");
        allowanceQuery.setParameter("type", 'A');
        allowanceQuery.setParameter("employee", payroll.getEmployeeCode());
        List<Employeeadjustment> allowanceList = allowanceQuery.getResultList();
        for(Employeeadjustment allowance : allowanceList)
        {
            boolean found = false;
            for(Adjustment adjustment : payroll.getAdjustmentList())
            {
                if(adjustment.getEmployeeAdjustmentID().equals(allowance))
                {
                    found = true;
                }
            }
            if(!found)
            {
                if(payroll.getPeriodID().getQuincena() != 5)
                {
                    Adjustment adjustment = new Adjustment();
                    adjustment.setEmployeeAdjustmentID(allowance);
                    adjustment.setPayrollNo(payroll);
                    double payable = allowance.getMonthly();
                    // Same split as loans: monthly 800 with ratio 0.5 gives 400 in either quincena
                    // and 200 in a non-'Q' period. There is no cap, and the amount is added even
                    // when it is zero.
                    if(payroll.getPeriodID().getType().equals('Q'))
                    {
                        if(payroll.getPeriodID().getQuincena() == 1)
                        {
                            payable *= allowance.getRatio();
                        }
                        else
                        {
                            payable *= (1 - allowance.getRatio());
                        }
                    }
                    else
                    {
                        payable *= 0.25;
                    }
                    adjustment.setAmount(payable);
                    payroll.getAdjustmentList().add(adjustment);
                    payroll.recomputeNet();
                }
            }
        }
    }
    
    /**
     * Clears the original punch times, then reads the employee's time records for the period and
     * copies each one onto the row of its calendar day. Records are ordered by date and then id,
     * so a later punch of a day overwrites the field an earlier one set.
     */
    public void loadDTR(Payroll payroll, EntityManager entityManager, List<Payrollhours> payrollhoursList)
    {
        for(Payrollhours ph : payrollhoursList){
                ph.setIn1Original(null);
                ph.setIn2Original(null);
                ph.setIn3Original(null);
                ph.setOut1Original(null);
                ph.setOut2Original(null);
                ph.setOut3Original(null);
        }    
        Query query = entityManager.createQuery("SELECT d FROM Dtr d WHERE d.date BETWEEN :start AND :end AND d.idNo = :id ORDER BY d.date, d.dtrID");
        query.setParameter("start", payroll.getPeriodID().getPeriodStart());
        Calendar cal = Calendar.getInstance();
        cal.setTime(payroll.getPeriodID().getPeriodEnd());
        // The end bound is moved one day on, so punches made during the period's last day, after
        // its midnight, are still included by BETWEEN.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        query.setParameter("end", cal.getTime());
        // Time records are linked to the employee through the ID number, not the employee code.
        query.setParameter("id", payroll.getEmployeeCode().getiDNo());
        List<Dtr> dtrList = query.getResultList();
        for(Dtr dtr : dtrList)
        {
            for(Payrollhours ph : payrollhoursList)
            {
                Date date = dtr.getDate();
                String type = dtr.getType().trim();
                // Punches are matched to a row by calendar day only.
                if(ph.getPayrollDate().equals(removeTime(date)))
                {
                    if(ph.getPayrollDate().equals(removeTime(date)))
                    {
                            // The choice of slot depends on the edited In1 value, not the original
                            // one: if In1 is empty the punch goes to In1Original, otherwise to
                            // Out1Original.
                            if(ph.getIn1()==null)
                            {
                                ph.setIn1Original(removeDate(dtr.getDate()));
                            }
                            else 
                            {
                                ph.setOut1Original(removeDate(dtr.getDate()));
                            }

                            // The record's type, trimmed of padding, can then override the slot:
                            // "C/In" always ends in In1Original and "Out" in Out1Original.
                            if(type.equals("C/In"))
                            {
                                if(ph.getIn1() != null)
                                {
                                    ph.setIn1Original(removeDate(dtr.getDate()));
                                    break;
                                }
                                else
                                {
                                    ph.setIn1Original(removeDate(dtr.getDate()));
                                    break;
                                }
                            }
                            else if(type.equals("Out"))
                            {
                                ph.setOut1Original(removeDate(dtr.getDate()));
                            }
                            // At most one row matches a day, so the scan stops at the first match
                            // and moves to the next punch.
                            break;
                        
                    }
                }
            }
        }
    }
    
    /**
     * For ordinary working days that have a shift and no leave, fills each empty In1, Out1, In2
     * and Out2 with the shift's scheduled times. Values already present are kept, and the third
     * pair is not touched.
     */
    public void assumePresent(EntityManager entityManager,  List<Payrollhours> payrollhoursList)
    {
        
        for(Payrollhours ph : payrollhoursList)
        {
            // Legal, special and rest days and leave days are left without punches, so they are
            // not treated as worked.
            if(!ph.getLegal() && !ph.getRest() && !ph.getSpecial() && ph.getLeaveID() == null && ph.getShiftCode() != null)
            {
                if(ph.getIn1() == null)
                {
                    ph.setIn1(ph.getShiftCode().getIn1());
                }
                if(ph.getOut1() == null)
                {
                    ph.setOut1(ph.getShiftCode().getOut1());
                }
                if(ph.getIn2() == null)
                {
                    ph.setIn2(ph.getShiftCode().getIn2());
                }
                if(ph.getOut2() == null)
                {
                    ph.setOut2(ph.getShiftCode().getOut2());
                }
            }
        }
    }
    
    /**
     * Uses the default time zone's Calendar, so the weekday is that of the local date.
     */
    private boolean isSunday(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return true;
        }
        return false;
    }
    
    /**
     * Same check as isSunday, for Saturday.
     */
    private boolean isSaturday(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            return true;
        }
        return false;
    }

    
    /**
     * Same check as isSunday, for Monday.
     */
    private boolean isMonday(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            return true;
        }
        return false;
    }
    
    /**
     * Same check as isSunday, for Wednesday.
     */
    private boolean isWednesday(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            return true;
        }
        return false;
    }
    
}
