/*
 * Builds one provider per configured cache type when the Spring container initializes the bean,
 * and hands providers out by type. The container injects the database manager and the table,
 * column and mapping settings. afterPropertiesSet then instantiates each configured class and
 * copies those settings into it, so setters called afterwards do not reach existing providers.
 * getProviderInstances reads the resulting map and falls back to the default type.
 */
package com.valvotor.itc.manager.support.impl.datacachemgr;

import com.valvotor.itc.code.CacheType;
import com.valvotor.itc.manager.support.impl.dbcp.BLobDatabaseManager;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

public class DataCacheProviderFactory implements InitializingBean {

  @Autowired
  private BLobDatabaseManager databaseManager;

  // DB缓存表名称
  private String cacheTableName;
  // 储存表名称
  private String storageTableName;
  // DB缓存表主键名称
  private String cacheTablePkColunmName;
  // DB缓存表Blob名称
  private String cacheTableBlobColunmName;

  // 未配置CacheType情况下InJectionBean
  private CacheType defaultProviderType;
  // 配置文件中配置项
  private Map<String, String> cacheProviderMap;
  // CacheType对应的Provider实例
  private Map<CacheType, DataCacheProvider> providerMap =
      new HashMap<CacheType, DataCacheProvider>();

  BLobDatabaseManager getDatabaseManager() {
    return this.databaseManager;
  }

  public void setDatabaseManager(BLobDatabaseManager databaseManager) {
    this.databaseManager = databaseManager;
  }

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
    return cacheTablePkColunmName;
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

  Map<String, String> getCacheProviderMap() {
    return cacheProviderMap;
  }

  public void setCacheProviderMap(Map<String, String> cacheProviderMap) {
    this.cacheProviderMap = cacheProviderMap;
  }

  CacheType getDefautlProviderMapping() {
    return defaultProviderType;
  }

  /**
   * The configured name must match a CacheType constant exactly; otherwise valueOf throws
   * IllegalArgumentException and the bean fails to be set up.
   */
  public void setDefautlProviderMapping(String defaultProviderMapping) {
    this.defaultProviderType = CacheType.valueOf(defaultProviderMapping);
  }

  public DataCacheProvider getProviderInstances(CacheType type)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    // An unmapped type falls back to the default provider; if the default was never set or has no
    // entry, the result is null.
    DataCacheProvider provider = providerMap.get(type);
    if (provider == null) {
      provider = providerMap.get(this.defaultProviderType);
    }
    return provider;
  }

  @Override
  public void afterPropertiesSet() throws Exception {
    // Each entry maps a CacheType constant name to a provider class name. A missing map makes this
    // loop throw NullPointerException, and an unknown class or type name aborts initialization.
    for (Map.Entry<String, String> entry : this.cacheProviderMap.entrySet()) {
      Class<? extends DataCacheProvider> providerClass = (Class<? extends DataCacheProvider>) Thread
          .currentThread().getContextClassLoader().loadClass(entry.getValue());
      // newInstance needs a public no-argument constructor; each entry gets its own instance even
      // if two types name the same class.
      DataCacheProvider provider = providerClass.newInstance();
      provider.setCacheTableName(this.cacheTableName);
      provider.setStorageTableName(this.storageTableName);
      provider.setCacheTablePkColunmName(this.cacheTablePkColunmName);
      provider.setCacheTableBlobColunmName(this.cacheTableBlobColunmName);
      provider.setDatabaseManager(this.databaseManager);
      providerMap.put(CacheType.valueOf(entry.getKey()), provider);
    }
  }

}
