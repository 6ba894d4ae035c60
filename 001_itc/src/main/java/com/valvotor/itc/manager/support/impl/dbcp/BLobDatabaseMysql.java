/*
 * Database variant that keeps the base class's SQL generation and transaction handling and
 * replaces only the blob write with one parameterized UPDATE built from the configured fragments.
 */
package com.valvotor.itc.manager.support.impl.dbcp;

import com.valvotor.itc.manager.support.IBLobDatabaseManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Uses the base class SQL generation; only the BLOB write differs.
 */
public class BLobDatabaseMysql extends BLobDatabaseManager implements IBLobDatabaseManager {

    /**
     * The MySQL/MariaDB driver's Blob is an in-memory copy, so writing into it saves nothing.
     * Each serialized value is written with UPDATE ... SET column = ? on the row matched by pkList.
     */
    @Override
    void updateBlob(String tableName, SqlBind sqlBind, Connection con) throws SQLException, IOException {
        StringBuffer updateSql = new StringBuffer(s_Sql_Update);
        updateSql.append(tableName);
        updateSql.append(s_Sql_Set);
        for (BindDataEx<Object> bind : sqlBind.blobList) {
            updateSql.append(bind.getFieldName());
            updateSql.append(s_Sql_EquParam);
            updateSql.append(s_Sql_Splite);
        }
        // Removes the separator after the last 'COLUMN = ?' item; blobList is never empty when
        // this method is called.
        updateSql = new StringBuffer(updateSql.substring(0, updateSql.length() - s_Sql_Splite.length()));
        updateSql.append(s_Sql_Where);
        for (BindDataEx<Object> bind : sqlBind.pkList) {
            updateSql.append(s_Sql_And);
            updateSql.append(bind.getFieldName());
            updateSql.append(s_Sql_EquParam);
        }
        PreparedStatement blobStatement = con.prepareStatement(updateSql.toString());
        // Placeholders are filled in text order: blob values for the SET items first, then key
        // values for the WHERE conditions.
        int count = 1;
        for (BindDataEx<Object> bind : sqlBind.blobList) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(bind.getData());
            // Closing flushes the object stream's internal buffer, so toByteArray returns the
            // whole serialization.
            objectOutputStream.close();
            blobStatement.setBytes(count++, byteArrayOutputStream.toByteArray());
        }
        for (BindDataEx<Object> bind : sqlBind.pkList) {
            // setObject leaves the SQL type to the driver, so key values need no per-type switch
            // here.
            blobStatement.setObject(count++, bind.getData());
        }
        // The affected-row count is ignored; if no row matches, the blobs stay unwritten and no
        // error is raised.
        blobStatement.executeUpdate();
        blobStatement.close();
    }

}
