/*
 * Read-only entity for a kind of employee adjustment, keyed by its code; only getters exist, so
 * rows are edited elsewhere.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Type 'L' is a loan, 'S' a one-time adjustment and 'A' an allowance.
 */
@Entity
@Table(name = "adjustmenttype")
public class Adjustmenttype implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "AdjustmentTypeCode", nullable = false, length = 25)
    private String adjustmentTypeCode;

    /**
     * Required column; the boxed Character is null only on an instance not yet loaded.
     */
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private Character type;

    @Column(name = "Description", length = 125)
    private String description;

    /**
     * Primitive flags, so they read false on a new instance.
     */
    @Column(name = "Taxable")
    private boolean taxable;

    @Column(name = "Deduction")
    private boolean deduction;

    public Character getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public boolean isTaxable() {
        return taxable;
    }

    public boolean isDeduction() {
        return deduction;
    }
}
