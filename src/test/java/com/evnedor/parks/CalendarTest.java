/*
 * Drives the weekly and monthly calendar screens end to end under Robolectric. Each screen is
 * started from the Welcome screen or directly with hand-built extras. The test compares what the
 * grid marks and what the list shows against dates computed from EVENTS relative to today. Helpers
 * read a screen's state (marked, events), act on it (click, tap, filter) and wait for it (shown);
 * every action is followed by a wait so that loading settles before an assertion. Tests that
 * change JVM-wide settings restore them in finally so that later tests start clean. Those settings
 * are the default Locale, the mapapps.url property and the AsyncTask executor.
 */
package com.evnedor.parks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The weekly and monthly calendars, from the Welcome screen's Calendar item, on the stand-in's events.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends ParksTestBase {
	/** The events of stubs/mapapps/sample-data.xml: day offset from today and name (today's two aside). */
	static final Map<Integer, String> EVENTS = Map.of(0, "Sunrise Hike", 1, "Boathouse Open House", 3,
			"Story Time at the Nature Center", -2, "Volunteer Cleanup", 9, "Evening Concert on the Lawn", 16,
			"Riverbend Founders Day", 40, "Autumn Trail Run");
	static final LocalDate TODAY = LocalDate.now();
	/**
	 * getValue() runs from 1 for Monday to 7 for Sunday, so % 7 counts the days since the last
	 * Sunday. On a Wednesday, 3 % 7 = 3 and SUNDAY is three days back; on a Sunday, 7 % 7 = 0 and
	 * SUNDAY is today.
	 */
	static final LocalDate SUNDAY = TODAY.minusDays(TODAY.getDayOfWeek().getValue() % 7);

	/**
	 * Builds a menu item with only its id set, to pass straight to a screen's
	 * MenuItemSelectedEvent in place of a tap on the menu.
	 */
	static CustomMenuItem item(int id) {
		CustomMenuItem item = new CustomMenuItem();
		item.setId(id);
		return item;
	}

	/**
	 * Waits until the calendar layout is visible, which these tests take as loading having
	 * finished. It returns the same activity so that calls can chain.
	 */
	static <T extends Activity> T shown(T calendar) {
		waitFor(() -> calendar.findViewById(R.id.calendarlayout).getVisibility() == View.VISIBLE);
		return calendar;
	}

	/**
	 * Starts the Welcome screen with no extras, selects its item 4, and returns the WeeklyView
	 * that this selection opens, once it is shown.
	 */
	static WeeklyView weekly() {
		WelcomeActivity welcome = start(WelcomeActivity.class, (android.os.Bundle) null);
		welcome.MenuItemSelectedEvent(item(4));
		return shown(follow(welcome, WeeklyView.class));
	}

	/** Days of month of the sample events from..to. */
	static TreeSet<String> days(LocalDate from, LocalDate to) {
		// Strings sort as text here, so 10 comes before 9. That does not matter, because the set
		// is only compared for equality with marked's set, which is built the same way.
		TreeSet<String> days = new TreeSet<String>();
		for (int offset : EVENTS.keySet()) {
			LocalDate d = TODAY.plusDays(offset);
			// Both ends are inclusive, so an event on from or on to counts.
			if (!d.isBefore(from) && !d.isAfter(to)) {
				days.add(String.valueOf(d.getDayOfMonth()));
			}
		}
		return days;
	}

	static TreeSet<String> marked(Activity calendar) {
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		TreeSet<String> marked = new TreeSet<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Asking the adapter for a fresh view at each position covers every cell, including
			// cells not laid out on screen, which getChildAt would miss.
			View cell = grid.getAdapter().getView(i, null, grid);
			// A cell counts as marked when its date_icon is visible, and its date text is what
			// gets collected.
			if (cell.findViewById(R.id.date_icon).getVisibility() == View.VISIBLE) {
				marked.add(((TextView) cell.findViewById(R.id.date)).getText().toString());
			}
		}
		return marked;
	}

	static String events(Activity calendar) {
		// The whole list comes back as one string, so tests look for events with contains.
		return rows((ListView) calendar.findViewById(R.id.calendarlistview));
	}

	static void click(Activity calendar, int id) {
		calendar.findViewById(id).performClick();
		// With a condition that is already true, waitFor is called only for the processing it does
		// before checking, so the click's effects are settled before the caller's next assertion.
		waitFor(() -> true);
	}

	/** A finger's tap on the grid cell showing that day ("" is a blank cell). */
	static void tap(Activity calendar, String day) {
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		// Only laid-out children are searched, and the first cell whose date text equals day wins,
		// so an empty day picks the first blank cell.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (((TextView) cell.findViewById(R.id.date)).getText().toString().equals(day)) {
				int[] at = new int[2];
				cell.getLocationInWindow(at);
				// The centre of the cell in window coordinates. For example, a cell at (100, 300)
				// sized 60 by 80 is tapped at (130, 340).
				float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
				long t = SystemClock.uptimeMillis();
				// Sending DOWN, then UP 50 ms later, to the root view routes the touch through
				// normal dispatch to the GridView. This exercises the grid's own tap handling
				// rather than calling performItemClick.
				cell.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				cell.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				// Idling the main looper for a second runs the callbacks the grid posts with a
				// delay after a tap, so the tap's effect is in place on return.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return;
			}
		}
		throw new AssertionError("no cell " + day);
	}

	@Test
	public void weekMarksEventDaysStepsAndListsADaysEvents() {
		WeeklyView week = weekly();
		// The current week runs from SUNDAY to SUNDAY+6, Sunday through Saturday.
		assertEquals(days(SUNDAY, SUNDAY.plusDays(6)), marked(week));
		// Today's list shows each time as hh:mmAM, followed by two spaces and the event name.
		assertTrue(events(week).contains("07:05AM  Sunrise Hike") && events(week).contains("11:30AM  Family Picnic Day"));
		click(week, R.id.next);
		assertEquals(days(SUNDAY.plusDays(7), SUNDAY.plusDays(13)), marked(week));
		click(week, R.id.previous);
		// Two steps back from next week land on the week before the current one.
		click(week, R.id.previous);
		assertEquals(days(SUNDAY.minusDays(7), SUNDAY.minusDays(1)), marked(week));
		// Back on the current week before a day is picked.
		click(week, R.id.next);
		// one of these falls in every week
		int offset = TODAY.plusDays(1).isAfter(SUNDAY.plusDays(6)) ? -2 : 1;
		// Tomorrow is used unless today is Saturday, when tomorrow falls in the next week; then
		// two days ago, a Thursday, is inside this week. For example, on a Saturday SUNDAY+6 is
		// today, tomorrow is after it, and offset becomes -2.
		tap(week, String.valueOf(TODAY.plusDays(offset).getDayOfMonth()));
		assertTrue(events(week).contains(EVENTS.get(offset)));
		// Tapping another day replaces today's list with that day's events, so Sunrise Hike, which
		// is today's event, must be gone.
		assertFalse(events(week).contains("Sunrise Hike"));
	}

	@Test
	public void monthlyToggleMarksDaysStepsMonthsAndListsADatesEvents() {
		WeeklyView week = weekly();
		// The weekly screen's spinner reads Monthly, and clicking it opens the month view.
		assertEquals("Monthly", text(week, R.id.spinner));
		click(week, R.id.spinner);
		CalendarView month = shown(follow(week, CalendarView.class));
		LocalDate first = TODAY.withDayOfMonth(1);
		// The month runs from its first day to the day before the next month's first day, covering
		// 28 to 31 days.
		assertEquals(days(first, first.plusMonths(1).minusDays(1)), marked(month));
		// The month view starts out listing today's events.
		assertTrue(events(month).contains("Sunrise Hike"));
		click(month, R.id.next);
		assertEquals(days(first.plusMonths(1), first.plusMonths(2).minusDays(1)), marked(month));
		// one of these falls in every next month
		int offset = TODAY.plusDays(40).getMonth() == first.plusMonths(1).getMonth() ? 40 : 16;
		// Offset 40 is used when today plus 40 days lands in next month; otherwise offset 16 is
		// used. On January 25, plus 40 is March 6, so 16 gives February 10. On January 1, plus 40
		// is February 10, so 40 is used. Only the Month is compared, which is enough because
		// neither offset can reach the same month a year later.
		tap(month, String.valueOf(TODAY.plusDays(offset).getDayOfMonth()));
		String listed = events(month);
		assertTrue(listed.contains(EVENTS.get(offset)));
		assertFalse(listed.contains("Sunrise Hike"));
		// a blank leading cell takes no tap
		if (((TextView) ((GridView) month.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.date)).length() == 0) {
			tap(month, "");
			assertEquals(listed, events(month));
		}
		click(month, R.id.previous);
		click(month, R.id.previous);
		// Two steps back from next month land on last month.
		assertEquals(days(first.minusMonths(1), first.minusDays(1)), marked(month));
	}

	@Test
	public void filterListsMatchingEventsWhoseDetailsKeepTheLevel() {
		// Filtering on Hiking Trails keeps Sunrise Hike and drops Family Picnic Day from the
		// weekly list.
		WeeklyView filtered = filter(weekly(), "Hiking Trails", WeeklyView.class);
		assertTrue(events(filtered).contains("Sunrise Hike"));
		assertFalse(events(filtered).contains("Family Picnic Day"));
		ListView list = (ListView) filtered.findViewById(R.id.calendarlistview);
		// Row 0 opens that row's event in Showevents.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Showevents event = follow(filtered, Showevents.class);
		event.MenuItemSelectedEvent(item(4));
		// Item 4 from the event's menu opens a weekly view again. It lists Family Picnic Day, so
		// the earlier filter does not carry into it.
		assertTrue(events(shown(follow(event, WeeklyView.class))).contains("Family Picnic Day"));

		click(filtered, R.id.spinner);
		// The filtered weekly view's spinner opens the month view, which is then filtered on
		// Picnic Areas.
		CalendarView month = filter(shown(follow(filtered, CalendarView.class)), "Picnic Areas", CalendarView.class);
		assertTrue(events(month).contains("Family Picnic Day"));
		assertFalse(events(month).contains("Sunrise Hike"));
	}

	static <T extends Activity> T filter(Activity calendar, String name, Class<T> back) {
		// The filtersubtitle view opens the filter list.
		click(calendar, R.id.filtersubtitle);
		FilterListActivityCalender filters = follow(calendar, FilterListActivityCalender.class);
		ListView list = (ListView) filters.findViewById(R.id.listm);
		// Every laid-out row whose title equals name is clicked, once per matching row; rows that
		// are not laid out are never seen.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(name)) {
				list.performItemClick(list.getChildAt(i), i, 0);
			}
		}
		click(filters, R.id.okbutton);
		// OK leads back to a calendar of type back, which is returned once it is shown.
		return shown(follow(filters, back));
	}

	/** The extras the Welcome screen sends, in that filter mode (none: left out) and, after a filter, on that date. */
	static Bundle level(String filter, String date) {
		// Without a filter mode the ent_filt key is absent rather than null. With a date, the
		// filter ids 1, 2 and 3 are added as well.
		Bundle b = new Bundle();
		b.putString("hlevel", "ENTERPRISES");
		b.putString("hlevelId", "1");
		b.putInt("entid", 1);
		if (filter != null) {
			b.putString("ent_filt", filter);
		}
		if (date != null) {
			b.putString("selecteddate", date);
			b.putIntegerArrayList("selectedfilterids", new ArrayList<Integer>(List.of(1, 2, 3)));
		}
		return b;
	}

	@Test
	public void calendarsOpenWithoutAFilterModeOrWithTheServiceDown() {
		// The month name and year in US English; a day in March 2025 gives March 2025.
		String thisMonth = TODAY.format(java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US));
		// With no extras at all, the month view still opens on the current month.
		assertEquals(thisMonth, text(shown(start(CalendarView.class, (Bundle) null)), R.id.caltitle));
		shown(start(WeeklyView.class, (Bundle) null));
		// With level extras but no filter mode, today's events are listed.
		assertTrue(events(shown(start(WeeklyView.class, level(null, null)))).contains("Sunrise Hike"));
		// Port 1 on the loopback address is used so that the service cannot be reached. The month
		// view must still show, with an empty list.
		System.setProperty("mapapps.url", "http://127.0.0.1:1/MapApps/MapAppWebServices?wsdl");
		try {
			assertEquals("", events(shown(start(CalendarView.class, level("BEFOREFILTER", null)))));
		} finally {
			// mapapps.url is JVM-wide, so it is pointed back at the shared server even if the
			// assertion fails.
			pointAt(server);
		}
	}

	@Test
	public void monthListsADaysEventsInAnotherLanguage() {
		Locale before = Locale.getDefault();
		Locale.setDefault(new Locale("ru"));
		try {
			// Under a default locale whose month and day names differ from English, today's events
			// must still be listed.
			assertTrue(events(shown(start(CalendarView.class, level("BEFOREFILTER", null)))).contains("Sunrise Hike"));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void weekdayHeadersShowWhateverTheLoadingTasksPace() {
		PausedExecutorService tasks = new PausedExecutorService();
		// AsyncTasks go to a paused executor and run only at runAll, so both screens are built
		// before any loading task has run.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		try {
			Activity month = start(CalendarView.class, level("BEFOREFILTER", null));
			Activity week = start(WeeklyView.class, level("BEFOREFILTER", null));
			// Runs all the queued loading tasks, in the order they were submitted.
			tasks.runAll();
			for (Activity calendar : List.of(shown(month), shown(week))) {
				StringBuilder headers = new StringBuilder();
				// texts gathers the header grid's texts into headers. The expected string has a
				// space after each weekday, with Sunday first.
				texts(calendar.findViewById(R.id.gridView1), headers);
				assertEquals("Sun Mon Tue Wed Thu Fri Sat ", headers.toString());
			}
		} finally {
			// Restores the default AsyncTask executor so that later tests are not left paused.
			ShadowPausedAsyncTask.reset();
		}
	}

	/** The date the screen's Filter button hands on. */
	static String dateSent(WeeklyView week) {
		// The filter screen is started with the selected date as an extra; getNextStartedActivity
		// reads that intent without running it.
		week.findViewById(R.id.filtersubtitle).performClick();
		return shadowOf(week).getNextStartedActivity().getStringExtra("selecteddate");
	}

	@Test
	public void newYearWeeksShowTheirOwnDaysAndStepByOneWeek() {
		// Opened on Tuesday 2025-12-30, the week runs from Sunday December 28 to Saturday January
		// 3. The title shows both ends with two-digit years.
		WeeklyView week = shown(start(WeeklyView.class, level("AFTERFILTER", "2025-12-30")));
		assertEquals("DEC 28, 25-JAN 3, 26", text(week, R.id.caltitle));
		tap(week, "28");
		// Tapping 28 makes it the date handed on, in yyyy-MM-dd form.
		assertEquals("2025-12-28", dateSent(week));
		// One step forward starts on the very next Sunday, January 4, across the change of year.
		click(week, R.id.next);
		assertEquals("JAN 4, 26-JAN 10, 26", text(week, R.id.caltitle));
		click(week, R.id.previous);
		// back on the week it opened on, with no day tapped since
		assertEquals("2025-12-30", dateSent(week));

		// 2022 has a 53rd week
		week = shown(start(WeeklyView.class, level("AFTERFILTER", "2023-1-5")));
		// Opened on Thursday 2023-1-5, given with an unpadded month and day, the week is January 1
		// to 7. One step back must give December 25 to 31, neither skipping nor repeating a week.
		click(week, R.id.previous);
		assertEquals("DEC 25, 22-DEC 31, 22", text(week, R.id.caltitle));
	}

	@Test
	public void aWeekStartingOnMondayStepsOutOfA53rdWeekByOneWeek() {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// there the 53rd week of 2020 ends on Saturday January 2, 2021
			WeeklyView week = shown(start(WeeklyView.class, level("AFTERFILTER", "2020-12-30")));
			// Opened on Wednesday 2020-12-30, one step forward must end seven days after the
			// opened week's Saturday, January 2, that is on January 9, even though this locale
			// starts weeks on Monday.
			click(week, R.id.next);
			assertTrue(text(week, R.id.caltitle).endsWith("JAN 9, 21"));
		} finally {
			// The default locale is JVM-wide, so it is restored in finally.
			Locale.setDefault(before);
		}
	}
}
