/*
 * Produces the next formatted ID for a key stored in the sequence table and, when asked, saves the
 * advanced counter. getGeneratedIdPri reads the row and picks getSeq, getDateSeq or getYearSeq
 * from its seqcatkey. The chosen method builds the ID from the current counter and writes the next
 * counter, plus the period date for the dated kinds, into a second Sequence built by
 * ClassCastUtil. updateSeq writes that second object back through SequenceMapper.
 */
package com.valvotor.itc.manager.support.impl.helper;

import com.valvotor.itc.dao.support.SequenceMapper;
import com.valvotor.itc.dto.support.Sequence;
import com.valvotor.itc.util.ClassCastUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 辅助ID生成器，不对外使用
 */
@Service
public class SequenceManagerHelp {

	@Autowired
	SequenceMapper sequenceMapper;

	private static final Logger log = Logger.getLogger(SequenceManagerHelp.class);

	/**
	 * REQUIRES_NEW gives the read and update their own transaction, apart from the caller's; an
	 * unknown key returns null, and a seqcatkey that is not a SeqType name makes valueOf throw
	 * IllegalArgumentException.
	 */
	@Transactional(rollbackFor = Exception.class,propagation = Propagation.REQUIRES_NEW)
	public  SeqRet getGeneratedIdPri(String key,boolean isUpdate) throws Exception {
		SeqRet assembled = null;
		//获取数据内容
		Sequence sequence = sequenceMapper.selectSequence(key);
		if (sequence == null) {
			log.error("KEY IS NOT FOUND IN B_SEQUENCE: " + key);
			return null;
		}

		log.debug(key + ": next value "
				+ sequence.getNextVal() + '.' + "thread:"
				+ Thread.currentThread().getId());
		SeqType curType = SeqType.valueOf(sequence.getSeqcatkey());
		switch (curType) {
			case SEQ:
				assembled = this.getSeq(sequence);break;
			case DATESEQ:
				assembled =this.getDateSeq(sequence);break;
			case YEARSEQ:
				assembled =this.getYearSeq(sequence);break;
			default:break;
		}
		// With isUpdate false the stored counter is not advanced, so a later call can return the
		// same ID again.
		if (isUpdate) 
			updateSeq(assembled.getSeqObj());
		return assembled;
	}
	
	private SeqRet getSeq(Sequence seq) throws Exception{
		// Example: prefix "A", pattern "0000", nextVal 7, step 2 and no tailfix give "A0007" and
		// store nextVal 9; a null nextVal counts as 1.
		Sequence retseqObj = (Sequence)ClassCastUtil.castAllField2Class(Sequence.class,seq);
		Integer nextVal = seq.getNextVal();
		if (nextVal == null) {
			log.debug("--> next val is null, set to default 1");
			nextVal = 1;
		}

		String formattedId;
		if (seq.getPattern() != null) {
			DecimalFormat df = new DecimalFormat(seq.getPattern());
			formattedId = df.format(nextVal);
			log.debug("--> pattern enabled, id formatted to " + formattedId);
		} else {
			formattedId = String.valueOf(nextVal);
		}

		StringBuilder sb = new StringBuilder();
		sb.append(seq.getPrefix() == null ? "" : seq.getPrefix());

		sb.append(formattedId);
		sb.append(seq.getTailfix() == null ? "" : seq.getTailfix());

		String assembled = sb.toString();
		log.debug("--> id generated: " + assembled);
		//自增
		retseqObj.setNextVal(nextVal.intValue() + (seq.getStep() == null ? 1: seq.getStep()));
		return new SeqRet(assembled,retseqObj);
	}
	
