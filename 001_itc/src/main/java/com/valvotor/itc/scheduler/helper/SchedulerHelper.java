package com.valvotor.itc.scheduler.helper;

import com.valvotor.itc.bean.HistoryTask;
import com.valvotor.itc.bean.ScheduledTaskRule;
import com.valvotor.itc.util.DateFormatUtil;

import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class SchedulerHelper {
	/**
	 * Used only by getSDMBeginTime to log each call.
	 */
	private static Logger log = Logger.getLogger(SchedulerHelper.class);

	/**
	 * 根据规则的周期类型、规则开始时间和上一次历史任务的 todoTime 计算下一次任务的 todoTime
	 */
	public static  Date getNextTodoTime(ScheduledTaskRule taskRule,HistoryTask lastHistoryTask){
		Date ruleBeginTime = 	taskRule.getBeginTime();
		String ruleCycleType = taskRule.getCycleType();
		int ruleCycleLen = taskRule.getCycleLen();
		Date lastTodoTimeDate =null;
		Date thisTodoTimeDate = null;
		Date now = new Date();
		// A null last task means nothing has run yet; the cycle routines then start from the
		// rule's begin time.
		if(lastHistoryTask!=null){
			lastTodoTimeDate =	lastHistoryTask.getTaskTodoTime();
		}
		// Codes are matched case-sensitively with equals on the literal, so a null or unknown
		// cycle type matches no branch and the method returns null. FD_M and LD_M ignore the last
		// task entirely.
		if("D".equals(ruleCycleType)){
			thisTodoTimeDate = getDBeginTime(ruleBeginTime,lastTodoTimeDate,ruleCycleLen);
		}else if("W".equals(ruleCycleType)){
			thisTodoTimeDate = getWBeginTime(ruleBeginTime,lastTodoTimeDate,ruleCycleLen);
		}else if("M".equals(ruleCycleType)){
			thisTodoTimeDate = getMBeginTime(ruleBeginTime,lastTodoTimeDate,ruleCycleLen);
		}else if("Y".equals(ruleCycleType)){
			thisTodoTimeDate = getYBeginTime(ruleBeginTime,lastTodoTimeDate,ruleCycleLen);
		}else if("O".equals(ruleCycleType)){
			//仅有一次 只有当规则开始时间在当前时间之后的时候 才去规划
			if(now.before(ruleBeginTime))
			thisTodoTimeDate = ruleBeginTime;
		}else if("FD_M".equals(ruleCycleType)){
			thisTodoTimeDate = getFDMBeginTime(ruleBeginTime);
		}else if("LD_M".equals(ruleCycleType)){
			thisTodoTimeDate = getLDMBeginTime(ruleBeginTime);
		}else if("SD_M".equals(ruleCycleType)){
			// SD_M takes the whole rule because it also needs the comma-separated specified dates.
			thisTodoTimeDate = getSDMBeginTime(taskRule,lastHistoryTask);
		}
		return thisTodoTimeDate;
	}
	/**
	 * 按年周期：规则开始时间在当前时间之后且没有历史任务时直接取规则开始时间
	 */ 
	private static Date getYBeginTime(Date ruleBeginTime,Date lastTodoTimeDate,int ruleCycleLen){
		Date resultTime = null;
		Date now = new Date();
		if(lastTodoTimeDate ==null ){
			if(ruleBeginTime.after(now)){
				resultTime = ruleBeginTime;
			}else{
				lastTodoTimeDate = ruleBeginTime; 
				resultTime =getYBeginTimeWithLastTime(ruleBeginTime,lastTodoTimeDate,ruleCycleLen);
			}
		}else{
			resultTime = getYBeginTimeWithLastTime(ruleBeginTime, lastTodoTimeDate, ruleCycleLen) ;
		}
		return resultTime;
	}
	private static Date getYBeginTimeWithLastTime(Date ruleBeginTime, Date lastTodoTimeDate, int ruleCycleLen) {
		Date resultTime = null;
		int ruleBeginMonth = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "month");
		int ruleBeginDay = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "day");
		int ruleBeginHour = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "hour");
		int ruleBeginMinutes = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "minutes");
		int ruleBeginSeconds = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "seconds");				
		Date now=new Date();
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTime(now);
		if(lastTodoTimeDate.before(now)){
			Calendar lastCalendar = Calendar.getInstance();
			lastCalendar.setTime(lastTodoTimeDate);
			// Whole cycles are counted by calendar year alone, ignoring month and day. A cycle
			// length of zero throws ArithmeticException in this division.
			int cycleInterval = (nowCalendar.get(Calendar.YEAR)-lastCalendar.get(Calendar.YEAR))/ruleCycleLen;
			int remainder = (nowCalendar.get(Calendar.YEAR)-lastCalendar.get(Calendar.YEAR))%ruleCycleLen;
			boolean addACycleFlag = false;
			if(remainder==0){
				Calendar currentCycleCalendar = Calendar.getInstance();
				currentCycleCalendar.setTime(lastTodoTimeDate);
				currentCycleCalendar.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
				Date currentCycleTodoTime = currentCycleCalendar.getTime();
				if(currentCycleTodoTime.before(now)){
					addACycleFlag = true;
				}
			}
			if(cycleInterval==0 || remainder!=0 || addACycleFlag){
				cycleInterval +=1;
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(lastTodoTimeDate);
			cal.add(Calendar.YEAR, ruleCycleLen*cycleInterval);
			cal.set(Calendar.MONTH, ruleBeginMonth-1); 
			int biggestDayOfNextMonth = cal.getActualMaximum(Calendar.DATE); 
			// A rule day missing from the target month, such as 29 in a non-leap February, pushes
			// the year on by whole cycles until the month has that day.
			while(ruleBeginDay>biggestDayOfNextMonth){
				cal.add(Calendar.YEAR, ruleCycleLen);
				resultTime = cal.getTime();
				biggestDayOfNextMonth = cal.getActualMaximum(Calendar.DATE);
			}
			cal.set(Calendar.DATE, ruleBeginDay);
			cal.set(Calendar.HOUR_OF_DAY, ruleBeginHour);
			cal.set(Calendar.MINUTE, ruleBeginMinutes);
			cal.set(Calendar.SECOND, ruleBeginSeconds);
			resultTime = cal.getTime();
		}
		return resultTime;
	}
	private static Date getMBeginTime(Date ruleBeginTime,Date lastTodoTimeDate,int ruleCycleLen){
		Date resultTime = null;
		Date now = new Date();
		if(lastTodoTimeDate ==null ){
			if(ruleBeginTime.after(now)){
				resultTime = ruleBeginTime;
			}else{
				lastTodoTimeDate = ruleBeginTime; 
				resultTime =getMBeginTimeWithLastTime(ruleBeginTime,lastTodoTimeDate,ruleCycleLen);
			}
		}else{
			resultTime = getMBeginTimeWithLastTime(ruleBeginTime, lastTodoTimeDate, ruleCycleLen) ;
		}
		return resultTime;
	}
		
	/**
	 * Same cycle counting as the yearly routine, but over months. The gap is years times 12 plus
	 * the month difference.
	 */
	private static Date getMBeginTimeWithLastTime(Date ruleBeginTime, Date lastTodoTimeDate, int ruleCycleLen){
		Date resultTime = null; 
		int ruleBeginDay = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "day");
		int ruleBeginHour = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "hour");
		int ruleBeginMinutes = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "minutes");
		int ruleBeginSeconds = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "seconds");
		
		Date now=new Date();
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTime(now); 
		if(lastTodoTimeDate.before(now)){
			Calendar lastCalendar = Calendar.getInstance();
			lastCalendar.setTime(lastTodoTimeDate);
			int cycleInterval = ((nowCalendar.get(Calendar.YEAR)-lastCalendar.get(Calendar.YEAR))*12+ (nowCalendar.get(Calendar.MONTH)-lastCalendar.get(Calendar.MONTH)))/ruleCycleLen ; 
			int remainder = ((nowCalendar.get(Calendar.YEAR)-lastCalendar.get(Calendar.YEAR))*12+ (nowCalendar.get(Calendar.MONTH)-lastCalendar.get(Calendar.MONTH)))%ruleCycleLen;
			boolean addACycleFlag = false;
			if(remainder==0){ 
				Calendar currentCycleCalendar = Calendar.getInstance();
				currentCycleCalendar.setTime(lastTodoTimeDate);
				currentCycleCalendar.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
				currentCycleCalendar.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
				Date currentCycleTodoTime = currentCycleCalendar.getTime();
				if(currentCycleTodoTime.before(now)){
					addACycleFlag = true;
				}
			} 
			if(cycleInterval==0 || remainder!=0 ||  addACycleFlag){
				cycleInterval +=1;
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(lastTodoTimeDate);
			// Calendar.add clamps the day to the target month's length, for example Jan 31 plus
			// one month becomes the last day of February. The day is then overwritten with the
			// rule's day below.
			cal.add(Calendar.MONTH, ruleCycleLen*cycleInterval);
			int biggestDayOfNextMonth = cal.getActualMaximum(Calendar.DATE); 
			// When the landed month is too short for the rule day, up to 12 tries move i further
			// cycles ahead. Each try is undone before the next, and the loop stops on the first
			// month long enough.
			if(biggestDayOfNextMonth<ruleBeginDay){   
					for(int i=0;i<12;i++){
					cal.add(Calendar.MONTH,ruleCycleLen*i);//先往后加 i 个周期 看该月的天数是否足够
					int tempbiggestDayOfNextMonth = cal.getActualMaximum(Calendar.DATE);
					if(tempbiggestDayOfNextMonth>=ruleBeginDay){
						break;
					}
					cal.add(Calendar.MONTH,-ruleCycleLen*i); //天数仍不够的话，那么再减回去进行迭代
				}
			}
			cal.set(Calendar.DATE, ruleBeginDay);
			cal.set(Calendar.HOUR_OF_DAY, ruleBeginHour);
			cal.set(Calendar.MINUTE, ruleBeginMinutes);
			cal.set(Calendar.SECOND, ruleBeginSeconds);
			resultTime = cal.getTime();
		}  
		
		return resultTime;
	}
	  
	private static Date getWBeginTime(Date ruleBeginTime,Date lastTodoTimeDate,int ruleCycleLen){
		Date resultTime = null;
		Date now = new Date();
		if(lastTodoTimeDate ==null ){
			if(ruleBeginTime.after(now)){
				resultTime = ruleBeginTime;
			}else{
				lastTodoTimeDate = ruleBeginTime; 
				resultTime =getWBeginTimeWithLastTime(ruleBeginTime,lastTodoTimeDate,ruleCycleLen);
			}
		}else{
			resultTime = getWBeginTimeWithLastTime(ruleBeginTime, lastTodoTimeDate, ruleCycleLen) ;
		}
		return resultTime;
		  
		  
	}

	private static Date getWBeginTimeWithLastTime(Date ruleBeginTime, Date lastTodoTimeDate, int ruleCycleLen) {
		Date resultTime = null; 
		Date now = new Date();
		Long nowTimeLong = now.getTime();
		int ruleBeginHour = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "hour");
		int ruleBeginMinutes = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "minutes");
		int ruleBeginSeconds = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "seconds");
		if(lastTodoTimeDate.before(now)){
			Long lastTodoTimeLong = lastTodoTimeDate.getTime();
			//一天的毫秒数 86400000 一周的毫秒数 604800000
			int cycleInterval =(int) ((nowTimeLong-lastTodoTimeLong)/(604800000L*ruleCycleLen)); 
			Calendar cal = Calendar.getInstance();
			cal.setTime(lastTodoTimeDate);
			cal.add(Calendar.DATE, ruleCycleLen*(cycleInterval+1)*7);
			cal.set(Calendar.HOUR_OF_DAY, ruleBeginHour);
			cal.set(Calendar.MINUTE, ruleBeginMinutes);
			cal.set(Calendar.SECOND, ruleBeginSeconds);
			resultTime = cal.getTime();
		}else if(lastTodoTimeDate.compareTo(ruleBeginTime)==0 ){
			resultTime = ruleBeginTime;
		} 
		return resultTime;
	}
	private static Date getDBeginTime(Date ruleBeginTime,Date lastTodoTimeDate,int ruleCycleLen){
		Date resultTime = null;
		Date now = new Date();
		if(lastTodoTimeDate ==null ){
			if(ruleBeginTime.after(now)){
				resultTime = ruleBeginTime;
			}else{
				lastTodoTimeDate = ruleBeginTime; 
				resultTime =getDBeginTimeWithLastTime(ruleBeginTime,lastTodoTimeDate,ruleCycleLen);
			}
		}else{
			resultTime = getDBeginTimeWithLastTime(ruleBeginTime, lastTodoTimeDate, ruleCycleLen) ;
		} 
		return resultTime;
	}

	private static Date getDBeginTimeWithLastTime(Date ruleBeginTime, Date lastTodoTimeDate, int ruleCycleLen) {
		Date resultTime = null; 
		int ruleBeginHour = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "hour");
		int ruleBeginMinutes = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "minutes");
		int ruleBeginSeconds = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "seconds");
		Date now = new Date();
		Long nowTimeLong = now.getTime();
		if(lastTodoTimeDate.before(now)){
			Long lastTodoTimeLong = lastTodoTimeDate.getTime();
			//一天的毫秒数 86400000 一周的毫秒数 604800000
			int cycleInterval =(int) ((nowTimeLong-lastTodoTimeLong)/(86400000L*ruleCycleLen)); 
			Calendar cal = Calendar.getInstance();
			cal.setTime(lastTodoTimeDate);
			cal.add(Calendar.DATE, ruleCycleLen*(cycleInterval+1));
			cal.set(Calendar.HOUR_OF_DAY, ruleBeginHour);
			cal.set(Calendar.MINUTE, ruleBeginMinutes);
			cal.set(Calendar.SECOND, ruleBeginSeconds);
			resultTime = cal.getTime();
		}
		return resultTime;
	}
	/**
	 * 每月指定日期（以逗号分隔）的模式，从当前月起最多往后查找几个月
	 */
	public static Date getSDMBeginTime(ScheduledTaskRule taskRule, HistoryTask lastHistoryTask) { 
		log.info(new StringBuilder("@@@@@@@@@########### begin into getSDMBeginTime(), args : ruleName is ")
				.append(taskRule.getName()).toString());
		Date now = new Date();
		Date ruleBeginTime = taskRule.getBeginTime();
		Date nextTodoTimeDate =null; 
		int ruleBeginHour = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "hour");
		int ruleBeginMinutes = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "minutes");
		int ruleBeginSeconds = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "seconds");
		// Integer.valueOf below parses each piece, so blanks or non-digits in the list throw
		// NumberFormatException. The list order decides which date is tried first.
		String[] specifiedDates = taskRule.getSpecifiedDate().split(",");    
		Calendar cal = Calendar.getInstance();
		if(ruleBeginTime.after(now)){
			// A future begin time starts the search on its own day, so no date before it is taken.
			cal.setTime(ruleBeginTime);
		}else{   
			cal.setTime(now);
		}
		Date tempNowDate = cal.getTime();
		int tempNowDay = DateFormatUtil.getDateSomeAtrrVal(tempNowDate, "day"); 
		int tempMonthNum =DateFormatUtil.getDateSomeAtrrVal(tempNowDate, "month");
		cal.set(Calendar.HOUR_OF_DAY, ruleBeginHour);
		cal.set(Calendar.MINUTE, ruleBeginMinutes);
		cal.set(Calendar.SECOND, ruleBeginSeconds);
		//上一次历史任务在同一个月份时，从上一次任务的下一天开始查找
		int beginIndex = 0;  
		// Months are compared by value only, not year. A last task in the same month moves the
		// earliest candidate to the day after it.
		if(lastHistoryTask!=null){  
			int lastHistoryMonthNum =DateFormatUtil.getDateSomeAtrrVal(lastHistoryTask.getTaskTodoTime(), "month"); 
			if(lastHistoryMonthNum==tempMonthNum){
				tempNowDay = Math.max(tempNowDay, DateFormatUtil.getDateSomeAtrrVal(lastHistoryTask.getTaskTodoTime(), "day") + 1);
			}     
		}
		
		// Searches the starting month and the next three months (offsets 0 to 3); after four
		// months with no match the result is null.
		for(int i=beginIndex;i<4;i++){  
				// The offset is added to the starting month and subtracted again at the end of a
				// failed pass, so each pass is relative to the same base month.
				cal.add(Calendar.MONTH, i);
				int biggestDayOfCurrMonth = cal.getActualMaximum(Calendar.DATE);
				for(String tempSpecifiedDate :specifiedDates){ 
					// Resetting the day to 1 first keeps a later set of the specified day from
					// starting on a clamped or overflowing date.
					cal.set(Calendar.DATE, 1);
					int tempSpecifiedDateInt = Integer.valueOf(tempSpecifiedDate);
					// In the starting month only, days earlier than the start day are skipped. In
					// later months any listed day is eligible.
					if((tempSpecifiedDateInt<tempNowDay) && (i == 0)){
						continue; 
					}
					if(tempSpecifiedDateInt==tempNowDay && i == 0){  
						cal.set(Calendar.DATE, tempSpecifiedDateInt); 
						Date tempDate = cal.getTime();
						// The start day itself counts only if its time at the rule's hour, minute
						// and second has not already passed.
						if(!tempDate.before(now)){//如果当前时间在 指定日期中的 处理时间之前
							cal.set(Calendar.DATE, tempSpecifiedDateInt);
							nextTodoTimeDate = cal.getTime();
							break;
						} 
						continue;
					} 
					// A listed day beyond this month's length ends the scan of the list for this
					// month, so later entries are not tried. For example, with "31,5" in a 30-day
					// month, day 5 is never reached in that month.
					if(biggestDayOfCurrMonth<tempSpecifiedDateInt){
						break;
					} 
						cal.set(Calendar.DATE, tempSpecifiedDateInt);
						nextTodoTimeDate =cal.getTime();
						if(nextTodoTimeDate!=null){   
							break;
						}   
				}
				if(nextTodoTimeDate!=null){
					return nextTodoTimeDate;
				}else{  
					// Example: list "5,20" and the 25th as start. Both days are skipped in the
					// first month; offset 1 gives the 5th of the next month.
					cal.add(Calendar.MONTH, -i);  
				}
		}
		return nextTodoTimeDate;
	}
	/**
	 * 每月月末的模式，处理时间取规则开始时间的时分秒
	 */
	public static Date getLDMBeginTime(Date ruleBeginTime){ 
		Date nextTodoTimeDate = ruleBeginTime;
		int ruleBeginHour = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "hour");
		int ruleBeginMinutes = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "minutes");
		int ruleBeginSeconds = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "seconds"); 
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		// A future begin time sets the month searched; otherwise the current month is used.
		// Milliseconds are never reset, so they carry over from whichever time seeded the
		// calendar.
		if(ruleBeginTime.after(now)){
			cal.setTime(ruleBeginTime);
		}else{   
			cal.setTime(now);
		}
		Date tempNowDate = cal.getTime();
		int tempNowDay = DateFormatUtil.getDateSomeAtrrVal(tempNowDate, "day");  
		cal.set(Calendar.HOUR_OF_DAY, ruleBeginHour);
		cal.set(Calendar.MINUTE, ruleBeginMinutes);
		cal.set(Calendar.SECOND, ruleBeginSeconds);
		int lastDayOfThisMonth = cal.getActualMaximum(Calendar.DATE);
		// Only on the last day itself can today's slot already have passed. On any earlier day
		// this month's last day lies ahead.
		if(tempNowDay==lastDayOfThisMonth){ //如果在月末
			Date tempDate = cal.getTime();
			if(tempDate.before(now)){// 当前时间已过这个月末的处理时间 取下个月的月末
				// The day is set to 1 before the month is added, so the add lands on the first of
				// the next month, whose length then gives its last day.
				cal.set(Calendar.DATE, 1);
				cal.add(Calendar.MONTH, 1);
				int lastDayOfNextMonth = cal.getActualMaximum(Calendar.DATE);
				cal.set(Calendar.DATE, lastDayOfNextMonth);
			}
			//否则 不处理         
			nextTodoTimeDate = cal.getTime();
		}else{ //如果不是每个月的月末那么 try这个月的月末 
			cal.set(Calendar.DATE,lastDayOfThisMonth);
			nextTodoTimeDate = cal.getTime();
		}  
		return nextTodoTimeDate;
	}
	/**  
	 * 每月第一天的模式，处理时间取规则开始时间的时分秒
	 */
	public static Date getFDMBeginTime(Date ruleBeginTime){ 
		Date now = new Date(); 
		Date firstTodoTimeDate = ruleBeginTime; 
		int ruleBeginHour = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "hour");
		int ruleBeginMinutes = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "minutes");
		int ruleBeginSeconds = DateFormatUtil.getDateSomeAtrrVal(ruleBeginTime, "seconds"); 
		Calendar cal = Calendar.getInstance();
		if(ruleBeginTime.after(now)){
			cal.setTime(ruleBeginTime);
		}else{   
			cal.setTime(now);
		}
		Date tempNow= cal.getTime();
		int tempNowBeginDay = DateFormatUtil.getDateSomeAtrrVal(tempNow, "day");
		cal.set(Calendar.HOUR_OF_DAY, ruleBeginHour);
		cal.set(Calendar.MINUTE, ruleBeginMinutes);
		cal.set(Calendar.SECOND, ruleBeginSeconds);
		Date tempDate = cal.getTime(); 
		// Example with rule time 08:00: on Mar 1 at 07:00 the result is Mar 1 08:00. On Mar 1 at
		// 09:00 or on Mar 15 it is Apr 1 08:00.
		if(tempNowBeginDay==1&&tempDate.after(now)){ 
			firstTodoTimeDate = tempDate;
		}else{
			// Setting the day to 1 before adding a month moves the date straight to the first of
			// the next month, keeping the rule's time of day.
			cal.set(Calendar.DATE, 1);
			cal.add(Calendar.MONTH, 1);
			firstTodoTimeDate = cal.getTime();
		}
		return firstTodoTimeDate;
	} 
}
