/*
 * Lists shift groups ordered by name in one column. Each cell holds the Shiftgroup itself, which
 * the table shows through its toString, the group name.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Picks shift groups.
 */
public class ShiftgroupDialog extends LookupDialog {

    public ShiftgroupDialog(Frame parent, String condition, EntityManager entityManager) {
        super(parent, condition, entityManager, "Shiftgroup", "e.shiftGroupName", "Shift Group");
    }

    @Override
    protected Object[] toRow(Object entity) {
        return new Object[]{entity};
    }
}
