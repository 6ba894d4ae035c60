package com.valvotor.itc.manager.support;

import com.valvotor.itc.dto.support.BindData;
import com.valvotor.itc.exception.support.datacachemanager.DataCacheProviderException;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface IBLobDatabaseManager {
	public List<Map<String, BindData<Object>>> queryDb(String tableName,Object queryBean,boolean isQueryLob) throws SQLException, IllegalArgumentException, IllegalAccessException;
	
	/**<br>功能简述:更新数据库
	 * <br>功能详细描述
	 * @param updateBean 需要更新的JavaBean
	 * @param queryBean 更新条件的JavaBean
	 * @param tableNames 需要更新的表
	 * @return 更新的条数
	 * @throws DataCacheProviderException 
	 */
	public int updateDb(Object updateBean, Object queryBean, String... tableNames) throws SQLException, DataCacheProviderException;
	
	/**<br>功能简述:数据库插入
	 * <br>功能详细描述
	 * @param insertBean 需要插入的javabean
	 * @param tableNames 需要插入的表
	 * @return 插入的条数
	 */
	public int insertDb(Object insertBean,String ...tableNames) throws NullPointerException, SQLException;
	
}
