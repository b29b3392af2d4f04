/*
 * Composite key of an employee shift: one calendar day plus an employee code, compared field by
 * field.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Embeddable
public class EmployeeshiftPK implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * DATE keeps only the day in the column, dropping any time of day.
     */
    @Basic(optional = false)
    @Column(name = "Date", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date date;

    @Basic(optional = false)
    @Column(name = "EmployeeCode", nullable = false, length = 25)
    private String employeeCode;

    /**
     * No-argument constructor needed by the persistence provider to build keys it reads.
     */
    public EmployeeshiftPK() {
    }

    public EmployeeshiftPK(Date date, String employeeCode) {
        this.date = date;
        this.employeeCode = employeeCode;
    }

    /**
     * Sums the field hashes, with null counted as 0, so keys equal under equals hash the same.
     */
    @Override
    public int hashCode() {
        return (date != null ? date.hashCode() : 0) + (employeeCode != null ? employeeCode.hashCode() : 0);
    }

    /**
     * Date equality is to the millisecond, so a date with a time of day differs from the same day
     * at midnight.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EmployeeshiftPK)) {
            return false;
        }
        EmployeeshiftPK other = (EmployeeshiftPK) object;
        return (date == null ? other.date == null : date.equals(other.date))
                && (employeeCode == null ? other.employeeCode == null : employeeCode.equals(other.employeeCode));
    }
}
