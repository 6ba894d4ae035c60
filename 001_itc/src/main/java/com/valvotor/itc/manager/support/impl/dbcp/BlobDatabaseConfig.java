/*
 * Holds the SQL text fragments the managers build statements from. It also defines SqlBind, a
 * generated statement with its ordered parameters and its blob and key lists, and BindDataEx, a
 * BindData that also carries its upper-cased column name.
 */
package com.valvotor.itc.manager.support.impl.dbcp;

import com.valvotor.itc.dto.support.BindData;

import java.util.List;

public class BlobDatabaseConfig {
    /**
     * Table placeholder in the insert and update text, replaced with each target table's name.
     */
    String s_RepTable;

    String s_Sql_Select;
    String s_Sql_From;
    String s_Sql_Where;
    String s_Sql_Splite;
    String s_Sql_And;
    String s_Sql_EquParam;
    String s_Sql_ForUpdate;

    String s_Sql_Update;

    String s_Sql_Set;

    class SqlBind {
        String sql;
        List<BindData<Object>> paramList;

        boolean isHasBlob;

        List<BindDataEx<Object>> blobList;

        List<BindDataEx<Object>> pkList;
    }

    class BindDataEx<E> extends BindData<E> {
        private String fieldName;

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }
    }
}
