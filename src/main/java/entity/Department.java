/*
 * Read-only entity for a department keyed by its code, shown to users by its name.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "department")
public class Department implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "DepartmentCode", nullable = false, length = 25)
    private String departmentCode;

    @Column(name = "DepartmentName", length = 125)
    private String departmentName;

    /**
     * Returns the name, so lists and combo boxes show the department's name.
     */
    @Override
    public String toString() {
        return departmentName;
    }
}
