/*
 * Plain JUnit tests, with no Android runtime. They check ZodiaCompute against fixed reference
 * figures within tolerances, its handling of times and days outside their usual ranges, the rules
 * of its aspect list, and the sorted copies of its planet list. Gap measures angles the short way
 * round the circle, so values near 0 and near 360 compare as close.
 */
package com.pelnedor.AstroLab.base.Script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Drives ZodiaCompute as its callers do: constructor, GetPlanets, GetPlacidusHouse,
 * GetAspects(10, 8, 5). Reference figures from shared/reference-chart.txt.
 */
public class ZodiaComputeTest {

	private static ZodiaCompute Chart(int day, int month, int year, float time, double latitude, double longitude) {
		ZodiaCompute ZC = new ZodiaCompute(day, month, year, time, latitude, longitude);
		ZC.GetPlanets();
		ZC.GetPlacidusHouse();
		ZC.GetAspects(10, 8, 5);
		return ZC;
	}

	private static double Gap(double a, double b) {
		// For 359 and 1: 358 % 360 = 358, and min(358, 2) gives 2. The modulo also keeps a
		// difference of 360 or more within one turn.
		double d = Math.abs(a - b) % 360;
		return Math.min(d, 360 - d);
	}

	@Test
	public void ParisChartAgreesWithTheReference() {
		ZodiaCompute ZC = Chart(15, 6, 1990, 14.5f, 48.8567, 2.3508);
		double[] longitudes = {84.229, 346.752, 65.870, 48.900, 11.116, 105.912, 294.026, 278.160, 283.714, 225.400, 121.235, 204.310};
		double[] speeds = {0.9551, 13.4008, 1.7208, 1.1761, 0.7188, 0.2167, -0.0587, -0.0390, -0.0250, -0.0201};
		for (int i = 0; i < 12; i++) {
			// Points 0, 1, 10 and 11 must be within 0.1 degrees and the others within 0.3. Only
			// the first ten have speeds, so only they get a speed check.
			double tolerance = (i < 2 || i > 9) ? 0.1 : 0.3;
			assertEquals("point " + i, 0, Gap(ZC.planets.get(i).getLongitude(), longitudes[i]), tolerance);
			// Only the sign of each speed is compared, so the speed figures serve as direction
			// alone.
			if (i < 10) assertEquals("speed sign " + i, Math.signum(speeds[i]), Math.signum(ZC.planets.get(i).getSpeed()), 0);
		}
		assertEquals(3.229, ZC.planets.get(1).getLatitude(), 0.1);
		assertEquals(15.853, ZC.planets.get(9).getLatitude(), 0.3);
		double[] cusps = {204.31, 231.27, 264.14, 301.23, 335.35, 2.84, 24.31, 51.27, 84.14, 121.23, 155.35, 182.84};
		// Cusp 0 matches the Ascendant's longitude 204.31 and cusp 9 the MC's 121.235 in the
		// arrays above.
		for (int i = 0; i < 12; i++)
			assertEquals("cusp " + ZC.placidusHouses.get(i).getHouseName(), 0, Gap(ZC.placidusHouses.get(i).getBegin(), cusps[i]), 0.1);
		assertEquals(21.53, ZC.GetMoonAge(), 0.2);
		// Sun at 24 Gemini in house IX, Moon at 16 Pisces
		assertEquals(2, (int) Math.floor(ZC.planets.get(0).getSign()));
		// Sign and house are fractional indices counted from 0, so floor gives sign 2 and house 8,
		// that is house IX.
		assertEquals(8, (int) Math.floor(ZC.planets.get(0).getPlacidusHouse()));
		assertEquals(11, (int) Math.floor(ZC.planets.get(1).getSign()));
	}

	@Test
	public void SouthernChartAgreesWithTheReference() {
		// Time is in decimal hours: 3 + 10/60f is 03:10, using float division.
		ZodiaCompute ZC = Chart(3, 11, 1975, 3 + 10 / 60f, -33.8688, 151.2093);
		assertEquals(0, Gap(ZC.planets.get(1).getLongitude(), 214.367), 0.1);
		assertEquals(0, Gap(ZC.planets.get(9).getLongitude(), 190.301), 0.3);
		assertTrue(ZC.planets.get(5).getSpeed() < 0);
		assertEquals(0, Gap(ZC.placidusHouses.get(1).getBegin(), 0.43), 0.1);
		assertEquals(29.06, ZC.GetMoonAge(), 0.2);
	}

	@Test
	public void TimeIsTakenModulo24OnTheGivenDay() {
		// local 01:30 at +3 on 2 Jan 2000: the callers pass the day moved back and time -1.5
		ZodiaCompute moved = Chart(1, 1, 2000, -1.5f, 48.8567, 2.3508);
		// -1.5 + 24 = 22.5, and both give the same longitudes to 1e-9, so a negative time is
		// wrapped within its day and does not move the day.
		ZodiaCompute plain = Chart(1, 1, 2000, 22.5f, 48.8567, 2.3508);
		// day 0 of a month is the last day of the month before
		ZodiaCompute dayZero = Chart(0, 1, 2000, 22.5f, 48.8567, 2.3508);
		ZodiaCompute lastDay = Chart(31, 12, 1999, 22.5f, 48.8567, 2.3508);
		for (int i = 0; i < 12; i++) {
			assertEquals(plain.planets.get(i).getLongitude(), moved.planets.get(i).getLongitude(), 1e-9);
			assertEquals(lastDay.planets.get(i).getLongitude(), dayZero.planets.get(i).getLongitude(), 1e-9);
		}
	}

