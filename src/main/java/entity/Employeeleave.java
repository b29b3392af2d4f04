/*
 * Entity for an employee leave entitlement, keyed by a generated number. Only the key and the
 * employee link are mapped, and with no accessors the fields are reached only through the
 * persistence provider.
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
 * An employee's leave entitlement; each Leaves row is one day taken against it.
 */
@Entity
@Table(name = "employeeleave")
public class Employeeleave implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "EmployeeLeaveID", nullable = false)
    private Long employeeLeaveID;

    /**
     * Required link; the column is not null, so each entitlement belongs to one employee.
     */
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode", nullable = false)
    @ManyToOne(optional = false)
    private Employee employeeCode;
}
