/*
 * Builds payroll records for the current period, one per ticked employee of a chosen branch,
 * through a Swing form with a checkbox table. Load fills the bound employee list from a branch
 * query and ticks every row. Generate creates a Payroll for each ticked employee that has none,
 * then fills it through PayrollProcessing: hours, leaves, DTR, loans, adjustments and allowances.
 * Delete removes the current payroll of every loaded employee. All handlers share one
 * EntityManager, and the table reflects the employee objects they change.
 */
package form.transaction;

import common.PayrollProcessing;
import common.Variables;

import entity.Employee;
import entity.EmployeeshiftTemp;
import entity.Holiday;
import entity.Payroll;
import entity.Payrollhours;
import entity.Shift;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

import lookup.BaseLookup;

import renderer.DateRenderer;
import renderer.TimeRenderer;

public class GeneratePayroll extends BaseTransaction {
    
    /**
     * One helper instance serves every generate run; each call receives the payroll and the entity
     * manager explicitly.
     */
    PayrollProcessing payrollProcessing = new PayrollProcessing();

    /** Creates new form GeneratePayroll */
    public GeneratePayroll() {
        // Must run first, because it creates the entity manager and the buttons that the next
        // lines hand to the base class.
        initComponents();
        setBaseEntityManager(entityManager);
        setBasePrintButton(generatePayrollButton);
        setBaseDeleteButton(deleteButton);
        // At construction the list comes from a query whose condition includes 0 = 1, so it is
        // empty and this loop does nothing until the list is refilled.
        for (Employee employee : employeeList) {
            employee.updateStatus();
        }
    }
      
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // In the GUI builder, isDesignTime is true and every persistence object stays null, so the
        // queries below are never run there. At runtime each form opens its own factory for the
        // "PU" unit.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        timeRenderer = new renderer.TimeRenderer();
        dateRenderer = new renderer.DateRenderer();
        shiftCodeCombo = new javax.swing.JComboBox();
        shiftQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Shift s");
        shiftList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : shiftQuery.getResultList();
        // The 0 = 1 condition makes the table start empty, so no employees appear until a branch
        // is chosen and Load is pressed.
        employeeQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT e FROM Employee e WHERE 0 = 1 AND  e.employeeStatus <> 'S' AND e.status <> 'I'");
        // The list is wrapped as observable so that the clear and addAll calls in loadEmployees
        // notify the table binding, which then redraws the rows.
        employeeList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(employeeQuery.getResultList());
        employeeshiftTempList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(new java.util.ArrayList<EmployeeshiftTemp>());
        jScrollPane2 = new javax.swing.JScrollPane();
        employeeTable = new javax.swing.JTable();
        generatePayrollButton = new javax.swing.JButton();
        uncheckAllButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        branchFilter = new BaseLookup();
        jLabel10 = new javax.swing.JLabel();
        loadButton = new javax.swing.JButton();

        timeRenderer.setText("timeRenderer1");

