/*
 * Persists a section identified by an assigned string code, with a name, an address, a status and
 * audit fields, plus the employees and employee movements that point to it. Only the no-arg
 * constructor runs the inherited create() and sets status 'A'; the other two constructors fill
 * fields directly. Scalar setters fire property changes through the inherited changeSupport, while
 * the two relationship list setters fire none. getSaveError requires a code and a name, and
 * toString shows the name.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "section")
@NamedQueries({
    @NamedQuery(name = "Section.findAll", query = "SELECT s FROM Section s")})
public class Section extends BaseEntity
        implements Serializable {

    // Inverse side of a one-to-many mapped by the sectionCode field of Employeemovement; the link
    // stored in the database follows that owning field, not this list.
    @OneToMany(mappedBy = "sectionCode")
    private List<Employeemovement> employeemovementList;
    private static final long serialVersionUID = 1L;
    
    // Primary Key
    @Id
    @Basic(optional = false)
    @Column(name = "SectionCode", nullable = false, length = 25)
    private String sectionCode;
    
    // Others
    @Basic(optional = false)
    @Column(name = "SectionName", nullable = false, length = 125)
    private String sectionName;
    
    @Basic(optional = false)
    @Column(name = "SectionAddress", nullable = false, length = 255)
    private String sectionAddress;
    
    // Set to 'A' only by the no-arg constructor; the other constructors leave it at the char
    // default of zero unless a status is passed in.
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
    
    // Relationships
    @OneToMany(mappedBy = "sectionCode")
    private List<Employee> employeeList;

    // Only this constructor runs create() and sets status 'A'; the other two constructors skip
    // both steps.
    public Section() {
        create();
        status = 'A';
    }

    // Fills only the key, leaving the name, address and status unset, so toString returns null and
    // getSaveError fails on the name.
    public Section(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    // Assigns the required columns directly, bypassing the setters, so no property change events
    // fire during construction.
    public Section(String sectionCode, String sectionName, String sectionAddress, char status, String createdID, Date createdDate) {
        this.sectionCode = sectionCode;
        this.sectionName = sectionName;
        this.sectionAddress = sectionAddress;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }
    
    public String getSectionCode() {
        return sectionCode;
    }
    
    public void setSectionCode(String sectionCode) {
        String oldSectionCode = this.sectionCode;
        this.sectionCode = sectionCode;
        changeSupport.firePropertyChange("sectionCode", oldSectionCode, sectionCode);
    }
    
    public String getSectionName() {
        return sectionName;
    }
    
    public void setSectionName(String sectionName) {
        String oldSectionName = this.sectionName;
        this.sectionName = sectionName;
        changeSupport.firePropertyChange("sectionName", oldSectionName, sectionName);
    }
    
    public String getSectionAddress() {
        return sectionAddress;
    }
    
    public void setSectionAddress(String sectionAddress) {
        String oldSectionAddress = this.sectionAddress;
        this.sectionAddress = sectionAddress;
        changeSupport.firePropertyChange("sectionAddress", oldSectionAddress, sectionAddress);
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
    
    public List<Employee> getEmployeeList() {
        return employeeList;
    }
    
    // Replaces the list reference without firing a change event, unlike the scalar setters.
    public void setEmployeeList(List<Employee> employeeList) {
        this.employeeList = employeeList;
    }
    
    // Hash comes from sectionCode only; because the code is assigned rather than generated, the
    // hash is fixed once the code is set, but it changes if setSectionCode is called later.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (sectionCode != null ? sectionCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Section)) {
            return false;
        }
        Section other = (Section) object;
        // Equal when the codes match; two sections whose codes are both null are also equal.
        return !((this.sectionCode == null && other.sectionCode != null)
                || (this.sectionCode != null && !this.sectionCode.equals(other.sectionCode)));
    }

    @Override
    public String toString() {
        // Returns the name, so string conversion shows the section name; it is null when no name
        // has been set.
        return sectionName;
    }

    public List<Employeemovement> getEmployeemovementList() {
        return employeemovementList;
    }

    public void setEmployeemovementList(List<Employeemovement> employeemovementList) {
        this.employeemovementList = employeemovementList;
    }

    @Override
    public Object getPrimarykey() {
        return this.sectionCode;
    }

    // Requires a code and then a name, reported under the labels shown; only null is tested, so an
    // empty string passes. Address and status are not checked.
    @Override
    public String getSaveError() {
        if (this.sectionCode == null) {
            return msgValueRequired("Company Code");
        }
        if (this.sectionName == null) {
            return msgValueRequired("Company Name");
        }
        return msgNoError();
    }
}