	private SeqRet getDateSeq(Sequence seq) throws Exception{
		Sequence retseqObj = (Sequence)ClassCastUtil.castAllField2Class(Sequence.class,seq);
		Date date = seq.getSeqdate();
		Date curDate = new Date();
		Integer step = seq.getStep()==null?1:seq.getStep();//序号自增步数
		Integer nextVal = seq.getNextVal();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");//年月日api
		// A row with no date restarts at step and takes today's date, whatever nextVal holds.
		if(date==null){//如果时间为null
			nextVal = step;
			date = curDate;
			log.debug("--> instance new current date ");
		}else{//不为空的情况
			if(nextVal==null){
				nextVal = step;
			}else{//是否是同一天
				// Days are compared as yyyyMMdd integers, so only a later current day resets the
				// counter; a stored date after today keeps counting under that stored date.
				Integer iDate = Integer.valueOf(sdf.format(date));
				Integer icurDate =  Integer.valueOf(sdf.format(curDate));
				if(icurDate>iDate){
					date = curDate;
					nextVal = step;
				}
			}
		}
		//名字格式化 prefix+日期+序号+tailfix
		StringBuilder flowNo = new StringBuilder();
		// With step 1 and nextVal 5 on the stored day, the ID is prefix, that day's eight digits,
		// 5 (through pattern if set) and tailfix, and 6 is stored; on a later day it uses 1 and
		// stores 2.
		if(seq.getPattern()!=null){
			DecimalFormat df = new DecimalFormat(seq.getPattern());
			flowNo.append(seq.getPrefix()==null?"":seq.getPrefix());
			flowNo.append(sdf.format(date));
			flowNo.append(df.format(nextVal));
			flowNo.append(seq.getTailfix()==null?"":seq.getTailfix());
		}else{
			flowNo.append(seq.getPrefix()==null?"":seq.getPrefix());
			flowNo.append(sdf.format(date));
			flowNo.append(String.valueOf(nextVal));
			flowNo.append(seq.getTailfix()==null?"":seq.getTailfix());
		}
		//恢复对象
		retseqObj.setSeqdate(date);
		retseqObj.setNextVal(nextVal + step);
		return new SeqRet(flowNo.toString(),retseqObj);
	}
	
	private SeqRet getYearSeq(Sequence seq) throws Exception{
		Sequence retseqObj = (Sequence)ClassCastUtil.castAllField2Class(Sequence.class,seq);
		Date date = seq.getSeqdate();
		Date curDate = new Date();
		Integer step = seq.getStep()==null?1:seq.getStep();//序号自增步数
		Integer nextVal = seq.getNextVal();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");//年
		if(date==null){//如果时间为null
			nextVal = step;
			date = curDate;
			log.debug("--> instance new current date ");
		}else{//不为空的情况:同一年内
			if(nextVal==null){
				nextVal = step;
			}else{
				// Same reset rule as getDateSeq, compared by four-digit year.
				Integer iDate = Integer.valueOf(sdf.format(date));
				Integer icurDate =  Integer.valueOf(sdf.format(curDate));
				if(icurDate>iDate){
					date = curDate;
					nextVal = step;
				}
			}
		}
		//恢复对象
		retseqObj.setSeqdate(date);
		retseqObj.setNextVal(nextVal + step);
		//名字格式化 prefix+年+attribute1+序号+tailfix
		String flowValue = String.valueOf(nextVal);
		if(seq.getPattern()!=null){
			DecimalFormat df = new DecimalFormat(seq.getPattern());
			flowValue = df.format(nextVal);
		}
		// Here attribute1 sits between year and number: prefix "P", attribute1 "-", pattern "000"
		// and nextVal 4 give "P", the year, "-004".
		StringBuilder flowNo = new StringBuilder();
		flowNo.append(seq.getPrefix()==null?"":seq.getPrefix());
		flowNo.append(sdf.format(date));
		flowNo.append(seq.getAttribute1()==null?"":seq.getAttribute1());
		flowNo.append(flowValue);
		flowNo.append(seq.getTailfix()==null?"":seq.getTailfix());
		return new SeqRet(flowNo.toString(),retseqObj);

	}
	
	//更新序列
	private void updateSeq(Sequence seq){
		// Writes the object built by the generator, not the one read from the table.
		sequenceMapper.updateNextVals(seq);
	}
	
}
