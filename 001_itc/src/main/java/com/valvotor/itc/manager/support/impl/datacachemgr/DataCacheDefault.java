/*
 * Stores and reads one cached result per calling method, cache type and date qualifier, all in the
 * storage table. getCache returns the stored blob of the matching row, or null when none exists.
 * modifyCache first looks up that row's key, then updates the row in place or inserts a new one.
 */
package com.valvotor.itc.manager.support.impl.datacachemgr;

import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.exception.support.datacachemanager.DataCacheProviderException;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.List;

public class DataCacheDefault extends DataCacheProvider {

  @Override
  public <T> T getCache(Method method, CacheType type, String oper, String typeDate)
      throws NullPointerException, IllegalArgumentException, SecurityException,
      DataCacheProviderException, IllegalAccessException, SQLException, NoSuchFieldException {
    return retriveCache(getDatabase(method, type, oper, typeDate, storageTableName));
  }

  @Override
  public int modifyCache(Method method, Object obj, CacheType type, String oper, String typeDate)
      throws IllegalArgumentException, SecurityException, NullPointerException,
      IllegalAccessException, SQLException, NoSuchFieldException, DataCacheProviderException {
    int ret = 0;
    List<DataCacheProvider.DatabaseResult> databaseResultList =
        getDatabase(method, type, oper, typeDate, storageTableName);
    Long pk = retrivePk(databaseResultList);
    // Only a positive key counts as an existing row; a null or non-positive key leads to an insert
    // with a newly generated key.
    if (pk != null && 0 < pk) {
      ret = updateDatabase(method, obj, type, oper, typeDate, pk, storageTableName);
    } else {
      ret = insertDatabase(method, obj, type, oper, typeDate, null, storageTableName);
    }
    return ret;
  }

}
