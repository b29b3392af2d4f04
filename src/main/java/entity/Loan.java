/*
 * Persists one employee loan, linked to both an Employee and an Employeeadjustment through
 * required many-to-one joins. Each setter stores the new value and then fires a property change,
 * named after the field, through the inherited changeSupport, so bound listeners receive the old
 * and new values. Changing the loan amount also asks the linked adjustment to recompute, so the
 * adjustment must be set before the amount. Loans sort by loan date, while equality and hashing
 * rest on the generated loan ID alone.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Implements the raw Comparable, so compareTo receives an Object and casts it; passing anything
 * other than a Loan throws ClassCastException.
 */
@Entity
@Table(name = "loan")
public class Loan extends BaseEntity
        implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    // Primary Key
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "LoanID", nullable = false)
    private Long loanID;

    // Others
    @Basic(optional = false)
    @Column(name = "LoanType", nullable = false)
    private char loanType;

    /**
     * Mapped as TemporalType.DATE, so only the calendar date is stored; compareTo orders loans by
     * this field and needs it non-null on both loans.
     */
    @Basic(optional = false)
    @Column(name = "LoanDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date loanDate;

    @Basic(optional = false)
    @Column(name = "LoanAmount", nullable = false)
    private double loanAmount;

    /**
     * Kept separately from loanAmount; no setter here links the two or keeps the paid amount
     * within the loan amount.
     */
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;

    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // Relationship
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode", nullable = false)
    @ManyToOne(optional = false)
    private Employee employeeCode;

    /**
     * Required join to the adjustment that setLoanAmount tells to recompute; it stays null until
     * setEmployeeAdjustmentID is called.
     */
    @JoinColumn(name = "EmployeeAdjustmentID", referencedColumnName = "EmployeeAdjustmentID", nullable = false)
    @ManyToOne(optional = false)
    private Employeeadjustment employeeAdjustmentID;

    /**
     * Runs the inherited create() before any field is set; loanID stays null until the database
     * assigns it through IDENTITY generation on insert.
     */
    public Loan() {
        create();
    }

    public Long getLoanID() {
        return loanID;
    }

    public void setLoanID(Long loanID) {
        Long oldLoanID = this.loanID;
        this.loanID = loanID;
        changeSupport.firePropertyChange("loanID", oldLoanID, loanID);
    }

    public char getLoanType() {
        return loanType;
    }

    public void setLoanType(char loanType) {
        char oldLoanType = this.loanType;
        this.loanType = loanType;
        changeSupport.firePropertyChange("loanType", oldLoanType, loanType);
    }

    public Date getLoanDate() {
        return loanDate;
    }

    public void setLoanDate(Date loanDate) {
        Date oldLoanDate = this.loanDate;
        this.loanDate = loanDate;
        changeSupport.firePropertyChange("loanDate", oldLoanDate, loanDate);
    }

    public double getLoanAmount() {
        return loanAmount;
    }

    /**
     * The field is updated and the change is fired first, and only then is the linked adjustment
     * asked to recompute, so by that point this loan already holds the new amount.
     */
    public void setLoanAmount(double loanAmount) {
        double oldLoanAmount = this.loanAmount;
        this.loanAmount = loanAmount;
        changeSupport.firePropertyChange("loanAmount", oldLoanAmount, loanAmount);
        // Requires employeeAdjustmentID to be set beforehand; if it is still null, this line
        // throws NullPointerException after the new amount has already been stored and announced.
        this.employeeAdjustmentID.recomputeAmount();
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public Employee getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(Employee employeeCode) {
        Employee oldEmployeeCode = this.employeeCode;
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
    }

    public Employeeadjustment getEmployeeAdjustmentID() {
        return employeeAdjustmentID;
    }

    public void setEmployeeAdjustmentID(Employeeadjustment employeeAdjustmentID) {
        Employeeadjustment oldEmployeeAdjustmentID = this.employeeAdjustmentID;
        this.employeeAdjustmentID = employeeAdjustmentID;
        changeSupport.firePropertyChange("employeeAdjustmentID", oldEmployeeAdjustmentID, employeeAdjustmentID);
    }

    /**
     * Hash depends only on loanID, so every unsaved loan hashes to 0 and its hash changes once an
     * ID is assigned; this matters for loans held in hash-based collections across a save.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (loanID != null ? loanID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Loan)) {
            return false;
        }
        Loan other = (Loan) object;
        // Two loans are equal when their IDs match, and two unsaved loans with null IDs also count
        // as equal, e.g. new Loan().equals(new Loan()) is true.
        return !((this.loanID == null && other.loanID != null)
                || (this.loanID != null && !this.loanID.equals(other.loanID)));
    }

    @Override
    public String toString() {
        return "entity.Loan[ loanID=" + loanID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.loanID;
    }

    /**
     * Performs no field checks and always returns the no-error message.
     */
    @Override
    public String getSaveError() {
        return msgNoError();
    }

    /**
     * Ascending by loanDate only: a later date than the other gives 1, an equal date gives 0,
     * otherwise -1, so two different loans on the same day compare as 0 regardless of loanID.
     */
    @Override
    public int compareTo(Object t) {    // ascending order
        if (this.loanDate.after(((Loan) t).loanDate)) {
            return 1;
        }
        if (this.loanDate.equals(((Loan) t).loanDate)) {
            return 0;
        }
        return -1;
    }
}
