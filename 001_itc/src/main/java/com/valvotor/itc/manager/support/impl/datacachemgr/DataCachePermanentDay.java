/*
 * Keeps cached results that are served only on the calendar day they were last written. getCache
 * fetches the matching row from the storage table and compares its last write time with the
 * current date in the default time zone, returning the blob only when they match. modifyCache
 * updates or inserts by key like the other providers, and each update stamps a fresh update time.
 */
package com.valvotor.itc.manager.support.impl.datacachemgr;

import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.dto.support.BindData;
import com.valvotor.itc.exception.support.datacachemanager.DataCacheProviderException;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DataCachePermanentDay extends DataCacheProvider {

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getCache(Method method, CacheType type, String oper, String typeDate)
      throws NullPointerException, IllegalArgumentException, SecurityException,
      DataCacheProviderException, IllegalAccessException, SQLException, NoSuchFieldException {
    List<DataCacheProvider.DatabaseResult> result =
        getDatabase(method, type, oper, typeDate, storageTableName);
    T ret = null;
    if (!result.isEmpty()) {
      List<Map<String, BindData<Object>>> resultList = result.get(0).tableDataList;
      if (resultList != null && !resultList.isEmpty()) {
        Map<String, BindData<Object>> mapData = resultList.get(0);
        BindData<Object> createTimeBind = mapData.get("CREATETIME");
        BindData<Object> updateTimeBind = mapData.get("UPDATETIME");
        Date createTime = (Date) createTimeBind.getData();
        Date updateTime = (Date) updateTimeBind.getData();
        // The update time wins when set, so a row that was never updated is dated by its creation
        // time; a row created on day 40 and updated on day 42 counts as day 42.
        Date modifyTime = createTime;
        if (null != updateTime) {
          modifyTime = updateTime;
        }
        Calendar cur = Calendar.getInstance();
        cur.setTime(new Date());
        Calendar modify = Calendar.getInstance();
        modify.setTime(modifyTime);
        // Comparing the year as well as the day of year keeps day 100 of one year from matching
        // day 100 of the next; any mismatch leaves the result null, the same as a miss.
        int curDay = cur.get(Calendar.DAY_OF_YEAR);
        int modifyDay = modify.get(Calendar.DAY_OF_YEAR);
        // 缓存仅在同一天内有效
        if (cur.get(Calendar.YEAR) == modify.get(Calendar.YEAR) && curDay == modifyDay) {
          ret = retriveCache(result);
        }
      }
    }
    return ret;
  }

  @Override
  public int modifyCache(Method method, Object obj, CacheType type, String oper, String typeDate)
      throws IllegalArgumentException, SecurityException, NullPointerException,
      IllegalAccessException, SQLException, NoSuchFieldException, DataCacheProviderException {
    int ret = 0;
    List<DataCacheProvider.DatabaseResult> databaseResultList =
        getDatabase(method, type, oper, typeDate, storageTableName);
    Long pk = retrivePk(databaseResultList);
    // A positive key from the existing row means an update in place, so a stale entry from an
    // earlier day is overwritten and its update time reset to now.
    if (pk != null && 0 < pk) {
      ret = updateDatabase(method, obj, type, oper, typeDate, pk, storageTableName);
    } else {
      ret = insertDatabase(method, obj, type, oper, typeDate, null, storageTableName);
    }
    return ret;
  }

}
