/*
 * Read-only entity for a branch keyed by its code, shown to users by its name.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "branch")
public class Branch implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "BranchCode", nullable = false, length = 25)
    private String branchCode;

    @Column(name = "BranchName", length = 125)
    private String branchName;

    public String getBranchCode() {
        return branchCode;
    }

    /**
     * Returns the name, so lists and combo boxes show the name; getBranchCode gives the key.
     */
    @Override
    public String toString() {
        return branchName;
    }
}
