package form;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;

import com.toedter.calendar.JDateChooser;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Base of the program's windows. A form registers its entity manager, table, list and buttons
 * here. In EDIT state its delete button is disabled until it returns to NORMAL; its print button
 * and the components it marks editable always are enabled in both states.
 */
public class BaseForm extends JFrame {

    public enum FormState {
        NORMAL, EDIT
    }

    protected FormState formState = FormState.NORMAL;
    protected String dateFormat = "MM/dd/yyyy";

    private EntityManager baseEntityManager;
    private JTable baseTable;
    private List baseList;
    private Class baseClass;
    private BindingGroup baseBindingGroup;
    private JButton basePrintButton;
    private JButton baseDeleteButton;
    private final List<JComponent> baseEditableAlways = new ArrayList<JComponent>();
    // The last number drawn of each series, for numbers drawn before their rows are committed.
    private final Map<String, Integer> lastSeriesNo = new HashMap<String, Integer>();

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    public void setBaseEntityManager(EntityManager entityManager) {
        this.baseEntityManager = entityManager;
    }

    public void setBaseTable(JTable table) {
        this.baseTable = table;
    }

    public void setBaseList(List list) {
        this.baseList = list;
    }

    public void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    public void setBaseBindingGroup(BindingGroup bindingGroup) {
        this.baseBindingGroup = bindingGroup;
    }

    public void setBasePrintButton(JButton button) {
        this.basePrintButton = button;
    }

    /**
     * The button also runs performDelete.
     */
    public void setBaseDeleteButton(JButton button) {
        this.baseDeleteButton = button;
        button.addActionListener(this::performDelete);
    }

    public void addBaseEditableAlways(JComponent component) {
        baseEditableAlways.add(component);
    }

    /**
     * Gives a date field the form's date format.
     */
    public void setFieldProperties(JDateChooser field) {
        field.setDateFormatString(dateFormat);
    }

    public void setFormState(FormState formState) {
        this.formState = formState;
        if (baseDeleteButton != null) {
            baseDeleteButton.setEnabled(formState == FormState.NORMAL);
        }
        List<JComponent> enabled = new ArrayList<JComponent>(baseEditableAlways);
        enabled.add(basePrintButton);
        for (JComponent component : enabled) {
            if (component != null) {
                component.setEnabled(true);
            }
        }
    }

    /**
     * Removes the entities of the selected rows of the base table from the database and the list.
     */
    protected void performDelete(ActionEvent evt) {
        List selected = new ArrayList();
        for (int row : baseTable.getSelectedRows()) {
            selected.add(baseList.get(baseTable.convertRowIndexToModel(row)));
        }
        baseEntityManager.getTransaction().begin();
        for (Object entity : selected) {
            baseEntityManager.remove(entity);
        }
        baseEntityManager.getTransaction().commit();
        baseList.removeAll(selected);
    }

    /**
     * Fills the base list with every row of the base class.
     */
    protected void performFilter(ActionEvent evt) {
        baseList.clear();
        baseList.addAll(baseEntityManager.createQuery("SELECT e FROM " + baseClass.getSimpleName() + " e").getResultList());
    }

    /**
     * The next number of the series that starts with prefix, six digits after it: PR-000001 follows
     * the highest stored PR- number, or the last one drawn here when that is higher, so numbers drawn
     * in one transaction before its commit do not repeat.
     */
    public String generateSeriesNoLock(EntityManager entityManager, String prefix) {
        Query query = entityManager.createQuery("SELECT MAX(p.payrollNo) FROM Payroll p WHERE p.payrollNo LIKE :prefix");
        query.setParameter("prefix", prefix + "%");
        String highest = (String) query.getSingleResult();
        int next = highest == null ? 1 : Integer.parseInt(highest.substring(prefix.length())) + 1;
        if (lastSeriesNo.containsKey(prefix)) {
            next = Math.max(next, lastSeriesNo.get(prefix) + 1);
        }
        lastSeriesNo.put(prefix, next);
        return prefix + String.format("%06d", next);
    }

    /**
     * Closing the form ends its bindings, its entity manager and the factory that the form made it
     * with.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (baseBindingGroup != null) {
            baseBindingGroup.unbind();
        }
        if (baseEntityManager != null && baseEntityManager.isOpen()) {
            EntityManagerFactory factory = baseEntityManager.getEntityManagerFactory();
            baseEntityManager.close();
            factory.close();
        }
    }
}
