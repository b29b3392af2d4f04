/*
 * Holds one day of a payroll's time record: up to three in/out punch pairs, the shift, any leave,
 * day-type flags, and derived figures for total, late, undertime, overtime, overbreak and night
 * hours. Each setter fires a property change through the inherited changeSupport. Setting punches,
 * flags, shift, leave or early overtime calls recomputeHours, which rebuilds the derived figures
 * and then asks the owning Payroll to recompute its own totals. The public punch setters also
 * append a Dtradjustment to dtradjustmentList whenever a value really changes, while the *Original
 * setters skip that record.
 */
package entity;

import java.io.Serializable;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;

/**
 * Implements raw Comparable, so compareTo takes Object and sorting a list of rows orders them by
 * payrollDate.
 */
@Entity
@Table(name = "payrollhours")
public class Payrollhours extends BaseEntity implements Comparable, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Filled by the database identity column, so it stays null until the row is persisted, and
	 * equals and hashCode depend on it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Basic(optional = false)
	@Column(name = "PayrollHoursID", nullable = false)
	private Long payrollHoursID;
	@Basic(optional = false)
	@Column(name = "PayrollDate", nullable = false)
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date payrollDate;
	/**
	 * recomputeHours subtracts these epoch millisecond values directly from one another and from
	 * the shift's times, so all of them must share a comparable base date.
	 */
	@Column(name = "In1")
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date in1;
	@Column(name = "Out1")
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date out1;
	@Column(name = "In2")
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date in2;
	@Column(name = "Out2")
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date out2;
	@Column(name = "In3")
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date in3;
	@Column(name = "Out3")
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date out3;
	/**
	 * Set by recomputeHours to the worked hours less the shift break when that break is unpaid.
	 */
	@Column(name = "Total")
	private Double total;
	@Column(name = "OvertimeActual")
	private Double overtimeActual;
	@Column(name = "OvertimeApproved")
	private Double overtimeApproved;
	@Column(name = "OvertimeApprovedEarly")
	private Double overtimeApprovedEarly;
	@Column(name = "Overbreak")
	private Double overbreak;
	@Column(name = "Late")
	private Double late;
	@Column(name = "Undertime")
	private Double undertime;
	/**
	 * A primitive, so unlike the other hour fields it is never null and reads 0 when there is no
	 * night time.
	 */
	@Column(name = "Night")
	private double night;
	/**
	 * The day-type flags feed recomputeHours; rest is also forced by setShiftCode.
	 */
	@Column(name = "Legal")
	private boolean legal;
	@Column(name = "Special")
	private boolean special;
	@Column(name = "Rest")
	private boolean rest;
	@Column(name = "Sat")
	private boolean sat;
	@Column(name = "Mon")
	private boolean mon;
	@Column(name = "Wed")
	private boolean wed;
	@Basic(optional = false)
	@Column(name = "CreatedID", nullable = false, length = 15)
	private String createdID;
	@Basic(optional = false)
	@Column(name = "CreatedDate", nullable = false)
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date createdDate;
	@Column(name = "UpdatedID", length = 15)
	private String updatedID;
	@Column(name = "UpdatedDate")
	@Temporal(javax.persistence.TemporalType.TIMESTAMP)
	private Date updatedDate;
	/**
	 * recomputeHours does nothing while this is null or has no number.
	 */
	@JoinColumn(name = "PayrollNo", referencedColumnName = "PayrollNo", nullable = false)
	@ManyToOne(optional = false)
	private Payroll payrollNo;
	@JoinColumn(name = "ShiftCode", referencedColumnName = "ShiftCode")
	@ManyToOne
	private Shift shiftCode;
	@JoinColumn(name = "LeaveID", referencedColumnName = "LeaveID")
	@ManyToOne
	private Leaves leaveID;
	/**
	 * Cascade ALL lets the adjustments created by addDtrAdjustment be persisted along with this
	 * row.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "payrollHoursID")
	private List<Dtradjustment> dtradjustmentList;

	/**
	 * The list is created here so addDtrAdjustment can append to it on any instance.
	 */
	public Payrollhours() {
		this.create();
		dtradjustmentList = new ArrayList<Dtradjustment>();
	}

	/**
	 * Assigns payrollNo and payrollDate directly, so no property change fires and no recompute
	 * runs.
	 */
	public Payrollhours(Payroll payroll, Date payrollDate) {
		this();
		this.payrollNo = payroll;
		this.payrollDate = payrollDate;
	}

	public Long getPayrollHoursID() {
		return payrollHoursID;
	}

	public void setPayrollHoursID(Long payrollHoursID) {
		Long oldPayrollHoursID = this.payrollHoursID;
		this.payrollHoursID = payrollHoursID;
		changeSupport.firePropertyChange("payrollHoursID", oldPayrollHoursID, payrollHoursID);
	}

	public Date getPayrollDate() {
		return payrollDate;
	}

	public void setPayrollDate(Date payrollDate) {
		Date oldPayrollDate = this.payrollDate;
		this.payrollDate = payrollDate;
		changeSupport.firePropertyChange("payrollDate", oldPayrollDate, payrollDate);

	}

	public Date getIn1() {
		return in1;
	}

	/**
	 * An in1 later than out1 is ignored, with no event, recompute or adjustment record; for
	 * example, in1 at 09:00 against out1 at 08:00 leaves the old value in place.
	 */
	public void setIn1(Date in1) {
		// revert to previous value
		if (in1 != null && out1 != null && in1.after(out1)) {
			return;
		}

		Date oldIn1 = this.in1;
		this.in1 = in1;
		changeSupport.firePropertyChange("in1", oldIn1, in1);
		recomputeHours();
		addDtrAdjustment("I1", oldIn1, in1);
	}

	public Date getOut1() {
		return out1;
	}

	/**
	 * Ignored when it falls before in1 or after in2, so the first pair stays ordered and cannot
	 * overlap the start of the second.
	 */
	public void setOut1(Date out1) {
		// revert to previous value
		if (out1 != null && ((in1 != null && out1.before(in1)) || (in2 != null && out1.after(in2)))) {
			return;
		}

		Date oldOut1 = this.out1;
		this.out1 = out1;
		changeSupport.firePropertyChange("out1", oldOut1, out1);
		recomputeHours();
		addDtrAdjustment("O1", oldOut1, out1);
	}

	public Date getIn2() {
		return in2;
	}

	/**
	 * Ignored when it falls before out1 or after out2.
	 */
	public void setIn2(Date in2) {
		// revert to previous value if date is not within the range
		if (in2 != null && ((out1 != null && in2.before(out1)) || (out2 != null && in2.after(out2)))) {
			return;
		}

		Date oldIn2 = this.in2;
		this.in2 = in2;
		changeSupport.firePropertyChange("in2", oldIn2, in2);
		recomputeHours();
		addDtrAdjustment("I2", oldIn2, in2);
	}

	public Date getOut2() {
		return out2;
	}

	/**
	 * Ignored when it falls before in1 or in2; it is not checked against in3.
	 */
	public void setOut2(Date out2) {
		// revert to previous value
		if (out2 != null && ((in1 != null && out2.before(in1)) || (in2 != null && out2.before(in2)))) {
			return;
		}

		Date oldOut2 = this.out2;
		this.out2 = out2;
		changeSupport.firePropertyChange("out2", oldOut2, out2);
		recomputeHours();
		addDtrAdjustment("O2", oldOut2, out2);
	}

	public Date getIn3() {
		return in3;
	}

	/**
	 * The third pair has no ordering checks; recomputeHours only counts it when out3 is after in3.
	 */
	public void setIn3(Date in3) {
		Date oldIn3 = this.in3;
		this.in3 = in3;
		changeSupport.firePropertyChange("in3", oldIn3, in3);
		recomputeHours();
		addDtrAdjustment("I3", oldIn3, in3);
	}

	public Date getOut3() {
		return out3;
	}

	public void setOut3(Date out3) {
		Date oldOut3 = this.out3;
		this.out3 = out3;
		changeSupport.firePropertyChange("out3", oldOut3, out3);
		recomputeHours();
		addDtrAdjustment("O3", oldOut3, out3);
	}

	/**
	 * The *Original setters assign, fire the event and recompute just like the public setters, but
	 * they skip the range checks and record no Dtradjustment.
	 */
	public void setIn1Original(Date in1) {
		Date oldIn1 = this.in1;
		this.in1 = in1;
		changeSupport.firePropertyChange("in1", oldIn1, in1);
		recomputeHours();
	}

	public void setOut1Original(Date out1) {
		Date oldOut1 = this.out1;
		this.out1 = out1;
		changeSupport.firePropertyChange("out1", oldOut1, out1);
		recomputeHours();
	}

	/**
	 * Takes java.sql.Time, a Date subclass, and stores it in the Date field as given.
	 */
	public void setIn2Original(Time in2) {
		Date oldIn2 = this.in2;
		this.in2 = in2;
		changeSupport.firePropertyChange("in2", oldIn2, in2);
		recomputeHours();
	}

	public void setOut2Original(Time out2) {
		Date oldOut2 = this.out2;
		this.out2 = out2;
		changeSupport.firePropertyChange("out2", oldOut2, out2);
		recomputeHours();
	}

	public void setIn3Original(Date in3) {
		Date oldIn3 = this.in3;
		this.in3 = in3;
		changeSupport.firePropertyChange("in3", oldIn3, in3);
		recomputeHours();
	}

	public void setOut3Original(Date out3) {
		Date oldOut3 = this.out3;
		this.out3 = out3;
		changeSupport.firePropertyChange("out3", oldOut3, out3);
		recomputeHours();
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		Double oldTotal = this.total;
		this.total = total;
		changeSupport.firePropertyChange("total", oldTotal, total);
	}

	public Double getOvertimeActual() {
		return overtimeActual;
	}

	/**
	 * For example, -0.5 is stored as null, so overtimeActual is either null or non-negative.
	 */
	public void setOvertimeActual(Double overtimeActual) {
		// negative overtime is stored as no overtime
		if (overtimeActual != null && overtimeActual < 0) {
			overtimeActual = null;
		}
		Double oldOvertimeActual = this.overtimeActual;
		this.overtimeActual = overtimeActual;
		changeSupport.firePropertyChange("overtimeActual", oldOvertimeActual, overtimeActual);
	}

	public Double getOvertimeApproved() {
		return overtimeApproved;
	}

	/**
	 * Refreshes the payroll but not this row, so night hours, which depend on this value, stay
	 * stale until recomputeHours next runs.
	 */
	public void setOvertimeApproved(Double overtimeApproved) {
		Double oldOvertimeApproved = this.overtimeApproved;
		this.overtimeApproved = overtimeApproved;
		changeSupport.firePropertyChange("overtimeApproved", oldOvertimeApproved, overtimeApproved);
		if (payrollNo != null) {
			payrollNo.recomputeHours();
		}
	}

	public Double getOvertimeApprovedEarly() {
		return overtimeApprovedEarly;
	}

	/**
	 * Calls recomputeHours because early approved overtime moves the night-hours start.
	 */
	public void setOvertimeApprovedEarly(Double overtimeApprovedEarly) {
		Double oldOvertimeApprovedEarly = this.overtimeApprovedEarly;
		this.overtimeApprovedEarly = overtimeApprovedEarly;
		changeSupport.firePropertyChange("overtimeApprovedEarly", oldOvertimeApprovedEarly, overtimeApprovedEarly);
		recomputeHours();
	}

	public Double getOverbreak() {
		return overbreak;
	}

	public void setOverbreak(Double overbreak) {
		Double oldOverbreak = this.overbreak;
		this.overbreak = overbreak;
		changeSupport.firePropertyChange("overbreak", oldOverbreak, overbreak);
	}

	public Double getLate() {
		return late;
	}

	public void setLate(Double late) {
		Double oldLate = this.late;
		this.late = late;
		changeSupport.firePropertyChange("late", oldLate, late);
	}

	public Double getUndertime() {
		return undertime;
	}

	public void setUndertime(Double undertime) {
		Double oldUndertime = this.undertime;
		this.undertime = undertime;
		changeSupport.firePropertyChange("undertime", oldUndertime, undertime);
	}

	public double getNight() {
		return night;
	}

	/**
	 * Because recomputeHours calls setNight and then Payroll.recomputeHours, one row recompute
	 * makes the payroll recompute more than once.
	 */
	public void setNight(double night) {
		double oldNight = this.night;
		this.night = night;
		changeSupport.firePropertyChange("night", oldNight, night);
		if (payrollNo != null) {
			payrollNo.recomputeHours();
		}
	}

	public boolean getLegal() {
		return legal;
	}

	public void setLegal(boolean legal) {
		boolean oldLegal = this.legal;
		this.legal = legal;
		changeSupport.firePropertyChange("legal", oldLegal, legal);
		this.recomputeHours();
	}

	public boolean getSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		boolean oldSpecial = this.special;
		this.special = special;
		changeSupport.firePropertyChange("special", oldSpecial, special);
		this.recomputeHours();
	}

	public boolean getRest() {
		return rest;
	}

	public void setRest(boolean rest) {
		boolean oldRest = this.rest;
		this.rest = rest;
		changeSupport.firePropertyChange("rest", oldRest, rest);
		this.recomputeHours();
	}

	public boolean getSat() {
		return sat;
	}

	public void setSat(boolean sat) {
		boolean oldSat = this.sat;
		this.sat = sat;
		changeSupport.firePropertyChange("sat", oldSat, sat);
		this.recomputeHours();
	}

	public boolean getMon() {
		return mon;
	}

	public void setMon(boolean mon) {
		boolean oldMon = this.mon;
		this.mon = mon;
		changeSupport.firePropertyChange("mon", oldMon, mon);
		this.recomputeHours();
	}

	public boolean getWed() {
		return wed;
	}

	public void setWed(boolean wed) {
		boolean oldWed = this.wed;
		this.wed = wed;
		changeSupport.firePropertyChange("wed", oldWed, wed);
		this.recomputeHours();
	}

	public Shift getShiftCode() {
		return shiftCode;
	}

	/**
	 * Choosing the REST shift sets rest, and any other shift or null clears it; setRest recomputes
	 * once, and the last line recomputes again with the new shift.
	 */
	public void setShiftCode(Shift shiftCode) {
		Shift oldShiftCode = this.shiftCode;
		this.shiftCode = shiftCode;
		changeSupport.firePropertyChange("shiftCode", oldShiftCode, shiftCode);

		if (shiftCode != null && shiftCode.getShiftCode().equals("REST")) {
			this.setRest(true);
		} else {
			this.setRest(false);
		}

		this.recomputeHours();
	}

	public Leaves getLeaveID() {
		return leaveID;
	}

	/**
	 * A paid, approved leave offsets late time first and then undertime in recomputeHours.
	 */
	public void setLeaveID(Leaves leaveID) {
		Leaves oldLeaveID = this.leaveID;
		this.leaveID = leaveID;
		changeSupport.firePropertyChange("leaveID", oldLeaveID, leaveID);
		this.recomputeHours();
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

	public Payroll getPayrollNo() {
		return payrollNo;
	}

	/**
	 * Fires under the name "payroll" rather than "payrollNo" and triggers no recompute.
	 */
	public void setPayrollNo(Payroll newPayroll) {
		Payroll oldPayrollNo = this.payrollNo;
		this.payrollNo = newPayroll;

		changeSupport.firePropertyChange("payroll", oldPayrollNo, newPayroll);
	}

	/**
	 * The hash is that of the id, or 0 while the row is unsaved.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
		hash += (payrollHoursID != null ? payrollHoursID.hashCode() : 0);
		return hash;
	}

	/**
	 * Two unsaved rows, both with null ids, compare equal.
	 */
	@Override
	public boolean equals(Object object) {
		// Warning - this method won't work in the case the id fields are not set
		if (!(object instanceof Payrollhours)) {
			return false;
		}
		Payrollhours other = (Payrollhours) object;
		if ((this.payrollHoursID == null && other.payrollHoursID != null)
				|| (this.payrollHoursID != null && !this.payrollHoursID.equals(other.payrollHoursID))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "";
	}

	@Override
	public Object getPrimarykey() {
		return this.payrollHoursID;
	}

	@Override
	public String getSaveError() {
		return msgNoError();
	}

	/**
	 * Orders by payroll date. Equal dates give 0.
	 */
	@Override
	public int compareTo(Object t) {
		// The argument must be a Payrollhours, or the cast throws ClassCastException.
		if (this.payrollDate.after(((Payrollhours) t).getPayrollDate())) {
			return 1;

		}

		if (this.payrollDate.before(((Payrollhours) t).getPayrollDate())) {
			return -1;
		}

		return 0;
	}

	/**
	 * Rebuilds total, late, undertime, overtime, overbreak and night hours from the punches and
	 * shift, then has the payroll recompute. It does nothing until the row has a payroll and that
	 * payroll has a number.
	 */
	public void recomputeHours() {
		if (payrollNo == null || payrollNo.getPayrollNo() == null) {
			return;
		}

		double hours = 0;
		// The hours of a paid approved leave on the day, which make up for late and undertime.
		double leave = leaveID != null && leaveID.isPaid() && leaveID.getStatus() == 'A' ? leaveID.getHours() : 0;
		// The day's last out is out2, or out1 when there is no out2; out3 is not used here.
		Date lastOut = out2;
		if (lastOut == null) {
			lastOut = out1;
		}
		// tmpIn1 is the effective start. An early punch is clamped to the shift start, so with a
		// shift in at 08:00 and in1 at 07:45 the 15 minutes don't count. A missing in1 falls back
		// to in2.
		Date tmpIn1 = in1;

		if (shiftCode != null && in1 != null && shiftCode.getIn1() != null && in1.before(shiftCode.getIn1()))
			tmpIn1 = shiftCode.getIn1();

		if (in1 == null) {
			tmpIn1 = in2;
		}

		// With in1 or out1 missing, the day counts as one span from tmpIn1 to lastOut. The long
		// division drops partial minutes: 90 min 30 s gives 5430000/1000/60 = 90, then 90/60.0 =
		// 1.5 hours. The total set here is later overwritten.
		if (out1 == null || in1 == null) {
			if (tmpIn1 != null && lastOut != null) {
				hours = hours + (lastOut.getTime() - tmpIn1.getTime()) / 1000 / 60 / 60.0;
				this.setTotal(hours);
			}
		} else {
			// Each pair counts only when its end is after its start.
			if (tmpIn1 != null && out1 != null && (out1.getTime() > tmpIn1.getTime())) {
				hours = hours + (out1.getTime() - tmpIn1.getTime()) / 1000 / 60 / 60.0;
			}

			if (in2 != null && out2 != null && (out2.getTime() > in2.getTime())) {
				hours = hours + (out2.getTime() - in2.getTime()) / 1000 / 60 / 60.0;
			}
		}

		if (in3 != null && out3 != null && (out3.getTime() > in3.getTime())) {
			hours = hours + (out3.getTime() - in3.getTime()) / 1000 / 60 / 60.0;
		}

		// These are cleared first so that values from an earlier run don't survive when the
		// branches below skip setting them.
		this.setLate(null);
		this.setUndertime(null);
		this.setOvertimeActual(null);

		// Stays at epoch 0 when there is neither a shift out2 nor a start time.
		Time shiftOut = new Time(0);

		if (tmpIn1 != null && shiftCode != null && shiftCode.getIn1() != null && tmpIn1.compareTo(getShiftCode().getIn1()) > 0) {
			Double tempLate = (tmpIn1.getTime() - getShiftCode().getIn1().getTime()) / 1000 / 60 / 60.0;

			// 0.17 hours is the grace period and is deducted from any lateness; arriving at 08:15
			// for 08:00 gives 0.25 - 0.17 = 0.08. Anything above 3 hours is recorded as 4.0.
			if (tempLate <= 0.17) {
				tempLate = 0.0;
			} else {
				tempLate = tempLate - 0.17;
			}

			if (tempLate > 3) {
				tempLate = 4.0;
			}

			// The leave is consumed by late time first, and what remains carries over to
			// undertime; for example, 4 leave hours against 1 hour late gives late 0 with 3 hours
			// left.
			if (leave > 0) {
				if (leave > tempLate) {
					leave = leave - tempLate;
					tempLate = 0.0;
				} else {
					tempLate = tempLate - leave;
					leave = 0.0;
				}
			}

			this.setLate(tempLate);
		}

		// The shift end is the shift's out2, or else tmpIn1 plus 8 hours; setTime changes the Time
		// object created above.
		if (shiftCode != null && shiftCode.getOut2() != null) {
			shiftOut = shiftCode.getOut2();
		} else if (tmpIn1 != null) {
			shiftOut.setTime(tmpIn1.getTime() + (8 * 60 * 60 * 1000));
		}

		// Undertime and overtime are worked out only when there is both a last out and a shift.
		if (lastOut != null && shiftCode != null) {
			Double tempUndertime = 0.0;
			// An early out1 counts only when a separate later out exists; shift out1 at 12:00 with
			// out1 at 11:30 adds 0.5.
			if (out1 != null && !lastOut.equals(out1) && shiftCode.getOut1() != null && out1.compareTo(shiftCode.getOut1()) < 0) {
				tempUndertime = (shiftCode.getOut1().getTime() - out1.getTime()) / 1000 / 60 / 60.0;
			}

			if (lastOut.compareTo(shiftOut) < 0) {
				this.setOvertimeActual(null);

				// A shift with no out times measures undertime against 8 hours of worked time, so
				// 6.5 hours worked gives 1.5. Otherwise the gap to the shift end is added, so
				// leaving at 16:00 for 17:00 adds 1.
				if (shiftCode.getOut2() == null && shiftCode.getOut1() == null) {
					if (hours >= 8) {
						tempUndertime = 0.0;
					} else {
						tempUndertime = 8 - hours;
					}
				} else {
					tempUndertime = tempUndertime + (shiftOut.getTime() - lastOut.getTime()) / 1000 / 60 / 60.0;
				}

				if (rest || special || legal || sat) {
					// No undertime on these days: the hours worked before the shift end are all
					// overtime, as on rest, special and legal days that reach it below.
					this.setOvertimeActual(hours);
					this.setUndertime(0.0);
				} else {
					if (leave > 0) {
						if (leave > tempUndertime) {
							leave = leave - tempUndertime;
							tempUndertime = 0.0;
						} else {
							tempUndertime = tempUndertime - leave;
							leave = 0.0;
						}
					}
					this.setUndertime(tempUndertime);
				}
			} else if (!(rest || special || legal)) {
				// When the third pair starts after the shift end, overtime is exactly its span.
				if (shiftOut != null && in3 != null && out3 != null && out3.getTime() > in3.getTime() && in3.getTime() > shiftOut.getTime()) {
					this.setOvertimeActual((out3.getTime() - in3.getTime()) / 1000 / 60 / 60.0);
				} else if (shiftOut != null || lastOut.compareTo(shiftOut) > 0) {
					if (hours > 8) {
						// Multiplying by 60 after dividing by 60 leaves the value unchanged, so
						// overtime is the hours over 8 less the shift break: 10.5 hours with a
						// 1-hour break gives 1.5.
						this.setOvertimeActual((((hours - 8) / 60) * 60) - (shiftCode.getBreakTime() == null ? 0 : shiftCode.getBreakTime()));
					}

					Double ot = null;

					// Approval needs at least 0.75 hours of actual overtime, so 0.5 gives null.
					if (hours > 8) {
						if (overtimeActual != null && overtimeActual >= 0.75) {
							ot = overtimeActual;
						} else {
							ot = null;
						}
					}

					System.out.print(ot);

					// Each call refreshes the payroll. Approved overtime of 2 hours or more is cut
					// by one hour, so 2.5 becomes 1.5, while 1.5 stays 1.5.
					this.setOvertimeApproved(ot);

					if (ot != null) {
						if (ot >= 2) {
							this.setOvertimeApproved(ot - 1);
						}
					}
				}

				// Undertime from an early out1 still applies on this path.
				this.setUndertime(tempUndertime);
			} else {
				// A rest, special or legal day that reaches the shift end counts all worked hours
				// as overtime.
				this.setOvertimeActual(hours);
				this.setUndertime(0.0);
			}
		}

		double shiftBreak = 0;

		if (shiftCode != null && shiftCode.getBreakTime() != null) {
			shiftBreak = shiftCode.getBreakTime();
		}

		double lunchBreak = shiftBreak;

		// A return from lunch after the shift's out1 sets the actual break length: out1 at 12:00
		// and in2 at 13:30 give 1.5.
		if (in2 != null && shiftCode != null && shiftCode.getOut1() != null && in2.getTime() > shiftCode.getOut1().getTime()) {
			lunchBreak = (in2.getTime() - shiftCode.getOut1().getTime()) / 1000 / 60 / 60.0;
		}

		// The excess over the shift break, less 0.25 hours of grace, or null when it is within the
		// grace.
		Double tempOverbreak = lunchBreak - shiftBreak;

		if (tempOverbreak <= 0.25) {
			tempOverbreak = null;
		} else {
			tempOverbreak = tempOverbreak - 0.25;
		}

		this.setOverbreak(tempOverbreak);

		// The stored overbreak ends up as the full excess without the grace, or 0.0; a 1.5-hour
		// lunch on a 1-hour break gives 0.5.
		if (lunchBreak > shiftBreak) {
			this.setOverbreak(lunchBreak - shiftBreak);
		} else {
			this.setOverbreak(0.0);
		}

		// Late, undertime and overtime above were computed before this break deduction.
		if (shiftCode != null && !shiftCode.isPaidBreak()) {
			hours = hours - shiftBreak;
		}

		this.setTotal(hours);

		// Night hours come only from approved overtime that runs past 22:00 or before 06:00, not
		// from the punches themselves.
		double dNight = 0;

		if (!rest && !legal && !special) {
			// The early start is shift in1 less the early overtime. If it is before 06:00 on 1
			// January 1970 local time, the gap counts, so a 06:00 shift with 1.5 early hours
			// starts at 04:30 and adds 1.5. The comparison only reflects clock time when the
			// shift's times carry that same base date.
			if (shiftCode != null && shiftCode.getIn1() != null && overtimeApprovedEarly != null) {
				Calendar inMinusOT = Calendar.getInstance();
				inMinusOT.setTime(shiftCode.getIn1());

				Double minutes = overtimeApprovedEarly * 60;

				inMinusOT.add(Calendar.MINUTE, minutes.intValue() * -1);

				Calendar sixAM = Calendar.getInstance();
				sixAM.set(1970, 0, 1, 0, 0, 0);
				sixAM.set(Calendar.HOUR_OF_DAY, 6);

				if (inMinusOT.compareTo(sixAM) < 0) {
					sixAM.add(Calendar.HOUR_OF_DAY, inMinusOT.get(Calendar.HOUR_OF_DAY) * -1);
					sixAM.add(Calendar.MINUTE, inMinusOT.get(Calendar.MINUTE) * -1);

					// Adding the zone offset turns the local 01:30 on the base date into 1.5
					// hours.
					dNight += (sixAM.getTime().getTime() + sixAM.getTimeZone().getOffset(0)) / 1000 / 60 / 60.0;
				}
			}

			// The shift's out2 plus approved overtime, counted beyond 22:00 and capped at 8;
			// ending at 21:00 with 2 hours approved gives 23:00, so 1.0.
			if (shiftCode != null && shiftCode.getOut2() != null && overtimeApproved != null) {
				Calendar outPlusOT = Calendar.getInstance();
				outPlusOT.setTime(shiftCode.getOut2());

				Double minutes = overtimeApproved * 60;

				outPlusOT.add(Calendar.MINUTE, minutes.intValue());

				Calendar tenPM = Calendar.getInstance();
				tenPM.set(1970, 0, 1, 0, 0, 0);
				tenPM.set(Calendar.HOUR_OF_DAY, 22);

				if (outPlusOT.compareTo(tenPM) > 0) {
					outPlusOT.add(Calendar.HOUR_OF_DAY, -22);

					double tempNight = (outPlusOT.getTime().getTime() + outPlusOT.getTimeZone().getOffset(0)) / 1000 / 60 / 60.0;

					if (tempNight > 8) {
						tempNight = 8;
					}

					dNight = dNight + tempNight;
				}
			}
		} else if (overtimeApproved != null && (in1 != null || (shiftCode != null && shiftCode.getIn1() != null))) {
			Calendar inPlusOT = Calendar.getInstance();
			if (shiftCode != null && shiftCode.getIn1() != null) {
				inPlusOT.setTime(shiftCode.getIn1());
			} else {
				inPlusOT.setTime(in1);
			}

			Double minutes = overtimeApproved * 60;

			inPlusOT.add(Calendar.MINUTE, minutes.intValue());

			Calendar tenPM = Calendar.getInstance();
			tenPM.set(1970, 0, 1, 0, 0, 0);
			tenPM.set(Calendar.HOUR_OF_DAY, 22);

			if (inPlusOT.compareTo(tenPM) > 0) {
				inPlusOT.add(Calendar.HOUR_OF_DAY, -22);

				dNight += (inPlusOT.getTime().getTime() + inPlusOT.getTimeZone().getRawOffset()) / 1000 / 60 / 60.0;
			}
		}

		// setNight already triggers a payroll recompute, and the call below runs it again.
		this.setNight(dNight);

		if (payrollNo != null) { // point to a recompute function in payroll entity
			payrollNo.recomputeHours();
		}

	}

	/**
	 * Records a change, including clearing a punch to null, as an adjustment with status 'A' and a
	 * type code from I1 to O3. Equal values or two nulls record nothing.
	 */
	private void addDtrAdjustment(String type, Date originalTime, Date editedTime) {
		if (originalTime == null && editedTime == null) {
			return;
		}

		if ((originalTime != null && !originalTime.equals(editedTime))
				|| (originalTime == null && editedTime != null)) {
			Dtradjustment d = new Dtradjustment();
			d.create();
			d.setStatus('A');
			d.setPayrollHoursID(this);
			d.setType(type);
			d.setOriginalTime(originalTime);
			d.setEditedTime(editedTime);
			dtradjustmentList.add(d);
		}
	}
}
