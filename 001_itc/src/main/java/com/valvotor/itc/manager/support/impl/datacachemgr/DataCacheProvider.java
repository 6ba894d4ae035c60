/*
 * Base for the cache providers: it holds the table and column names plus the database manager, and
 * supplies the query, update, insert and result-extraction steps that subclasses chain. Every step
 * identifies a cache entry by the declaring class and name of the given method, the cache type and
 * the date qualifier. getDatabase returns only the tables that produced rows, and retriveCache and
 * retrivePk then read the first row of the first such table.
 */
package com.valvotor.itc.manager.support.impl.datacachemgr;

import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.dto.support.BindData;
import com.valvotor.itc.dto.support.CacheDataBind;
import com.valvotor.itc.exception.support.datacachemanager.DataCacheProviderException;
import com.valvotor.itc.manager.support.impl.dbcp.BLobDatabaseManager;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class DataCacheProvider {

  /**
   * Holds one table's rows from a query, each row keyed by column name; it is only built for
   * tables that returned at least one row.
   */
  class DatabaseResult {
    String tableName;
    List<Map<String, BindData<Object>>> tableDataList;
  }

  // DB缓存表名称
  String cacheTableName;
  // 储存表名称
  String storageTableName;
  // DB缓存表主键名称
  String cacheTablePkColunmName;
  // DB缓存表Blob名称
  String cacheTableBlobColunmName;

  // DB Manager
  BLobDatabaseManager databaseManager;

  // 获得缓存数据
  public abstract <T> T getCache(Method method, CacheType type, String oper, String typeDate)
      throws NullPointerException, IllegalArgumentException, SecurityException,
      DataCacheProviderException, IllegalAccessException, SQLException, NoSuchFieldException;

  // 修改缓存数据
  public abstract int modifyCache(Method method, Object obj, CacheType type, String oper,
      String typeDate) throws IllegalArgumentException, SecurityException, NullPointerException,
      IllegalAccessException, SQLException, NoSuchFieldException, DataCacheProviderException;

  String getCacheTableName() {
    return this.cacheTableName;
  }

  public void setCacheTableName(String cacheTableName) {
    this.cacheTableName = cacheTableName;
  }

  String getStorageTableName() {
    return this.storageTableName;
  }

  public void setStorageTableName(String storageTableName) {
    this.storageTableName = storageTableName;
  }

  String getCacheTablePkColunmName() {
    return this.cacheTablePkColunmName;
  }

  public void setCacheTablePkColunmName(String cacheTablePkColunmName) {
    this.cacheTablePkColunmName = cacheTablePkColunmName;
  }

  String getCacheTableBlobColunmName() {
    return this.cacheTableBlobColunmName;
  }
  public void setCacheTableBlobColunmName(String cacheTableBlobColunmName) {
    this.cacheTableBlobColunmName = cacheTableBlobColunmName;
  }

  BLobDatabaseManager getDatabaseManager() {
    return this.databaseManager;
  }

  public void setDatabaseManager(BLobDatabaseManager databaseManager) {
    this.databaseManager = databaseManager;
  }

  /**
   * Builds one criteria bean and queries each given table in argument order, keeping that order in
   * the returned list. Tables with a null or empty result are skipped, so an empty list means no
   * table matched.
   */
  List<DatabaseResult> getDatabase(Method method, CacheType type, String oper, String typeDate,
      String... tableNames)
      throws IllegalArgumentException, IllegalAccessException, SQLException, SecurityException,
      NoSuchFieldException, DataCacheProviderException, NullPointerException {
    List<DatabaseResult> retList = new ArrayList<DatabaseResult>();
    CacheDataBind queryBean = new CacheDataBind();
    queryBean.setCacheClass(method.getDeclaringClass().getName());
    queryBean.setCacheMethod(method.getName());
    queryBean.setCacheScope(type);
    queryBean.setScopeExtype(typeDate);
    for (String tableName : tableNames) {
      List<Map<String, BindData<Object>>> resultList = this.databaseManager.queryDb(tableName,
          queryBean, true);
      if (resultList != null && !resultList.isEmpty()) {
        DatabaseResult result = new DatabaseResult();
        result.tableName = tableName;
        result.tableDataList = resultList;
        retList.add(result);
      }
    }
    return retList;
  }

  /**
   * Sets the new content, operator and current time on one bean and puts only the key on a second
   * bean, which updateDb receives as the match criteria; the return value is whatever count
   * updateDb reports.
   */
  int updateDatabase(Method method, Object obj, CacheType type, String oper, String typeDate, Long pk,
      String... tableNames) throws SQLException, DataCacheProviderException {

    CacheDataBind modifyBean = new CacheDataBind();
    modifyBean.setCacheClass(method.getDeclaringClass().getName());
    modifyBean.setCacheMethod(method.getName());
    modifyBean.setCacheScope(type);
    modifyBean.setScopeExtype(typeDate);
    modifyBean.setCacheContent(obj);
    modifyBean.setUpdatedby(oper);
    modifyBean.setUpdateTime(new Date());

    CacheDataBind updateQueryBean = new CacheDataBind();
    updateQueryBean.setId(pk);

    return this.databaseManager.updateDb(modifyBean, updateQueryBean, tableNames);
  }

  int insertDatabase(Method method, Object obj, CacheType type, String oper, String typeDate, Long pk,
      String... tableNames) throws NullPointerException, SQLException {
    // A null key is replaced by the absolute value of a random UUID's low 64 bits, so callers that
    // pass null get a fresh key per insert.
    if (pk == null) {
      pk = Math.abs(UUID.randomUUID().getLeastSignificantBits());
    }

    CacheDataBind insertBean = new CacheDataBind();
    insertBean.setId(pk);
    insertBean.setCacheClass(method.getDeclaringClass().getName());
    insertBean.setCacheMethod(method.getName());
    insertBean.setCacheScope(type);
    insertBean.setScopeExtype(typeDate);
    insertBean.setCacheContent(obj);
    insertBean.setCreatedby(oper);
    insertBean.setCreateTime(new Date());
    return this.databaseManager.insertDb(insertBean, tableNames);
  }

  /**
   * Returns the blob column of the single matching row, or null when no table or row matched. More
   * than one row is an error because the entry would be ambiguous, and a row whose blob is null is
   * also an error, so an empty cached value cannot be confused with a miss.
   */
  @SuppressWarnings("unchecked")
  <T> T retriveCache(List<DatabaseResult> databaseResultList)
      throws NullPointerException, DataCacheProviderException {
    Object ret = null;
    if (!databaseResultList.isEmpty()) {
      List<Map<String, BindData<Object>>> resultList = databaseResultList.get(0).tableDataList;
      if (resultList != null && !resultList.isEmpty()) {
        if (1 < resultList.size()) {
          throw new DataCacheProviderException("查询条件返回多行数据.");
        }
        Map<String, BindData<Object>> resultMap = resultList.get(0);
        BindData<Object> blobBind = resultMap.get(this.cacheTableBlobColunmName);
        if (blobBind != null && blobBind.getData() != null) {
          ret = blobBind.getData();
        } else {
          throw new DataCacheProviderException("更新缓存数据时异常");
        }
      }
    }
    return (T) ret;
  }

  /**
   * Reads the key column of the first row without checking how many rows there are, and returns
   * null when there is no result, no key column or a null key; the cast requires the column to
   * hold a Long.
   */
  Long retrivePk(List<DatabaseResult> databaseResultList) {
    Long ret = null;
    if (databaseResultList != null && !databaseResultList.isEmpty()) {
      List<Map<String, BindData<Object>>> resultList = databaseResultList.get(0).tableDataList;
      if (resultList != null && !resultList.isEmpty()) {
        BindData<Object> pkBind = resultList.get(0).get(this.cacheTablePkColunmName);
        if (pkBind != null && pkBind.getData() != null) {
          ret = (Long) pkBind.getData();
        }
      }
    }
    return ret;
  }

}
