/*
 * Entity row linking one employee adjustment to one payroll, with the amount applied in that
 * payroll. The database generates the key on insert.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The share of one employee adjustment that one payroll pays or deducts.
 */
@Entity
@Table(name = "adjustment")
public class Adjustment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identity key, so it stays null until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "AdjustmentID", nullable = false)
    private Long adjustmentID;

    /**
     * Required link; the column is not null, so each row belongs to exactly one employee
     * adjustment.
     */
    @JoinColumn(name = "EmployeeAdjustmentID", referencedColumnName = "EmployeeAdjustmentID", nullable = false)
    @ManyToOne(optional = false)
    private Employeeadjustment employeeAdjustmentID;

    /**
     * Required payroll link; it can only be set here, as no getter exists.
     */
    @JoinColumn(name = "PayrollNo", referencedColumnName = "PayrollNo", nullable = false)
    @ManyToOne(optional = false)
    private Payroll payrollNo;

    /**
     * Primitive, so a new row's amount is 0 until set.
     */
    @Column(name = "Amount")
    private double amount;

    public Employeeadjustment getEmployeeAdjustmentID() {
        return employeeAdjustmentID;
    }

    public void setEmployeeAdjustmentID(Employeeadjustment employeeAdjustmentID) {
        this.employeeAdjustmentID = employeeAdjustmentID;
    }

    public void setPayrollNo(Payroll payrollNo) {
        this.payrollNo = payrollNo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
