/*
 * Entity assigning a shift to one employee on one day, keyed by the date and employee code
 * together.
 */
package entity;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The shift of one employee on one day.
 */
@Entity
@Table(name = "employeeshift")
public class Employeeshift implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The embedded key holds both the date and the employee code, so one employee has at most one
     * row per day.
     */
    @EmbeddedId
    private EmployeeshiftPK employeeshiftPK;

    /**
     * Read-only link, because the key writes the employee column; set the employee through the
     * key's code.
     */
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode", insertable = false, updatable = false)
    @ManyToOne
    private Employee employee;

    /**
     * The only writable link, so changing a day's shift changes just this column.
     */
    @JoinColumn(name = "ShiftCode", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift shiftCode;

    public void setEmployeeshiftPK(EmployeeshiftPK employeeshiftPK) {
        this.employeeshiftPK = employeeshiftPK;
    }

    public void setShiftCode(Shift shiftCode) {
        this.shiftCode = shiftCode;
    }
}
