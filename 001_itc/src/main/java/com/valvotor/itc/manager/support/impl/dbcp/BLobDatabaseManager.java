/*
 * Maps beans whose fields hold BindData values to SQL on a DBCP connection pool. generatorQuery,
 * generatorInsert and generatorUpdate read each bean's declared fields by reflection and produce a
 * SqlBind: SQL text plus its parameters in placeholder order. queryDb, insertDb and updateDb bind
 * those parameters and run the statements, and the writes run once per table name inside a single
 * transaction. When a bean carries BLOB fields, the writes call updateBlob afterwards to store
 * each value as a Java-serialized object, and subclasses override updateBlob per database. The SQL
 * keywords come from the inherited configuration fields, so init must run first to supply both the
 * pool and those fragments.
 */
package com.valvotor.itc.manager.support.impl.dbcp;

import com.valvotor.itc.dto.support.BindData;
import com.valvotor.itc.exception.support.datacachemanager.DataCacheProviderException;
import com.valvotor.itc.manager.support.IBLobDatabaseManager;
import com.valvotor.itc.util.PropertiesConfigUtil;
import com.valvotor.itc.util.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

/**
 * Abstract although it declares no abstract method. The default updateBlob writes through the Blob
 * returned by a row-locking select built from the configured fragments, and subclasses replace it.
 */
public abstract class BLobDatabaseManager extends BlobDatabaseConfig implements IBLobDatabaseManager {
    protected static final Logger LOG = Logger.getLogger(BLobDatabaseManager.class);

    /**
     * Set by init. Every public operation borrows one connection from this pool and closes it in
     * finally, which hands it back to the pool.
     */
    private BasicDataSource basicDataSource;

