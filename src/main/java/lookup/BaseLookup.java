package lookup;

import java.awt.BorderLayout;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A field for picking one entity of the lookup type, or none.
 */
public class BaseLookup extends JPanel {

    public enum LookupType {
        Branch
    }

    private final JComboBox<Object> comboBox = new JComboBox<Object>();

    public BaseLookup() {
        super(new BorderLayout());
        add(comboBox);
    }

    /**
     * Fills the choices with every entity of the type, after an empty one.
     */
    public void setLookupType(LookupType lookupType) {
        comboBox.removeAllItems();
        comboBox.addItem(null);
        EntityManagerFactory factory = Persistence.createEntityManagerFactory("PU");
        for (Object entity : factory.createEntityManager()
                .createQuery("SELECT e FROM " + lookupType.name() + " e").getResultList()) {
            comboBox.addItem(entity);
        }
        // The entities read stay usable as the picked values after the factory is closed.
        factory.close();
    }

    /**
     * The picked entity, or null when none is picked.
     */
    public Object getEntity() {
        return comboBox.getSelectedItem();
    }
}
