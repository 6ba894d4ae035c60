/*
 * Runs once when Spring creates this bean. If the RuntimeEnvironment.initSupport setting reads
 * YES, it copies every configuration row into ApplicationConfig, then hands the row filter mapper
 * to the static RowFilterHelper before calling its init.
 */
package com.valvotor.itc.autorun;

import com.valvotor.itc.code.StatusCode;
import com.valvotor.itc.dao.support.RowFilterMapper;
import com.valvotor.itc.dto.support.Configuration;
import com.valvotor.itc.helper.RowFilterHelper;
import com.valvotor.itc.manager.support.IConfigurationManager;
import com.valvotor.itc.util.ApplicationConfig;

import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 系统启动后就自动运行方法
 */
@Service
@Lazy(false)
public class AutoRunService {

	private static final Logger log = Logger.getLogger(AutoRunService.class);

	@Autowired
	private IConfigurationManager configurationManager;
	@Autowired
	private RowFilterMapper rowFilterMapper;
	
	@PostConstruct
	public void init(){
            // 是否从数据库加载配置参数
            String initflag = ApplicationConfig.getConfig("RuntimeEnvironment.initSupport");
		StatusCode statusCode = StatusCode.valueOf(initflag);
		if (StatusCode.YES.equals(statusCode)) {
			log.debug("从B_SYSCONF加载配置参数");
			
			// An empty result changes no setting, but the row filter steps below still run.
			List<Configuration> configs = configurationManager.retrieveAll();
			for(Configuration config : configs){
				ApplicationConfig.set(config.getConf(),config.getVal());
			}
			// 将行过滤的映射方法放入
			RowFilterHelper.setRowFilterMapper(rowFilterMapper);
			// 初始化行级权限数据
			RowFilterHelper.init();
			
		}
	}
}