    /**
     * Builds the SELECT with generatorQuery, binds only the non-null conditions in field order,
     * and turns each row into a map from column name to a BindData holding the driver-reported
     * column type and the value read. BLOB and LONGVARBINARY columns are deserialized only when
     * isQueryLob is true and are null otherwise, so callers that don't need the payload skip
     * reading it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<Map<String, BindData<Object>>> queryDb(String sTableName, Object queryBean, boolean isQueryLob)
            throws SQLException, IllegalArgumentException, IllegalAccessException {
        Connection con = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        // This call sits outside the try, so reflection failures reach the caller as
        // IllegalAccessException or IllegalArgumentException rather than wrapped in SQLException.
        SqlBind sqlBind = this.generatorQuery(sTableName, queryBean);
        List<Map<String, BindData<Object>>> resultMapList = new ArrayList<Map<String, BindData<Object>>>();
        try {
            con = basicDataSource.getConnection();
            preparedStatement = con.prepareStatement(sqlBind.sql);
            // JDBC parameter indexes start at 1 and advance only when a value is bound, which
            // matches the order in which generatorQuery added its conditions.
            int count = 1;
            for (BindData<Object> bind : sqlBind.paramList) {
                switch (bind.getType()) {
                // Only INTEGER (data must be a Long), VARCHAR and TIMESTAMP (data must be a
                // java.util.Date) are accepted here; any other type throws, and the catch below
                // passes it on as an SQLException.
                case Types.INTEGER:
                    preparedStatement.setLong(count++, (Long) bind.getData());
                    break;
                case Types.VARCHAR:
                    preparedStatement.setString(count++, (String) bind.getData());
                    break;
                case Types.TIMESTAMP:
                    Date date = (Date) bind.getData();
                    Timestamp ts = new Timestamp(date.getTime());
                    preparedStatement.setTimestamp(count++, ts);
                    break;
                default:
                    throw new DataCacheProviderException("数据定义不符合数据库字段定义");
                }
            }
            rs = preparedStatement.executeQuery();
            ResultSetMetaData rsmd = rs.getMetaData();
            // One past the column count because metadata indexes are 1-based; with 3 columns len
            // is 4 and the loop reads indexes 1, 2 and 3.
            int len = rsmd.getColumnCount() + 1;
            if (rs != null) {
                while (rs.next()) {
                    // A new map for each row; if two columns share a name, only the later one is
                    // kept.
                    Map<String, BindData<Object>> resultMap = new HashMap<String, BindData<Object>>();
                    for (int index = 1; index < len; index++) {
                        String columnName = rsmd.getColumnName(index);
                        int type = rsmd.getColumnType(index);
                        Object result = null;
                        switch (type) {
                        // NUMERIC, INTEGER and BIGINT are read with getLong, so SQL NULL comes back as 0L.
                        case Types.NUMERIC:
                        case Types.BIGINT:
                            result = rs.getLong(index);
                            break;
                        case Types.VARCHAR:
                            result = rs.getString(index);
                            break;
                        case Types.INTEGER:
                            result = rs.getLong(index);
                            break;
                        case Types.TIMESTAMP:
                            result = rs.getTimestamp(index);
                            break;
                        case Types.BLOB:
                        case Types.LONGVARBINARY:
                            if (isQueryLob) {
                                Blob blob = rs.getBlob(index);
                                // The column must hold a Java-serialized object as written by
                                // updateBlob. Any ClassNotFoundException or IOException from
                                // readObject is turned into SQLException by the catch below.
                                ObjectInputStream readInputStream = new ObjectInputStream(blob.getBinaryStream());
                                result = readInputStream.readObject();
                            } else {
                                result = null;
                            }
                            break;
                        case Types.DATE:
                            result = rs.getDate(index);
                            break;
                        default:
                            result = rs.getString(index);
                            break;
                        }
                        // The stored type is the column's JDBC type as reported by the driver, not
                        // the type the query bean declared.
                        BindData<Object> bind = new BindData<Object>(type, result);
                        resultMap.put(columnName, bind);
                    }
                    resultMapList.add(resultMap);
                }
            }
        } catch (Exception e) {
            LOG.error("执行查询异常", e);
            // A failed query reaches the caller, not an empty or partial list.
            throw new SQLException("执行查询异常", e);
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (preparedStatement != null) {
                preparedStatement.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return resultMapList;
    }


    /**
     * Builds one UPDATE from updateBean's non-null fields (SET) and queryBean's non-null fields
     * (WHERE) and runs it against each listed table, returning the total of affected rows; for
     * example, two tables each matching one row give 2. On any failure all tables are rolled back
     * and 0 is returned, so 0 covers both no matching rows and undone work.
     */
    @Override
    public int updateDb(Object updateBean, Object queryBean, String... sTableNames) throws SQLException,
            DataCacheProviderException {
        int ret = 0;
        Connection con =null;
        // Only a null array is rejected, before any connection is taken. An empty array commits
        // nothing and returns 0.
        if (sTableNames != null) {
            try {
                con = basicDataSource.getConnection();
                // Auto-commit is off so that the per-table updates and their blob writes commit or
                // roll back together.
                con.setAutoCommit(false);
                // Generated once and reused for every table; only the substituted table name
                // differs from one table to the next.
                SqlBind sqlBind = this.generatorUpdate(updateBean,queryBean);
                for (String tableName : sTableNames) {
                    ret += this.update(con, tableName, sqlBind);
                }
                con.commit();
                return ret;
            } catch (Exception e) {
                LOG.error("执行添加异常", e);
                if (con != null) {
                    con.rollback();
                }
                ret = 0;
                return ret;
            } finally {
                if (con != null) {
                    con.close();
                }
            }
        } else {
            throw new DataCacheProviderException("传入的表名称参数为NULL");
        }
    }

    /**
     * Same transaction pattern as updateDb, using the INSERT from generatorInsert: inserted rows
     * are summed across tables, and any failure rolls back all of them and returns 0. sTableNames
     * isn't checked, so a null array fails inside the loop and, like any other failure, gives 0
     * after rollback.
     */
    @Override
    public int insertDb(Object insertBean, String... sTableNames) throws NullPointerException, SQLException{
        Connection con =null;
        int ret = 0;
        try {
            con = basicDataSource.getConnection();
            con.setAutoCommit(false);
            SqlBind sqlBind = this.generatorInsert(insertBean);
            for (String tableName : sTableNames) {
                ret += this.insert(con, tableName, sqlBind);
            }
            con.commit();
            return ret;
        } catch (Exception e) {
            LOG.error("执行添加异常", e);
            if (con != null) {
                con.rollback();
            }
            ret = 0;
            return ret;
        } finally {
            if (con != null) {
                con.close();
            }
        }
    }
    /**
     * Replaces s_RepTable with the upper-cased table name, binds SET values and then WHERE values
     * in paramList order, and runs the statement. Only NUMERIC (a Long), VARCHAR and TIMESTAMP can
     * be bound; any other type throws DataCacheProviderException. Blob columns are left out of the
     * UPDATE text, so when the bean has blobs and at least one row changed, updateBlob writes them
     * to the row located by pkList.
     */
    private int update(Connection con, String sTableName, SqlBind sqlBind) throws SQLException,
            DataCacheProviderException, IOException {
        int ret = 0;
        PreparedStatement preparedStatement = con.prepareStatement(sqlBind.sql.replaceAll(s_RepTable,
                sTableName.toUpperCase()));
        int count = 1;
        for (BindData<Object> bind : sqlBind.paramList) {
            switch (bind.getType()) {
            case Types.NUMERIC:
                preparedStatement.setLong(count++, (Long) bind.getData());
                break;
            case Types.VARCHAR:
                preparedStatement.setString(count++, (String) bind.getData());
                break;
            case Types.TIMESTAMP:
                Date date = (Date) bind.getData();
                Timestamp ts = new Timestamp(date.getTime());
                preparedStatement.setTimestamp(count++, ts);
                break;
            default:
                throw new DataCacheProviderException("数据定义不符合数据库字段定义");
            }
        }
        ret = preparedStatement.executeUpdate();
        preparedStatement.close();
        if (sqlBind.isHasBlob&&ret>0) {
            this.updateBlob(sTableName, sqlBind, con);
        }
        return ret;
    }

