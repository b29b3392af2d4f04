/*
 * Maps one shift group row keyed by its code, together with the employees whose shiftGroupCode
 * field points to it. toString gives the group name, which is what a list of groups shows.
 */
package entity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "shiftgroup")
public class Shiftgroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "ShiftGroupCode", nullable = false, length = 25)
    private String shiftGroupCode;

    @Column(name = "ShiftGroupName", length = 125)
    private String shiftGroupName;

    /**
     * mappedBy makes Employee's shiftGroupCode the owning side, so this list is read from that
     * field and changes made to the list itself are not written.
     */
    @OneToMany(mappedBy = "shiftGroupCode")
    private List<Employee> employeeList;

    public List<Employee> getEmployeeList() {
        return employeeList;
    }

    @Override
    public String toString() {
        return shiftGroupName;
    }
}
