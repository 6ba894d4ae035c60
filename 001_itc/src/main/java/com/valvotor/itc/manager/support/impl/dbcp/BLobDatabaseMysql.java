package com.valvotor.itc.manager.support.impl.dbcp;

import com.valvotor.itc.manager.support.IBLobDatabaseManager;

/**
 * Adds nothing; it uses the base class updateBlob and SQL generation.
 */
public class BLobDatabaseMysql extends BLobDatabaseManager implements IBLobDatabaseManager {

}
