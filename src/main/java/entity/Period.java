/*
 * Persists a pay period made of a year-month string, a quincena number, start and end timestamps,
 * a status character and an optional type. The default constructor runs the inherited create() and
 * then marks the status 'A', and every setter fires a property change through the inherited
 * changeSupport. Before a save, getSaveError checks the required values in a fixed order and
 * returns the first failure message, or the no-error message when all pass. toString renders the
 * period as its two dates, which must both be set.
 */
package entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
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

@Entity
@Table(name = "period")
public class Period extends BaseEntity
        implements Serializable {

    private static final long serialVersionUID = 1L;

    // Primary Key
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PeriodID", nullable = false)
    private Integer periodID;

    // Others
    @Basic(optional = false)
    @Column(name = "YearMonth", nullable = false)
    private String yearMonth;

    /**
     * Must be non-zero for getSaveError to pass; no upper bound is checked.
     */
    @Basic(optional = false)
    @Column(name = "Quincena", nullable = false)
    private byte quincena;

    /**
     * Stored with its time of day (TIMESTAMP); nothing here checks that periodStart falls before
     * periodEnd.
     */
    @Basic(optional = false)
    @Column(name = "PeriodStart", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date periodStart;

    @Basic(optional = false)
    @Column(name = "PeriodEnd", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date periodEnd;

    /**
     * Set to 'A' by the default constructor; any other value comes only through setStatus.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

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

    /**
     * A nullable Character rather than a char, so an unset type is detectable; getSaveError
     * rejects a null type.
     */
    @Column(name = "Type")
    private Character type;

    /**
     * The status is assigned after create() has run, so a new period always starts with status 'A'
     * whatever create() did.
     */
    public Period() {
        create();
        status = 'A';
    }

    public Integer getPeriodID() {
        return periodID;
    }

    public void setPeriodID(Integer periodID) {
        Integer oldPeriodID = this.periodID;
        this.periodID = periodID;
        changeSupport.firePropertyChange("periodID", oldPeriodID, periodID);
    }

    public String getYearMonth() {
        return yearMonth;
    }

    /**
     * Accepts any string; no year-month format is enforced here or in getSaveError.
     */
    public void setYearMonth(String yearMonth) {
        String oldYearMonth = this.yearMonth;
        this.yearMonth = yearMonth;
        changeSupport.firePropertyChange("yearMonth", oldYearMonth, yearMonth);
    }

    public byte getQuincena() {
        return quincena;
    }

    public void setQuincena(byte quincena) {
        byte oldQuincena = this.quincena;
        this.quincena = quincena;
        changeSupport.firePropertyChange("quincena", oldQuincena, quincena);
    }

    public Date getPeriodStart() {
        return periodStart;
    }

    public void setPeriodStart(Date periodStart) {
        Date oldPeriodStart = this.periodStart;
        this.periodStart = periodStart;
        changeSupport.firePropertyChange("periodStart", oldPeriodStart, periodStart);
    }

    public Date getPeriodEnd() {
        return periodEnd;
    }

    public void setPeriodEnd(Date periodEnd) {
        Date oldPeriodEnd = this.periodEnd;
        this.periodEnd = periodEnd;
        changeSupport.firePropertyChange("periodEnd", oldPeriodEnd, periodEnd);
    }

    public Character getType() {
        return type;
    }

    public void setType(Character type) {
        Character oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    @Override
    public int hashCode() {
        // Hash uses only periodID, so every unsaved period hashes to 0.
        int hash = 0;
        hash += (periodID != null ? periodID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Period)) {
            return false;
        }
        Period other = (Period) object;
        // Equal when the periodIDs match, including two unsaved periods whose IDs are both null.
        return !((this.periodID == null && other.periodID != null)
                || (this.periodID != null && !this.periodID.equals(other.periodID)));
    }

    @Override
    public String toString() {
        // A new formatter is built on each call; both dates must be non-null, because formatting a
        // null date throws, and the result has the form MM/dd/yyyy - MM/dd/yyyy.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        return sdf.format(periodStart) + " - " + sdf.format(periodEnd);
    }

    @Override
    public Object getPrimarykey() {
        return this.periodID;
    }

    /**
     * Checks run in a fixed order and the first failure wins: a period with quincena 0 and no
     * start date reports only the zero-value message under the label '#'. yearMonth and status are
     * never checked.
     */
    @Override
    public String getSaveError() {
        if (this.quincena == 0) {
            return msgValueCannotBeZero("#");
        }
        if (this.periodStart == null) {
            return msgValueRequired("Period Start");
        }
        if (this.periodEnd == null) {
            return msgValueRequired("Period End");
        }
        if (this.type == null) {
            return msgValueRequired("Period Type");
        }
        return msgNoError();
    }
}
