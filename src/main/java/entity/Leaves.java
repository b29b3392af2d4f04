/*
 * Maps one row of the leaves table, tied to a required Employeeleave row, with its start date, a
 * one-character status, a paid flag, and hours and amount values. Only the status, paid flag,
 * hours and amount are exposed for reading.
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
 * A leave day; status 'A' is approved. A paid leave counts its hours and adds its amount to the
 * wages.
 */
@Entity
@Table(name = "leaves")
public class Leaves implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "LeaveID", nullable = false)
    private Long leaveID;

    /**
     * Because optional is false, every leave must point at an Employeeleave row, joined on
     * EmployeeLeaveID.
     */
    @JoinColumn(name = "EmployeeLeaveID", referencedColumnName = "EmployeeLeaveID", nullable = false)
    @ManyToOne(optional = false)
    private Employeeleave employeeLeaveID;

    @Basic(optional = false)
    @Column(name = "LeaveStart", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date leaveStart;

    /**
     * A primitive char cannot hold null, which matches the column being declared not nullable.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    @Column(name = "Paid")
    private boolean paid;

    @Column(name = "Hours")
    private double hours;

    @Column(name = "Amount")
    private double amount;

    public char getStatus() {
        return status;
    }

    public boolean isPaid() {
        return paid;
    }

    public double getHours() {
        return hours;
    }

    public double getAmount() {
        return amount;
    }
}
