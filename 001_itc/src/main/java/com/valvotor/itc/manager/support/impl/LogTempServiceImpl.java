/*
 * Builds an audit log entry from the differences between a before and an after bean, and saves it.
 * insertLogForDiffBean copies the type, site, module and user from ConstructLogVo into a new
 * AppLog. It diffs the two beans and keeps only the changed fields that have a label in the given
 * properties file. It joins those into the description, adds the remark if there is one, and saves
 * the entry through insertLog, which writes it with LogMapper. queryAllLogByAttr reads saved logs
 * back by page.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.dao.support.LogMapper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.AppLog;
import com.valvotor.itc.dto.support.ConstructLogVo;
import com.valvotor.itc.manager.support.LogTempService;
import com.valvotor.itc.util.BeanDiffUtil;
import com.valvotor.itc.util.PropertiesUtils;
import com.valvotor.itc.util.ReflectionUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * @ClassName: LogTempServiceImpl.java
 * @Description: 
 *	对实体类进行比对，并生成log日志
 *
 */
@Service("logTempService")
public class LogTempServiceImpl implements LogTempService{

	private Logger logger = Logger.getLogger(LogTempServiceImpl.class);
	@Autowired
	private LogMapper logMapper;
	

	/**
	* @Title: insertLogForDiffBean
	* @Description: 比对两个实体类的字段信息，并将变化的字段生成log日志保存
	* @param vo
	*  	    日志构造信息
	 * @param beforeBean
	 * 		        修改前的实体类
	 * @param afterBean
	 * 		        修改后的实体类
	*/
	@Override
	public void insertLogForDiffBean(ConstructLogVo vo,Object beforeBean, Object afterBean){
		//生成日志对象
		AppLog appLog = new AppLog();
		appLog.setCategoryId(vo.getLogType());
		appLog.setAttr1(vo.getSiteId());
		appLog.setAttr2(vo.getModule());
		appLog.setOperator(vo.getUserId());
		appLog.setOperationTime(new Date());
		//设置关键字--用于查询
		if(StringUtils.isNotBlank(vo.getKeyWord())){
			// A null keyword value leaves attr3 empty.
			Object key = ReflectionUtils.invokeGetterMethod(afterBean, vo.getKeyWord());
			appLog.setAttr3(key == null ? null : key.toString());
		}
		try {
			//获取properties文件信息
			Properties p = PropertiesUtils.getProperties(vo.getPropertiesPath());
			//将两个实体类，属性变化的存在map中
			Map<String,Object> resultMap =BeanDiffUtil.diffBean(beforeBean, afterBean,vo.getExcludeFields());
			//对变化的map进行循环遍历 
			Set<String> keySet = resultMap.keySet();
			//存放循环的log
			StringBuffer result = new StringBuffer();
			// Changed fields with no label in the properties file are left out. For example, the
			// diff {name=x, age=3} with only name=Name configured gives ", Name:x".
			for(String key : keySet){	
				//当properties中配置了该字段名称时
				String fieldName = p.getProperty(key);
				if(StringUtils.isNotBlank(fieldName)){
					// Each entry starts with ", ", so the first entry also carries a separator
					// that is removed before the description is set.
					result.append(", " + p.getProperty(key) +":"+resultMap.get(key));
				}
			}
			//根据 result 设置 描述信息
			if(StringUtils.isNotBlank(result) && result.length() > 2){
				if(StringUtils.isNotBlank(vo.getRemark())){
					result.append("; 变更原因："+vo.getRemark());
				}
				// Dropping the first two characters removes the leading ", ". For example, ",
				// Name:x; reason" becomes "Name:x; reason".
				appLog.setDescription(result.subSequence(2, result.length()).toString());
			}else{
				// When no labelled field changed, the description gets the fixed no-change text
				// instead, so a log row is still written with the remark.
				result.append("值没有变化");
				if(StringUtils.isNotBlank(vo.getRemark())){
					result.append("; 变更原因："+vo.getRemark());
				}
				appLog.setDescription(result.toString());
			}
			//调用log插入方法
			if(StringUtils.isNotBlank(appLog.getDescription())){
				insertLog(appLog);
				logger.debug("-- Logging: Log saved! --" + appLog.toString());	
			}
		} catch (Exception e) {
			// Any exception from loading the properties, diffing the beans or inserting the row is
			// logged and not rethrown, so the caller never sees the failure.
			logger.error("[LogTempServiceImpl-insertLog @line 70 ]--比对Bean出错", e);
		}
		
	}

	/**
	* @Title: insertLog
	* @Description: 插入Log
	* @param appLog 注册Log对象
	*/
	@Override
	@Transactional(propagation = Propagation.REQUIRED)
	public void insertLog(AppLog appLog){
		logMapper.insert(appLog);
	}

	@Override
	public List<AppLog> queryAllLogByAttr(Page<AppLog> page) {
		return logMapper.selectLogByAttr(page);
	}

	
	
}
