package lookup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A modal list of one entity's rows, of which several can be chosen. OK keeps the keys of the
 * chosen rows; Cancel or closing the window keeps none.
 */
public abstract class LookupDialog extends JDialog {

    private final EntityManager entityManager;
    private final String query;
    private final String[] columns;
    private final JTable table = new JTable();
    private List rows = new ArrayList();
    private List<Object> primaryKeyList;

    /**
     * @param condition a JPQL condition on the rows, as e, or null for all of them
     * @param orderBy the JPQL ordering of the rows
     */
    protected LookupDialog(Frame parent, String condition, EntityManager entityManager, String entityName, String orderBy, String... columns) {
        super(parent, entityName, true);
        this.entityManager = entityManager;
        this.query = "SELECT e FROM " + entityName + " e" + (condition == null ? "" : " WHERE " + condition) + " ORDER BY " + orderBy;
        this.columns = columns;
        JButton okButton = new JButton("OK");
        okButton.addActionListener(evt -> {
            primaryKeyList = new ArrayList<Object>();
            for (int row : table.getSelectedRows()) {
                primaryKeyList.add(entityManager.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(rows.get(row)));
            }
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(evt -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(500, 400);
    }

    /**
     * The cells that show one row.
     */
    protected abstract Object[] toRow(Object entity);

    public void loadData() {
        rows = entityManager.createQuery(query).getResultList();
        DefaultTableModel model = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (Object entity : rows) {
            model.addRow(toRow(entity));
        }
        table.setModel(model);
        primaryKeyList = null;
    }

    /**
     * The keys of the rows chosen, or null when the dialog was cancelled.
     */
    public List<Object> getPrimaryKeyList() {
        return primaryKeyList;
    }
}
