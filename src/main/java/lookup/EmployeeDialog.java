/*
 * Lists employees sorted by last name, then first name, in five columns. toRow builds each row
 * from one Employee in the same order as the column titles.
 */
package lookup;

import entity.Employee;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Picks employees.
 */
public class EmployeeDialog extends LookupDialog {

    public EmployeeDialog(Frame parent, String condition, EntityManager entityManager) {
        super(parent, condition, entityManager, "Employee", "e.lastName, e.firstName", "Code", "ID No", "Last Name", "First Name", "Branch");
    }

    @Override
    protected Object[] toRow(Object entity) {
        Employee employee = (Employee) entity;
        return new Object[]{employee.getEmployeeCode(), employee.getiDNo(), employee.getLastName(), employee.getFirstName(), employee.getBranchCode()};
    }
}