    /**
     * Does the same as update for the INSERT text. Blob columns were inserted as EMPTY_BLOB() and
     * are filled afterwards by updateBlob, which finds the row through the fields flagged as
     * primary key. If no field is flagged, pkList is empty and that lookup has no key conditions.
     */
    private int insert(Connection con, String sTableName, SqlBind sqlBind) throws SQLException,
            DataCacheProviderException, IOException {
        int ret = 0;
        String sql = sqlBind.sql.replaceAll(s_RepTable, sTableName.toUpperCase());
        PreparedStatement preparedStatement = con.prepareStatement(sql);
        int count = 1;
        for (BindData<Object> bind : sqlBind.paramList) {
            switch (bind.getType()) {
            case Types.NUMERIC:
                preparedStatement.setLong(count++, (Long) bind.getData());
                break;
            case Types.VARCHAR:
                preparedStatement.setString(count++, (String) bind.getData());
                break;
            case Types.TIMESTAMP:
                Date date = (Date) bind.getData();
                Timestamp ts = new Timestamp(date.getTime());
                preparedStatement.setTimestamp(count++, ts);
                break;
            default:
                throw new DataCacheProviderException("数据定义不符合数据库字段定义");
            }
        }
        ret = preparedStatement.executeUpdate();
        preparedStatement.close();
        // The blob write reuses the same connection, so it falls inside the caller's transaction
        // and is undone by the same rollback.
        if (sqlBind.isHasBlob&&ret>0) {
            this.updateBlob(sTableName, sqlBind, con);
        }
        return ret;
    }

    /**
     * Must run before any query or write. It stores the pool and passes this object to
     * PropertiesConfigUtil.getConfigCastBean together with BlobDatabaseConfig.properties, the
     * Database section and datasourceId; nothing else in these files assigns the s_Sql_* or
     * s_RepTable fields.
     */
    public void init(BasicDataSource basicDataSource, String datasourceId) throws NullPointerException,
            InstantiationException, IllegalAccessException {
        this.basicDataSource = basicDataSource;
        PropertiesConfigUtil
                .getConfigCastBean("BlobDatabaseConfig.properties", "Database", datasourceId, BlobDatabaseConfig.class, this);
    }

