/*
 * Loads a page of change records and turns their stored old and new values into display text. For
 * each record it looks up the form field's attribute by module name and field English name. Enum
 * fields get codes replaced by the label of the matching enum entry for the field's site, and date
 * fields are cut to the date part. getHistory and insertRecord return null.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.bean.BFromVo;
import com.valvotor.itc.bean.ChangeRecordVo;
import com.valvotor.itc.dao.support.BFormMapper;
import com.valvotor.itc.dao.support.ChangeRecordMapper;
import com.valvotor.itc.dto.Page;
import com.valvotor.itc.dto.support.AppEnum;
import com.valvotor.itc.manager.support.ChangeRecordService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChangeRecordServiceImpl implements ChangeRecordService{

	@Autowired
	ChangeRecordMapper changeRecordMapper;
	
	@Autowired
	BFormMapper bFormMapper;
	
	@Autowired
	EnumerationManager enumerationManager;
	
	@Override
	public Map<String, Object> getHistory(String columnName, String tableName,
			String IdName, String Id) {
		
		return null;
	}

	@Override
	public String insertRecord(String command, String tableName,
			String primaryKeyVal) {
		return null;
	}

	@Override
	public Page<ChangeRecordVo> queryChangeRecord(
			Page<ChangeRecordVo> page) {
		// The mapper takes its paging criteria from page; the rewritten list goes back into the
		// same page as its results.
		List<ChangeRecordVo> changeRecordVoList = changeRecordMapper.queryChangeRecord(page);
		if(changeRecordVoList.size() > 0){
			for( ChangeRecordVo crv : changeRecordVoList ){
				// A record whose field has no attribute row keeps its raw values.
				BFromVo bFromVo = bFormMapper.queryFormFieldAttrByFormCodeAndFieldENName(crv.getModuleName(), crv.getFieldENName());
				if(bFromVo != null){
					// Compared ignoring case, so "ENUM" and "Enum" match as well.
					if(bFromVo.getFieldAttr().equalsIgnoreCase("enum")){
						List<AppEnum> emList = enumerationManager.retriveEnumerationsByCat(bFromVo.getFieldAttrVal());
						if(emList != null && emList.size() > 0){
							for(AppEnum appVo : emList){
								// Old and new values are each checked against every entry of the
								// field's site. Example: an entry with code "01" and label "Open"
								// turns an old value "01" into "Open"; a value matching no entry
								// stays as stored.
								if(appVo.getSiteId().equals(bFromVo.getSiteId()) && appVo.getCode().equals(crv.getOldValue())){
									crv.setOldValue(appVo.getLabel());
								}
								if(appVo.getSiteId().equals(bFromVo.getSiteId()) && appVo.getCode().equals(crv.getNewValue())){
									crv.setNewValue(appVo.getLabel());
								}
							}
						}
					}else if(bFromVo.getFieldAttr().equalsIgnoreCase("date")){
						// The date part is parsed with or without a time after it, and any time part
						// is dropped. The formatted result ends with a space.
						SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd ");
						SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
						// If the old value parses and the new one fails, the old one is already
						// rewritten and the new one stays raw; the exception is printed, not
						// thrown, so the page still returns.
						try {
							// A value never filled (null or empty) stays as it is.
							if(StringUtils.isNotBlank(crv.getOldValue()))
								crv.setOldValue(sf.format(day.parse(crv.getOldValue())));
							if(StringUtils.isNotBlank(crv.getNewValue()))
								crv.setNewValue(sf.format(day.parse(crv.getNewValue())));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Records are rewritten in place, so the page returns the same list objects the mapper
		// gave.
		page.setResults(changeRecordVoList);
		return page;
	}

}
