// Stand-in for LitePal (org.litepal), which no registry serves: the base of stored models. save()
// inserts a new row, or updates the row this object was read from or saved to.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    long baseObjId;

    public boolean save() {
        return LitePal.save(this);
    }
}
