/*
 * Shared base for the memorial page models, holding an edit flag and an expiry-display flag.
 * Neither field carries @Expose or @SerializedName, unlike the fields in the subclasses.
 */
package com.pelmevio.iveneration.models.memory;

import java.io.Serializable;

public class BaseMemorialPage implements Serializable {

    private boolean canEdit;

    private boolean showExpire;

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isShowExpire() {
        return showExpire;
    }

    public void setShowExpire(boolean showExpire) {
        this.showExpire = showExpire;
    }
}
