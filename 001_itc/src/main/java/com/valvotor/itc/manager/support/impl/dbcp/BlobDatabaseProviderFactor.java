/*
 * Picks and starts the BLOB read/write manager that matches the database behind the injected data
 * source. When Spring hands over the context, init does four things in turn: it asks the MyBatis
 * VendorDatabaseIdProvider for the data source's database id, maps that id through
 * dataBaseInstanceMap to a class name, and loads the class. It then registers that class as the
 * singleton bean "blobDatabaseProvider" and calls its init with the data source and id. The
 * setters must run before setApplicationContext, as Spring's property injection does.
 */
package com.valvotor.itc.manager.support.impl.dbcp;

import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.ibatis.mapping.VendorDatabaseIdProvider;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * BLOB类型读写工厂
 *
 */
public class BlobDatabaseProviderFactor implements ApplicationContextAware{
	
	private static final Logger LOG = Logger.getLogger(BlobDatabaseProviderFactor.class);
	
	private BasicDataSource dataSource;
	
	private VendorDatabaseIdProvider databaseIdProvider;
	
	/**
	 * Maps a database id, as returned by databaseIdProvider, to the fully qualified name of a
	 * BLobDatabaseManager implementation.
	 */
	private Map<String,String> dataBaseInstanceMap;

	/**
	 * @return the dataSource
	 */
	public BasicDataSource getDataSource() {
		return dataSource;
	}

	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * @return the databaseIdProvider
	 */
	public VendorDatabaseIdProvider getDatabaseIdProvider() {
		return databaseIdProvider;
	}

	/**
	 * @param databaseIdProvider the databaseIdProvider to set
	 */
	public void setDatabaseIdProvider(VendorDatabaseIdProvider databaseIdProvider) {
		this.databaseIdProvider = databaseIdProvider;
	}

	public Map<String, String> getDataBaseInstanceMap() {
		return dataBaseInstanceMap;
	}

	public void setDataBaseInstanceMap(Map<String, String> dataBaseInstanceMap) {
		this.dataBaseInstanceMap = dataBaseInstanceMap;
	}
	
	@SuppressWarnings("unchecked")
	private void init(ApplicationContext ctx) throws NullPointerException,InstantiationException,IllegalAccessException{
		// With either dependency missing nothing is registered, but the fields are still cleared
		// below.
		if(dataSource!=null&&databaseIdProvider!=null){
			String dataSourceId = databaseIdProvider.getDatabaseId(dataSource);
			String className = dataBaseInstanceMap.get(dataSourceId);
			Class<? extends BLobDatabaseManager> clazz = null;
			boolean classLoaded = false;
			try{
				clazz =  (Class<? extends BLobDatabaseManager>) Thread.currentThread()
				.getContextClassLoader().loadClass(className);
				classLoaded = true;
			}catch(ClassNotFoundException e){
				LOG.error("构造类不存在,不构造BlobDatabase实例", e);
			}
			if(classLoaded){
			    // A context whose factory is not a DefaultListableBeanFactory throws
			    // ClassCastException here, which setApplicationContext logs.
			    DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) ctx.getAutowireCapableBeanFactory();  
			    String beanName = "blobDatabaseProvider";
			    if( !beanFactory.containsBean(beanName)) {  
			        BeanDefinitionBuilder bdb = BeanDefinitionBuilder.rootBeanDefinition(clazz.getName());  
			        bdb.setScope("singleton");    
			        beanFactory.registerBeanDefinition(beanName, bdb.getBeanDefinition());  
			        // Looking the bean up by type makes Spring create the singleton just
			        // registered, so init runs on the container-managed instance.
			        BLobDatabaseManager bean = ctx.getBean(clazz);
			        bean.init(dataSource,dataSourceId);
			    }else{
			    	LOG.warn("DataCacheProviderFactory启动工厂事物异常！");
			    }
			}
		}
		// Reached only when no exception escapes the steps above; afterwards all three getters
		// return null.
		this.destroyInstances();
	}
	
	private void destroyInstances(){
		dataSource = null;
		databaseIdProvider = null;
		dataBaseInstanceMap = null;
	}

	/**
	 * @param ctx
	 * @throws BeansException
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	@Override
	public void setApplicationContext(ApplicationContext ctx)
			throws BeansException {
		try {
			// Any failure is logged and swallowed, so the context keeps starting without a
			// blobDatabaseProvider bean.
			init(ctx);
		} catch (Exception e) {
			LOG.error("构造Blob读写类异常", e);
		}
	}
	
}
