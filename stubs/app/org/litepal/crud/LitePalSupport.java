// Replacement for LitePal (org.litepal), which no registry serves: the base of the app's models,
// saving them through LitePal's tables.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    /** Inserts a new row and sets the model's id to it. */
    public boolean save() {
        long id = LitePal.insert(this);
        if (id == -1) return false;
        LitePal.setId(this, id);
        return true;
    }

    /** Writes this model's fields onto the row with the given id; returns the rows changed. */
    public int update(long id) {
        return LitePal.update(this, id);
    }

    /** Updates the row with this model's id, or saves a new one when there is none. */
    public boolean saveOrUpdate() {
        return LitePal.update(this, LitePal.getId(this)) > 0 || save();
    }
}
