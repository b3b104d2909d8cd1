/*
 * Plain IFlag implementation that holds a flag name and an id.
 */
package com.my.hexin.o2.bean;

import com.my.hexin.o2.ui.IFlag;

public class FlagCommon implements IFlag{
    private String flagId;
    private String flagName;

    /**
     * The constructor takes the name first and the id second.
     */
    public FlagCommon(String flagName, String flagId) {
        this.flagName = flagName;
        this.flagId = flagId;
    }

    @Override
    public String getFlagName() {
        return flagName;
    }

    @Override
    public String getFlagId() {
        return flagId;
    }

}
