/*
 * Shows a report launcher window where the user picks a payroll period, an optional branch and any
 * number of report checkboxes on two tabs, then clicks Print to open each ticked report through
 * ReportLoader. The constructor calls initComponents first. That builds the widgets, opens the
 * EntityManager, loads the periods into an observable list and binds that list to the period combo
 * box. The constructor then hands the EntityManager to the base class and picks default values.
 * Each Print click builds one parameter map. Reports on the first tab are keyed by the selected
 * period's ID. Reports on the second tab are keyed by a year-month string taken from the month
 * chooser. Every report call shares the same EntityManager.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;
import common.Variables;

import entity.Branch;
import entity.Period;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Inherits pack() and getContentPane(), which initComponents uses, and setBaseEntityManager(),
 * which the constructor uses, from BaseReport or the classes above it.
 */
public class PayrollReports extends BaseReport {

    private JCheckBox bankTransmittalField;
    /**
     * Optional branch filter shared by both tabs; when no entity is chosen, the key "branchCode"
     * is left out of the report map entirely rather than put in with a null value.
     */
    private BaseLookup branchField;
    private ButtonGroup buttonGroup;
    private BaseLookup companyField;
    /**
     * Month picker for the Monthly tab; it holds a full Date, but only its year and month reach
     * the reports, through the "yyyyMM" string built in printButtonActionPerformed.
     */
    private JDateChooser dateField;
    /**
     * Created once in initComponents and never replaced; the same instance is given to the base
     * class, used by the period query and passed to every ReportLoader call.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JCheckBox leavesConvertToCashField;
    private javax.swing.JCheckBox pagibigCalamityLoan;
    private javax.swing.JCheckBox pagibigListField;
    private javax.swing.JCheckBox pagibigShortTermLoan;
    private javax.swing.JCheckBox payrollRegisterField;
    private javax.swing.JCheckBox payrollRegisterRVCField;
    private javax.swing.JCheckBox payslipField;
    private javax.swing.JCheckBox payslipRVCField;
    /**
     * Its items come from periodList through the Swing binding, so the selected item is a Period
     * and printButtonActionPerformed casts it to one.
     */
    private javax.swing.JComboBox periodField;
    /**
     * Holds every Period whose periodID is greater than zero, wrapped as an observable list so the
     * combo box binding can follow it.
     */
    private java.util.List<entity.Period> periodList;
    private javax.persistence.Query periodQuery;
    private javax.swing.JCheckBox philhealthListField;
    private javax.swing.JButton printButton;
    private javax.swing.JCheckBox salaryAdjustmentsField;
    private javax.swing.JCheckBox simplePhilhealthContributionField;
    private javax.swing.JCheckBox sssListField;
    private javax.swing.JCheckBox sssListField1;
    private javax.swing.JCheckBox sssShortTermLoan;
    /**
     * Tab index 0 is the Quincena panel and index 1 is the Monthly panel;
     * printButtonActionPerformed treats any index other than 0 as Monthly.
     */
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JCheckBox withholdingTaxField;
    /**
     * Collects the combo box binding; it is bound at the end of initComponents, before the
     * constructor selects the current period.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    /**
     * initComponents must run first because it creates entityManager, dateField and periodField;
     * calling setBaseEntityManager before it would pass a null field.
     */
    public PayrollReports() {
        initComponents();
        setBaseEntityManager(entityManager);
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // Moving to day 1 before subtracting a day makes the subtraction always land in the
        // previous month. From the 31st, for example, going back one day without this step would
        // only reach the 30th of the same month.
        date.set(Calendar.DATE, 1);
        // Zeroing the hour, minute, second and millisecond gives the chooser a midnight value, so
        // no time of day is carried along.
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        // Going back one day from the 1st lands on the last day of the prior month; Calendar
        // carries the change into the year, so from the 1st of January the result falls in
        // December of the year before.
        date.add(Calendar.DATE, -1);
        // Resets the day to 1, leaving the first day of the previous month at midnight.
        date.set(Calendar.DATE, 1);
        // The Monthly tab starts on the previous month.
        dateField.setDate(date.getTime());
        // Preselects the period that Variables reports as current; this works only because
        // bindingGroup.bind() in initComponents has already filled the combo box.
        periodField.setSelectedItem(Variables.getCurrentPeriod());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Under a visual designer Beans.isDesignTime() is true, so no database connection is made
        // and the entity manager stays null; at run time a factory is built for the persistence
        // unit "PU" and one EntityManager is taken from it.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        buttonGroup = new javax.swing.ButtonGroup();
        // Skips periods whose periodID is zero or negative, so those periods never appear in the
        // combo box.
        periodQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Period p WHERE p.periodID > 0");
        // Uses an empty list at design time, matching the null query; at run time it runs the
        // query once, so periods added later are not shown until the window is created again.
        periodList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(periodQuery.getResultList());
        tabbedPane = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        payrollRegisterField = new javax.swing.JCheckBox();
        payslipField = new javax.swing.JCheckBox();
        bankTransmittalField = new javax.swing.JCheckBox();
        salaryAdjustmentsField = new javax.swing.JCheckBox();
        leavesConvertToCashField = new javax.swing.JCheckBox();
        payslipRVCField = new javax.swing.JCheckBox();
        payrollRegisterRVCField = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        dateField = new com.toedter.calendar.JDateChooser();
        sssListField = new javax.swing.JCheckBox();
        philhealthListField = new javax.swing.JCheckBox();
        pagibigListField = new javax.swing.JCheckBox();
        withholdingTaxField = new javax.swing.JCheckBox();
        sssShortTermLoan = new javax.swing.JCheckBox();
        pagibigShortTermLoan = new javax.swing.JCheckBox();
        pagibigCalamityLoan = new javax.swing.JCheckBox();
        sssListField1 = new javax.swing.JCheckBox();
        simplePhilhealthContributionField = new javax.swing.JCheckBox();
        printButton = new javax.swing.JButton();
        branchField = new lookup.BaseLookup();
        jLabel5 = new javax.swing.JLabel();
        periodField = new javax.swing.JComboBox();
        jLabel3 = new javax.swing.JLabel();
        companyField = new lookup.BaseLookup();
        jLabel6 = new javax.swing.JLabel();

        tabbedPane.setName("tabbedPane"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        // The Quincena checkboxes are only read when Print is clicked; ticking one does not itself
        // start any report.
        payrollRegisterField.setText("Payroll Register Staff");
        payrollRegisterField.setName("payrollRegisterField"); // NOI18N

        payslipField.setText("Payslips Staff");
        payslipField.setName("payslipField"); // NOI18N

        bankTransmittalField.setText("Bank Transmittal");
        bankTransmittalField.setName("bankTransmittalField"); // NOI18N

        salaryAdjustmentsField.setText("Salary Adjustments");
        salaryAdjustmentsField.setName("salaryAdjustmentsField"); // NOI18N

        leavesConvertToCashField.setText("Leaves Convertible to Cash");
        leavesConvertToCashField.setName("leavesConvertToCashField"); // NOI18N

        payslipRVCField.setText("Payslips Construction");
        payslipRVCField.setName("payslipRVCField"); // NOI18N

        payrollRegisterRVCField.setText("Payroll Register Construction");
        payrollRegisterRVCField.setName("payrollRegisterRVCField"); // NOI18N
        // Routes clicks on this checkbox to payrollRegisterRVCFieldActionPerformed, whose body is
        // empty, so only the checkbox's selected state matters, and only when Print is clicked.
        payrollRegisterRVCField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payrollRegisterRVCFieldActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(51, 51, 51)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(payslipField)
                    .addComponent(leavesConvertToCashField)
                    .addComponent(bankTransmittalField)
                    .addComponent(payrollRegisterField)
                    .addComponent(salaryAdjustmentsField))
                .addGap(34, 34, 34)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(payrollRegisterRVCField)
                    .addComponent(payslipRVCField))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(salaryAdjustmentsField)
                    .addComponent(payrollRegisterRVCField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(payrollRegisterField)
                    .addComponent(payslipRVCField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(payslipField)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bankTransmittalField)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(leavesConvertToCashField)
                .addGap(9, 9, 9))
        );

        // This tab is added first, so it gets index 0; printButtonActionPerformed checks for that
        // index to choose the period-based reports.
        tabbedPane.addTab("Quincena", jPanel1);

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel1.setText("Month:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Shows only the month name and year, matching the month-only key the Monthly reports
        // receive.
        dateField.setDateFormatString("MMM yyyy");
        dateField.setName("dateField"); // NOI18N

        sssListField.setText("SSS List");
        sssListField.setName("sssListField"); // NOI18N

        philhealthListField.setText("Philhealth List");
        philhealthListField.setName("philhealthListField"); // NOI18N

        pagibigListField.setText("Pagibig List");
        pagibigListField.setName("pagibigListField"); // NOI18N

        withholdingTaxField.setText("Withholding Tax List");
        withholdingTaxField.setName("withholdingTaxField"); // NOI18N

        sssShortTermLoan.setText("SSS Short-Term Loan");
        sssShortTermLoan.setName("sssShortTermLoan"); // NOI18N

        pagibigShortTermLoan.setText("Pagibig Short-Term Loan");
        pagibigShortTermLoan.setName("pagibigShortTermLoan"); // NOI18N

        pagibigCalamityLoan.setText("Pagibig Calamity Loan");
        pagibigCalamityLoan.setName("pagibigCalamityLoan"); // NOI18N

        // Labelled SSS Contributions and tied to the report named SSSContribution_LH, which is
        // separate from the SSS List report that sssListField opens.
        sssListField1.setText("SSS Contributions");
        sssListField1.setName("sssListField1"); // NOI18N

        simplePhilhealthContributionField.setText("Simple Philhealth Contribution");
        simplePhilhealthContributionField.setName("simplePhilhealthContributionField"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(simplePhilhealthContributionField)
                    .addComponent(dateField, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(sssListField)
                            .addComponent(philhealthListField)
                            .addComponent(sssListField1)
                            .addComponent(sssShortTermLoan))
                        .addGap(69, 69, 69)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(pagibigShortTermLoan)
                            .addComponent(withholdingTaxField)
                            .addComponent(pagibigCalamityLoan)
                            .addComponent(pagibigListField))))
                .addContainerGap(39, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sssListField)
                    .addComponent(pagibigListField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sssListField1)
                    .addComponent(pagibigCalamityLoan))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pagibigShortTermLoan)
                    .addComponent(sssShortTermLoan))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(philhealthListField)
                    .addComponent(withholdingTaxField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(simplePhilhealthContributionField)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        // Gives the "Month:" label and the date chooser the same height so they line up
        // vertically.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {dateField, jLabel1});

        // Added second, so it gets index 1 and is handled by the else branch of
        // printButtonActionPerformed.
        tabbedPane.addTab("Monthly", jPanel2);

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        branchField.setFont(new java.awt.Font("Calibri", 0, 13));
        // Sets this lookup to the Branch type; printButtonActionPerformed casts its entity to
        // Branch on that basis.
        branchField.setLookupType(lookup.BaseLookup.LookupType.Branch);
        branchField.setName("branchField"); // NOI18N

        jLabel5.setText("Branch:");
        jLabel5.setName("jLabel5"); // NOI18N

        periodField.setName("periodField"); // NOI18N

        // READ_WRITE binding of periodList to the combo box elements; items added to or removed
        // from the observable list show up as combo box items.
        JComboBoxBinding binding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, periodList, periodField, "periodFieldElements");
        // Null or unreadable source values are shown as null instead of raising a binding error.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Period:");
        jLabel3.setName("jLabel3"); // NOI18N

        companyField.setFont(new java.awt.Font("Calibri", 0, 13));
        // Configured with the same Branch lookup type as branchField.
        companyField.setLookupType(lookup.BaseLookup.LookupType.Branch);
        companyField.setName("companyField"); // NOI18N

        jLabel6.setText("Company:");
        jLabel6.setName("jLabel6"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(jLabel5)
                        .addGap(8, 8, 8))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(branchField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(companyField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(printButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(periodField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 458, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(periodField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(branchField, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(companyField, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(printButton)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        // Activates the combo box binding; it must come after addBinding, or periodField would
        // stay empty.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set by the layouts above, including the fixed
        // 458-wide, 208-high tabbed pane.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void printButtonActionPerformed(ActionEvent evt) {
        // A new map is built on every click, so branch or period keys from an earlier click never
        // carry over into later reports.
        HashMap map = new HashMap();
        if (tabbedPane.getSelectedIndex() == 0) {
            // Branch filtering is optional; with no branch chosen, reports that read "branchCode"
            // get no such key.
            if (branchField.getEntity() != null) {
                map.put("branchCode", ((Branch) branchField.getEntity()).getBranchCode());
            }

            Period period = (Period) periodField.getSelectedItem();
            // The period ID goes into the map used by the showGeneric and PDF reports, and is also
            // passed directly to the payslip and bank transmittal loaders.
            map.put("periodID", period.getPeriodID());
            // The checks are separate ifs, not else-ifs, so every ticked box opens its own report,
            // in the order they appear here, all sharing the same map.
            if (payrollRegisterField.isSelected()) {
                ReportLoader.showGeneric("PayrollRegisterNew", map, entityManager);
            }
            if (payrollRegisterRVCField.isSelected()) {
                ReportLoader.showGeneric("PayrollRegisterRVC", map, entityManager);
            }
            if (payslipRVCField.isSelected()) {
                // This loader takes its parameters as arguments instead of the map; the branch
                // code is worked out again here and passed as null when no branch is chosen.
                ReportLoader.showPayslipRVC1(null, branchField.getEntity() == null ? null : ((Branch) branchField.getEntity()).getBranchCode(), period.getPeriodID(), entityManager);
            }
            if (payslipField.isSelected()) {
                // Receives only the period ID and entity manager, so the branch selection has no
                // effect on this report.
                ReportLoader.showPayslip(null, period.getPeriodID(), entityManager);
            }
            if (bankTransmittalField.isSelected()) {
                // Like the staff payslips, this report gets only the period ID and not the branch.
                ReportLoader.showBankTransmittalBPI(period.getPeriodID(), entityManager);
            }
            if (salaryAdjustmentsField.isSelected()) {
                // loadReportAsPDF declares JRException, unlike the other calls here; the message
                // is shown in a dialog and the method carries on, so any ticked boxes after this
                // one are still handled.
                try {
                    ReportLoader.loadReportAsPDF("AdjustmentMonitoring", map, entityManager);
                } catch (JRException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                }
            }
            if (leavesConvertToCashField.isSelected()) {
                // Receives the same map as the payroll register, with periodID and, when chosen,
                // branchCode.
                ReportLoader.showGeneric("LeavesConvertToCash", map, entityManager);
            }

        } else {
            // Monthly reports are keyed by month, not by period. "yyyyMM" yields six digits: the
            // four-digit year, then the month zero-padded to two digits, so the seventh month ends
            // in "07". With no month chosen, the user is told and no report opens.
            if (dateField.getDate() == null) {
                JOptionPane.showMessageDialog(this, "Month cannot be blank.");
                return;
            }
            // Only the year and month of the chosen date are kept, so any day in a month gives the
            // same key; the day-1 default set in the constructor has no effect on the output.
            String yearMonth = new SimpleDateFormat("yyyyMM").format(dateField.getDate());
            // The monthly reports read the key "YearMonth". No periodID is put in the map on this
            // tab, so the period combo box has no effect on monthly reports.
            map.put("YearMonth", yearMonth);
            // Same optional branch filter as the Quincena tab, under the same "branchCode" key.
            if (branchField.getEntity() != null) {
                map.put("branchCode", ((Branch) branchField.getEntity()).getBranchCode());
            }

            // Every Monthly report goes through showGeneric with the one map holding YearMonth
            // and, when set, branchCode; each ticked box opens its own report, in order.
            if (sssListField.isSelected()) {
                ReportLoader.showGeneric("SSSContribution", map, entityManager);
            }
            
            // Opens the report named SSSContribution_LH with the same monthly parameters as the
            // plain SSS list.
            if (sssListField1.isSelected()) {
                ReportLoader.showGeneric("SSSContribution_LH", map, entityManager);
            }

            if (sssShortTermLoan.isSelected()) {
                ReportLoader.showGeneric("SSSLoan", map, entityManager);
            }

            if (philhealthListField.isSelected()) {
                ReportLoader.showGeneric("PhilhealthContribution", map, entityManager);
            }

            if (pagibigListField.isSelected()) {
                ReportLoader.showGeneric("PagibigContribution", map, entityManager);
            }
            
            // Loan reports share the monthly map and are told apart only by the report name passed
            // to showGeneric.
            if (pagibigCalamityLoan.isSelected()) {
                ReportLoader.showGeneric("PagibigCalamityLoan", map, entityManager);
            }

            if (pagibigShortTermLoan.isSelected()) {
                ReportLoader.showGeneric("PagibigSalaryLoan", map, entityManager);
            }

            // Uses the same YearMonth and optional branchCode keys as the contribution lists.
            if (withholdingTaxField.isSelected()) {
                ReportLoader.showGeneric("WithholdingTax", map, entityManager);
            }
            
            if (simplePhilhealthContributionField.isSelected()) {
                ReportLoader.showGeneric("SimplePhilhealthContribution", map, entityManager);
            }
        }
    }

    /**
     * Registered as the action listener on payrollRegisterRVCField in initComponents; because the
     * body is empty, a click only changes the checkbox state, which Print reads later.
     */
    private void payrollRegisterRVCFieldActionPerformed(ActionEvent evt) {
    }

}
