/*
 * Builds an HTML list of the roles linked to a menu or function, named by a prefixed code, for one
 * site.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.bean.MenuAndGroupVo;
import com.valvotor.itc.dao.support.RoleAndGroupDao;
import com.valvotor.itc.manager.support.RoleAndGroupService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleAndGroupServiceImpl implements RoleAndGroupService{
	
	@Autowired
	RoleAndGroupDao roleAndGroupDao;
	
	@Override
	public Map<String, Object> queryRoleAndGroupMenu(String code,String siteId) {
		Map<String,Object> resultMap = new HashMap<String,Object>();
		StringBuffer sbRole = new StringBuffer();
		// The code is split at its first underscore, so "MNU_12" gives type MNU and id 12; a code
		// without an underscore throws StringIndexOutOfBoundsException.
		String menuType = code.substring(0,code.indexOf("_"));
		String menuId = code.substring(code.indexOf("_")+1,code.length());
		List<MenuAndGroupVo> roleList=null;
		if(menuType.equals("MNU")){
			roleList =roleAndGroupDao.queryRole(menuId,siteId);
		}else if(menuType.equals("FUN")){
			roleList =roleAndGroupDao.queryFun(menuId,siteId);
		}

		// Any prefix other than MNU or FUN leaves the list null, so roleHtml is an empty string.
		if(roleList!=null){
			for(MenuAndGroupVo mag : roleList){
				sbRole.append("<li>");
				// Each role becomes an item such as <li>Admin(R1)</li>.
				sbRole.append(mag.getName()+"("+mag.getRoleId()+")");
				sbRole.append("</li>");
			}
		}
		
		resultMap.put("roleHtml", sbRole.toString());
		
		return resultMap;
		
	}

}
