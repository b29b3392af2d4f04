/*
 * Maps one employee's pay for one period to the payroll table and keeps its amounts consistent
 * through a chain of setters. recomputeHours folds the sorted Payrollhours rows into day and hour
 * counts and then calls recomputeTotalWages. Storing total wages recomputes the SSS, Philhealth
 * and Pagibig amounts, each of which recomputes tax, and storing tax recomputes net. Setting the
 * employee derives the daily and monthly rates and links a previous payroll, which second-half tax
 * reads. Employee and period must be set before any recompute method runs, because they are
 * dereferenced without checks. Most setters fire property-change events so bound views follow each
 * step.
 */
package entity;

import common.LoginInfo;
import common.Variables;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name="payroll")

public class Payroll extends BaseEntity implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /**
     * Primary key, set only through setPayrollNo, since no generation strategy is declared.
     * equals, hashCode, toString and getPrimarykey all use it.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "PayrollNo", nullable = false)
    private String payrollNo;
    
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;

    /**
     * Daily rate, derived in setEmployeeCode. Every hourly rate in this class is ratePerDay / 8,
     * so 600 per day means 75 per hour.
     */
    @Basic(optional = false)
    @Column(name = "RatePerDay", nullable = false)
    private double ratePerDay;

    /**
     * Nullable monthly rate. When it is null, recomputeTotalWages uses the per-day formula
     * whatever the pay type.
     */
    @Column(name = "RatePerMonth")
    private Double ratePerMonth;

    /**
     * Number of rows that recomputeHours classifies as ordinary days.
     */
    @Basic(optional = false)
    @Column(name = "Regular", nullable = false)
    private double regular;
    
    /**
     * Measured in days. recomputeHours stores ordinary days less absent hours over 8, and the wage
     * and taxable formulas multiply it by the daily rate.
     */
    @Basic(optional = false)
    @Column(name = "RegularWork", nullable = false)
    private double regularWork;

    /**
     * Approved overtime hours on ordinary days, paid at the plain hourly rate.
     */
    @Basic(optional = false)
    @Column(name = "RegularOT", nullable = false)
    private double regularOT;

    /**
     * Count of rest-day rows. restWork and restOT are hours, and restOT is paid at 1.5 times the
     * hourly rate.
     */
    @Basic(optional = false)
    @Column(name = "Rest", nullable = false)
    private double rest;
    
    @Basic(optional = false)
    @Column(name = "RestWork", nullable = false)
    private double restWork;

    @Basic(optional = false)
    @Column(name = "RestOT", nullable = false)
    private double restOT;
    
    /**
     * Count of legal-holiday rows accepted while the holiday was valid. legalWork and legalOT are
     * hours.
     */
    @Basic(optional = false)
    @Column(name = "Legal", nullable = false)
    private double legal;
    
    @Basic(optional = false)
    @Column(name = "LegalWork", nullable = false)
    private double legalWork;

    @Basic(optional = false)
    @Column(name = "LegalOT", nullable = false)
    private double legalOT;
    
    /**
     * Count of special-day rows. specialWork and specialOT are hours.
     */
    @Basic(optional = false)
    @Column(name = "Special", nullable = false)
    private double special;
    
    @Basic(optional = false)
    @Column(name = "SpecialWork", nullable = false)
    private double specialWork;

    @Basic(optional = false)
    @Column(name = "SpecialOT", nullable = false)
    private double specialOT;
    
    @Basic(optional = false)
    @Column(name = "RegularWorkNight", nullable = false)
    private double regularWorkNight;

    @Basic(optional = false)
    @Column(name = "RegularOTNight", nullable = false)
    private double regularOTNight;

    @Basic(optional = false)
    @Column(name = "RestWorkNight", nullable = false)
    private double restWorkNight;

    @Basic(optional = false)
    @Column(name = "RestOTNight", nullable = false)
    private double restOTNight;

    @Basic(optional = false)
    @Column(name = "LegalWorkNight", nullable = false)
    private double legalWorkNight;

    @Basic(optional = false)
    @Column(name = "LegalOTNight", nullable = false)
    private double legalOTNight;

    @Basic(optional = false)
    @Column(name = "SpecialWorkNight", nullable = false)
    private double specialWorkNight;

    @Basic(optional = false)
    @Column(name = "SpecialOTNight", nullable = false)
    private double specialOTNight;
    
    /**
     * Paid, approved leave hours, at most 8 per day row.
     */
    @Basic(optional = false)
    @Column(name = "Leaves", nullable = false)
    private double leaves;
    
    /**
     * Setting this through setTotalWages starts the recomputation of contributions, tax and net.
     */
    @Basic(optional = false)
    @Column(name = "TotalWages", nullable = false)
    private double totalWages;

    /**
     * Employee-side contributions, recomputed from the employee's amounts and the period. Each one
     * is subtracted from both the tax base and net pay.
     */
    @Column(name = "SSS", nullable = false)
    private double sss;

    @Column(name = "Philhealth", nullable = false)
    private double philhealth;

    @Column(name = "Pagibig", nullable = false)
    private double pagibig;

    /**
     * When a flag is false, the matching recompute method stores 0 for that contribution. The
     * constructor starts all four flags as true.
     */
    @Column(name = "SssInclude", nullable = false)
    private boolean sssInclude;

    @Column(name = "PhilhealthInclude", nullable = false)
    private boolean philhealthInclude;

    @Column(name = "PagibigInclude", nullable = false)
    private boolean pagibigInclude;
    
    /**
     * When false, recomputeTax stores a tax of 0.
     */
    @Column(name = "TaxInclude", nullable = false)
    private boolean taxInclude;

    @Column(name = "SSSEmp", nullable = false)
    private double sssEmp;

    @Column(name = "PagibigEmp", nullable = false)
    private double pagibigEmp;

    @Column(name = "PhilhealthEmp", nullable = false)
    private double philhealthEmp;

    /**
     * Rounded by setTax before it is stored.
     */
    @Column(name = "Tax", nullable = false)
    private double tax;

    @Column(name = "Vale", nullable = false)
    private double vale;

    @Column(name = "Cola", nullable = false)
    private double cola;
    
    /**
     * Hours late, less 4 for each day late by 4 hours or more. They are deducted from wages at the
     * hourly rate.
     */
    @Column(name = "Late", nullable = false)
    private double late;
    
    @Column(name = "Overbreak", nullable = false)
    private double overbreak;
    
    /**
     * Undertime hours, deducted in recomputeNet at the hourly rate.
     */
    @Column(name = "Undertime", nullable = false)
    private double undertime;
    
    /**
     * Absent hours: 8 for each unworked day that is not a rest day, plus 4 for each day late by 4
     * hours or more.
     */
    @Column(name = "Absent", nullable = false)
    private double absent;
    
    /**
     * Written by recomputeNet. setNet itself triggers nothing further.
     */
    @Basic(optional = false)
    @Column(name = "NET", nullable = false)
    private double net;
    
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
    
    /**
     * Read only by second-half tax. setEmployeeCode assigns it.
     */
    @JoinColumn(name = "PreviousPayroll", referencedColumnName = "PayrollNo")
    @ManyToOne
    private Payroll previousPayroll;

    /**
     * Required. Assigning it through setEmployeeCode also derives both rates and previousPayroll.
     */
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode", nullable = false)
    @ManyToOne(optional = false)
    private Employee employeeCode;
    
    /**
     * Required. It supplies the type and quincena that select contributions and the tax mode, and
     * the start date used for holiday validity.
     */
    @JoinColumn(name = "PeriodID", referencedColumnName = "PeriodID", nullable = false)
    @ManyToOne(optional = false)
    private Period periodID;
    
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    
    /**
     * Cascade ALL means persisting, merging or removing this payroll does the same to its day rows
     * and adjustments.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "payrollNo")
    private List<Payrollhours> payrollhoursList;
    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "payrollNo")
    private List<Adjustment> adjustmentList;

    /**
     * Not stored. Both transient fields stay null until recomputeAdjustment runs on this instance,
     * so an entity loaded from the database needs that call before tax or net read them.
     */
    @Transient
    private Double taxable;
    
    @Transient
    private Double nontax;
    
    /**
     * Sets defaults for a new payroll: the document date is now, the preparer is the logged-in
     * user, and all four contributions are included. The lists start empty so that recomputeHours
     * and the wage loops can iterate before any rows are added.
     */
    public Payroll() {
		super();
		this.create();
        this.documentDate = new Date();
        this.preparedBy = LoginInfo.getUser();
        this.sssInclude = Boolean.TRUE;
        this.philhealthInclude = Boolean.TRUE;
        this.pagibigInclude = Boolean.TRUE;
        this.taxInclude = Boolean.TRUE;
        this.payrollhoursList = new java.util.ArrayList<Payrollhours>();
        this.adjustmentList = new java.util.ArrayList<Adjustment>();
	}
	
	public String getPayrollNo() {
		return this.payrollNo;
	}
	
	public void setPayrollNo(String payrollNo) {
		// Each setter of this shape captures the old value first, so the event carries both the
		// old and the new value.
		final String oldPayrollNo = this.payrollNo;
		this.payrollNo = payrollNo;
		this.changeSupport.firePropertyChange("payrollNo", oldPayrollNo, payrollNo);
	}
	
	public Date getDocumentDate() {
		return this.documentDate;
	}
	
	public void setDocumentDate(Date documentDate) {
		final Date oldDocumentDate = this.documentDate;
		this.documentDate = documentDate;
		this.changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
	}

        public double getRatePerDay() {
            return ratePerDay;
        }

        public void setRatePerDay(double ratePerDay) {
            final double oldRatePerDay = this.ratePerDay;
            this.ratePerDay = ratePerDay;
            this.changeSupport.firePropertyChange("ratePerDay", oldRatePerDay, ratePerDay);
        }

    public Double getRatePerMonth() {
        return ratePerMonth;
    }

    public void setRatePerMonth(Double ratePerMonth) {
        final Double oldRatePerMonth = this.ratePerMonth;
        this.ratePerMonth = ratePerMonth;
        this.changeSupport.firePropertyChange("ratePerMonth", oldRatePerMonth, ratePerMonth);
    }

    public double getRegular() {
        return regular;
    }

    public void setRegular(double regular) {
        final double oldRegular = this.regular;
        this.regular = regular;
        this.changeSupport.firePropertyChange("regular", oldRegular, regular);
    }
    
    public double getRegularWork() {
        return regularWork;
    }

    public void setRegularWork(double regularWork) {
        final double oldRegularWork = this.regularWork;
        this.regularWork = regularWork;
        this.changeSupport.firePropertyChange("regularWork", oldRegularWork, regularWork);
    }

    public double getRegularOT() {
        return regularOT;
    }

    public void setRegularOT(double regularOT) {
        final double oldRegularOT = this.regularOT;
        this.regularOT = regularOT;
        this.changeSupport.firePropertyChange("regularOT", oldRegularOT, regularOT);
    }

    public double getRest() {
        return rest;
    }

    public void setRest(double rest) {
        final double oldRest = this.rest;
        this.rest = rest;
        this.changeSupport.firePropertyChange("rest", oldRest, rest);
    }

    public double getRestWork() {
        return restWork;
    }

    public void setRestWork(double restWork) {
        final double oldRestWork = this.restWork;
        this.restWork = restWork;
        this.changeSupport.firePropertyChange("restWork", oldRestWork, restWork);
    }
    
    public double getRestOT() {
        return restOT;
    }

    public void setRestOT(double restOT) {
        final double oldRestOT = this.restOT;
        this.restOT = restOT;
        this.changeSupport.firePropertyChange("restOT", oldRestOT, restOT);
    }

    public double getLegal() {
        return legal;
    }

    public void setLegal(double legal) {
        final double oldLegal = this.legal;
        this.legal = legal;
        this.changeSupport.firePropertyChange("legal", oldLegal, legal);
    }

    public double getLegalWork() {
        return legalWork;
    }

    public void setLegalWork(double legalWork) {
        final double oldLegalWork = this.legalWork;
        this.legalWork = legalWork;
        this.changeSupport.firePropertyChange("legalWork", oldLegalWork, legalWork);
    }

    public double getLegalOT() {
        return legalOT;
    }

    public void setLegalOT(double legalOT) {
        final double oldLegalOT = this.legalOT;
        this.legalOT = legalOT;
        this.changeSupport.firePropertyChange("legalOT", oldLegalOT, legalOT);
    }

    public double getSpecial() {
        return special;
    }

    public void setSpecial(double special) {
        final double oldSpecial = this.special;
        this.special = special;
        this.changeSupport.firePropertyChange("special", oldSpecial, special);
    }

    public double getSpecialWork() {
        return specialWork;
    }

    public void setSpecialWork(double specialWork) {
        final double oldSpecialWork = this.specialWork;
        this.specialWork = specialWork;
        this.changeSupport.firePropertyChange("specialWork", oldSpecialWork, specialWork);
    }

    public double getSpecialOT() {
        return specialOT;
    }

    public void setSpecialOT(double specialOT) {
        final double oldSpecialOT = this.specialOT;
        this.specialOT = specialOT;
        this.changeSupport.firePropertyChange("specialOT", oldSpecialOT, specialOT);
    }

    public double getRegularWorkNight() {
        return regularWorkNight;
    }

    public void setRegularWorkNight(double regularWorkNight) {
        final double oldRegularWorkNight = this.regularWorkNight;
        this.regularWorkNight = regularWorkNight;
        this.changeSupport.firePropertyChange("regularWorkNight", oldRegularWorkNight, regularWorkNight);
    }

    public double getRegularOTNight() {
        return regularOTNight;
    }

    public void setRegularOTNight(double regularOTNight) {
        final double oldRegularOTNight = this.regularOTNight;
        this.regularOTNight = regularOTNight;
        this.changeSupport.firePropertyChange("regularOTNight", oldRegularOTNight, regularOTNight);
    }

    public double getRestWorkNight() {
        return restWorkNight;
    }

    public void setRestWorkNight(double restWorkNight) {
        final double oldRestWorkNight = this.restWorkNight;
        this.restWorkNight = restWorkNight;
        this.changeSupport.firePropertyChange("restWorkNight", oldRestWorkNight, restWorkNight);
    }

    public double getRestOTNight() {
        return restOTNight;
    }

    public void setRestOTNight(double restOTNight) {
        final double oldRestOTNight = this.restOTNight;
        this.restOTNight = restOTNight;
        this.changeSupport.firePropertyChange("restOTNight", oldRestOTNight, restOTNight);
    }

    public double getLegalWorkNight() {
        return legalWorkNight;
    }

    public void setLegalWorkNight(double legalWorkNight) {
        final double oldLegalWorkNight = this.legalWorkNight;
        this.legalWorkNight = legalWorkNight;
        this.changeSupport.firePropertyChange("legalWorkNight", oldLegalWorkNight, legalWorkNight);
    }

    public double getLegalOTNight() {
        return legalOTNight;
    }

    public void setLegalOTNight(double legalOTNight) {
        final double oldLegalOTNight = this.legalOTNight;
        this.legalOTNight = legalOTNight;
        this.changeSupport.firePropertyChange("legalOTNight", oldLegalOTNight, legalOTNight);
    }

    public double getSpecialWorkNight() {
        return specialWorkNight;
    }

    public void setSpecialWorkNight(double specialWorkNight) {
        final double oldSpecialWorkNight = this.specialWorkNight;
        this.specialWorkNight = specialWorkNight;
        this.changeSupport.firePropertyChange("specialWorkNight", oldSpecialWorkNight, specialWorkNight);
    }

    public double getSpecialOTNight() {
        return specialOTNight;
    }

    public void setSpecialOTNight(double specialOTNight) {
        final double oldSpecialOTNight = this.specialOTNight;
        this.specialOTNight = specialOTNight;
        this.changeSupport.firePropertyChange("specialOTNight", oldSpecialOTNight, specialOTNight);
    }

    public double getLeaves() {
        return leaves;
    }

    public void setLeaves(double leaves) {
        final double oldLeaves = this.leaves;
        this.leaves = leaves;
        this.changeSupport.firePropertyChange("leaves", oldLeaves, leaves);
    }

    public double getTotalWages() {
        return totalWages;
    }

    public void setTotalWages(double totalWages) {
        final double oldTotalWages = this.totalWages;
        this.totalWages = totalWages;
        this.changeSupport.firePropertyChange("totalWages", oldTotalWages, totalWages);
        // Wages feed the contributions, so each change reruns SSS, Philhealth and Pagibig, and
        // those in turn rerun tax and net.
        this.recomputeRegulatories();
    }
    
    public double getSss() {
        return sss;
    }

    public void setSss(double sss) {
            final double oldSss = this.sss;
            this.sss = sss;
            this.changeSupport.firePropertyChange("sss", oldSss, sss);
            // Tax is rerun because its base subtracts all three contributions.
            this.recomputeTax();
    }

    public double getPhilhealth() {
            return philhealth;
    }

    public void setPhilhealth(double philhealth) {
            final double oldPhilhealth = this.philhealth;
            this.philhealth = philhealth;
            this.changeSupport.firePropertyChange("philhealth", oldPhilhealth, philhealth);
            this.recomputeTax();
    }

    public double getPagibig() {
            return pagibig;
    }

    public void setPagibig(double pagibig) {
            final double oldPagibig = this.pagibig;
            this.pagibig = pagibig;
            this.changeSupport.firePropertyChange("pagibig", oldPagibig, pagibig);
            this.recomputeTax();
    }

    public boolean isSssInclude() {
        return sssInclude;
    }

    public void setSssInclude(boolean sssInclude) {
        final boolean oldSssInclude = this.sssInclude;
        this.sssInclude = sssInclude;
        this.changeSupport.firePropertyChange("sssInclude", oldSssInclude, sssInclude);
    }

    public boolean isPhilhealthInclude() {
        return philhealthInclude;
    }

    public void setPhilhealthInclude(boolean philhealthInclude) {
        final boolean oldPhilhealthInclude = this.philhealthInclude;
        this.philhealthInclude = philhealthInclude;
        this.changeSupport.firePropertyChange("philhealthInclude", oldPhilhealthInclude, philhealthInclude);
    }

    public boolean isPagibigInclude() {
        return pagibigInclude;
    }

    public void setPagibigInclude(boolean pagibigInclude) {
        final boolean oldPagibigInclude = this.pagibigInclude;
        this.pagibigInclude = pagibigInclude;
        this.changeSupport.firePropertyChange("pagibigInclude", oldPagibigInclude, pagibigInclude);
    }
    
    public boolean isTaxInclude() {
        return taxInclude;
    }

    public void setTaxInclude(boolean taxInclude) {
        final boolean oldTaxInclude = this.taxInclude;
        this.taxInclude = taxInclude;
        this.changeSupport.firePropertyChange("taxInclude", oldTaxInclude, taxInclude);
    }

    public double getSssEmp() {
            return sssEmp;
    }

    public void setSssEmp(double sssEmp) {
            final double oldSssEmp = this.sssEmp;
            this.sssEmp = sssEmp;
            this.changeSupport.firePropertyChange("sssEmp", oldSssEmp, sssEmp);
    }

    public double getPagibigEmp() {
            return pagibigEmp;
    }

    public void setPagibigEmp(double pagibigEmp) {
            final double oldPagibigEmp = this.pagibigEmp;
            this.pagibigEmp = pagibigEmp;
            this.changeSupport.firePropertyChange("pagibigEmp", oldPagibigEmp, pagibigEmp);
    }

    public double getPhilhealthEmp() {
            return philhealthEmp;
    }

    public void setPhilhealthEmp(double philhealthEmp) {
            final double oldPhilhealthEmp = this.philhealthEmp;
            this.philhealthEmp = philhealthEmp;
            this.changeSupport.firePropertyChange("philhealthEmp", oldPhilhealthEmp, philhealthEmp);
    }

    public double getTax() {
            return tax;
    }

    public void setTax(double tax) {
        // Rounded before the event, so listeners, net and the next payroll's tax subtraction all
        // see the 2-decimal value.
        tax = this.round2(tax);
        final double oldTax = this.tax;
        this.tax = tax;
        this.changeSupport.firePropertyChange("tax", oldTax, tax);
        this.recomputeNet();
    }

    public double getVale() {
            return vale;
    }

    public void setVale(double vale) {
            final double oldVale = this.vale;
            this.vale = vale;
            this.changeSupport.firePropertyChange("vale", oldVale, vale);
            this.recomputeNet();
    }

    public double getNet() {
        return net;
    }

    public void setNet(double net) {
        final double oldNet = this.net;
        this.net = net;
        this.changeSupport.firePropertyChange("net", oldNet, net);
    }
    
    public double getCola() {
        return cola;
    }

    public void setCola(double cola) {
        final double oldCola = this.cola;
        this.cola = cola;
        this.changeSupport.firePropertyChange("cola", oldCola, cola);
    }

    public double getLate() {
        // Rounded only when read. The field keeps the unrounded sum, and getLateAmount and
        // recomputeTotalWages read that raw field.
        return this.round2(late);
    }

    public void setLate(double late) {
            final double oldLate = this.late;
            this.late = late;
            this.changeSupport.firePropertyChange("late", oldLate, late);
    }

    public double getOverbreak() {
        return overbreak;
    }

    public void setOverbreak(double overbreak) {
            final double oldOverbreak = this.overbreak;
            this.overbreak = overbreak;
            this.changeSupport.firePropertyChange("overbreak", oldOverbreak, overbreak);
    }

    public double getUndertime() {
        return undertime;
    }

    public void setUndertime(double undertime) {
            final double oldUndertime = this.undertime;
            this.undertime = undertime;
            this.changeSupport.firePropertyChange("undertime", oldUndertime, undertime);
    }

    public double getAbsent() {
        return absent;
    }

    public void setAbsent(double absent) {
            final double oldAbsent = this.absent;
            this.absent = absent;
            this.changeSupport.firePropertyChange("absent", oldAbsent, absent);
    }
    
    /**
     * Audit accessors required by BaseEntity, backed by this entity's own columns.
     */
    @Override
    public String getCreatedID() {
            return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
            final String oldCreatedID = this.createdID;
            this.createdID = createdID;
            this.changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
            return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
            final Date oldCreatedDate = this.createdDate;
            this.createdDate = createdDate;
            this.changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
            return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
            final String oldUpdatedID = this.updatedID;
            this.updatedID = updatedID;
            this.changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
            return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
            final Date oldUpdatedDate = this.updatedDate;
            this.updatedDate = updatedDate;
            this.changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }
	
	public Payroll getPreviousPayroll() {
		return this.previousPayroll;
	}
	
	public void setPreviousPayroll(Payroll previousPayroll) {
		final Payroll oldPreviousPayroll = this.previousPayroll;
		this.previousPayroll = previousPayroll;
		this.changeSupport.firePropertyChange("previousPayroll", oldPreviousPayroll, previousPayroll);
	}
	
	public Employee getEmployeeCode() {
		return this.employeeCode;
	}
	
	/**
	 * A null employee only clears the field; the rates and the previous payroll keep their old
	 * values.
	 */
	public void setEmployeeCode(Employee employeeCode) {
		final Employee oldEmployeeCode = this.employeeCode;
		this.employeeCode = employeeCode;
		this.changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
		
		if(employeeCode != null) {
                    if(employeeCode.getSalary() != null) {
                        // Pay type W treats the salary as a daily rate. If getDaysInYear returns
                        // 300, a salary of 500 gives a monthly rate of 500 * 300 / 12 = 12500. Any
                        // other pay type treats the salary as monthly, so 15000 gives 15000 * 12 /
                        // 300 = 600 per day. Neither branch rounds.
                        if(employeeCode.getPayType().equals('W')) {
                            this.setRatePerDay(employeeCode.getSalary());
                            this.setRatePerMonth((employeeCode.getSalary() * Variables.getDaysInYear()) / 12);
                        }
                        else {
                            this.setRatePerDay((employeeCode.getSalary() * 12) / Variables.getDaysInYear());
                            this.setRatePerMonth(employeeCode.getSalary());
                        }
                    }
                    else {
                        // Without a salary, the settings minimum becomes the monthly rate. Only in
                        // this branch is the derived daily rate rounded.
                        this.setRatePerMonth(Variables.getSettings().getMinimum());
                        this.setRatePerDay(this.round2(((Variables.getSettings().getMinimum() * 12) / Variables.getDaysInYear())));
                    }

                    // the previous payroll is the employee's payroll with the highest period ID
                    this.setPreviousPayroll(null);
                    Payroll lastPayroll = null;
                    // Ties keep the first payroll found with that period ID. An empty list leaves
                    // the previous payroll null.
                    for(Payroll payroll : employeeCode.getPayrollList()) {
                            if(lastPayroll != null && lastPayroll.getPeriodID().getPeriodID() >= payroll.getPeriodID().getPeriodID())
                                    continue;
                            lastPayroll = payroll;
                    }
                    this.setPreviousPayroll(lastPayroll);
		}
	}
	
	public Period getPeriodID() {
		return this.periodID;
	}
	
	public void setPeriodID(Period periodID) {
		final Period oldPeriodID = this.periodID;
		this.periodID = periodID;
		this.changeSupport.firePropertyChange("periodID", oldPeriodID, periodID);
	}
	
	public User getPreparedBy() {
		return this.preparedBy;
	}
	
	public void setPreparedBy(User preparedBy) {
		final User oldPreparedBy = this.preparedBy;
		this.preparedBy = preparedBy;
		this.changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
	}
	
	public List<Payrollhours> getPayrollhoursList() {
		return this.payrollhoursList;
	}
	
	/**
	 * Replaces the list without firing a change event. recomputeHours later sorts this same list
	 * in place.
	 */
	public void setPayrollhoursList(List<Payrollhours> payrollhoursList) {
		this.payrollhoursList = payrollhoursList;
	}
	
	public List<Adjustment> getAdjustmentList() {
		return this.adjustmentList;
	}
	
	public void setAdjustmentList(List<Adjustment> adjustmentList) {
		this.adjustmentList = adjustmentList;
	}
        
        public Double getTaxable() {
            return taxable;
        }

        public void setTaxable(Double taxable) {
            final Double oldTaxable = this.taxable;
            this.taxable = taxable;
            this.changeSupport.firePropertyChange("taxable", oldTaxable, taxable);
        }

        public Double getNontax() {
            return nontax;
        }

        public void setNontax(Double nontax) {
            final Double oldNontax = this.nontax;
            this.nontax = nontax;
            this.changeSupport.firePropertyChange("nontax", oldNontax, nontax);
        }

        @Override
        public int hashCode() {
            int hash = 0;
            hash += (payrollNo != null ? payrollNo.hashCode() : 0);
            return hash;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof Payroll)) {
                return false;
            }
            Payroll other = (Payroll)object;
            // Two payrolls with null numbers are equal, and a null number never equals a non-null
            // one. Otherwise the strings are compared.
            return (this.payrollNo != null || other.payrollNo == null) && (this.payrollNo == null || this.payrollNo.equals(other.payrollNo));
        }

        @Override
        public String toString() {
            return payrollNo;
        }
        
        @Override
        public Object getPrimarykey() {
            return payrollNo;
        }

        @Override
        public String getSaveError() {
            if(employeeCode == null)
                return msgValueRequired("Employee");
            else if(periodID == null)
                return msgValueRequired("Period");
            
            return msgNoError();
	}
        
        /**
         * Needs employeeCode set. The branch is chosen by whether there is a monthly rate, then by
         * pay type and employee status.
         */
        public void recomputeTotalWages() {
            double specialWorkRate = this.getSpecialWorkRate();
            double totalWage;
            // Status T or P: regular days at the daily rate, plus legal days, special hours at the
            // special rate, and legal work hours at the hourly rate. At 600 per day, 10 days, 1
            // legal day, 4 special hours at 97.5 and 8 legal work hours give 6000 + 600 + 390 +
            // 600 = 7590.
            if(ratePerMonth != null && !employeeCode.getPayType().equals('W')) {
                if(employeeCode.getEmployeeStatus().equals('T') || employeeCode.getEmployeeStatus().equals('P')) {
                    totalWage = regularWork * ratePerDay;
                    totalWage += this.round2(legal * ratePerDay);
                    totalWage += this.round2(specialWork * specialWorkRate);
                    totalWage += this.round2(legalWork/8 * ratePerDay);
                }
                else if(employeeCode.getEmployeeStatus().equals('R') || employeeCode.getEmployeeStatus().equals('B')) {
                    // Status R or B: half the monthly rate, plus legal work hours and special
                    // hours, less absent hours at the hourly rate. A monthly rate of 15000, a
                    // daily rate of 600 and 8 absent hours give 7500 - 600 = 6900.
                    totalWage = ratePerMonth / 2;
                    totalWage += this.round2((legalWork * ratePerDay)/8);
                    totalWage += this.round2(specialWork * specialWorkRate);
                    totalWage -= this.round2(absent/8 * ratePerDay);
                }
                else {
                    // Any other status receives a flat half-month.
                    totalWage = ratePerMonth / 2;
                }
            }
            else {
                // Pay type W, or no monthly rate: regular days, legal days and special hours over
                // 8 are all paid at the daily rate. 10 days, 1 legal day and 4 special hours at
                // 600 give 11.5 * 600 = 6900.
                totalWage = (regularWork + legal + (specialWork/8)) * ratePerDay;
            }
            
            // Premiums added in every branch, with hourly rate ratePerDay / 8: rest work at 1x,
            // regular OT at 1x, legal OT at 2.6x, special OT at 1.3 * 1.3 = 1.69x, and rest OT at
            // 1.5x. At 600 per day, 2 hours each of regular, legal, special and rest OT give 150,
            // 390, 253.5 and 225.
            double otRate = ratePerDay/8;
                    totalWage += (this.round2((restWork * ratePerDay)/8));
                    totalWage += (this.round2(regularOT * otRate));
                    totalWage += (this.round2(legalOT * ((ratePerDay/8) *2.6)));
                    totalWage += (this.round2(specialOT * ((ratePerDay/8) * 1.3 * 1.30)));
                    totalWage += (this.round2((restOT * ratePerDay * 1.5)/8));
            
                    // Late hours are deducted at the hourly rate, so 1.5 hours at 600 per day
                    // removes 112.5.
                    totalWage -= (this.round2(late*(ratePerDay/8)));

            // Each day row that carries a leave adds that leave's amount. No paid or status check
            // is made here, unlike in recomputeHours.
            if(payrollhoursList != null) {
                for(Payrollhours ph : payrollhoursList) {
                        if(ph.getLeaveID() != null)
                                totalWage += ph.getLeaveID().getAmount();
                }
            }
            
            if(employeeCode.getCola() != null) {
                double colaDays = 0;
                for(Payrollhours ph : payrollhoursList) {
                    if(ph.getTotal() != null && ph.getTotal() > 0) {
                        
                        if(((ph.getLate() != null && ph.getLate() != 0) || (ph.getOverbreak() != null && ph.getOverbreak() != 0) ||
                                (ph.getUndertime() != null && ph.getUndertime() != 0))) {
                            colaDays += 0.5;
                        }
                        else {
                            colaDays += 1;
                        }
                    }
                }
            }
            
            setCola(0);
            // Stored last because setTotalWages starts the contribution, tax and net chain.
            this.setTotalWages(totalWage);
        }

        public Double getLateAmount() {
                // Late hours times the hourly rate, rounded. 2 hours at 600 per day gives 150.
                return this.round2(((this.late * this.ratePerDay) / 8));
        }
        
        public void recomputeRegulatories() {
            // Order matters. Each contribution setter reruns tax, so setting Pagibig last means
            // the final tax sees all three new values.
            this.recomputeSss();
            this.recomputePhilhealth();
            this.recomputePagibig();
        }
        
        private void recomputeSss() {
            // Nonzero only for weekly periods, for employees in section RVC, in a quincena other
            // than 5. In that case it is a quarter of the employee's SSS amount, so 800 gives 200.
            // Every other case stores 0. Needs the period and the employee's section set when the
            // contribution is included and an SSS number exists.
            if(sssInclude && (employeeCode.getSssNo() != null)) {
                if(periodID.getType().equals('W') && getEmployeeCode().getSectionCode().getSectionCode().equals("RVC") && 
                                                                                (employeeCode.getSssNo() != null) && periodID.getQuincena() != 5) {
                    setSss(employeeCode.getSssAmount()/4);
                }
                else if(periodID.getType().equals('W') && periodID.getQuincena() == 5 && getEmployeeCode().getSectionCode().getSectionCode().equals("RVC") && 
                                                                                (employeeCode.getSssNo() != null)) {
                    setSss(0.0);
                }
                else {
                    setSss(0.0);
                }
            }
            else {
                setSss(0.0);
            }
        }

        private void recomputePhilhealth() {
            // Nonzero only in quincena 1 of a Q period for branch STAFF, where the full Philhealth
            // amount is charged. Otherwise it stores 0.
            if(philhealthInclude && (employeeCode.getPhilhealthNo() != null)) {
                if(periodID.getType().equals('Q') && periodID.getQuincena() == 1 && getEmployeeCode().getBranchCode().getBranchCode().equals("STAFF")) {
                    setPhilhealth(employeeCode.getPhilhealthAmount());
                }
                else {
                    setPhilhealth(0.0);
                }
            }
            else {
                setPhilhealth(0.0);
            }
        }

        private void recomputePagibig() {
            // Same conditions as Philhealth, but charges half the amount, so 200 gives 100.
            if(pagibigInclude && (employeeCode.getPagibigNo() != null)) {
                if(periodID.getType().equals('Q') && periodID.getQuincena() == 1 && getEmployeeCode().getBranchCode().getBranchCode().equals("STAFF")) {
                    setPagibig((employeeCode.getPagibigAmount()/2));
                }
                else {
                    setPagibig(0.0);
                }
            }
            else {
                setPagibig(0.0);
            }
        }

	private void recomputeTax() {
            // Adjustments are rerun first so the transient taxable is filled before the base reads
            // it. The base is total taxable - SSS - Philhealth - Pagibig + taxable adjustments,
            // with each term rounded.
            this.recomputeAdjustment();
            if(taxInclude == false) {
                setTax(0);
            } else {
                // Quincena 1 taxes this payroll's base alone and passes false to Variables.getTax.
                if(periodID.getQuincena() == 1){
                    setTax(Variables.getTax(employeeCode.getWtaxStatus(), 
                            (this.round2(this.getTotalTaxable()) - this.round2(sss) 
                                - this.round2(philhealth) - this.round2(pagibig)
                                + this.round2(taxable)), false));
                } else {
                    // the second half taxes the whole month, less the tax already withheld in the previous payroll
                    double monthlyTaxable = this.round2(this.getTotalTaxable()) 
                        - this.round2(sss) - this.round2(philhealth)
                        - this.round2(pagibig) + this.round2(taxable);
                    if(previousPayroll != null) {
                        // The previous payroll's transient taxable may be null or stale after
                        // loading, so its adjustments are recomputed before its base is added.
                        previousPayroll.recomputeAdjustment();
                        monthlyTaxable += (this.round2(previousPayroll.getTotalTaxable()) - this.round2(previousPayroll.getSss())
                            - this.round2(previousPayroll.getPhilhealth()) - this.round2(previousPayroll.getPagibig()) + this.round2(previousPayroll.getTaxable()));
                    }
                    // Example: this payroll's base is 8000 and the previous base is 7500, so 15500
                    // is taxed with the true flag. If that gives 1200 and the previous payroll
                    // withheld 500, this payroll's tax is 700.
                    double tempTax = Variables.getTax(employeeCode.getWtaxStatus(), monthlyTaxable, true);

                    if(previousPayroll != null) {
                            tempTax -= previousPayroll.getTax();
                    }

                    setTax(tempTax);
                }
            }
	}
	
	public void recomputeNet() {
            this.recomputeAdjustment();
            // Net is wages - undertime at the hourly rate - contributions - tax + taxable and
            // non-taxable adjustments, each rounded. At 600 per day: 6000 wages, 2 undertime hours
            // (150), SSS 200, tax 300, taxable 100 and non-taxable -50 give 5400.
            setNet(this.round2(totalWages)
                    - this.round2((undertime*(ratePerDay/8)))
                    - this.round2(sss) - this.round2(philhealth) - this.round2(pagibig)
                    - this.round2(tax) + this.round2(taxable) + this.round2(nontax));
	}
	
	public void recomputeAdjustment() {
            // Splits the adjustments by their type's taxable flag and negates deductions. A
            // taxable earning of 500, a taxable deduction of 200 and a non-taxable deduction of
            // 100 give taxable 300 and nontax -100. A null list gives 0 and 0, so tax and net
            // never read null after this runs.
            double tempTaxable = 0.00;
            double tempNontax = 0.00;
            
            if(adjustmentList != null) {
                for(Adjustment adjustment : adjustmentList) {
                    if(adjustment.getEmployeeAdjustmentID().getAdjustmentTypeCode().isTaxable()) {
                        if(adjustment.getEmployeeAdjustmentID().getAdjustmentTypeCode().isDeduction()) {
                            tempTaxable -= adjustment.getAmount();
                        }
                        else {
                            tempTaxable += adjustment.getAmount();
                        }
                    }
                    else {
                        if(adjustment.getEmployeeAdjustmentID().getAdjustmentTypeCode().isDeduction()) {
                            tempNontax -= adjustment.getAmount();
                        }
                        else {
                            tempNontax += adjustment.getAmount();
                        }
                    }
                }
            }

            this.setTaxable(tempTaxable);
            this.setNontax(tempNontax); 
	}

	public void recomputeHours() {
            // Rebuilds every counter from the day rows, then recomputes wages. Needs employeeCode,
            // periodID and a non-null list.
            double dRegular = 0;
            double dRegularWork = 0;
            double dRegularOT = 0;
            double dRest = 0;
            double dRestWork = 0;
            double dRestOT = 0;
            double dLegal = 0;
            double dLegalWork = 0;
            double dLegalOT = 0;
            double dSpecial = 0;
            double dSpecialWork = 0;
            double dSpecialOT = 0;
            double dRegularWorkNight = 0;
            double dRegularOTNight = 0;
            double dRestWorkNight = 0;
            double dRestOTNight = 0;
            double dLegalWorkNight = 0;
            double dLegalOTNight = 0;
            double dSpecialWorkNight = 0;
            double dSpecialOTNight = 0;
            double dLeaves = 0;
            double dLate = 0;
            double dOverbreak = 0;
            double dUndertime = 0;
            double dAbsent = 0;
            
            // Pay type Q starts regular work at 104. Other pay types start at 0, because dRegular
            // is still 0 here.
            if(employeeCode.getPayType()!= null) {
                if(employeeCode.getPayType().equals('Q')) {
                    dRegularWork = 104;
                } else {
                    dRegularWork = dRegular * 8;
                }
            } 
        
        // Holiday validity for the first row comes from the employee and the period start. Later
        // rows use the value updated at the end of each pass, which is why the list is first
        // sorted in place by its natural order.
        Boolean isHolidayValid = Variables.isHolidayValid(employeeCode, periodID.getPeriodStart());

        Collections.sort(payrollhoursList);

        for(Payrollhours ph : payrollhoursList) {
            // Each row is counted once: as legal only while the holiday is valid, otherwise as
            // special, rest or ordinary, in that order. Each counted legal day takes 8 off the
            // starting regular work.
            if(ph.getLegal() && isHolidayValid) {
                dLegal++;
                dRegularWork -= 8;
            }
            else if (ph.getSpecial()) {
                dSpecial++;
            }
            else if (ph.getRest()) {
                dRest++;
            }
            else {
                dRegular ++;
            }
            
            if(ph.getTotal() != null && ph.getTotal() > 0) {
                // Worked rows: an ordinary day whose total is not exactly 4 adds 8, and every
                // other worked row adds 4.
                if(!ph.getLegal() && !ph.getSpecial() && !ph.getRest() && ph.getTotal() != 4){
                        dRegularWork += 8;
                    if(ph.getOvertimeApproved() == null && ph.getOvertimeApprovedEarly() == null) {
                        
                    }
                } else {
                    dRegularWork += 4;
                }
                // a late of four hours or more counts as a half-day absence
                if(ph.getLate() != null) {
                    // A late of 5 adds 1 to late and 4 to absent. A late of 3 adds 3 to late.
                    dLate += ph.getLate();
                    if(ph.getLate() >= 4){
                        dLate -= 4;
                        dAbsent += 4;
                    }
                }

                if(ph.getOverbreak() != null)
                    dOverbreak += ph.getOverbreak();

                if(ph.getUndertime() != null){
                    dUndertime += ph.getUndertime();
                    if(ph.getUndertime() >= 4){
                    } 
                }
            } else {
                // An unworked row counts 8 absent hours unless it is a rest day or a valid
                // holiday. Paid leave with status A then adds its hours capped at 8, so a 10-hour
                // leave adds 8, and the absent hours stay counted.
                if(!(ph.getRest() || ((ph.getLegal() || ph.getSpecial()) && isHolidayValid!=null && isHolidayValid))){
                    dAbsent += 8;
                    if(ph.getLeaveID() != null && ph.getLeaveID().isPaid() && ph.getLeaveID().getStatus() == 'A'){
                        if(ph.getLeaveID().getHours() > 8){
                            dLeaves += 8;
                        } else {
                            dLeaves += ph.getLeaveID().getHours();
                        }
                    } 
                } 
            }

            // Early and regular approved overtime are summed per row. On legal, special and rest
            // days the first 8 hours count as work and the rest as overtime, so 10 hours on a
            // legal day give 8 legal work and 2 legal OT. On ordinary days all of it is regular
            // OT.
            double overtimeApprovedTotal = 0;

            if(ph.getOvertimeApprovedEarly() != null)
                    overtimeApprovedTotal += ph.getOvertimeApprovedEarly();

            if(ph.getOvertimeApproved() != null){
                    overtimeApprovedTotal += ph.getOvertimeApproved();
            }

            if(overtimeApprovedTotal > 0) {
                if(ph.getLegal()) {
                    if(overtimeApprovedTotal <= 8) {
                        dLegalWork += overtimeApprovedTotal;
                    } else {
                        dLegalWork += 8;
                        dLegalOT += (overtimeApprovedTotal - 8);
                        if(ph.getNight() > (overtimeApprovedTotal + 8)){
                        }
                    }
                }

                else if(ph.getSpecial()) {
                    if(overtimeApprovedTotal <= 8) {
                        dSpecialWork += overtimeApprovedTotal;
                    } else {
                        dSpecialWork += 8;
                        dSpecialOT += (overtimeApprovedTotal - 8);
                        if(ph.getNight() > (overtimeApprovedTotal - 8)){
                        }
                    }
                }

                else if(ph.getRest()) {
                    if(overtimeApprovedTotal <= 8) {
                        dRestWork += overtimeApprovedTotal;
                    } else {
                        dRestWork += 8;
                        dRestOT += (overtimeApprovedTotal - 8);
                        if(ph.getNight() > (overtimeApprovedTotal - 8)){
                        }
                    }
                }

                else {
                        dRegularOT += overtimeApprovedTotal;
                }
            }

            // A non-null per-row result replaces the validity used for the next row. A null result
            // keeps the previous value.
            if(Variables.isHolidayValid(ph) != null)
            isHolidayValid = Variables.isHolidayValid(ph);

        }
        
        // Final regular work in days: ordinary days less absent hours over 8, so 10 days with 12
        // absent hours give 8.5.
        dRegularWork = dRegular - (dAbsent/8);
        
        // These setters only fire events and do not cascade, so wages are recomputed once, after
        // every counter is stored.
        setRegular(dRegular);
        setRegularWork(dRegularWork);
        setRegularOT(dRegularOT);

        setRest(dRest);
        setRestWork(dRestWork);
        setRestOT(dRestOT);

        setLegal(dLegal);
        setLegalWork(dLegalWork);
        setLegalOT(dLegalOT);

        setSpecial(dSpecial);
        setSpecialWork(dSpecialWork);
        setSpecialOT(dSpecialOT);

        setLeaves(dLeaves);
        setLate(dLate);
        setOverbreak(dOverbreak);
        setUndertime(dUndertime);
        setAbsent(dAbsent);

        setRegularWorkNight(dRegularWorkNight);
        setRegularOTNight(dRegularOTNight);

        setRestWorkNight(dRestWorkNight);
        setRestOTNight(dRestOTNight);

        setLegalWorkNight(dLegalWorkNight);
        setLegalOTNight(dLegalOTNight);

        setSpecialWorkNight(dSpecialWorkNight);
        setSpecialOTNight(dSpecialOTNight);
            
        this.recomputeTotalWages();
    }
	
	/**
	 * Regular work is in days, as recomputeHours stores it, and special work is paid at the plain
	 * hourly rate.
	 */
	private double getTotalTaxable() {
            // At 600 per day, 10.5 days give 6300, and 4 special hours at 75 add 300, for a total
            // of 6600.
            double totalTaxable = regularWork * ratePerDay;
            totalTaxable += this.round2(specialWork * (ratePerDay/8));
            return this.round2(totalTaxable);
	}
	
	private boolean contains15or30() {
		if(payrollhoursList != null) {
			Calendar cal = Calendar.getInstance();
			for(Payrollhours ph : payrollhoursList) {
				cal.setTime(ph.getPayrollDate());
				if(cal.get(Calendar.DATE) == 15 || cal.get(Calendar.DATE) == cal.getActualMaximum(Calendar.DATE))
					return true;
			}
		}            
		return false;
	}
	
        public double getSpecialWorkRate() {
            // Special-day hourly rate: the hourly rate times 1.3, rounded. 600 per day gives 97.5.
            if(employeeCode != null)
                return this.round2(((ratePerDay / 8) * 1.3));

            return this.round2(((ratePerDay / 8) * 1.3));
        }
}
