/*
 * Reads and updates system configuration rows through SystemConfigurationMapper, and on update
 * also sets the same key in the in-memory ApplicationConfig. The three-argument query picks one
 * row for a key, preferring the given site over the default site.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.annotation.CUDTarget;
import com.valvotor.itc.annotation.Operator;
import com.valvotor.itc.annotation.Secured;
import com.valvotor.itc.dao.support.SystemConfigurationMapper;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.Configuration;
import com.valvotor.itc.manager.support.IConfigurationManager;
import com.valvotor.itc.util.ApplicationConfig;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigurationManager implements IConfigurationManager {

	@Autowired
	private SystemConfigurationMapper systemConfigurationMapper;
	
	@Override
	public List<Configuration> retrieveAll(){
		return systemConfigurationMapper.selectAll();
	}

	@Override
	@Secured
	public void update(@CUDTarget Configuration conf,
			@Operator SecureUser operator) {
		// The database row is written first; ApplicationConfig changes only if the mapper call
		// returns without an exception.
		systemConfigurationMapper.update(conf);
		ApplicationConfig.set(conf.getConf(), conf.getVal());
	}

	@Override
	public List<Configuration> query(Configuration conf,
			SecureUser operator) {
		return systemConfigurationMapper.query(conf);
	}

	/**优先级按照入参siteId->defSiteId,在没有配置的情况下返回为null
	 * @param conf
	 * @param siteId
	 * @param defSiteId
	 * @return
	 */
	@Override
	public Configuration query(String conf, String siteId, String defSiteId) {
		Configuration ret=null;
		List<Configuration> list=systemConfigurationMapper.getConfigurationByDefault(siteId,defSiteId,conf);
		if(list!=null){
			if(1==list.size() ){
			    ret=list.get(0);
			}else if(1<list.size()){
				for(Configuration confBean:list){
					// siteId is dereferenced here, so it must be non-null whenever the mapper
					// returns more than one row.
					if(siteId.equals(confBean.getsiteId())){
						ret=confBean;
					}
				}
				return ret;
			}
		}
		return ret;
	}

}
