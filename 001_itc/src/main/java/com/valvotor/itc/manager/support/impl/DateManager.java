/*
 * Answers work-calendar questions per site: whether a date is a working day, and how many working
 * days, fractions included, lie between two instants. At startup init() reads every date row
 * through dateMapper and groups the rows by site id into AppSiteDate objects kept in the
 * StaticDateCon map. Each AppSiteDate holds festival ranges, make-up work-day ranges and morning
 * and afternoon work hours. Public methods look the site up in that map, falling back to the
 * default site key, and convert the dates to Calendar values. Spans over several days go through
 * leavesDays, which counts the days in between and hands the first and last days to leavesOneDay;
 * a single day goes straight to leavesOneDay, and contentResult rounds each duration.
 */
package com.valvotor.itc.manager.support.impl;

import com.valvotor.itc.code.DateCategoryType;
import com.valvotor.itc.dao.support.DateMapper;
import com.valvotor.itc.dto.support.AppDate;
import com.valvotor.itc.dto.support.AppSiteDate;
import com.valvotor.itc.manager.support.IDateManager;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 时间操作管理类，根据站点编码，获取站点时间对象，返回<code>IAppDateManager</code>可操作的时间对象
 * 
 * 
 */
@Service
public class DateManager implements IDateManager {

    private static final Logger log = Logger.getLogger(DateManager.class);

    /**
     * Source of every date configuration row; it is read only in init().
     */
    @Autowired
    private DateMapper dateMapper;

    /**
     * Holds the per-site calendars built by init() and is null until init() succeeds once;
     * getAppSiteDate and checkIsWorkDate use it without a null check, while the duration methods
     * log and return -1.
     */
    StaticDateCon staticDateCon;

    /**
     * 表示默认站点
     */
    private static final String SITE_DEFAULT = "NaN";

    /**
     * 获取站点时间
     * 
     * @param siteId
     *            站点编码
     * @return 站点时间
     */
    @Override
    public AppSiteDate getAppSiteDate(String siteId) {
        // Falls back to the default site when siteId has no entry, and yields null if that entry
        // is also absent.
        return staticDateCon.getSiteDate(siteId);
    }

    /**
     * 检查指定日期是否为工作日
     * 
     * @param date
     *            待检查日期
     * @param siteId
     *            站点编码
     * @return (true 是工作日) OR (false 是周末或节假日)
     */
    @Override
    public boolean checkIsWorkDate(Date date, String siteId) {
        // A null lookup result makes the checks below throw NullPointerException, since they read
        // the site's range lists.
        AppSiteDate siteDate = staticDateCon.getSiteDate(siteId);
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(date);

        boolean ret = false;
        // A Saturday or Sunday inside a make-up work range counts as a workday, and a day whose
        // given time falls inside a festival range does not; the full time of date is tested,
        // because the ranges are compared as instants.
        if (!checkWeekendDay(curCal, siteDate) && !checkFestivalDay(curCal, siteDate)) {
            ret = true;
        }
        return ret;
    }

