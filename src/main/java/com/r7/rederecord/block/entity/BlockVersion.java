package com.r7.rederecord.block.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * The API's answer to /v1/rederecord-videos/bloqueio/android?versao=X.Y, kept by BlockPreferences:
 * whether X.Y is the current version ("actualVersion") and, if not, whether it is blocked
 * ("blocked"). "updateDate" is set when the answer is stored.
 */
public class BlockVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean actualVersion;
    private boolean blocked;
    private Date updateDate;

    public boolean isActualVersion() {
        return actualVersion;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