    /**
     * Default blob writer. It selects the blob columns of the row matching pkList with the
     * configured lock suffix, then streams each value's Java serialization into the Blob the
     * driver returns, starting at byte position 1. Only the first matching row is written, and
     * nothing happens if no row matches. Key values whose type isn't NUMERIC, VARCHAR or TIMESTAMP
     * are bound as String, so they must already be Strings.
     */
    @SuppressWarnings("unchecked")
    void updateBlob(String tableName, SqlBind sqlBind, Connection con) throws SQLException, IOException {
        StringBuffer querySql = new StringBuffer(s_Sql_Select);
        for (BindDataEx<Object> bind : sqlBind.blobList) {
            querySql.append(bind.getFieldName());
            querySql.append(s_Sql_Splite);
        }
        // Drops the separator after the last blob column. blobList is never empty here, because
        // isHasBlob is set only when a blob is added to it.
        querySql = new StringBuffer(querySql.substring(0, querySql.length() - s_Sql_Splite.length()));
        querySql.append(s_Sql_From);
        querySql.append(tableName);
        querySql.append(s_Sql_Where);
        // Each key condition is prefixed with s_Sql_And, directly after the s_Sql_Where fragment.
        for (BindDataEx<Object> bind : sqlBind.pkList){
            querySql.append(s_Sql_And);
            querySql.append(bind.getFieldName());
            querySql.append(s_Sql_EquParam);
        }
        querySql.append(s_Sql_ForUpdate);
        PreparedStatement blobStatement = con.prepareStatement(querySql.toString());
        int count = 1;
        for (BindDataEx<Object> bind : sqlBind.pkList){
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
        ResultSet rs = blobStatement.executeQuery();
        if (rs.next()) {
            for (BindDataEx<Object> bind : sqlBind.blobList) {
                Blob blob = rs.getBlob(bind.getFieldName());
                OutputStream outStream = blob.setBinaryStream(1L);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(bind.getData());
                // copy the serialized object into the blob stream
                ByteArrayInputStream bis = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                // Fixed-size copy buffer; chunks are written in order until the serialized array
                // is used up.
                byte[] in_b = new byte[32528];
                int len = 0;
                while ((len = bis.read(in_b)) != -1) {
                    outStream.write(in_b, 0, len);
                }
                bis.close();
                outStream.flush();
                outStream.close();
            }
        }
        rs.close();
        blobStatement.close();
    }

    /**
     * Every declared field of queryBean becomes a selected column named by its upper-cased name,
     * whether or not it holds a value. Only fields whose BindData and data are both non-null also
     * become WHERE conditions, each prefixed by s_Sql_And. Each field must hold a BindData, or the
     * cast throws ClassCastException. For example, fields ID holding 5 and NAME with null data
     * select ID and NAME and produce a single ID condition with one bound parameter.
     */
    @SuppressWarnings("unchecked")
    SqlBind generatorQuery(String tableName, Object queryBean) throws IllegalArgumentException, IllegalAccessException {
        SqlBind retSql = new SqlBind();
        retSql.paramList = new ArrayList<BindData<Object>>();
        StringBuffer sql = new StringBuffer(s_Sql_Select);
        StringBuffer paramSql = new StringBuffer(s_Sql_From);
        paramSql.append(tableName);
        paramSql.append(s_Sql_Where);
        Field[] fields = queryBean.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            BindData<Object> bind = (BindData<Object>) field.get(queryBean);
            sql.append(field.getName().toUpperCase());
            sql.append(s_Sql_Splite);
            // The column was already appended above, so skipping here drops only the condition.
            if (bind == null) {
                continue;
            }
            if (bind.getData() == null) {
                continue;
            }
            paramSql.append(s_Sql_And);
            paramSql.append(field.getName().toUpperCase());
            paramSql.append(s_Sql_EquParam);
            retSql.paramList.add(bind);
        }
        // The trailing separator is cut from the column list before the FROM and WHERE part is
        // joined on. With no conditions, the text ends at the s_Sql_Where fragment.
        retSql.sql = StringHelper.concatNoTrim(sql.substring(0, sql.length() - s_Sql_Splite.length()), paramSql);
        return retSql;
    }

