/*
 * Read-only entity for one raw time-log punch, keyed by a generated number; only the time and the
 * punch type can be read.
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
 * One time-log punch of the employee whose ID number is idNo; type is "C/In" or "Out".
 */
@Entity
@Table(name = "dtr")
public class Dtr implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "DtrID", nullable = false)
    private Long dtrID;

    /**
     * A plain text column rather than an entity link, so punches are matched to an employee by the
     * value of the employee's ID number.
     */
    @Basic(optional = false)
    @Column(name = "IDNo", nullable = false, length = 25)
    private String idNo;

    /**
     * TIMESTAMP keeps both the day and the time of the punch.
     */
    @Basic(optional = false)
    @Column(name = "Date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;

    @Basic(optional = false)
    @Column(name = "Type", nullable = false, length = 10)
    private String type;

    public Date getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
