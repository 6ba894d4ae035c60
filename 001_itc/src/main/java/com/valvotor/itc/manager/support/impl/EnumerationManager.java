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
        List<AppEnum> enums = appEnumMapper.selectAll();
        return enums;
    }

    /**
     * Returns whatever the mapper selects for the category, with no further filtering here.
     */
    @Override
    public List<AppEnum> retriveEnumerationsByCat(String cat) {
        List<AppEnum> enums = appEnumMapper.selectEnumsByCat(cat);
        return enums;
    }

    /**
     * Returns a list, as the mapper may match several rows for one category and code.
     */
    @Override
    public List<AppEnum> retrieveEnumeration(String cat, String enumCode) {
        List<AppEnum> enums = appEnumMapper.selectEnumByCode(cat, enumCode);
        return enums;
    }

    @Override
    public List<AppEnum> retrieveAllActiveEnumerations() {
        List<AppEnum> enums = appEnumMapper.selectAllActive();
        return enums;
    }

    @Override
    public Integer updateEnums(AppEnum bean) {
        // Returns the mapper's result, typically the number of rows updated.
        return appEnumMapper.updateEnums(bean);
    }

}
