/*
 * Serves enumeration entries by passing each request straight to AppEnumMapper: all entries, only
 * the active ones, those of one category, or those matching a category and code, plus an update
 * that returns the mapper's result. Nothing here filters, caches or checks, so null or empty
 * arguments reach the mapper unchanged.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.dao.support.AppEnumMapper;
import com.valvotor.itc.dto.support.AppEnum;
import com.valvotor.itc.manager.support.IEnumerationManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 枚举服务实现类
 */
@Service
public class EnumerationManager implements IEnumerationManager {
    @Autowired
    private AppEnumMapper appEnumMapper;

    /**
     * 取出全部枚举
     */
    @Override
    public List<AppEnum> retriveAllEnumerations() {
        return appEnumMapper.selectAll();
    }

    @Override
    public List<AppEnum> retriveEnumerationsByCat(String category) {
        return appEnumMapper.selectEnumsByCat(category);
    }

    @Override
    public List<AppEnum> retrieveEnumeration(String category, String enumCode) {
        return appEnumMapper.selectEnumByCode(category, enumCode);
    }

    @Override
    public List<AppEnum> retrieveAllActiveEnumerations() {
        return appEnumMapper.selectAllActive();
    }

    @Override
    public Integer updateEnums(AppEnum appEnum) {
        return appEnumMapper.updateEnums(appEnum);
    }

}