    /**
     * Builds an UPDATE on the s_RepTable placeholder. Non-blob, non-null fields of updateBean
     * become 'COLUMN = ?' SET items, blob fields go only to blobList, and non-null fields of
     * queryBean become WHERE conditions. paramList holds the SET values first and the WHERE values
     * after them, matching the placeholder order. The WHERE values also go into pkList so that
     * updateBlob can find the same rows.
     */
    @SuppressWarnings("unchecked")
    SqlBind generatorUpdate(Object updateBean,Object queryBean) throws NullPointerException, IllegalArgumentException,
            IllegalAccessException {
        SqlBind retSql = new SqlBind();
        retSql.paramList = new ArrayList<BindData<Object>>();
        retSql.isHasBlob = false;
        retSql.blobList = new ArrayList<BindDataEx<Object>>();
        retSql.pkList = new ArrayList<BindDataEx<Object>>();
        Field[] fields = updateBean.getClass().getDeclaredFields();
        StringBuffer sql = new StringBuffer(s_Sql_Update);
        sql.append(s_RepTable);
        sql.append(s_Sql_Set);
        for (Field field : fields) {
            field.setAccessible(true);
            BindData<Object> bind = (BindData<Object>) field.get(updateBean);
            if (bind == null) {
                continue;
            }
            if (bind.getData() == null) {
                continue;
            }
            
            // A blob gets no SET item and no parameter here; its value is written later by
            // updateBlob.
            if (Types.BLOB == bind.getType()) {
                BindDataEx<Object> bindEx = new BindDataEx<Object>();
                bindEx.setFieldName(field.getName().toUpperCase());
                bindEx.setType(bind.getType());
                bindEx.setData(bind.getData());
                retSql.blobList.add(bindEx);
                retSql.isHasBlob = true;
            }else{
                sql.append(field.getName().toUpperCase());
                sql.append(s_Sql_EquParam);
                sql.append(s_Sql_Splite);
                BindDataEx<Object> bindEx = new BindDataEx<Object>();
                bindEx.setFieldName(field.getName().toUpperCase());
                bindEx.setType(bind.getType());
                bindEx.setData(bind.getData());
                bindEx.setPk(bind.isPk());
                retSql.paramList.add(bindEx);
            }
        }
        // Removes the separator after the last SET item before the WHERE part is appended.
        sql = new StringBuffer(sql.substring(0, sql.length() - s_Sql_Splite.length()));
        sql.append(s_Sql_Where);
        fields = queryBean.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            BindData<Object> bind = (BindData<Object>) field.get(queryBean);
            if (bind == null) {
                continue;
            }
            if (bind.getData() == null) {
                continue;
            }
            sql.append(s_Sql_And);
            sql.append(field.getName().toUpperCase());
            sql.append(s_Sql_EquParam);
            BindDataEx<Object> bindEx = new BindDataEx<Object>();
            bindEx.setFieldName(field.getName().toUpperCase());
            bindEx.setType(bind.getType());
            bindEx.setData(bind.getData());
            // Conditions from queryBean are always flagged as keys, whatever the source BindData
            // says, and locate the row for updateBlob.
            bindEx.setPk(true);
            retSql.paramList.add(bindEx);
            retSql.pkList.add(bindEx);
        }
        retSql.sql = sql.toString();
        return retSql;
    }

    /**
     * Builds ' INSERT INTO <placeholder> (COLS) VALUES(...)' from the non-null fields. Each value
     * gets '?' and joins paramList, except BLOB fields, which get EMPTY_BLOB() and join blobList
     * for the later write. For fields ID (NUMERIC, key, 5), NAME (VARCHAR) and DATA (BLOB), the
     * result is ' INSERT INTO <placeholder> (ID,NAME,DATA) VALUES(?,?,EMPTY_BLOB())' with two
     * bound parameters, and ID is in pkList.
     */
    @SuppressWarnings("unchecked")
    SqlBind generatorInsert(Object insertBean) throws NullPointerException, IllegalArgumentException,
            IllegalAccessException {
        SqlBind retSql = new SqlBind();
        retSql.paramList = new ArrayList<BindData<Object>>();
        retSql.isHasBlob = false;
        retSql.blobList = new ArrayList<BindDataEx<Object>>();
        retSql.pkList = new ArrayList<BindDataEx<Object>>();
        Field[] fields = insertBean.getClass().getDeclaredFields();
        StringBuffer sql = new StringBuffer(" INSERT INTO ");
        sql.append(s_RepTable);
        sql.append(" (");
        StringBuffer paramSql = new StringBuffer(" VALUES(");
        for (Field field : fields) {
            field.setAccessible(true);
            BindData<Object> bind = (BindData<Object>) field.get(insertBean);
            if (bind == null) {
                continue;
            }
            if (bind.getData() == null) {
                continue;
            }
            sql.append(field.getName().toUpperCase());
            sql.append(",");
            if (Types.BLOB == bind.getType()) {
                paramSql.append("EMPTY_BLOB(),");
                BindDataEx<Object> bindEx = new BindDataEx<Object>();
                bindEx.setFieldName(field.getName().toUpperCase());
                bindEx.setType(bind.getType());
                bindEx.setData(bind.getData());
                retSql.blobList.add(bindEx);
                retSql.isHasBlob = true;
            } else {
                paramSql.append("?,");
                BindDataEx<Object> bindEx = new BindDataEx<Object>();
                bindEx.setFieldName(field.getName().toUpperCase());
                bindEx.setType(bind.getType());
                bindEx.setData(bind.getData());
                bindEx.setPk(bind.isPk());
                retSql.paramList.add(bindEx);
                // Only fields flagged as primary key become the row key that updateBlob uses after
                // the insert.
                if (bind.isPk()) {
                    retSql.pkList.add(bindEx);
                }
            }

        }
        // Removes the last comma from each list before both parentheses are closed.
        retSql.sql = sql.substring(0, sql.length() - 1);
        retSql.sql = StringHelper.concat(retSql.sql, ")", paramSql.substring(0, paramSql.length() - 1), ")");
        return retSql;
    }

}
