/*
 * Wraps one VipData that is read from and written to JSON under the key "vip". The field is public
 * and also has a getter and setter, so it can be reached either way.
 */
package com.daltaro.model.festival;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaro.model.Entity;

@SuppressWarnings("unused")
public class PurchaseData extends Entity {

    private static final long serialVersionUID = 5714167828121606517L;

    @JsonProperty("vip")
    public VipData vipData;

    public VipData getVipData() {
        return vipData;
    }

    public void setVipData(VipData vipData) {
        this.vipData = vipData;
    }

    @Override
    public String toString() {
        return "PurchaseData{" +
                "vipData=" + vipData +
                '}';
    }
}
