/*
 * Maps a user row keyed by a code of at most 15 characters. Equality and hashing go by that code
 * alone, and a user with a null code equals nothing, not even itself.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "user")
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "UserCode", nullable = false, length = 15)
    private String userCode;

    public String getUserCode() {
        return userCode;
    }

    @Override
    public int hashCode() {
        return userCode != null ? userCode.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // Two User instances with the same code are equal even when they are distinct objects, for
        // example when loaded by different entity managers.
        return object instanceof User && userCode != null && userCode.equals(((User) object).userCode);
    }

    @Override
    public String toString() {
        return userCode;
    }
}
