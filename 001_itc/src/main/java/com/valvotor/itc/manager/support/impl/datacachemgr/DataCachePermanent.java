/*
 * Reads and writes cache entries in the storage table with no age check, so a stored value is
 * returned for as long as its row exists. getCache yields null on a miss and throws for duplicate
 * rows or an empty blob. modifyCache finds the entry's key first and then updates or inserts.
 */
package com.valvotor.itc.manager.support.impl.datacachemgr;

import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.exception.support.datacachemanager.DataCacheProviderException;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.List;

public class DataCachePermanent extends DataCacheProvider {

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
    // Zero, negative or missing keys all count as absent, so the insert path generates a key
    // instead.
    if (pk != null && 0 < pk) {
      ret = updateDatabase(method, obj, type, oper, typeDate, pk, storageTableName);
    } else {
      ret = insertDatabase(method, obj, type, oper, typeDate, null, storageTableName);
    }
    return ret;
  }

}
