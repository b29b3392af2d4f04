/*
 * Persists global payroll settings: ratio and basis values for the Sss, Philhealth and Pagibig
 * contributions, a Pagibig maximum, a minimum amount, company name, address and logo, and a link
 * to the current period. Unlike the other entities, it does not extend BaseEntity and keeps its
 * own PropertyChangeSupport, marked @Transient so it is not stored. Only the three ratio setters
 * fire change events; every other setter just assigns. The Boolean primary key limits the table to
 * at most two distinct rows.
 */
package entity;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.swing.ImageIcon;

@Entity
@Table(name = "settings")
@NamedQueries({
    @NamedQuery(name = "Settings.findAll", query = "SELECT s FROM Settings s")})
public class Settings implements Serializable {

    // Transient
    @Transient
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private static final long serialVersionUID = 1L;

    // Primary key
    @Id
    @Basic(optional = false)
    @Column(name = "primarykey", nullable = false)
    private Boolean primarykey;

    // Others
    @Basic(optional = false)
    @Column(name = "SssRatio", nullable = false)
    private float sssRatio;

    @Basic(optional = false)
    @Column(name = "PhilhealthRatio", nullable = false)
    private float philhealthRatio;

    @Basic(optional = false)
    @Column(name = "PagibigRatio", nullable = false)
    private float pagibigRatio;

    // Each basis is a non-null Character column; its setter fires no change event, unlike the
    // ratio setters.
    @Basic(optional = false)
    @Column(name = "SssBasis", nullable = false)
    private Character sssBasis;

    @Basic(optional = false)
    @Column(name = "PhilhealthBasis", nullable = false)
    private Character philhealthBasis;

    @Basic(optional = false)
    @Column(name = "PagibigBasis", nullable = false)
    private Character pagibigBasis;

    // Raw image bytes stored as a large object and turned into an icon by getImageIcon; the column
    // may be null.
    @Lob
    @Column(name = "Logo")
    private byte[] logo;

    @Basic(optional = false)
    @Column(name = "CompanyName", nullable = false, length = 100)
    private String companyName;

    @Basic(optional = false)
    @Column(name = "CompanyAddress", nullable = false, length = 225)
    private String companyAddress;

    // A plain number with no range check; nothing in this class applies it to pagibigRatio.
    @Basic(optional = false)
    @Column(name = "PagibigMax", nullable = false)
    private double pagibigMax;
    
    @Basic(optional = false)
    @Column(name = "Minimum", nullable = false)
    private double minimum;

    // Relationships
    @JoinColumn(name = "CurrentPeriod", referencedColumnName = "PeriodID")
    @ManyToOne
    private Period currentPeriod;
    
    // Leaves primarykey null, so the key must be set before the row can be saved, since the id
    // column is not optional.
    public Settings() {
    }

    public Settings(Boolean primarykey) {
        this.primarykey = primarykey;
    }

    public Boolean getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(Boolean primarykey) {
        this.primarykey = primarykey;
    }

    public Period getCurrentPeriod() {
        return currentPeriod;
    }

    // Links the period by its PeriodID column; it may be null and fires no change event.
    public void setCurrentPeriod(Period currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public float getSssRatio() {
        return sssRatio;
    }

    // Fires through this class's own PropertyChangeSupport, which sends nothing when the boxed old
    // and new values are equal, e.g. setting 0.5 twice in a row notifies listeners only once.
    public void setSssRatio(float sssRatio) {
        float oldSssRatio = this.sssRatio;
        this.sssRatio = sssRatio;
        changeSupport.firePropertyChange("sssRatio", oldSssRatio, sssRatio);
    }

    public float getPhilhealthRatio() {
        return philhealthRatio;
    }

    public void setPhilhealthRatio(float philhealthRatio) {
        float oldPhilhealthRatio = this.philhealthRatio;
        this.philhealthRatio = philhealthRatio;
        changeSupport.firePropertyChange("philhealthRatio", oldPhilhealthRatio, philhealthRatio);
    }

    public float getPagibigRatio() {
        return pagibigRatio;
    }

    public void setPagibigRatio(float pagibigRatio) {
        float oldPagibigRatio = this.pagibigRatio;
        this.pagibigRatio = pagibigRatio;
        changeSupport.firePropertyChange("pagibigRatio", oldPagibigRatio, pagibigRatio);
    }
    
    public Character getSssBasis() {
        return sssBasis;
    }
    
    public void setSssBasis(Character sssBasis) {
        this.sssBasis = sssBasis;
    }

    public Character getPhilhealthBasis() {
        return philhealthBasis;
    }
    
    public void setPhilhealthBasis(Character philhealthBasis) {
        this.philhealthBasis = philhealthBasis;
    }

    public Character getPagibigBasis() {
        return pagibigBasis;
    }

    public void setPagibigBasis(Character pagibigBasis) {
        this.pagibigBasis = pagibigBasis;
    }
    
    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public double getPagibigMax() {
        return pagibigMax;
    }

    public void setPagibigMax(double pagibigMax) {
        this.pagibigMax = pagibigMax;
    }

    public double getMinimum() {
        return minimum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }
    
    // Builds a new ImageIcon from the stored bytes on every call and returns null when no logo is
    // stored, so callers must handle null.
    public ImageIcon getImageIcon() {
        if (logo != null) {
            return new ImageIcon(logo);
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Hash comes from the key alone: Boolean.TRUE and Boolean.FALSE each have a fixed hash,
        // and a null key gives 0.
        int hash = 0;
        hash += (primarykey != null ? primarykey.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Settings)) {
            return false;
        }
        Settings other = (Settings) object;
        // Equal when both keys are null or both hold the same value; e.g. this key true and the
        // other null gives (true) && (false), which is false.
        return (this.primarykey != null || other.primarykey == null)
                && (this.primarykey == null || this.primarykey.equals(other.primarykey));
    }

    @Override
    public String toString() {
        return "entity.Settings[ primarykey=" + primarykey + " ]";
    }

}
