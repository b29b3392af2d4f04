/*
 * Entity for an employee with the pay data the payroll reads: salary, pay type, government numbers
 * and contribution amounts, tax status and cola. It fires property change events, through
 * BaseEntity's support, for the transient include flag and for the current payroll.
 * getCurrentPayroll scans the employee's payrolls for the period named in the settings row.
 * Equality and hashing use only the employee code, while sorting uses the names.
 */
package entity;

import common.Variables;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * An employee with the pay data the payroll reads. Employee status 'S' is left out of payroll
 * runs and status 'I' is inactive. Employees sort by last name, then first name.
 */
@Entity
@Table(name = "employee")
public class Employee extends BaseEntity implements Serializable, Comparable<Employee> {

    private static final long serialVersionUID = 1L;

    /**
     * Business key typed by users, not generated; getSaveError requires it and equals and hashCode
     * rely on it.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "EmployeeCode", nullable = false, length = 25)
    private String employeeCode;

    /**
     * The ID number that time-log punches carry as text.
     */
    @Column(name = "IDNo", length = 25)
    private String iDNo;

    @Column(name = "LastName", length = 50)
    private String lastName;

    @Column(name = "FirstName", length = 50)
    private String firstName;

    /**
     * Optional links, so any of these can be null for an employee.
     */
    @JoinColumn(name = "DepartmentCode", referencedColumnName = "DepartmentCode")
    @ManyToOne
    private Department departmentCode;

    @JoinColumn(name = "BranchCode", referencedColumnName = "BranchCode")
    @ManyToOne
    private Branch branchCode;

    @JoinColumn(name = "SectionCode", referencedColumnName = "SectionCode")
    @ManyToOne
    private Section sectionCode;

    @JoinColumn(name = "ShiftGroupCode", referencedColumnName = "ShiftGroupCode")
    @ManyToOne
    private Shiftgroup shiftGroupCode;

    @JoinColumn(name = "ShiftCode", referencedColumnName = "ShiftCode")
    @ManyToOne
    private Shift shiftCode;

    /**
     * Boxed, so it can be null as well as 'S' or 'I'.
     */
    @Column(name = "EmployeeStatus")
    private Character employeeStatus;

    @Column(name = "Status")
    private char status;

    /**
     * Boxed, so a missing salary is null rather than 0; readers must allow for that.
     */
    @Column(name = "Salary")
    private Double salary;

    @Column(name = "PayType")
    private Character payType;

    @Column(name = "SSSNo", length = 25)
    private String sssNo;

    @Column(name = "PhilhealthNo", length = 25)
    private String philhealthNo;

    @Column(name = "PagibigNo", length = 25)
    private String pagibigNo;

    /**
     * Primitive contribution amounts, 0 when unset.
     */
    @Column(name = "SSSAmount")
    private double sssAmount;

    @Column(name = "PhilhealthAmount")
    private double philhealthAmount;

    @Column(name = "PagibigAmount")
    private double pagibigAmount;

    @Column(name = "WTaxStatus", length = 10)
    private String wtaxStatus;

    @Column(name = "Cola")
    private Double cola;

    @Column(name = "CreatedID", length = 15)
    private String createdID;

    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * Inverse side of Payroll's employee link; the payroll rows own the column.
     */
    @OneToMany(mappedBy = "employeeCode")
    private List<Payroll> payrollList;

    /**
     * Ticked in a form's table to take part in its run; not stored.
     */
    @Transient
    private boolean include;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getiDNo() {
        return iDNo;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public Department getDepartmentCode() {
        return departmentCode;
    }

    public Branch getBranchCode() {
        return branchCode;
    }

    public Section getSectionCode() {
        return sectionCode;
    }

    public Shiftgroup getShiftGroupCode() {
        return shiftGroupCode;
    }

    public Shift getShiftCode() {
        return shiftCode;
    }

    public Character getEmployeeStatus() {
        return employeeStatus;
    }

    public Double getSalary() {
        return salary;
    }

    public Character getPayType() {
        return payType;
    }

    public String getSssNo() {
        return sssNo;
    }

    public String getPhilhealthNo() {
        return philhealthNo;
    }

    public String getPagibigNo() {
        return pagibigNo;
    }

    public double getSssAmount() {
        return sssAmount;
    }

    public double getPhilhealthAmount() {
        return philhealthAmount;
    }

    public double getPagibigAmount() {
        return pagibigAmount;
    }

    public String getWtaxStatus() {
        return wtaxStatus;
    }

    public Double getCola() {
        return cola;
    }

    public List<Payroll> getPayrollList() {
        return payrollList;
    }

    public boolean isInclude() {
        return include;
    }

    /**
     * PropertyChangeSupport fires nothing when the old and new values are equal, so setting the
     * same value twice gives one event.
     */
    public void setInclude(boolean include) {
        boolean oldInclude = this.include;
        this.include = include;
        changeSupport.firePropertyChange("include", oldInclude, include);
    }

    /**
     * The employee's payroll of the current period, or null when there is none.
     */
    public Payroll getCurrentPayroll() {
        // Reads the settings row again on each pass, through Variables.getCurrentPeriod, and
        // returns the first payroll whose period equals it.
        for (Payroll payroll : payrollList) {
            if (payroll.getPeriodID().equals(Variables.getCurrentPeriod())) {
                return payroll;
            }
        }
        return null;
    }

    /**
     * Tells the listeners that the current payroll may have changed.
     */
    public void updateStatus() {
        // The old value is null, so the event fires on every call even when the payroll has not
        // changed.
        changeSupport.firePropertyChange("currentPayroll", null, getCurrentPayroll());
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * The employee code is the entity's key.
     */
    @Override
    public Object getPrimarykey() {
        return employeeCode;
    }

    /**
     * Only the code is checked; null means the row may be saved.
     */
    @Override
    public String getSaveError() {
        if (employeeCode == null) {
            return msgValueRequired("Employee Code");
        }
        return msgNoError();
    }

    /**
     * Compares last names ignoring case, then first names. String.valueOf turns a null name into
     * "null", so a missing name sorts as that text. Example: "Cruz, Ana" and "cruz, Ben" tie on
     * last name, and Ana comes first.
     */
    @Override
    public int compareTo(Employee other) {
        int result = String.valueOf(lastName).compareToIgnoreCase(String.valueOf(other.lastName));
        return result != 0 ? result : String.valueOf(firstName).compareToIgnoreCase(String.valueOf(other.firstName));
    }

    /**
     * Equal codes give equal hashes, keeping hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return employeeCode != null ? employeeCode.hashCode() : 0;
    }

    /**
     * Only the code counts, and an employee with no code equals nothing, itself included.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof Employee && employeeCode != null && employeeCode.equals(((Employee) object).employeeCode);
    }

    /**
     * Formats as "Last, First"; a null part prints as "null".
     */
    @Override
    public String toString() {
        return lastName + ", " + firstName;
    }
}
