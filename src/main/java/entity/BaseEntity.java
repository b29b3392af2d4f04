package entity;

import common.LoginInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import javax.persistence.Transient;

/**
 * Base of the entities that fire property change events and keep the audit columns. Its own
 * fields are not persisted.
 */
public abstract class BaseEntity {

    @Transient
    protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Stamps the row as created now by the logged-in user. Rows the provider builds while no one
     * is logged in get no user.
     */
    public void create() {
        if (LoginInfo.getUser() != null) {
            setCreatedID(LoginInfo.getUser().getUserCode());
        }
        setCreatedDate(new Date());
    }

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);

    public abstract Object getPrimarykey();

    /**
     * The first problem that stops a save, or null when there is none.
     */
    public abstract String getSaveError();

    protected String msgNoError() {
        return null;
    }

    protected String msgValueRequired(String label) {
        return label + " is required.";
    }

    protected String msgValueCannotBeZero(String label) {
        return label + " cannot be zero.";
    }

    protected double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
