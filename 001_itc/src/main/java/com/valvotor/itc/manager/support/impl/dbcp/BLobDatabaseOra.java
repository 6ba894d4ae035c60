/*
 * Oracle variant of the blob write. It keeps the base class's SQL generation, selects the target
 * row's blob columns with the configured lock suffix, and streams each value's Java serialization
 * into the driver's BLOB locator. Inserts rely on the EMPTY_BLOB() values placed by
 * generatorInsert, so that a locator exists to write into.
 */
package com.valvotor.itc.manager.support.impl.dbcp;

import com.valvotor.itc.manager.support.IBLobDatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import oracle.sql.BLOB;

/**
 * Overrides only updateBlob; queries, inserts and updates use the inherited code.
 */
public class BLobDatabaseOra extends BLobDatabaseManager implements IBLobDatabaseManager {

    @SuppressWarnings("unchecked")
    @Override
    void updateBlob(String tableName, SqlBind sqlBind, Connection con) throws SQLException, IOException {
        // Lists the blob columns, locates the row by pkList with AND-prefixed equality conditions,
        // and appends s_Sql_ForUpdate. All of this runs on the caller's connection, inside its
        // open transaction.
        StringBuffer querySql = new StringBuffer("SELECT ");
        for (BindDataEx<Object> bind : sqlBind.blobList) {
            querySql.append(bind.getFieldName());
            querySql.append(s_Sql_Splite);
        }
        querySql = new StringBuffer(querySql.substring(0, querySql.length() - s_Sql_Splite.length()));
        querySql.append(s_Sql_From);
        querySql.append(tableName);
        querySql.append(s_Sql_Where);
        for (BindDataEx<Object> bind : sqlBind.pkList) {
            querySql.append(s_Sql_And);
            querySql.append(bind.getFieldName());
            querySql.append(s_Sql_EquParam);
        }
        querySql.append(s_Sql_ForUpdate);
        PreparedStatement blobStatement = con.prepareStatement(querySql.toString());
        // The statement and its result set are closed whether the write succeeds or fails.
        ResultSet rs = null;
        try {
            int count = 1;
            for (BindDataEx<Object> bind : sqlBind.pkList) {
                // Binding follows the base rules: NUMERIC needs a Long, TIMESTAMP needs a
                // java.util.Date that is converted to Timestamp, and anything else is bound as a
                // String.
                switch (bind.getType()) {
                case Types.NUMERIC:
                    blobStatement.setLong(count++, (Long) bind.getData());
                    break;
                case Types.VARCHAR:
                    blobStatement.setString(count++, (String) bind.getData());
                    break;
                case Types.TIMESTAMP:
                    Date date = (Date) bind.getData();
                    Timestamp ts = new Timestamp(date.getTime());
                    blobStatement.setTimestamp(count++, ts);
                    break;
                default:
                    blobStatement.setString(count++, (String) bind.getData());
                    break;
                }
            }
            rs = blobStatement.executeQuery();
            // Only the first matching row is written; with no match, the method returns without
            // writing or reporting anything.
            if (rs.next()) {
                for (BindDataEx<Object> bind : sqlBind.blobList) {
                    // Cast to oracle.sql.BLOB to reach getBufferSize; a Blob of any other class
                    // throws ClassCastException.
                    BLOB blob = (BLOB) rs.getBlob(bind.getFieldName());
                    // Writing starts at byte 1 of the existing locator. A NULL column gives a null
                    // Blob, and this call then fails.
                    OutputStream outStream = blob.setBinaryStream(1L);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                    objectOutputStream.writeObject(bind.getData());
                    // copy the serialized object into the blob stream in driver-sized chunks
                    ByteArrayInputStream bis = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                    byte[] in_b = new byte[blob.getBufferSize()];
                    int len = 0;
                    while ((len = bis.read(in_b)) != -1) {
                        outStream.write(in_b, 0, len);
                    }
                    bis.close();
                    outStream.flush();
                    outStream.close();
                }
            }
        } finally {
            if (rs != null) {
                rs.close();
            }
            blobStatement.close();
        }
    }

}
