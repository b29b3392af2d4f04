/*
 * Lets the user pick a set of employees and a run of calendar days, give each day a shift, and
 * store that day-to-shift plan for every chosen employee at once. Employees enter the left table
 * through the employee and shift group lookup dialogs. The right table holds one temporary row per
 * day, built by Load from the two date fields. Shifts are set per cell, in bulk from the lower
 * combo box for the selected days, or by Copy, which repeats the pattern of the selected days over
 * the later days. Save writes one Employeeshift per employee and day inside one transaction, and a
 * successful save or Cancel drops the day rows; all reads and writes go through one shared
 * EntityManager.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;
import common.Variables;

import control.ExcelAdapter;

import entity.Branch;
import entity.Department;
import entity.Employee;
import entity.Employeeshift;
import entity.EmployeeshiftPK;
import entity.EmployeeshiftTemp;
import entity.Shift;
import entity.Shiftgroup;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import lookup.EmployeeDialog;
import lookup.ShiftgroupDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.DateRenderer;
import renderer.TimeRenderer;

public class EmployeeShiftUpdating extends BaseTransaction {

    private JButton addEmployeeButton;
    private JButton addShiftGroupButton;
    private List<Branch> branchList;
    private Query branchQuery;
    private JButton cancelButton;
    private JButton copyButton;
    private DateRenderer dateRenderer;
    private List<Department> departmentList;
    private Query departmentQuery;
    /**
     * Employees the plan is saved for; bound to the left table and filled only by the two add
     * buttons, since its starting query matches no row.
     */
    private List<Employee> employeeList;
    private Query employeeQuery;
    private JTable employeeTable;
    /**
     * One row per day between the date fields, shared by every listed employee: Save gives each
     * employee the same shift on a given day, so per-employee differences cannot be entered here.
     */
    private List<EmployeeshiftTemp> employeeshiftTempList;
    private JDateChooser endDateField;
    /**
     * Single persistence context used for the lookups, the report and the save transaction; it is
     * null at design time, as are the queries built from it.
     */
    private EntityManager entityManager;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JButton loadButton;
    private JButton printButton;
    private JButton removeEmployeeButton;
    private JButton saveButton;
    /**
     * Cell editor for the Shift column, so each day row can be changed on its own.
     */
    private JComboBox shiftCodeCombo;
    /**
     * Bulk shift picker beside the date fields; choosing an item applies it to the selected day
     * rows.
     */
    private JComboBox shiftCodeCombo1;
    private List<Shift> shiftList;
    private Query shiftQuery;
    /**
     * Shows the day rows of employeeshiftTempList.
     */
    private JTable shiftgroupdetailTable;
    private JDateChooser startDateField;
    private TimeRenderer timeRenderer;
    private BindingGroup bindingGroup;

    /**
     * Builds the components, registers the employee table, list, binding group and entity manager
     * with the base transaction form, and fills the date range with the current period's start and
     * end, so Load can run at once without typing dates.
     */
    public EmployeeShiftUpdating() {
        initComponents();
        setBaseTable(employeeTable);
        setBaseList(employeeList);
        setBaseClass(Employee.class);
        setBaseClass(Employeeshift.class);
        setBaseBindingGroup(bindingGroup);
        addBaseEditableAlways(saveButton);
        addBaseEditableAlways(cancelButton);
        addBaseEditableAlways(copyButton);
        setBaseEntityManager(entityManager);
        // The Load button is the one handed to the base form as its print button.
        setBasePrintButton(loadButton);
        setFieldProperties(startDateField);
        setFieldProperties(endDateField);
        startDateField.setDate(Variables.getCurrentPeriod().getPeriodStart());
        endDateField.setDate(Variables.getCurrentPeriod().getPeriodEnd());

        departmentList.add(null);
        branchList.add(null);

        new ExcelAdapter(shiftgroupdetailTable);
        Collections.sort(employeeList);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // The Beans.isDesignTime() guard keeps the GUI builder from opening a database connection;
        // the same guard on each query below falls back to an empty list.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        timeRenderer = new TimeRenderer();
        dateRenderer = new DateRenderer();
        shiftCodeCombo = new JComboBox<Shift>();
        shiftQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Shift s");
        shiftList = Beans.isDesignTime() ? Collections.emptyList() : shiftQuery.getResultList();
        // The condition 0=1 matches no row, so the employee list starts empty while still being an
        // observable list the table binding can follow.
        employeeQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT e FROM Employee e WHERE 0=1");
        employeeList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(employeeQuery.getResultList());
        // Starts as an empty observable list so that the clear and add calls in Load redraw the
        // day table through the binding.
        employeeshiftTempList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(new ArrayList<EmployeeshiftTemp>());
        branchQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Branch b");
        branchList = Beans.isDesignTime() ? Collections.emptyList() : branchQuery.getResultList();
        departmentQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT d FROM Department d");
        departmentList = Beans.isDesignTime() ? Collections.emptyList() : departmentQuery.getResultList();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        shiftgroupdetailTable = new JTable();
        saveButton = new JButton();
        cancelButton = new JButton();
        copyButton = new JButton();
        startDateField = new JDateChooser();
        loadButton = new JButton();
        endDateField = new JDateChooser();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        printButton = new JButton();
        shiftCodeCombo1 = new JComboBox<Shift>();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        employeeTable = new JTable();
        addEmployeeButton = new JButton();
        removeEmployeeButton = new JButton();
        addShiftGroupButton = new JButton();

        timeRenderer.setText("timeRenderer1");

        dateRenderer.setText("dateRenderer1");

        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, shiftList, shiftCodeCombo, "shiftCodeComboElements");
        bindingGroup.addBinding(jComboBoxBinding);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jSplitPane1.setDividerLocation(600);
        jSplitPane1.setPreferredSize(new java.awt.Dimension(1230, 480));

        jPanel1.setRequestFocusEnabled(false);

        shiftgroupdetailTable.setName(""); // NOI18N

        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, employeeshiftTempList, shiftgroupdetailTable, "shiftgroupdetailTableElements");
        // Columns 0 and 1 both read the row's date: the first is drawn as a weekday by
        // DayOfWeekRenderer and the second as a date by dateRenderer, and both are read-only.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${date}"));
        columnBinding.setColumnName("Day");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${date}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        // The only editable column; its value is a Shift entity chosen through shiftCodeCombo, and
        // the four time columns that follow are read from it.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${shiftCode}"));
        columnBinding.setColumnName("Shift");
        columnBinding.setColumnClass(entity.Shift.class);
        // The columns In 1 to Out 2 read through the chosen shift's times, so they change whenever
        // the Shift cell changes; timeRenderer formats them.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${shiftCode.in1}"));
        columnBinding.setColumnName("In 1");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${shiftCode.out1}"));
        columnBinding.setColumnName("Out 1");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${shiftCode.in2}"));
        columnBinding.setColumnName("In 2");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${shiftCode.out2}"));
        columnBinding.setColumnName("Out 2");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(shiftgroupdetailTable);
        // Renderers and the editor are attached by column index after bind() has created the
        // columns, so the indices follow the order of the column bindings above; adding or
        // reordering a binding shifts them.
        if (shiftgroupdetailTable.getColumnModel().getColumnCount() > 0) {
            shiftgroupdetailTable.getColumnModel().getColumn(0).setCellRenderer(new renderer.DayOfWeekRenderer());
            shiftgroupdetailTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            shiftgroupdetailTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(shiftCodeCombo));
            shiftgroupdetailTable.getColumnModel().getColumn(3).setCellRenderer(timeRenderer);
            shiftgroupdetailTable.getColumnModel().getColumn(4).setCellRenderer(timeRenderer);
            shiftgroupdetailTable.getColumnModel().getColumn(5).setCellRenderer(timeRenderer);
            shiftgroupdetailTable.getColumnModel().getColumn(6).setCellRenderer(timeRenderer);
        }

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        copyButton.setText("Copy");
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        startDateField.setDateFormatString(dateFormat);

        loadButton.setText("Load");
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        endDateField.setDateFormatString(dateFormat);

        jLabel2.setText("From:");

        jLabel3.setText("To:");

        printButton.setText("Print");
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // Binds the same shiftList as the cell editor, so both combos offer the same shifts.
        jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, shiftList, shiftCodeCombo1, "shiftCodeCombo1Elements");
        bindingGroup.addBinding(jComboBoxBinding);
        shiftCodeCombo1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shiftCodeCombo1ActionPerformed(evt);
            }
        });
        shiftCodeCombo1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                shiftCodeCombo1PropertyChange(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jScrollPane1).addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(startDateField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(endDateField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(shiftCodeCombo1, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(printButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(loadButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(copyButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(saveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton))).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(saveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(loadButton).addComponent(cancelButton).addComponent(copyButton).addComponent(printButton).addComponent(shiftCodeCombo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(startDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(endDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        jSplitPane1.setRightComponent(jPanel1);

        // The row sorter lets users reorder the employee table, which is why handlers map selected
        // view rows to model rows before indexing employeeList.
        employeeTable.setAutoCreateRowSorter(true);
        employeeTable.setName("employeeTable"); // NOI18N

        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, employeeList, employeeTable);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${branchCode}"));
        columnBinding.setColumnName("Branch");
        columnBinding.setColumnClass(entity.Branch.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${departmentCode}"));
        columnBinding.setColumnName("Department Code");
        columnBinding.setColumnClass(entity.Department.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${shiftGroupCode}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(entity.Shiftgroup.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${lastName}"));
        columnBinding.setColumnName("Last Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${firstName}"));
        columnBinding.setColumnName("First Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(employeeTable);

        addEmployeeButton.setText("Add Employee");
        addEmployeeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addEmployeeButtonActionPerformed(evt);
            }
        });

        removeEmployeeButton.setText("Remove Employee");
        removeEmployeeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeEmployeeButtonActionPerformed(evt);
            }
        });

        addShiftGroupButton.setText("Add Shift Group");
        addShiftGroupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addShiftGroupButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(addShiftGroupButton, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(addEmployeeButton, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(removeEmployeeButton, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)).addComponent(jScrollPane2))));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addEmployeeButton).addComponent(removeEmployeeButton).addComponent(addShiftGroupButton)).addContainerGap()));

        jSplitPane1.setLeftComponent(jPanel2);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1300, Short.MAX_VALUE).addGap(0, 0, 0)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Writes the day plan for every listed employee in one transaction: with 3 employees and 7 day
     * rows it merges 21 Employeeshift rows, each keyed by date and employee code.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        entityManager.getTransaction().begin();
        // The outer loop runs over employees and the inner over days, so each employee receives
        // every day's shift.
        for (Employee employee : employeeList) {
            for (EmployeeshiftTemp item : employeeshiftTempList) {
                Employeeshift employeeshift = new Employeeshift();
                employeeshift.setEmployeeshiftPK(new EmployeeshiftPK(item.getDate(), employee.getEmployeeCode()));
                employeeshift.setShiftCode(item.getShiftCode());
                // merge updates a row that already has this key and inserts one otherwise, so
                // saving the same range again overwrites the earlier shifts instead of failing on
                // a duplicate key.
                entityManager.merge(employeeshift);
                // The check comes after this row's merge, but the rollback discards every merge of
                // the transaction, so one blank day leaves the database unchanged; both lists are
                // kept so the user can fill the gap and save again.
                if (item.getShiftCode() == null) {
                    JOptionPane.showMessageDialog(this, "Shift cannot be blank.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }
        }

        // Both lists are cleared only after a successful commit; an empty employee list or day
        // list commits a transaction with no writes and still clears the form.
        entityManager.getTransaction().commit();
        setFormState(BaseForm.FormState.NORMAL);
        employeeList.clear();
        employeeshiftTempList.clear();
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Drops only the day rows; the chosen employees stay listed, so the next Load reuses them.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        employeeshiftTempList.clear();
        setFormState(BaseForm.FormState.NORMAL);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Repeats the selected days' shifts, in view order, over every later row. If rows 0 and 1 hold
     * shifts A and B in a 7-row table, rows 2 to 6 become A, B, A, B, A. Rows above or between the
     * selected ones keep their shifts, and nothing changes when no row is selected.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        List<Shift> shifts = new ArrayList<Shift>();
        // getSelectedRows returns view indices in ascending order, so shifts holds the selected
        // rows' shifts from top to bottom.
        for (int i = 0; i < shiftgroupdetailTable.getSelectedRowCount(); i++) {
            EmployeeshiftTemp detail = employeeshiftTempList.get(shiftgroupdetailTable.convertRowIndexToModel(shiftgroupdetailTable.getSelectedRows()[i]));
            shifts.add(detail.getShiftCode());
        }
        int j = 0;
        if (shiftgroupdetailTable.getSelectedRowCount() > 0) {
            // The fill starts just after the last selected view row, so with a gapped selection
            // such as rows 1 and 3 the pattern begins at row 4.
            for (int i = shiftgroupdetailTable.getSelectedRows()[shiftgroupdetailTable.getSelectedRowCount() - 1] + 1; i < shiftgroupdetailTable.getRowCount(); i++) {
                EmployeeshiftTemp detail = employeeshiftTempList.get(shiftgroupdetailTable.convertRowIndexToModel(i));
                detail.setShiftCode(shifts.get(j));
                j++;
                // Resets j to the first copied shift, which makes the pattern cycle when the later
                // rows outnumber the selected ones.
                if (shifts.size() == j) {
                    j = 0;
                }
            }
        }
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Rebuilds one day row per calendar day from the start date to the end date inclusive. Each
     * row starts with no shift. If the start date is after the end date, no rows are created; if
     * either date is blank, the user is told and nothing changes.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        if (startDateField.getDate() == null || endDateField.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Date cannot be blank.");
            return;
        }
        // EDIT state is what the bulk combo's handler checks before it assigns shifts.
        setFormState(BaseForm.FormState.EDIT);
        // Old rows are cleared first, so pressing Load twice yields one set of rows, not two.
        employeeshiftTempList.clear();
        Calendar start = Calendar.getInstance();
        start.setTime(startDateField.getDate());

        while (!start.getTime().after(endDateField.getDate())) {
            EmployeeshiftTemp detail = new EmployeeshiftTemp();
            detail.setDate(start.getTime());
            employeeshiftTempList.add(detail);
            // Calendar.add rolls across month and year ends, so 31 January is followed by 1
            // February; a range from the 1st to the 15th of a month gives 15 rows.
            start.add(Calendar.DATE, 1);
        }
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * Adds the employees picked in the lookup dialog, each found by primary key through this
     * form's entity manager. The key list is read after setVisible returns, and a null list adds
     * nobody.
     */
    private void addEmployeeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addEmployeeButtonActionPerformed
        EmployeeDialog employeeDialog = new EmployeeDialog(this, null, getBaseEntityManager());
        employeeDialog.setLocationRelativeTo(null);
        employeeDialog.loadData();
        employeeDialog.setVisible(true);
        if (employeeDialog.getPrimaryKeyList() != null) {
            for (int i = 0; i < employeeDialog.getPrimaryKeyList().size(); i++) {
                Employee employee = entityManager.find(Employee.class, employeeDialog.getPrimaryKeyList().get(i));
                // contains relies on Employee equality, so an employee already listed is not added
                // twice.
                if (!employeeList.contains(employee)) {
                    employeeList.add(employee);
                }
            }
        }

        // When employees are present but no day rows exist yet, the days are loaded from the date
        // fields, which also switches the form to EDIT; if a date is blank, Load only shows its
        // message.
        if (employeeshiftTempList.isEmpty() && !employeeList.isEmpty()) {
            loadButtonActionPerformed(evt);
        }
    }//GEN-LAST:event_addEmployeeButtonActionPerformed

    /**
     * Passes the date range and the logged-in user's code to the ShiftUpdating report, using this
     * form's entity manager; a blank date field is passed as null.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        HashMap map = new HashMap();
        map.put("StartDate", startDateField.getDate());
        map.put("EndDate", endDateField.getDate());
        map.put("UserCode", LoginInfo.getUser().getUserCode());
        ReportLoader.showGeneric("ShiftUpdating", map, entityManager);
    }//GEN-LAST:event_printButtonActionPerformed

    private void removeEmployeeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeEmployeeButtonActionPerformed
        List<Employee> selected = new ArrayList<Employee>();
        for (int i = 0; i < employeeTable.getSelectedRows().length; i++) {
            // Selected rows are view indices of the sortable table, mapped to model indices before
            // reading employeeList.
            Employee employee = employeeList.get(employeeTable.convertRowIndexToModel(employeeTable.getSelectedRows()[i]));
            selected.add(employee);
        }
        // Removed together: removing one row at a time moves the selection of the rows after it.
        employeeList.removeAll(selected);
    }//GEN-LAST:event_removeEmployeeButtonActionPerformed

    private void shiftCodeCombo1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_shiftCodeCombo1PropertyChange
    }//GEN-LAST:event_shiftCodeCombo1PropertyChange

    /**
     * Applies the bulk combo's shift to every selected day row, but only while the form is in
     * EDIT, so a choice made before Load changes nothing.
     */
    private void shiftCodeCombo1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_shiftCodeCombo1ActionPerformed
        if (formState == BaseForm.FormState.EDIT) {
            Format formatter = new SimpleDateFormat("EEEE");
            // The shift stored under the key "RD" is looked up once per choice, not once per row.
            Shift rest = entityManager.find(Shift.class, "RD");
            for (int i = 0; i < shiftgroupdetailTable.getSelectedRows().length; i++) {
                EmployeeshiftTemp employeeshifttemp = employeeshiftTempList.get(shiftgroupdetailTable.convertRowIndexToModel(shiftgroupdetailTable.getSelectedRows()[i]));
                // EEEE formats the full weekday name in the default locale; a row whose name
                // equals "Sunday" gets the rest shift instead of the combo's choice, so selecting
                // Saturday to Monday with shift X yields X, the rest shift, X.
                if (formatter.format(employeeshifttemp.getDate()).equals("Sunday")) {
                    employeeshifttemp.setShiftCode(rest);
                } else {
                    employeeshifttemp.setShiftCode((Shift) shiftCodeCombo1.getSelectedItem());
                }
            }
        }
    }//GEN-LAST:event_shiftCodeCombo1ActionPerformed

    /**
     * Adds every employee of each shift group picked in the dialog, skipping those already listed.
     * Unlike the employee button it does not load day rows, so an empty day table stays empty
     * until Load is pressed.
     */
    private void addShiftGroupButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addShiftGroupButtonActionPerformed
        ShiftgroupDialog shiftGroupDialog = new ShiftgroupDialog(this, null, getBaseEntityManager());
        shiftGroupDialog.setLocationRelativeTo(null);
        shiftGroupDialog.loadData();
        shiftGroupDialog.setVisible(true);
        if (shiftGroupDialog.getPrimaryKeyList() != null) {
            for (int i = 0; i < shiftGroupDialog.getPrimaryKeyList().size(); i++) {
                Shiftgroup shiftgroup = entityManager.find(Shiftgroup.class, shiftGroupDialog.getPrimaryKeyList().get(i));
                for (Employee employee : shiftgroup.getEmployeeList()) {
                    if (!employeeList.contains(employee)) {
                        employeeList.add(employee);
                    }
                }

            }
        }
    }//GEN-LAST:event_addShiftGroupButtonActionPerformed

    /**
     * Overrides the base form's filter hook: it clears branchList and refills it from a JPQL query
     * built as text.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        branchList.clear();
        HashMap param = new HashMap();

        StringBuilder query = new StringBuilder();
        query.append(" SELECT employeeshift ");
        query.append("   FROM Employeeshift employeeshift");
        // The always-true 1 = 1 lets each further condition be appended with a leading AND.
        query.append("  WHERE 1 = 1 ");

        branchQuery = entityManager.createQuery(query.toString());
        // The parameter map is empty here, so this loop binds nothing; any named parameter added
        // to the query text needs a matching entry in param first.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            branchQuery.setParameter(key, param.get(key));
        }

        branchList.addAll(branchQuery.getResultList());
    }
}