        dateRenderer.setText("dateRenderer1");

        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, shiftList, shiftCodeCombo, "shiftCodeComboElements");
        bindingGroup.addBinding(jComboBoxBinding);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // With READ_WRITE, ticking the Include cell writes back to the Employee include property,
        // which Generate and Delete read. Include is the only column not marked read-only.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, employeeList, employeeTable);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${iDNo}"));
        columnBinding.setColumnName("IDNo");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lastName}"));
        columnBinding.setColumnName("Last Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${firstName}"));
        columnBinding.setColumnName("First Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${departmentCode}"));
        columnBinding.setColumnName("Department Code");
        columnBinding.setColumnClass(entity.Department.class);
        columnBinding.setEditable(false);
        // Shows the number that Generate assigns, so after a run the rows that received a payroll
        // show it here.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${currentPayroll.payrollNo}"));
        columnBinding.setColumnName("Payroll #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${include}"));
        columnBinding.setColumnName("Include");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        jScrollPane2.setViewportView(employeeTable);
        // Hides column 3, the Department Code binding, by forcing its width to zero; the data
        // stays in the model.
        if (employeeTable.getColumnModel().getColumnCount() > 0) {
            employeeTable.getColumnModel().getColumn(3).setMinWidth(0);
            employeeTable.getColumnModel().getColumn(3).setPreferredWidth(0);
            employeeTable.getColumnModel().getColumn(3).setMaxWidth(0);
        }

        generatePayrollButton.setText("Generate");
        generatePayrollButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generatePayrollButtonActionPerformed(evt);
            }
        });

        uncheckAllButton.setText("Uncheck All");
        uncheckAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uncheckAllButtonActionPerformed(evt);
            }
        });

        deleteButton.setText("Delete");
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        branchFilter.setLookupType(BaseLookup.LookupType.Branch);

        jLabel10.setText("Branch:");

        loadButton.setText("Load");
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(uncheckAllButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(generatePayrollButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(loadButton, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE)
                            .addComponent(branchFilter, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(branchFilter, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(loadButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 291, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(generatePayrollButton)
                    .addComponent(uncheckAllButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        bindingGroup.bind();

        pack();
    }

    /**
     * Runs entirely on the event thread inside one transaction, so the form is blocked until every
     * included employee is processed and committed.
     */
    private void generatePayrollButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Within this class only Delete enables the button again, so a second Generate in the same
        // window first needs a Delete.
        generatePayrollButton.setEnabled(false);
        // An already open transaction is reused rather than begun a second time, which would
        // throw.
        if (!entityManager.getTransaction().isActive())
            entityManager.getTransaction().begin();
        Payroll payroll;
        // Holidays are fetched once for the whole period, with both ends inclusive under BETWEEN,
        // and the same list is passed to every employee's hour generation.
        Query holidayQuery = entityManager.createQuery("SELECT h FROM Holiday h WHERE h.date BETWEEN :start AND :end");
        holidayQuery.setParameter("start", Variables.getCurrentPeriod().getPeriodStart());
        holidayQuery.setParameter("end", Variables.getCurrentPeriod().getPeriodEnd());
        List<Holiday> holidayList = holidayQuery.getResultList();
        for (Employee employee : employeeList) {
            // Employees that are unticked or already have a current payroll are skipped, so
            // repeated runs do not duplicate records. For example, with three ticked employees of
            // whom one already has a payroll, only two new payrolls are made.
            if (employee.isInclude() && employee.getCurrentPayroll() == null) {
                payroll = new Payroll();
                payroll.setPeriodID(Variables.getCurrentPeriod());
                payroll.setEmployeeCode(employee);
                // Adding the payroll to the employee's own collection keeps the in-memory side of
                // the relation in step, since persist does not update the other side of a
                // relation.
                payroll.getEmployeeCode().getPayrollList().add(payroll);
                // Persisted before the helpers run, so the payroll is managed while they attach
                // hours and other records to it.
                entityManager.persist(payroll);

                // generateHours creates the day rows first; leaves and DTR then work on that same
                // list, so this order matters.
                payrollProcessing.generateHours(payroll, entityManager, payroll.getPayrollhoursList(), holidayList);
                payrollProcessing.loadLeaves(payroll, entityManager, payroll.getPayrollhoursList());
                payrollProcessing.loadDTR(payroll, entityManager, payroll.getPayrollhoursList());
                // The null check comes first because employees without a shift would otherwise
                // fail on getShiftCode. Only shift code "MGR" is marked present after the DTR
                // load.
                if (employee.getShiftCode() != null)
                    if (employee.getShiftCode().getShiftCode().equals("MGR"))
                        payrollProcessing.assumePresent(entityManager, payroll.getPayrollhoursList());
                payrollProcessing.loadLoans(payroll, entityManager);
                payrollProcessing.loadAdjustments(payroll, entityManager);
                payrollProcessing.loadAllowances(payroll, entityManager);
                // The number is drawn from the inherited series generator with prefix "PR-" inside
                // the same transaction, after all the data has been loaded.
                payroll.setPayrollNo(generateSeriesNoLock(entityManager, "PR-"));
                System.out.println(employee.getiDNo());
                // Every hours row is recomputed only after leaves, DTR and the MGR adjustment have
                // all written to it.
                for (int i = 0; i < payroll.getPayrollhoursList().size(); i++) {
                    Payrollhours ph = payroll.getPayrollhoursList().get(i);
                    System.out.println(ph.getPayrollDate());
                    ph.recomputeHours();
                }
                // Refreshes the employee's status now that its payroll list has grown.
                employee.updateStatus();
            }
        }
        if (entityManager.getTransaction().isActive())
            entityManager.getTransaction().commit();
    }

    /**
     * Clears only the flag that Generate checks; no records change.
     */
    private void uncheckAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
        for (Employee employee : employeeList) {
            employee.setInclude(false);
        }
    }

    /**
     * A branch must be picked; without it only a message is shown and the list keeps its current
     * rows.
     */
    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (branchFilter.getEntity() != null)
            loadEmployees();
        else
            javax.swing.JOptionPane.showMessageDialog(this, "Select BRANCH!");
    }

    /**
     * Nothing changes unless the user answers Yes in the warning dialog.
     */
    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (javax.swing.JOptionPane.showConfirmDialog(this, "Are you sure you want to delete ALL payroll records for this Quincena?", "Delete Confirmation", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE) == javax.swing.JOptionPane.YES_OPTION) {
            // Begins a transaction without checking whether one is already active, unlike
            // Generate.
            entityManager.getTransaction().begin();
            // Removes the current payroll of every employee in the loaded list, whether or not
            // Include is ticked. Only the branch currently loaded is affected. The employee drops it
            // too, so the table clears its number and Generate makes it again.
            for (Employee employee : employeeList) {
                if (employee.getCurrentPayroll() != null) {
                    entityManager.remove(employee.getCurrentPayroll());
                    employee.getPayrollList().remove(employee.getCurrentPayroll());
                    employee.updateStatus();
                }
            }
            entityManager.getTransaction().commit();
            // Enables Generate again, since the removed payrolls can now be rebuilt.
            generatePayrollButton.setEnabled(true);
        }
    }

    /**
     * Left empty, so this base-class hook does nothing here; this form deletes through
     * deleteButtonActionPerformed.
     */
    @Override
    protected void performDelete(ActionEvent evt) {

    }

    /**
     * The observable list is cleared and refilled in place, not replaced, because the table
     * binding holds this exact list object.
     */
    private void loadEmployees() {
        employeeList.clear();
        // Same exclusions as the initial query (employeeStatus 'S' and status 'I'), now limited to
        // the chosen branch.
        Query query = entityManager.createQuery("SELECT e FROM Employee e WHERE e.employeeStatus <> 'S' AND e.branchCode = :branch AND e.status <> 'I'");
        query.setParameter("branch", branchFilter.getEntity());
        employeeList.addAll(query.getResultList());
        // Every loaded employee starts ticked, so Generate covers the whole branch unless rows are
        // unticked.
        for (Employee employee : employeeList)
            employee.setInclude(true);
    }

    /**
     * A background version of the generate loop. Unlike the button handler, it always begins a new
     * transaction, skips loadDTR, and calls assumePresent for every employee whatever the shift.
     */
    class Task extends SwingWorker<Void, Void> {
        @Override
        public Void doInBackground() {
            // Sets the wait cursor before the long loop; done clears it.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            entityManager.getTransaction().begin();
            Payroll payroll;
            Query holidayQuery = entityManager.createQuery("SELECT h FROM Holiday h WHERE h.date BETWEEN :start AND :end");
            holidayQuery.setParameter("start", Variables.getCurrentPeriod().getPeriodStart());
            holidayQuery.setParameter("end", Variables.getCurrentPeriod().getPeriodEnd());
            List<Holiday> holidayList = holidayQuery.getResultList();
            for (Employee employee : employeeList) {
                if (employee.isInclude() && employee.getCurrentPayroll() == null) {
                    payroll = new Payroll();
                    payroll.setPeriodID(Variables.getCurrentPeriod());
                    payroll.setEmployeeCode(employee);
                    payroll.getEmployeeCode().getPayrollList().add(payroll);
                    entityManager.persist(payroll);

                    payrollProcessing.generateHours(payroll, entityManager, payroll.getPayrollhoursList(), holidayList);
                    payrollProcessing.loadLeaves(payroll, entityManager, payroll.getPayrollhoursList());
                    payrollProcessing.assumePresent(entityManager, payroll.getPayrollhoursList());
                    payrollProcessing.loadLoans(payroll, entityManager);
                    payrollProcessing.loadAdjustments(payroll, entityManager);
                    payrollProcessing.loadAllowances(payroll, entityManager);
                    payroll.setPayrollNo(generateSeriesNoLock(entityManager, "PR-"));
                    System.out.println(employee.getiDNo());
                    for (int i = 0; i < payroll.getPayrollhoursList().size(); i++) {
                        Payrollhours ph = payroll.getPayrollhoursList().get(i);
                        System.out.println(ph.getPayrollDate());
                        ph.recomputeHours();
                    }
                    employee.updateStatus();
                }
            }
            // Commits once for all employees, so each created payroll becomes persistent only at
            // this point.
            entityManager.getTransaction().commit();
            return null;
        }

        /**
         * SwingWorker calls done on the event thread after doInBackground returns or throws.
         */
        @Override
        public void done() {
            setCursor(null); //turn off the wait cursor
        }
    }
    
    /**
     * Branch lookup whose selected entity is both the condition for Load and the branch query
     * parameter.
     */
    private BaseLookup branchFilter;
    private DateRenderer dateRenderer;
    private JButton deleteButton;
    /**
     * Bound to the employee table. After initComponents its contents change but the object does
     * not, which the binding depends on.
     */
    private List<Employee> employeeList;
    private Query employeeQuery;
    private JTable employeeTable;
    private List<EmployeeshiftTemp> employeeshiftTempList;
    /**
     * Shared by all handlers and by Task, so their transactions all run on this one manager.
     */
    private EntityManager entityManager;
    private JButton generatePayrollButton;
    private JLabel jLabel10;
    private JScrollPane jScrollPane2;
    private JButton loadButton;
    private JComboBox shiftCodeCombo;
    private List<Shift> shiftList;
    private Query shiftQuery;
    private TimeRenderer timeRenderer;
    private JButton uncheckAllButton;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
