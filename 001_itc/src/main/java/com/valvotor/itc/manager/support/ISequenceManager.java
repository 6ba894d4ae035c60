/*
 * Returns generated ids or sequence ids for a key, plus an initialiser.
 */
package com.valvotor.itc.manager.support;

public interface ISequenceManager {
	String getGeneratedId(String key);

	String getSequenceId(String key);

	void initGeneratedId();
}
