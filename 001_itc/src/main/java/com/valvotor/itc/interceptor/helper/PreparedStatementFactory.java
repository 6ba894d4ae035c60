/*
 * Builds a database-specific PreparedStatementInterceptorHelper for MyBatis invocations. Spring
 * injects the config, a map from database id to helper class name, a data source and a vendor id
 * provider. When the context is set, the database id is resolved once from the data source, and
 * the context is kept in a static field. The static getInterceptor then fetches this factory bean
 * from that context. Each call loads the mapped class, creates a new helper and initializes it
 * with the caller's annotation data and the shared config.
 */
package com.valvotor.itc.interceptor.helper;

import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.ibatis.mapping.VendorDatabaseIdProvider;
import org.apache.ibatis.plugin.Invocation;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class PreparedStatementFactory implements ApplicationContextAware {
	/** 
	  * 直接获取spring 容器
	 * 
	 */
	private static ApplicationContext ctx;
	private PreparedStatementInterceptorConfig config;
	/**
	 * Maps a database id, as returned by databaseIdProvider, to the fully qualified class name of
	 * a helper subclass.
	 */
	private Map<String,String> dbHelperconfig;
	private BasicDataSource dataSource;
	private VendorDatabaseIdProvider databaseIdProvider ;
	/**
	 * Assigned only in setApplicationContext and null until then.
	 */
	private String dataBaseId;
	

	
	
			
	public PreparedStatementInterceptorConfig getConfig() {
		return config;
	}

	public void setConfig(PreparedStatementInterceptorConfig config) {
		this.config = config;
	}

	public Map<String,String> getDbHelperconfig() {
		return dbHelperconfig;
	}

	public void setDbHelperconfig(Map<String,String> dbHelperconfig) {
		this.dbHelperconfig = dbHelperconfig;
	}

	public BasicDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	public VendorDatabaseIdProvider getDatabaseIdProvider() {
		return databaseIdProvider;
	}

	public void setDatabaseIdProvider(VendorDatabaseIdProvider databaseIdProvider) {
		this.databaseIdProvider = databaseIdProvider;
	}
	
	public PreparedStatementInterceptorHelper getInterceptorInstances(Invocation invocation,PrepareAnnotationPojo pojo) throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, ClassNotFoundException, InstantiationException{
		// A new helper is created on every call, so helper state never carries over between
		// statements. The loaded class needs an accessible no-argument constructor for
		// newInstance.
		String className = dbHelperconfig.get(dataBaseId);
		Class<? extends PreparedStatementInterceptorHelper> clazz = (Class<? extends PreparedStatementInterceptorHelper>) Thread.currentThread().getContextClassLoader().loadClass(className);
		PreparedStatementInterceptorHelper helper = clazz.newInstance();
		helper.init(pojo, config);
		return helper;
	}
	
	/**
	 * 从Spring容器取得工厂，创建对应数据库的拦截助手
	 * @param invocation
	 * @param pojo
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 */
	public static PreparedStatementInterceptorHelper getInterceptor(Invocation invocation,PrepareAnnotationPojo pojo) throws SecurityException, IllegalArgumentException, NoSuchFieldException, IllegalAccessException, ClassNotFoundException, InstantiationException{
		// Works only after setApplicationContext has stored the context, and only if this factory
		// is registered under the bean name preparedStatementFactory.
		PreparedStatementFactory factory = ctx.getBean("preparedStatementFactory",PreparedStatementFactory.class);
		return factory.getInterceptorInstances(invocation, pojo);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		ctx = applicationContext;
		// Spring calls this after injecting bean properties, so dataSource and databaseIdProvider
		// must be configured as properties for the id to be resolved here.
		dataBaseId = databaseIdProvider.getDatabaseId(dataSource);
	}
	
	
}
