/*
 * Holds the configuration of one form element as a serializable mutable bean: where it sits,
 * whether and on what condition it can be edited, which component renders it, its default value,
 * its dialog descriptor and a set of display flags. Getters and setters pass values straight
 * through with no parsing, so the string fields keep whatever encoding the writer chose, and the
 * flags default to false. Participant.ElementInfo declares the same fields and the same toString.
 */
package com.valvotor.itc.chita.bean;

import java.io.Serializable;

/**
 *  表单Element配置信息
 */
public class ExtendAttribute implements Serializable{
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes such as adding a field; changing it makes old streams fail to deserialize.
     */
    private static final long serialVersionUID = 1913224145668869516L;
    private String position;//所在位置：[A,B,C]m[A-0,B-0,C-0],n[A,B,C],p[A,B,C]等等
    private String modifiable;//是否可修改：False 或者ProcessDefinitionField的ID
    private String template;//表单组件名称:api/js/application/bpm/template
    private String defaultCommand;//默认值
    private String dailogType;//dialog和dialog类别:1.singleMember=true则DLG_TYPETYPE类型{user,department,flowrole,organizatonrole,enum,project}和DLG_SOURCE类型,例如：user::false,这样才能解析出类型
    /**
     * All six flags are primitive booleans, so an instance built without setters reads as
     * single-select, with no select-all button, editable, not rolled back and with neither site
     * nor department sorting.
     */
    private boolean multiSelect;//是否是多选组件:true则是多选
    private boolean checkAll;//是否出现全选按钮:true则出现
    private boolean readOnly;//是否是只读表单：true是不允许修改；false则可以修改
    private boolean refuserollback;//是否是退回到当前节点：true=是退回的
    private boolean isvisible2Site;//是否排序得时候按照Site排序
    private boolean isvisible2Dept;//是否排序得时候按照Dept排序


    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getModifiable() {
        return modifiable;
    }

    public void setModifiable(String modifiable) {
        this.modifiable = modifiable;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getDefaultCommand() {
        return defaultCommand;
    }

    public void setDefaultCommand(String defaultCommand) {
        this.defaultCommand = defaultCommand;
    }

    public String getDailogType() {
        return dailogType;
    }

    public void setDailogType(String dailogType) {
        this.dailogType = dailogType;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isCheckAll() {
        return checkAll;
    }

    public void setCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isRefuserollback() {
        return refuserollback;
    }

    public void setRefuserollback(boolean refuserollback) {
        this.refuserollback = refuserollback;
    }

    public boolean isIsvisible2Site() {
        return isvisible2Site;
    }

    public void setIsvisible2Site(boolean isvisible2Site) {
        this.isvisible2Site = isvisible2Site;
    }

    public boolean isIsvisible2Dept() {
        return isvisible2Dept;
    }

    public void setIsvisible2Dept(boolean isvisible2Dept) {
        this.isvisible2Dept = isvisible2Dept;
    }

    @Override
    public String toString() {
        // The output opens with the label ElementInfo rather than this class's name, so log lines
        // from this class and from Participant.ElementInfo look alike.
        return "ElementInfo{" +
                "position='" + position + '\'' +
                ", modifiable='" + modifiable + '\'' +
                ", template='" + template + '\'' +
                ", defaultCommand='" + defaultCommand + '\'' +
                ", dailogType='" + dailogType + '\'' +
                ", multiSelect=" + multiSelect +
                ", checkAll=" + checkAll +
                ", readOnly=" + readOnly +
                ", refuserollback=" + refuserollback +
                ", isvisible2Site=" + isvisible2Site +
                ", isvisible2Dept=" + isvisible2Dept +
                '}';
    }
}
