/*
 * Enumeration lookups: all, only active, by category, or by category and code as a list, plus an
 * update returning an Integer.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.dto.support.AppEnum;

import java.util.List;

public interface IEnumerationManager {
	public List<AppEnum> retriveAllEnumerations();

	public List<AppEnum> retrieveAllActiveEnumerations();

	public List<AppEnum> retriveEnumerationsByCat(String category);

	public List<AppEnum> retrieveEnumeration(String category, String code);

	public Integer updateEnums(AppEnum appEnum);
}
