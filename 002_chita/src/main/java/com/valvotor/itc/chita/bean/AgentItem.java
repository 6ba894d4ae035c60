/*
 * Holds one item of a delegation as a serializable mutable bean. Its agentID field carries the
 * numeric ID of the parent Agent record, which lets several items belong to one Agent. The item's
 * own ID is numeric, while itemID, item type, validity and access type are free-form strings with
 * no checks.
 */
package com.valvotor.itc.chita.bean;

import java.io.Serializable;

/**
 * 代理项
 */
public class AgentItem implements Serializable {
    private static final long serialVersionUID = -4610239417927763837L;
    private long agentItemID;
    private String itemType;
    private String itemID;
    private String valid;
    private String accessType;
    /**
     * Matches Agent.agentID and stays 0 until set, because nothing assigns a default.
     */
    private long agentID;

    public long getAgentItemID() {
        return agentItemID;
    }

    public void setAgentItemID(long agentItemID) {
        this.agentItemID = agentItemID;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public long getAgentID() {
        return agentID;
    }

    public void setAgentID(long agentID) {
        this.agentID = agentID;
    }

    @Override
    public String toString() {
        // Formats every field for logging; agentID is wrapped in quotes like the string fields, so
        // ID 5 prints as agentID='5'.
        return "AgentItem{" +
                "agentItemID=" + agentItemID +
                ", itemType='" + itemType + '\'' +
                ", itemID='" + itemID + '\'' +
                ", valid='" + valid + '\'' +
                ", accessType='" + accessType + '\'' +
                ", agentID='" + agentID + '\'' +
                '}';
    }
}
