/*
 * Checks the per-site working calendar kept by DateManager: which days count as workdays, and how
 * leave periods convert into days. @Before inserts morning and afternoon work periods for TST_CAL
 * and for 'NaN', plus a holiday range and a swapped working Saturday for TST_CAL only, then calls
 * init so the manager reloads. @After deletes those rows and calls init again, so later tests do
 * not see the test calendar.
 */
package com.valvotor.itc.manager.support.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvotor.itc.AbstractItcContextTest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 工作日历：周末、调休上班的周末、节假日，以及请假天数
 * 2026-09-26 为周六(调休上班)，10-01 至 10-03 放假，10-04 为周日
 */
public class DateManagerTest extends AbstractItcContextTest {

	@Autowired
	private DateManager dateManager;

	@Before
	public void insertCalendars() {
		jdbc.update("INSERT INTO B_DATE (SITEID, CATCODEKEY, CONFIGBEGTIME, CONFIGENDTIME) VALUES "
				+ "('TST_CAL', 'AmWorkTime', '2020-01-01 08:00:00', '2020-01-01 12:00:00'), "
				+ "('TST_CAL', 'PmWorkTime', '2020-01-01 13:00:00', '2020-01-01 17:00:00'), "
				+ "('TST_CAL', 'Festival', '2026-10-01 00:00:00', '2026-10-04 00:00:00'), "
				+ "('TST_CAL', 'FesTaskToWork', '2026-09-26 00:00:00', '2026-09-27 00:00:00'), "
				+ "('NaN', 'AmWorkTime', '2020-01-01 08:00:00', '2020-01-01 12:00:00'), "
				+ "('NaN', 'PmWorkTime', '2020-01-01 13:00:00', '2020-01-01 17:00:00')");
		// Without this reload the manager would keep serving the calendar it read before these
		// rows existed.
		dateManager.init();
	}

	@After
	public void deleteCalendars() {
		jdbc.update("DELETE FROM B_DATE WHERE SITEID IN ('TST_CAL', 'NaN')");
		dateManager.init();
	}

	private static Date at(String time) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
	}

	@Test
	public void siteCalendarIsLoadedAndUnknownSiteFallsBackToDefault() {
		assertEquals("TST_CAL", dateManager.getAppSiteDate("TST_CAL").getSiteId());
		// Eight hours come from the 08:00 to 12:00 and 13:00 to 17:00 periods, four hours each.
		assertEquals(8.0, dateManager.getAppSiteDate("TST_CAL").getWorkHours(), 0.0);
		// An unknown site gets the 'NaN' calendar.
		assertEquals("NaN", dateManager.getAppSiteDate("TST_NONE").getSiteId());
	}

	@Test
	public void workDateKnowsWeekendsSwappedWeekendsAndHolidays() throws ParseException {
		assertTrue(dateManager.checkIsWorkDate(at("2026-09-28 10:00"), "TST_CAL"));
		// The Sunday after the swapped Saturday stays an ordinary weekend day.
		assertFalse(dateManager.checkIsWorkDate(at("2026-09-27 10:00"), "TST_CAL"));
		assertTrue(dateManager.checkIsWorkDate(at("2026-09-26 10:00"), "TST_CAL"));
		assertFalse(dateManager.checkIsWorkDate(at("2026-10-01 10:00"), "TST_CAL"));
		// Midnight is the start of the swap range, and of the holiday range in the next check, so
		// both starts are inclusive.
		assertTrue(dateManager.checkIsWorkDate(at("2026-09-26 00:00"), "TST_CAL"));
		assertFalse(dateManager.checkIsWorkDate(at("2026-10-01 00:00"), "TST_CAL"));
		// The default calendar has no swap row, so for an unknown site the same Saturday is a
		// weekend day.
		assertFalse(dateManager.checkIsWorkDate(at("2026-09-26 10:00"), "TST_NONE"));
	}

	@Test
	public void leaveDaysOfHalfAndWholeDays() throws ParseException {
		// Leave days are the hours worked divided by the eight-hour day, so four morning hours
		// give 0.5.
		assertEquals(0.5, dateManager.getLeavesDays(at("2026-09-28 08:00"), at("2026-09-28 12:00"), "TST_CAL"), 0.0);
		assertEquals(0.5, dateManager.getLeavesDays(at("2026-09-28 13:00"), at("2026-09-28 17:00"), "TST_CAL"), 0.0);
		assertEquals(1.0, dateManager.getLeavesDays(at("2026-09-28 08:00"), at("2026-09-28 17:00"), "TST_CAL"), 0.0);
		// 09:00 to 11:00 is two of eight hours, which gives 0.25.
		assertEquals(0.25, dateManager.getLeavesDays(at("2026-09-28 09:00"), at("2026-09-28 11:00"), "TST_CAL"), 0.0);
		assertEquals(0.25, dateManager.getLeavesDays(at("2026-09-28 13:00"), at("2026-09-28 15:00"), "TST_CAL"), 0.0);
		// 上班前开始：从上午上班算起；结束在午休：不计下午
		assertEquals(0.25, dateManager.getLeavesDays(at("2026-09-28 07:00"), at("2026-09-28 10:00"), "TST_CAL"), 0.0);
		// Counting runs from 08:00 and stops at 12:00: four hours, 0.5.
		assertEquals(0.5, dateManager.getLeavesDays(at("2026-09-28 07:00"), at("2026-09-28 12:30"), "TST_CAL"), 0.0);
		// 09:00 to 12:00 is three hours, 3 / 8 = 0.375; the half hour of lunch adds nothing.
		assertEquals(0.375, dateManager.getLeavesDays(at("2026-09-28 09:00"), at("2026-09-28 12:30"), "TST_CAL"), 0.0);
	}

	@Test
	public void leaveDaysAcrossWeekendsHolidaysAndNewYear() throws ParseException {
		// Monday to the next Monday covers three workdays before the holiday, three holiday days,
		// a Sunday, then Monday, so 3 + 1 = 4 workdays. Counting every day instead gives the 8 in
		// the next line.
		assertEquals(4.0, dateManager.getLeavesDays(at("2026-09-28 08:00"), at("2026-10-05 17:00"), "TST_CAL"), 0.0);
		assertEquals(8.0, dateManager.getLeavesDaysContainFes(at("2026-09-28 08:00"), at("2026-10-05 17:00"), "TST_CAL"), 0.0);
		// A whole holiday counts as nothing here, but as one full day when holidays are included.
		assertEquals(0.0, dateManager.getLeavesDays(at("2026-10-01 08:00"), at("2026-10-01 17:00"), "TST_CAL"), 0.0);
		assertEquals(1.0, dateManager.getLeavesDaysContainFes(at("2026-10-01 08:00"), at("2026-10-01 17:00"), "TST_CAL"), 0.0);
		// Across the year end, Wednesday to Tuesday: New Year's Day is not in this calendar's
		// holiday rows, so five weekdays count. With weekends included, all seven days count.
		assertEquals(5.0, dateManager.getLeavesDays(at("2026-12-30 08:00"), at("2027-01-05 17:00"), "TST_CAL"), 0.0);
		assertEquals(7.0, dateManager.getLeavesDaysContainFes(at("2026-12-30 08:00"), at("2027-01-05 17:00"), "TST_CAL"), 0.0);
	}
}
