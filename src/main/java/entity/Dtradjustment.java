/*
 * Entity recording one edit of a punch of a payroll day, with the audit columns that BaseEntity
 * fills. Only setters and the audit accessors exist, so rows are written here, not read. Callers
 * fill the fields, call create() for the audit stamp, and check getSaveError before saving.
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
 * One edit of a punch of a payroll day: which punch (I1, O1, I2, O2, I3, O3), its time before and
 * after.
 */
@Entity
@Table(name = "dtradjustment")
public class Dtradjustment extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identity key, null until the row is inserted; getPrimarykey returns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "DtrAdjustmentID", nullable = false)
    private Long dtrAdjustmentID;

    /**
     * Required link to the day being edited; getSaveError refuses a save while it is null.
     */
    @JoinColumn(name = "PayrollHoursID", referencedColumnName = "PayrollHoursID", nullable = false)
    @ManyToOne(optional = false)
    private Payrollhours payrollHoursID;

    /**
     * Names which punch was edited; at most five characters fit the column.
     */
    @Column(name = "Type", length = 5)
    private String type;

    /**
     * Both times keep date and time, so an edit can move a punch to another day.
     */
    @Column(name = "OriginalTime")
    @Temporal(TemporalType.TIMESTAMP)
    private Date originalTime;

    @Column(name = "EditedTime")
    @Temporal(TemporalType.TIMESTAMP)
    private Date editedTime;

    @Column(name = "Status")
    private char status;

    /**
     * Non-null column. BaseEntity.create() fills it only while a user is logged in, so a login
     * must exist before create() runs for an insert.
     */
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    /**
     * Optional columns; nothing in this class sets them.
     */
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    public void setPayrollHoursID(Payrollhours payrollHoursID) {
        this.payrollHoursID = payrollHoursID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOriginalTime(Date originalTime) {
        this.originalTime = originalTime;
    }

    public void setEditedTime(Date editedTime) {
        this.editedTime = editedTime;
    }

    public void setStatus(char status) {
        this.status = status;
    }

    /**
     * These overrides give BaseEntity storage for the audit columns it stamps.
     */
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

    @Override
    public Object getPrimarykey() {
        return dtrAdjustmentID;
    }

    /**
     * Only the payroll-day link is checked; null means the row may be saved.
     */
    @Override
    public String getSaveError() {
        if (payrollHoursID == null) {
            return msgValueRequired("Payroll Hours");
        }
        return msgNoError();
    }
}
