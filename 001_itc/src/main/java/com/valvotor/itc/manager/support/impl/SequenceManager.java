/*
 * Hands out generated ids for named sequences, one request at a time per sequence key. A map holds
 * one lock object per key. It is filled from all sequences in the database when Spring sets the
 * application context, and keys met later are added on first use. Both public getters lock on the
 * key's object and delegate to the helper, differing only in the flag they pass. They return null
 * when generation fails.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.dao.support.SequenceMapper;
import com.valvotor.itc.dto.support.Sequence;
import com.valvotor.itc.manager.support.ISequenceManager;
import com.valvotor.itc.manager.support.impl.helper.SeqRet;
import com.valvotor.itc.manager.support.impl.helper.SequenceManagerHelp;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

@Service
public class SequenceManager implements ISequenceManager, ApplicationContextAware {

	private static final Logger log = Logger.getLogger(SequenceManager.class);

	@Autowired
	SequenceManagerHelp sequenceManagerHelp;
	@Autowired
	private SequenceMapper sequenceMapper;

	/**
	 * Static, so all instances share it. Each value is a distinct Boolean made with new, so two
	 * keys never share a monitor; the Boolean value itself is never read.
	 */
	static Map<String, Boolean> m_lock = new ConcurrentHashMap<String, Boolean>();

	@Override
	public void initGeneratedId() {
		// 从数据库取得所有序列，为每个序列生成锁对象，放在map
		List<Sequence> list = sequenceMapper.selectAll();
		for (Sequence sequence : list) {
			String seqKey = sequence.getSeqkey();
			Boolean flag = new Boolean(true);
			m_lock.put(seqKey, flag);
		}
	}
	

	@Override
	public String getGeneratedId(String key) {
		String assembledId = null;
		// A key added to the table after start gets its lock on first use.
		m_lock.putIfAbsent(key, new Boolean(true));
		Boolean lock=m_lock.get(key);
		// Holding the key's monitor keeps two callers of the same key from interleaving in the
		// helper, while different keys proceed in parallel.
		synchronized (lock){
			try {
				SeqRet assembled = sequenceManagerHelp.getGeneratedIdPri(key,true);
				assembledId = assembled.getSeqId();
			} catch (Exception e) {
				log.error("生成序列号异常,返回NULL", e);
			}
		}
		return assembledId;
	}
	
	@Override
	public String getSequenceId(String key) {
		String assembledId = null;
		m_lock.putIfAbsent(key, new Boolean(true));
		Boolean lock=m_lock.get(key);
		synchronized (lock) {
			try {
				SeqRet assembled = sequenceManagerHelp.getGeneratedIdPri(key,false);
				assembledId = assembled.getSeqId();
			} catch (Exception e) {
				log.error("生成序列号异常,返回NULL", e);
			}
		}
		return assembledId;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// 初始化生成id,加锁
		this.initGeneratedId();
	}

}
