/*
 * One mall floor, decoded from floor_id and floor_desc or built by hand, and exposed through IFlag
 * with the floor id as the flag id and the description as the flag name.
 */
package com.my.hexin.o2.bean.mall;

import com.google.gson.annotations.SerializedName;
import com.my.hexin.o2.ui.IFlag;

public class MallFloor implements IFlag {
    @SerializedName("floor_id")
    private String floorId;

    @SerializedName("floor_desc")
    private String floorDesc;

    public MallFloor(String floorId, String floorDesc) {
        this.floorId = floorId;
        this.floorDesc = floorDesc;
    }

    @Override
    public String getFlagName() {
        return floorDesc;
    }

    @Override
    public String getFlagId() {
        return floorId;
    }
}
