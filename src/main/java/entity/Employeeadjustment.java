/*
 * Entity for a loan, adjustment or allowance of one employee. It holds the total amount, the part
 * paid, the starting period, and the monthly share with its split ratio. It links to the
 * per-payroll Adjustment rows and to the Loan rows under it. recomputeAmount rebuilds the total
 * from the loans.
 */
package entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A loan, adjustment or allowance of one employee: its amount, what is paid of it, and the monthly
 * share split between the quincenas by ratio.
 */
@Entity
@Table(name = "employeeadjustment")
public class Employeeadjustment implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "EmployeeAdjustmentID", nullable = false)
    private Long employeeAdjustmentID;

    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode", nullable = false)
    @ManyToOne(optional = false)
    private Employee employeeCode;

    @JoinColumn(name = "AdjustmentTypeCode", referencedColumnName = "AdjustmentTypeCode", nullable = false)
    @ManyToOne(optional = false)
    private Adjustmenttype adjustmentTypeCode;

    /**
     * Primitive amounts, 0 on a new instance.
     */
    @Column(name = "Amount")
    private double amount;

    @Column(name = "Paid")
    private double paid;

    @Column(name = "Status")
    private Character status;

    /**
     * Optional link to the period, by PeriodID, where the adjustment starts.
     */
    @JoinColumn(name = "PeriodStart", referencedColumnName = "PeriodID")
    @ManyToOne
    private Period periodStart;

    @Column(name = "Monthly")
    private double monthly;

    @Column(name = "Ratio")
    private double ratio;

    /**
     * Both lists are inverse sides mapped by the child rows, which own the foreign key.
     */
    @OneToMany(mappedBy = "employeeAdjustmentID")
    private List<Adjustment> adjustmentList;

    @OneToMany(mappedBy = "employeeAdjustmentID")
    private List<Loan> loanList;

    public Adjustmenttype getAdjustmentTypeCode() {
        return adjustmentTypeCode;
    }

    public double getAmount() {
        return amount;
    }

    public double getPaid() {
        return paid;
    }

    public double getMonthly() {
        return monthly;
    }

    public double getRatio() {
        return ratio;
    }

    public List<Adjustment> getAdjustmentList() {
        return adjustmentList;
    }

    /**
     * The amount is the sum of the loans taken under this adjustment.
     */
    public void recomputeAmount() {
        // Rebuilds the total from the loans and overwrites the stored amount, e.g. loans of 5000
        // and 3000 give 8000; no loans give 0. Only the field changes here, and saving it is left
        // to the caller.
        double total = 0;
        for (Loan loan : loanList) {
            total += loan.getLoanAmount();
        }
        amount = total;
    }
}
