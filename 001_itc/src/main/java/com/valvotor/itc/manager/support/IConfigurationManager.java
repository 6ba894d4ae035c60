/*
 * Configuration access covers all entries and a single lookup taking conf, siteId and defSiteId.
 * It also offers a query and an update whose argument carries CUDTarget and whose user carries
 * Operator.
 */
package com.valvotor.itc.manager.support;

import com.valvotor.itc.annotation.CUDTarget;
import com.valvotor.itc.annotation.Operator;
import com.valvotor.itc.dto.sec.SecureUser;
import com.valvotor.itc.dto.support.Configuration;

import java.util.List;

public interface IConfigurationManager {

	public List<Configuration> retrieveAll();

	public List<Configuration> query(@CUDTarget Configuration conf, @Operator SecureUser user);

	public Configuration query(String conf, String siteId, String defSiteId);

	public void update(@CUDTarget Configuration conf, @Operator SecureUser user);
}
