/*
 * Maps one row of the holiday table: an identity-generated key, a date with no time part, and a
 * type string of at most 25 characters. Only the date and the type can be read.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A holiday on one date; its type is "Legal" or "Special".
 */
@Entity
@Table(name = "holiday")
public class Holiday implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "HolidayID", nullable = false)
    private Long holidayID;

    /**
     * TemporalType.DATE stores and reads only the calendar day, never a time of day.
     */
    @Basic(optional = false)
    @Column(name = "Date", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date date;

    @Basic(optional = false)
    @Column(name = "Type", nullable = false, length = 25)
    private String type;

    public Date getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
