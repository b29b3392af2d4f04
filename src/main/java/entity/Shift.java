/*
 * Maps one shift row keyed by its code: two in and out time pairs, a break length in hours and a
 * paid-break flag, all read-only here. toString returns the code, so any list or combo box that
 * shows a Shift displays its code.
 */
package entity;

import java.io.Serializable;
import java.sql.Time;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A work schedule: two in/out pairs as times of day, the break in hours and whether it is paid.
 */
@Entity
@Table(name = "shift")
public class Shift implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "ShiftCode", nullable = false, length = 25)
    private String shiftCode;

    @Column(name = "In1")
    private Time in1;

    @Column(name = "Out1")
    private Time out1;

    @Column(name = "In2")
    private Time in2;

    @Column(name = "Out2")
    private Time out2;

    /**
     * This is a Double rather than a double, so a missing break stays null. Unboxing it without a
     * null check throws a NullPointerException.
     */
    @Column(name = "BreakTime")
    private Double breakTime;

    @Column(name = "PaidBreak")
    private boolean paidBreak;

    public String getShiftCode() {
        return shiftCode;
    }

    public Time getIn1() {
        return in1;
    }

    public Time getOut1() {
        return out1;
    }

    public Time getIn2() {
        return in2;
    }

    public Time getOut2() {
        return out2;
    }

    public Double getBreakTime() {
        return breakTime;
    }

    public boolean isPaidBreak() {
        return paidBreak;
    }

    @Override
    public String toString() {
        return shiftCode;
    }
}