    /**
     * 计算开始结束时间的工作时长(不包含节假日)
     * 
     * @param begDate
     *            开始时间
     * @param endDate
     *            结束时间
     * @param siteId
     *            站点编码
     * @return 工作时长,注意精度
     */
    @Override
    public Double getLeavesDays(Date begDate, Date endDate, String siteId) {
        double days = 0.0;
        if (this.staticDateCon != null) {
            AppSiteDate siteDate = staticDateCon.getSiteDate(siteId);
            Calendar begCal = Calendar.getInstance();
            begCal.setTime(begDate);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);
            // If the end day is not after the start day, the single-day path is used.
            if (begCal.get(Calendar.DAY_OF_YEAR) < dayOfYear(endCal, begCal.get(Calendar.YEAR))) {
                // Passing true excludes weekends and festivals: the ends are pulled onto working
                // days, and only the working days between them are counted.
                days = leavesDays(begCal, endCal, siteDate, true);
            } else {
                // Also reached when the end lies before the start; leavesOneDay then measures
                // against the work periods of the start's date.
                days = leavesOneDay(begCal, endCal, siteDate, true);
            }
        } else {
            log.error("时间组件对象异常");
            // -1 passes through contentResult unchanged (whole part -1, remainder 0), so callers
            // receive -1.0 when the container is missing.
            days = -1;
        }
        return contentResult(days);
    }

    /**
     * 计算开始结束时间的工作时长(包含节假日)
     * 
     * @param begDate
     *            开始时间
     * @param endDate
     *            结束时间
     * @param siteId
     *            站点编码
     * @return 工作时长,注意精度
     */
    @Override
    public Double getLeavesDaysContainFes(Date begDate, Date endDate, String siteId) {
        double days = 0.0;
        if (this.staticDateCon != null) {
            AppSiteDate siteDate = staticDateCon.getSiteDate(siteId);
            Calendar begCal = Calendar.getInstance();
            begCal.setTime(begDate);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);
            // dayOfYear maps the end into the start's year, so a span across a year boundary still
            // takes the multi-day path.
            if (begCal.get(Calendar.DAY_OF_YEAR) < dayOfYear(endCal, begCal.get(Calendar.YEAR))) {
                // false counts every calendar day between the ends, weekends and festivals
                // included, and leavesOneDay then skips its off-day check.
                days = leavesDays(begCal, endCal, siteDate, false);
            } else {
                days = leavesOneDay(begCal, endCal, siteDate, false);
            }
        } else {
            log.error("时间组件对象异常");
            days = -1;
        }
        return contentResult(days);
    }

    /**
     * 小数点进位（超过0.9做进位处理），记录小数点后6位
     * 
     * @param days
     * @return
     */
    private Double contentResult(Double days) {
        // intValue truncates toward zero, so for negative input the remainder is zero or negative
        // and never rounds up.
        Double wholeDays = Integer.valueOf(days.intValue()).doubleValue();

        Double remainder = days - wholeDays;
        // Only a fractional part above 0.9 rounds up: 2.95 becomes 3.0, while 2.875 stays as it
        // is.
        if (0.9 < remainder.doubleValue()) {
            days = wholeDays + 1.0;
        }
        // 设置精度
        BigDecimal decimalDays = new BigDecimal(days);
        // The result is then fixed to six decimals, half-up, so a third of a day comes back as
        // 0.333333.
        return decimalDays.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 计算多天时长
     * 
     * @param begCalInput
     * @param endCalInput
     * @param siteDate
     * @param conFes
     *            是否考虑节假日
     * @return
     */
    private Double leavesDays(Calendar begCalInput, Calendar endCalInput, AppSiteDate siteDate, boolean conFes) {
        double days = 0.0;
        // Works on copies because the moves below change the calendars, and the untouched inputs
        // are needed for the begModify and endModify comparisons.
        Calendar begCal = (Calendar) begCalInput.clone();
        Calendar endCal = (Calendar) endCalInput.clone();
        if (conFes) {
            // With off days excluded, a start on an off day moves forward to 08:00 of the next
            // working day and an end on an off day moves back to 17:00 of the previous one.
            getFirstLeaveBegCal(begCal, siteDate);
            getFirstLeaveEndCal(endCal, siteDate);
        }

        int begDateOfYear = begCal.get(Calendar.DAY_OF_YEAR);
        int endDateOfYear = dayOfYear(endCal, begCal.get(Calendar.YEAR));
        // begModify is positive when the start was moved forward, and endModify is negative when
        // the end was moved back; both are zero when nothing moved.
        int begModify = begCal.compareTo(begCalInput);
        int endModify = endCal.compareTo(endCalInput);
        // Different days after the moves take this branch; equal days mean the moves met on one
        // working day, and a lower end index means no working day remains, which gives 0.
        if (endDateOfYear > begDateOfYear) {
            int count = 0;
            // 遍历两个日期之间的所有日期
            Calendar cal = (Calendar) begCal.clone();
            // Each day in between is tested at 10:00, so a festival or make-up range covers a day
            // only if it includes that instant.
            cal.set(Calendar.HOUR_OF_DAY, 10);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            if (conFes) {
                // Visits each day strictly between the ends: a start on day 10 and an end on day
                // 13 tests days 11 and 12.
                for (int index = begDateOfYear + 1; index < endDateOfYear; index++) {
                    cal.add(Calendar.DATE, 1);
                    // 若不是星期六或星期天或节假日则天数加1
                    if (!checkWeekendDay(cal, siteDate) && !checkFestivalDay(cal, siteDate)) {
                        count++;
                    }
                }
            } else {
                // Without off-day exclusion every day strictly between counts, so days 10 and 13
                // give 2.
                count = endDateOfYear - begDateOfYear - 1;
            }
            days = days + count;
            // 根据小时计算多出天数
            if (endCal.get(Calendar.HOUR_OF_DAY) > begCal.get(Calendar.HOUR_OF_DAY)) {
                // One more whole day is counted, and the remaining span is measured by moving the
                // end's time onto the start's date: 09:00 on day 10 to 14:00 on day 12 gives 1 + 1
                // plus the fraction from 09:00 to 14:00.
                days = days + 1;
                endCal.set(Calendar.YEAR, begCal.get(Calendar.YEAR));
                endCal.set(Calendar.MONTH, begCal.get(Calendar.MONTH));
                endCal.set(Calendar.DAY_OF_MONTH, begCal.get(Calendar.DAY_OF_MONTH));
                days = days + leavesOneDay(begCal, endCal, siteDate, conFes);
            } else if (endCal.get(Calendar.HOUR_OF_DAY) == begCal.get(Calendar.HOUR_OF_DAY)) {
                // Equal hours mean whole 24-hour steps, so the last step counts as one full day.
                days = days + 1;
            } else {
                // End hour earlier than start hour: add the rest of the start day up to the
                // afternoon end and the end day from the morning start; 14:00 on day 10 to 10:00
                // on day 12 gives 1 plus both pieces.
                days = days + comBegLeaveDays(begCal, siteDate, conFes);
                days = days + comEndLeaveDays(endCal, siteDate, conFes);
            }
        } else if (endDateOfYear == begDateOfYear) {
            // Both ends were moved onto the same working day, which counts whole.
            if (begModify > 0 && endModify < 0) {
                days = 1;
            } else if (begModify == 0 && endModify < 0) {
                // Only the end was moved back onto the start's day, so the start day is counted
                // from the real start to the afternoon end.
                days = comBegLeaveDays(begCal, siteDate, conFes);
            } else if (begModify > 0 && endModify == 0) {
                // Only the start was moved forward onto the end's day, so that day is counted from
                // the morning start to the real end; if neither end moved, the result stays 0.
                days = comEndLeaveDays(endCal, siteDate, conFes);
            }
        } else {
            days = 0.0;
        }
        return days;
    }

    /**
     * 计算开始时间所在天数
     * 
     * @param begCal
     * @param siteDate
     * @param conFes
     * @return
     */
    private double comBegLeaveDays(Calendar begCal, AppSiteDate siteDate, boolean conFes) {
        // Keeps the start's date but takes the time of day from the configured afternoon end, so
        // leavesOneDay measures from the start to the close of that working day.
        Calendar begCalend = (Calendar) begCal.clone();
        Calendar pmWorkCal = Calendar.getInstance();
        // Only the configured hour, minute and second are used; its date is ignored, and the
        // milliseconds stay those of begCal.
        pmWorkCal.setTime(siteDate.getPmWorkTime().getConfigendTime());
        int hour = pmWorkCal.get(Calendar.HOUR_OF_DAY);
        int minute = pmWorkCal.get(Calendar.MINUTE);
        int second = pmWorkCal.get(Calendar.SECOND);
        begCalend.set(Calendar.HOUR_OF_DAY, hour);
        begCalend.set(Calendar.MINUTE, minute);
        begCalend.set(Calendar.SECOND, second);
        return leavesOneDay(begCal, begCalend, siteDate, conFes);
    }

    /**
     * 计算结束时间所在天数
     * 
     * @param endCal
     * @param siteDate
     * @param conFes
     * @return
     */
    private double comEndLeaveDays(Calendar endCal, AppSiteDate siteDate, boolean conFes) {
        // Mirrors comBegLeaveDays: the end's date at the configured morning start, so the end day
        // is measured from the start of work to the real end.
        Calendar endCalbeg = (Calendar) endCal.clone();
        Calendar amWorkCal = Calendar.getInstance();
        amWorkCal.setTime(siteDate.getAmWorkTime().getConfigbegTime());
        int hour = amWorkCal.get(Calendar.HOUR_OF_DAY);
        int minute = amWorkCal.get(Calendar.MINUTE);
        int second = amWorkCal.get(Calendar.SECOND);
        endCalbeg.set(Calendar.HOUR_OF_DAY, hour);
        endCalbeg.set(Calendar.MINUTE, minute);
        endCalbeg.set(Calendar.SECOND, second);
        return leavesOneDay(endCalbeg, endCal, siteDate, conFes);
    }

    /**
     * 开始时间跨天处理方法
     * 
     * @param cal
     * @param siteDate
     */
    private void getFirstLeaveBegCal(Calendar cal, AppSiteDate siteDate) {

        // Steps forward one day per call until a working day is reached; a DAY_OF_YEAR past the
        // year's last day rolls into the next year because the Calendar is lenient. The 08:00 and
        // 17:00 times are fixed values, not read from the site's work hours.
        if (checkWeekendDay(cal, siteDate) || checkFestivalDay(cal, siteDate)) {
            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 1);
            cal.set(Calendar.HOUR_OF_DAY, 8);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            getFirstLeaveBegCal(cal, siteDate);
        }
    }

    /**
     * 结束时间跨天处理方法
     * 
     * @param cal
     * @param siteDate
     */
    private void getFirstLeaveEndCal(Calendar cal, AppSiteDate siteDate) {
        // Steps back one day per call to the nearest earlier working day, set to 17:00.
        if (checkWeekendDay(cal, siteDate) || checkFestivalDay(cal, siteDate)) {
            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 1);
            cal.set(Calendar.HOUR_OF_DAY, 17);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            getFirstLeaveEndCal(cal, siteDate);
        }
    }

    /**
     * 检查当前日期是否为双休日
     * 
     * @param checkCal
     * @param siteDate
     * @return (false 不是周末) OR (true 是周末)
     */
    private boolean checkWeekendDay(Calendar checkCal, AppSiteDate siteDate) {
        // DAY_OF_WEEK values do not depend on the locale's first day of week, so Saturday and
        // Sunday are matched the same everywhere.
        int week = checkCal.get(Calendar.DAY_OF_WEEK);
        // 周末
        if (week == Calendar.SATURDAY || week == Calendar.SUNDAY) {
            // 判断是否调休
            if (checkFesTaskToWorkDay(checkCal, siteDate)) {
                // 调休不是周末
                return false;
            } else {
                // 不是调休是周末
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 检测当前日期是否为调休工作日
     * 
     * @param checkCal
     * @param siteDate
     * @return (false 不是调休) OR (true 是调休)
     */
    private boolean checkFesTaskToWorkDay(Calendar checkCal, AppSiteDate siteDate) {
        List<AppDate> fesTaskToWorkList = siteDate.getFesTaskToWork();
        // Each range is half-open: an instant equal to the range start matches, but one equal to
        // the range end does not. The first match returns, and an empty list means there are no
        // make-up days.
        for (AppDate festwork : fesTaskToWorkList) {
            // 开始时间
            Calendar festCalBeg = Calendar.getInstance();
            festCalBeg.setTime(festwork.getConfigbegTime());

            // 结束时间
            Calendar festCalEnd = Calendar.getInstance();
            festCalEnd.setTime(festwork.getConfigendTime());
            // 是不是在调休范围内,如果是返回真
            if (!checkCal.before(festCalBeg) && checkCal.before(festCalEnd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查当前日期是否为节假日
     * 
     * @param checkCal
     * @param siteDate
     * @return (false 不是节假日) OR (true 是节假日)
     */
    private boolean checkFestivalDay(Calendar checkCal, AppSiteDate siteDate) {
        // Uses the same half-open instant test, so a range ending at midnight of some day covers
        // none of that day.
        List<AppDate> festivalList = siteDate.getFestivalList();
        for (AppDate festival : festivalList) {
            // 开始时间
            Calendar festCalBeg = Calendar.getInstance();
            festCalBeg.setTime(festival.getConfigbegTime());

            // 结束时间
            Calendar festCalEnd = Calendar.getInstance();
            festCalEnd.setTime(festival.getConfigendTime());
            // 是不是在假期范围内
            if (!checkCal.before(festCalBeg) && checkCal.before(festCalEnd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 日期在指定年份中的天序号，跨年时按各年天数顺延或回退
     */
    private int dayOfYear(Calendar cal, int year) {
        // Used only for its isLeapYear check.
        GregorianCalendar gregorian = new GregorianCalendar();
        int day = cal.get(Calendar.DAY_OF_YEAR);
        // For a later year, the length of each year in between is added: day 2 of the year after a
        // 365-day year becomes 367.
        for (int y = cal.get(Calendar.YEAR); y > year; y--) {
            day += gregorian.isLeapYear(y - 1) ? 366 : 365;
        }
        // For an earlier year, the lengths are subtracted: day 360 of a 365-day year before the
        // target becomes -5.
        for (int y = cal.get(Calendar.YEAR); y < year; y++) {
            day -= gregorian.isLeapYear(y) ? 366 : 365;
        }
        return day;
    }

    /**
     * Measures the working fraction between begCal and endCal on one day. The four period
     * boundaries are built on begCal's date and compared with both ends as full instants, and the
     * first matching branch wins. Full halves count 0.5, and partial spans count whole hours
     * divided by the site's work hours.
     */
    private Double leavesOneDay(Calendar begCal, Calendar endCal, AppSiteDate siteDate, boolean conFes) {
        double days = 0.0;
        // 考虑节假日时，节假日与周末不计时长
        if (conFes && checkFestivalDay(begCal, siteDate)) {
            days = 0.0;
        } else if (conFes && checkWeekendDay(begCal, siteDate)) {
            days = 0.0;
        } else {
            int year = begCal.get(Calendar.YEAR);
            int month = begCal.get(Calendar.MONTH);
            int date = begCal.get(Calendar.DAY_OF_MONTH);
            // 上午上班开始时间
            Calendar amWorkCalBeg = Calendar.getInstance();
            // The time of day comes from the configured row and the date from begCal; setting the
            // date after setTime matters, because setTime replaces the whole instant.
            amWorkCalBeg.setTime(siteDate.getAmWorkTime().getConfigbegTime());
            amWorkCalBeg.set(Calendar.YEAR, year);
            amWorkCalBeg.set(Calendar.MONTH, month);
            amWorkCalBeg.set(Calendar.DAY_OF_MONTH, date);

            // 上午上班结束时间
            Calendar amWorkCalEnd = Calendar.getInstance();
            amWorkCalEnd.setTime(siteDate.getAmWorkTime().getConfigendTime());
            amWorkCalEnd.set(Calendar.YEAR, year);
            amWorkCalEnd.set(Calendar.MONTH, month);
            amWorkCalEnd.set(Calendar.DAY_OF_MONTH, date);

            // 下午上班开始时间
            Calendar pmWorkCalBeg = Calendar.getInstance();
            pmWorkCalBeg.setTime(siteDate.getPmWorkTime().getConfigbegTime());
            pmWorkCalBeg.set(Calendar.YEAR, year);
            pmWorkCalBeg.set(Calendar.MONTH, month);
            pmWorkCalBeg.set(Calendar.DAY_OF_MONTH, date);

            // 下午上班结束时间
            Calendar pmWorkCalEnd = Calendar.getInstance();
            pmWorkCalEnd.setTime(siteDate.getPmWorkTime().getConfigendTime());
            pmWorkCalEnd.set(Calendar.YEAR, year);
            pmWorkCalEnd.set(Calendar.MONTH, month);
            pmWorkCalEnd.set(Calendar.DAY_OF_MONTH, date);
            // start time compares am 整天有效
            int bcbAm = begCal.compareTo(amWorkCalBeg);
            // start time compares am
            int bceAm = begCal.compareTo(amWorkCalEnd);
            // start time compares pm
            int bcbPm = begCal.compareTo(pmWorkCalBeg);
            // end time compares am
            int eceAm = endCal.compareTo(amWorkCalEnd);
            // end time compares pm
            int ecbPm = endCal.compareTo(pmWorkCalBeg);
            // end time compares pm
            int ecePm = endCal.compareTo(pmWorkCalEnd);
            // 工作时长
            double workHours = siteDate.getWorkHours();
            // 计算规则
            // 整天有效
            if (bcbAm <= 0 && ecePm >= 0) {
                days = 1;
            }
            // 计算am有效整天
            else if (bcbAm == 0 && eceAm >= 0 && ecbPm <= 0) {
                // Reached only when the start equals the morning start exactly and the end falls
                // in the lunch break, from the morning end up to the afternoon start.
                days = 0.5;
            }
            // 计算am有效 部分时长
            else if (eceAm <= 0) {
                // Minutes are dropped. For example, 09:30 to 11:10 gives 2 hours, which is 0.25
                // with 8 work hours. A start before the morning start counts from the morning start.
                double hour = endCal.get(Calendar.HOUR_OF_DAY) - Math.max(begCal.get(Calendar.HOUR_OF_DAY), amWorkCalBeg.get(Calendar.HOUR_OF_DAY));
                days = hour / workHours;
            }
            // 计算pm有效整天
            else if (bceAm >= 0 && bcbPm <= 0 && ecePm >= 0) {
                // A start in the lunch break and an end at or after the afternoon end count as the
                // full afternoon.
                days = 0.5;
            }
            // 计算pm有效部分时长
            else if (bcbPm >= 0 && ecePm <= 0) {
                // Whole-hour difference within the afternoon: 14:00 to 16:00 with 8 work hours
                // gives 0.25.
                double hours = endCal.get(Calendar.HOUR_OF_DAY) - begCal.get(Calendar.HOUR_OF_DAY);
                days = hours / workHours;
            }
            // 计算am整天+pm部分有效
            else if (bcbAm <= 0 && ecePm < 0) {
                // With the afternoon starting at 13:00, an end at 15:00 and 8 work hours: 2 / 8 +
                // 0.5 = 0.75.
                int pa = pmWorkCalBeg.get(Calendar.HOUR_OF_DAY);
                int pe = endCal.get(Calendar.HOUR_OF_DAY);
                // An end in the lunch break adds no afternoon hours.
                double hours = Math.max(pe - pa, 0);
                days = hours / workHours;
                days = days + 0.5;
            }
            // 计算am部分+pm整天有效
            else if (bcbAm > 0 && ecePm > 0) {
                // With the morning ending at 12:00, a start at 10:00 and 8 work hours: 2 / 8 + 0.5
                // = 0.75.
                int ae = amWorkCalEnd.get(Calendar.HOUR_OF_DAY);
                int ab = begCal.get(Calendar.HOUR_OF_DAY);
                double hours = ae - ab;
                days = hours / workHours + 0.5;
            }
            // 计算时长跨am+pm有效
            else {
                // Both halves are partial. The lunch gap is excluded by subtracting the afternoon
                // start hour; an end in the lunch break adds no afternoon hours.
                int ae = amWorkCalEnd.get(Calendar.HOUR_OF_DAY);
                int ab = begCal.get(Calendar.HOUR_OF_DAY);
                int pe = endCal.get(Calendar.HOUR_OF_DAY);
                int pa = pmWorkCalBeg.get(Calendar.HOUR_OF_DAY);
                // With the morning ending at 12:00 and the afternoon starting at 13:00, 10:00 to
                // 15:00 gives 2 + 2 = 4 hours, which is 0.5 of an 8-hour day.
                double hours = (ae - ab) + Math.max(pe - pa, 0);
                days = hours / workHours;
            }
        }
        return days;
    }

    private void setAmWorkTime(AppSiteDate siteDate, AppDate appDate) {
        siteDate.setAmWorkTime(appDate);
    }

    private void setPmWorkTime(AppSiteDate siteDate, AppDate appDate) {
        siteDate.setPmWorkTime(appDate);
    }

    /**
     * Festival and make-up rows are appended to the site's lists, so several can build up per
     * site, while work-time rows go through setters.
     */
    private void setFestival(AppSiteDate siteDate, AppDate appDate) {
        siteDate.getFestivalList().add(appDate);
    }

    private void setFesTaskToWork(AppSiteDate siteDate, AppDate appDate) {
        siteDate.getFesTaskToWork().add(appDate);
    }

    /**
     * Runs once after injection, so the calendars are loaded from the database when the bean
     * starts.
     */
    @PostConstruct
    public void init() {
        StaticDateCon staticDateContemp;
        // Keeps the current container so a failed load can restore it; on the first run this is
        // null.
        staticDateContemp = this.staticDateCon;
        try {
            // The new container is assigned before loading because processAppDate files each row
            // into the field.
            this.staticDateCon = new StaticDateCon();
            // 获取所有时间参数数据
            List<AppDate> listDate = dateMapper.selectAll();

            Set<String> set = new HashSet<String>();
            // 遍历站点
            for (AppDate appDate : listDate) {
                set.add(appDate.getSiteId());
                processAppDate(appDate);
            }
        } catch (Exception e) {
            // 对象异常不更新
            log.error("初始化时间对象异常", e);
            // Any exception, from the query or from a single row, discards the partly built
            // container.
            this.staticDateCon = staticDateContemp;
        }
        staticDateContemp = null;
    }

    /**
     * 根据日期类型提供处理方案
     * 
     * @param appDate
     */
    private void processAppDate(AppDate appDate) {
        // init() sets the field before processing rows, so this branch is the normal path.
        if (this.staticDateCon != null) {
            // Creates the site's entry on its first row, so each site id seen gets an AppSiteDate
            // even if its rows fill only some parts.
            AppSiteDate siteDate = this.staticDateCon.reSiteDate(appDate.getSiteId());
            // A null category throws NullPointerException here, which init() catches and logs.
            // Values without a case are ignored.
            switch (appDate.getCatCodeKey()) {
                case Festival:
                    setFestival(siteDate, appDate);
                    break;
                case FesTaskToWork:
                    setFesTaskToWork(siteDate, appDate);
                    break;
                case AmWorkTime:
                    setAmWorkTime(siteDate, appDate);
                    break;
                case PmWorkTime:
                    setPmWorkTime(siteDate, appDate);
                    break;
            }
        } else {
            log.error("初始化时间对象异常，时间组件对象为空");
        }
    }

    /**
     * 参数持有类，保有多个站点的静态时间参数类
     *
     */
    class StaticDateCon {

        /**
         * 多个站点的站点时间对象的持有map，key为siteID，value为站点时间对象
         */
        Map<String, AppSiteDate> m_SiteDateMap = new HashMap<String, AppSiteDate>();

        /**
         * 重建站点时间对象
         * 
         * @param siteId
         *            站点编码
         * @return 对应的站点时间对象
         */
        AppSiteDate reSiteDate(String siteId) {
            // Get-or-create used while loading; a null siteId is a valid HashMap key and gets its
            // own entry.
            if (m_SiteDateMap.containsKey(siteId)) {
                return m_SiteDateMap.get(siteId);
            } else {
                AppSiteDate siteDate = new AppSiteDate();
                siteDate.setSiteId(siteId);
                this.addSiteDate(siteId, siteDate);
                return siteDate;
            }
        }

        /**
         * 获取站点时间对象
         * 
         * @param siteId
         *            站点编码
         * @return 对应的站点时间对象
         */
        AppSiteDate returnSiteDate(String siteId) {
            // Unlike getSiteDate, this has no default fallback, so an absent id gives null.
            return m_SiteDateMap.get(siteId);
        }

        /**
         * 添加站点时间对象
         * 
         * @param siteId
         *            站点编码
         * @param appSiteDate
         *            站点时间对象
         */
        void addSiteDate(String siteId, AppSiteDate appSiteDate) {
            // Replaces any entry already stored for the id.
            m_SiteDateMap.put(siteId, appSiteDate);

        }

        /**
         * 获取站点时间map
         * 
         * @return m_SiteDateMap
         */
        Map<String, AppSiteDate> getSiteDateMap() {
            // Returns the live map, not a copy, so changes made through it affect later lookups.
            return m_SiteDateMap;
        }

        /**
         * 返回站点时间对象提供外部接口使用，站点不存在时返回默认站点的时间对象
         * 
         * @param siteId
         *            站点编码
         * @return 对应的站点时间对象
         */
        AppSiteDate getSiteDate(String siteId) {
            AppSiteDate siteDate = null;
            siteDate = m_SiteDateMap.get(siteId);
            // A missing id uses the entry stored under SITE_DEFAULT, which exists only if some
            // date rows carry that site id; otherwise null is returned.
            if (siteDate == null) {
                siteDate = m_SiteDateMap.get(SITE_DEFAULT);
            }
            return siteDate;

        }

    }

    /**
     * 实例模式枚举
     */
    enum flag {
        /**
         * 多例模式
         */
        prototype,

        /**
         * 站点单例
         */
        sitesingleton,

        /**
         * 单例模式
         */
        singleton
    };

}
