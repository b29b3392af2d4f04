/*
 * Holds the date and shift of one unsaved grid row. Both setters report the old and new value to
 * listeners through one shared PropertyChangeSupport, and that is how bindings on the row see
 * edits.
 */
package entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/**
 * One day row of the shift grid, not stored: saving turns it into an Employeeshift for each
 * listed employee.
 */
public class EmployeeshiftTemp {

    /**
     * Listeners added and removed through this object live here. firePropertyChange sends no event
     * when the old and new values are equal, including when both are null.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private Date date;

    private Shift shiftCode;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        Date oldDate = this.date;
        this.date = date;
        changeSupport.firePropertyChange("date", oldDate, date);
    }

    public Shift getShiftCode() {
        return shiftCode;
    }

    public void setShiftCode(Shift shiftCode) {
        Shift oldShiftCode = this.shiftCode;
        this.shiftCode = shiftCode;
        changeSupport.firePropertyChange("shiftCode", oldShiftCode, shiftCode);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