	@Test
	public void AspectsPairEveryPointWithTheirTypeAndOrb() {
		ZodiaCompute ZC = Chart(15, 6, 1990, 14.5f, 48.8567, 2.3508);
		double[] angles = {0, 180, 120, 90, 60};
		double[] orbs = {10, 10, 8, 8, 5};
		boolean sunMercuryFound = false;
		for (ZodiaCompute.Aspect aspect : ZC.aspects) {
			// Each pair appears once, with the lower index first.
			assertTrue(aspect.getFirstPlanet() < aspect.getSecondPlanet());
			double separation = Gap(ZC.planets.get(aspect.getFirstPlanet()).getLongitude(), ZC.planets.get(aspect.getSecondPlanet()).getLongitude());
			// The orb is the distance from the exact angle of the aspect's type, and Gap keeps the
			// separation at or below 180. For the trine below, 120 - 114.9 = 5.1.
			assertEquals(Math.abs(separation - angles[aspect.getAspectType()]), aspect.getOrb(), 1e-9);
			// The maximum orb follows GetAspects(10, 8, 5): 10 for 0 and 180 degrees, 8 for 120
			// and 90, and 5 for 60.
			assertEquals(orbs[aspect.getAspectType()], aspect.getMaxOrb(), 0);
			assertTrue(aspect.getOrb() <= aspect.getMaxOrb());
			// Sun 84.2 and Mercury 65.9 are 18.4 apart: no aspect
			if (aspect.getFirstPlanet() == 0 && aspect.getSecondPlanet() == 2) sunMercuryFound = true;
		}
		assertTrue(!sunMercuryFound);
		// Saturn 294.0 and Venus 48.9 are 114.9 apart: a trine, orb 5.1
		ZodiaCompute.Aspect trine = Find(ZC.aspects, 3, 6);
		assertEquals(2, trine.getAspectType());
		assertEquals(5.1, trine.getOrb(), 0.3);
		// the MC is always with house X, the Ascendant the second point of its pairs
		assertEquals(9, (int) Math.floor(ZC.planets.get(10).getPlacidusHouse()));
		assertEquals(0, (int) Math.floor(ZC.planets.get(11).getPlacidusHouse()));
	}

	private static ZodiaCompute.Aspect Find(List<ZodiaCompute.Aspect> aspects, int first, int second) {
		for (ZodiaCompute.Aspect aspect : aspects)
			if (aspect.getFirstPlanet() == first && aspect.getSecondPlanet() == second) return aspect;
		// Fails the test and names the missing pair.
		throw new AssertionError("no aspect " + first + "-" + second);
	}

	@Test
	public void SortedCopiesHaveGapsAddingTo360AndLeaveThePlanetsUntouched() {
		ZodiaCompute ZC = Chart(1, 1, 2000, 12f, 40.7128, -74.006);
		double sunBefore = ZC.planets.get(0).getLongitude();
		// The sorting methods belong to the inner Planet class, so a spare Planet is made through
		// ZC.new to call them.
		ZodiaCompute.Planet p = ZC.new Planet();
		List<ZodiaCompute.Planet> sorted = p.getPlanetSortedbyLongitude(ZC.planets, true);
		double previousSum = 0, nextSum = 0;
		for (int i = 0; i < sorted.size(); i++) {
			if (i > 0) assertTrue(sorted.get(i - 1).getLongitude() <= sorted.get(i).getLongitude());
			previousSum += sorted.get(i).getPreviousPlanet();
			nextSum += sorted.get(i).getNextPlanet();
			// The gaps wrap around: the last element's next gap equals the first element's
			// previous gap, through the modulo index.
			assertEquals(sorted.get(i).getNextPlanet(), sorted.get((i + 1) % sorted.size()).getPreviousPlanet(), 1e-9);
		}
		// The gaps go once round the circle, so each sum is 360.
		assertEquals(360, previousSum, 1e-9);
		assertEquals(360, nextSum, 1e-9);
		// Shifting every element of the sorted list by 5 degrees, and then finding ZC.planets
		// unchanged at 578, shows that the sorted list holds copies.
		for (ZodiaCompute.Planet copy : sorted) copy.setLongitude(copy.getLongitude() + 5);
		// Sorting back by planet number puts the Sun at index 0 again, carrying the shifted
		// longitude.
		List<ZodiaCompute.Planet> byNumber = p.getPlanetSortedbyPlanetNumber(sorted, false);
		assertEquals(sunBefore + 5, byNumber.get(0).getLongitude(), 1e-9);
		assertEquals(sunBefore, ZC.planets.get(0).getLongitude(), 0);
	}
}
