/*
 * Builds a chart through a fixed order of calls. The constructor turns the date and time into a
 * day count. GetPlanets fills the twelve points, and GetPlacidusHouse and GetAspects then read
 * that list, so both need GetPlanets first. GetPositions does the core work: each call evaluates
 * every body at one day count and, as a side effect, overwrites mRAMC and mObliquity, which the
 * house code later reads. Orbits go through GetOrbit into ecliptic vectors, are made geocentric by
 * adding the Sun's vector, and come back as angles through atan2d and rev; Planet, Aspect and
 * House carry the results.
 */
package com.pelnedor.AstroLab.base.Script;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Computes a chart for a UTC date and time at a place: the geocentric ecliptic longitude and
 * latitude of date of the Sun, the Moon and the planets to Pluto, with their speed, then the MC
 * and the Ascendant, the Placidus houses and the aspects. Positions come from mean orbital
 * elements with the main perturbations of the Moon, Jupiter, Saturn and Uranus, which keeps them
 * within a few arcminutes over the last and the next century.
 */
public class ZodiaCompute {

	/**
	 * Index is the planet number: 0 Sun .. 9 Pluto, 10 MC, 11 Ascendant. Filled by GetPlanets.
	 */
	public List<Planet> planets = new ArrayList<Planet>();
	/**
	 * Index 0 is house I at the Ascendant, index 9 house X at the MC. Filled by GetPlacidusHouse.
	 */
	public List<House> placidusHouses = new ArrayList<House>();
	/**
	 * Filled by GetAspects, with at most one entry per pair of points and the lower point number
	 * first.
	 */
	public List<Aspect> aspects = new ArrayList<Aspect>();

	/**
	 * Indexed like placidusHouses, so name i belongs to cusp i.
	 */
	private static final String[] sHouseNames = {"I","II","III","IV","V","VI","VII","VIII","IX","X","XI","XII"};
	// Aspect types 0 conjunction, 1 opposition, 2 trine, 3 square, 4 sextile
	private static final double[] AspectAngles = {0, 180, 120, 90, 60};
	/**
	 * Days per lunation; GetPlanets scales the Moon's elongation by it to get the age.
	 */
	private static final double SYNODIC_MONTH = 29.530588853;

	// days since 1999 Dec 31.0 UT
	private double mDay;
	/**
	 * In degrees, north positive; used for the semi-arcs and the Ascendant.
	 */
	private double mPlaceLatitude;
	/**
	 * In degrees, east positive; added straight to the sidereal angle in GetPositions.
	 */
	private double mPlaceLongitude;
	// right ascension of the MC and obliquity of the ecliptic, set with the positions
	private double mRAMC;
	private double mObliquity;
	/**
	 * Set by GetPlanets and 0 until then.
	 */
	private double mMoonAge;

	/**
	 * time is UTC in decimal hours and is taken modulo 24 on the given day, since the callers
	 * move the day but pass the time unwrapped. The day count is linear in the day, so a day of
	 * 0 or 32 still gives the right date. Latitude north and longitude east are positive.
	 */
	public ZodiaCompute(int day, int month, int year, float time, double latitude, double longitude) {
		// Java's % keeps the sign of the dividend, so the +24 and the second % are needed: -3
		// gives 21, and 25 gives 1.
		double hours = ((time % 24) + 24) % 24;
		// The calendar terms use int arithmetic, so each division truncates before the fraction of
		// the day is added as a double; only the last term carries the time.
		mDay = 367 * year - 7 * (year + (month + 9) / 12) / 4 + 275 * month / 9 + day - 730530 + hours / 24.0;
		mPlaceLatitude = latitude;
		mPlaceLongitude = longitude;
	}

	/**
	 * Fills planets with the 12 points. The speed is the change of longitude over one day
	 * centred on the chart's time, negative when retrograde.
	 */
	public void GetPlanets() {
		// Positions half a day either side of the chart's time give the one-day change used as the
		// speed.
		double[][] before = GetPositions(mDay - 0.5);
		double[][] after = GetPositions(mDay + 0.5);
		// computed last so that the RAMC and obliquity kept are those of the chart's time
		double[][] now = GetPositions(mDay);
		// Cleared so that a second call replaces the points instead of appending to them.
		planets.clear();
		for (int i = 0; i < 12; i++) {
			Planet p = new Planet();
			p.iNumber = i;
			p.mLongitude = now[i][0];
			// Stays 0 for the Sun, the MC and the Ascendant, because GetPositions never sets their
			// latitude.
			p.mLatitude = now[i][1];
			// Adding 180 before rev and taking it off after puts the change in [-180, 180), so a
			// crossing of 0 Aries counts as a small step: 359.5 before and 0.5 after give rev(-359
			// + 180) - 180 = 1.
			p.mSpeed = rev(after[i][0] - before[i][0] + 180) - 180;
			planets.add(p);
		}
		// The Moon's elongation east of the Sun, in [0, 360), taken as a share of a full cycle: 90
		// degrees gives 0.25 * 29.53 = 7.38 days.
		mMoonAge = rev(now[1][0] - now[0][0]) / 360.0 * SYNODIC_MONTH;
	}

	/**
	 * Fills placidusHouses and sets each planet's house. Needs GetPlanets first.
	 */
	public void GetPlacidusHouse() {
		double[] cusps = new double[12];
		cusps[0] = planets.get(11).getLongitude();
		cusps[9] = planets.get(10).getLongitude();
		// One third and two thirds of the semi-arc from the MC give XI and XII; the same fractions
		// counted back from the IC give III and II.
		cusps[10] = GetPlacidusCusp(1.0 / 3.0, false);
		cusps[11] = GetPlacidusCusp(2.0 / 3.0, false);
		cusps[1] = GetPlacidusCusp(2.0 / 3.0, true);
		cusps[2] = GetPlacidusCusp(1.0 / 3.0, true);
		// houses IV to IX are opposite X to III
		for (int i = 3; i < 9; i++)
			cusps[i] = rev(cusps[(i + 6) % 12] + 180);
		// The six cusps below were set before the loop for houses IV to IX, which needs cusps 9,
		// 10, 11, 0, 1 and 2 already filled.
		placidusHouses.clear();
		for (int i = 0; i < 12; i++)
			placidusHouses.add(new House(sHouseNames[i], cusps[i]));
		// the whole part is the house index, the fraction how far into the house the point is
		for (Planet p : planets) {
			for (int i = 0; i < 12; i++) {
				// Width of house i, taken forward across 0 Aries by rev, so a cusp at 350 followed
				// by one at 20 gives 30.
				double size = rev(cusps[(i + 1) % 12] - cusps[i]);
				double offset = rev(p.mLongitude - cusps[i]);
				// The first house whose forward span holds the point wins. With a cusp at 10, the
				// next at 40 and the point at 25, size is 30, offset is 15 and the value is i +
				// 0.5.
				if (offset < size) {
					p.mPlacidusHouse = i + offset / size;
					break;
				}
			}
		}
	}

	/**
	 * Placidus cusp at the given fraction of the semi-arc from the meridian: above the horizon
	 * from the MC (XI, XII), below it from the IC (III, II). The semi-arc depends on the cusp's
	 * own declination, so its right ascension is found by iteration.
	 */
	private double GetPlacidusCusp(double fraction, boolean below) {
		// The first guess takes the semi-arc as 90 degrees. Below the horizon the cusp is counted
		// back from the IC at RAMC + 180.
		double ra = below ? mRAMC + 180 - fraction * 90 : mRAMC + fraction * 90;
		// Runs a fixed 20 passes with no test for convergence; each pass recomputes the right
		// ascension from the semi-arc found at the previous guess.
		for (int i = 0; i < 20; i++) {
			double lambda = GetEclipticLongitude(ra);
			// The ecliptic point has no latitude, so sin(declination) = sin(obliquity) *
			// sin(longitude).
			double declination = Math.toDegrees(Math.asin(sind(mObliquity) * sind(lambda)));
			// The diurnal semi-arc comes from cos(H) = -tan(latitude) * tan(declination); the
			// nocturnal semi-arc used below is 180 minus it.
			double semiArc = Math.toDegrees(Math.acos(-Math.tan(Math.toRadians(mPlaceLatitude)) * Math.tan(Math.toRadians(declination))));
			ra = below ? mRAMC + 180 - fraction * (180 - semiArc) : mRAMC + fraction * semiArc;
		}
		return rev(GetEclipticLongitude(ra));
	}

	/**
	 * Fills aspects for every pair of points i < j. The orbs are for the conjunction and
	 * opposition, for the trine and square, and for the sextile.
	 */
	public void GetAspects(int orb1, int orb2, int orb3) {
		// One orb per aspect type, in the order of AspectAngles.
		int[] orbs = {orb1, orb1, orb2, orb2, orb3};
		aspects.clear();
		// The MC and the Ascendant are in planets, so they are paired too.
		for (int i = 0; i < planets.size(); i++) {
			for (int j = i + 1; j < planets.size(); j++) {
				// The separation is folded into [0, 180]: points at 350 and 10 give rev(340) =
				// 340, which becomes 20.
				double separation = rev(planets.get(i).mLongitude - planets.get(j).mLongitude);
				if (separation > 180) separation = 360 - separation;
				// Types are tried in table order and the first one within its orb is kept. With
				// wide, overlapping orbs the earlier type wins, and a pair never gets two aspects.
				for (int type = 0; type < AspectAngles.length; type++) {
					double orb = Math.abs(separation - AspectAngles[type]);
					if (orb <= orbs[type]) {
						// Keeps both the distance from exact and the limit it was judged against:
						// a separation of 93 with a square orb of 6 gives orb 3 of 6.
						aspects.add(new Aspect(i, j, type, orb, orbs[type]));
						break;
					}
				}
			}
		}
	}

	/**
	 * Days since the last new moon, from the Moon's elongation. Needs GetPlanets first.
	 */
	public double GetMoonAge() {
		return mMoonAge;
	}

	/**
	 * Longitude and latitude of the 12 points at the given day count. Also sets the RAMC and the
	 * obliquity for that time.
	 */
	private double[][] GetPositions(double d) {
		double[][] pos = new double[12][2];
		// Obliquity at day count d, reset on every call; GetPlanets relies on its last call being
		// at the chart's own time.
		mObliquity = 23.4393 - 3.563E-7 * d;

		// the Sun, from the Earth's orbit
		double ws = 282.9404 + 4.70935E-5 * d;
		double Ms = rev(356.0470 + 0.9856002585 * d);
		// With node and inclination 0 this is the Sun's vector seen from the Earth. Its z is
		// therefore always 0, and it can be added to heliocentric vectors below.
		double[] sun = GetOrbit(0, 0, ws, 1.0, 0.016709 - 1.151E-9 * d, Ms);
		double sunLong = atan2d(sun[1], sun[0]);
		pos[0][0] = rev(sunLong);

		// the Moon, geocentric elements, then its largest perturbations
		double Nm = 125.1228 - 0.0529538083 * d;
		double wm = 318.0634 + 0.1643573223 * d;
		double Mm = rev(115.3654 + 13.0649929509 * d);
		double[] moon = GetOrbit(Nm, 5.1454, wm, 60.2666, 0.054900, Mm);
		// Mean longitudes of the Sun and the Moon; D and F are their differences, and the periodic
		// terms below take them as arguments.
		double Ls = Ms + ws;
		double Lm = Mm + wm + Nm;
		double D = Lm - Ls;
		double F = Lm - Nm;
		pos[1][0] = rev(atan2d(moon[1], moon[0])
				- 1.274 * sind(Mm - 2 * D)
				+ 0.658 * sind(2 * D)
				- 0.186 * sind(Ms)
				- 0.059 * sind(2 * Mm - 2 * D)
				- 0.057 * sind(Mm - 2 * D + Ms)
				+ 0.053 * sind(Mm + 2 * D)
				+ 0.046 * sind(2 * D - Ms)
				+ 0.041 * sind(Mm - Ms)
				- 0.035 * sind(D)
				- 0.031 * sind(Mm + Ms)
				- 0.015 * sind(2 * F - 2 * D)
				+ 0.011 * sind(Mm - 4 * D));
		// Latitude is the angle of the vector's height over its length in the ecliptic plane, plus
		// the periodic terms.
		pos[1][1] = atan2d(moon[2], Math.hypot(moon[0], moon[1]))
				- 0.173 * sind(F - 2 * D)
				- 0.055 * sind(Mm - F - 2 * D)
				- 0.046 * sind(Mm + F - 2 * D)
				+ 0.033 * sind(F + 2 * D)
				+ 0.017 * sind(2 * Mm + F);

		// the planets, heliocentric, then seen from the Earth
		double Mj = rev(19.8950 + 0.0830853001 * d);
		double Mst = rev(316.9670 + 0.0334442282 * d);
		double Mu = rev(142.5905 + 0.011725806 * d);
		// helio[k] becomes point k + 2 in pos. Slot 7 starts null and is filled from Pluto's
		// series further down.
		double[][] helio = {
			GetOrbit(48.3313 + 3.24587E-5 * d, 7.0047 + 5.00E-8 * d, 29.1241 + 1.01444E-5 * d, 0.387098, 0.205635 + 5.59E-10 * d, 168.6562 + 4.0923344368 * d),
			GetOrbit(76.6799 + 2.46590E-5 * d, 3.3946 + 2.75E-8 * d, 54.8910 + 1.38374E-5 * d, 0.723330, 0.006773 - 1.302E-9 * d, 48.0052 + 1.6021302244 * d),
			GetOrbit(49.5574 + 2.11081E-5 * d, 1.8497 - 1.78E-8 * d, 286.5016 + 2.92961E-5 * d, 1.523688, 0.093405 + 2.516E-9 * d, 18.6021 + 0.5240207766 * d),
			GetOrbit(100.4542 + 2.76854E-5 * d, 1.3030 - 1.557E-7 * d, 273.8777 + 1.64505E-5 * d, 5.20256, 0.048498 + 4.469E-9 * d, Mj),
			GetOrbit(113.6634 + 2.38980E-5 * d, 2.4886 - 1.081E-7 * d, 339.3939 + 2.97661E-5 * d, 9.55475, 0.055546 - 9.499E-9 * d, Mst),
			GetOrbit(74.0005 + 1.3978E-5 * d, 0.7733 + 1.9E-8 * d, 96.6612 + 3.0565E-5 * d, 19.18171 - 1.55E-8 * d, 0.047318 + 7.45E-9 * d, Mu),
			GetOrbit(131.7806 + 3.0173E-5 * d, 1.7700 - 2.55E-7 * d, 272.8461 - 6.027E-6 * d, 30.05826 + 3.313E-8 * d, 0.008606 + 2.15E-9 * d, 260.2471 + 0.005995147 * d),
			null
		};
		// perturbations in longitude and latitude of Jupiter, Saturn and Uranus by each other
		double[][] perturbation = {
			{-0.332 * sind(2 * Mj - 5 * Mst - 67.6) - 0.056 * sind(2 * Mj - 2 * Mst + 21) + 0.042 * sind(3 * Mj - 5 * Mst + 21)
				- 0.036 * sind(Mj - 2 * Mst) + 0.022 * cosd(Mj - Mst) + 0.023 * sind(2 * Mj - 3 * Mst + 52) - 0.016 * sind(Mj - 5 * Mst - 69), 0},
			{0.812 * sind(2 * Mj - 5 * Mst - 67.6) - 0.229 * cosd(2 * Mj - 4 * Mst - 2) + 0.119 * sind(Mj - 2 * Mst - 3)
				+ 0.046 * sind(2 * Mj - 6 * Mst - 69) + 0.014 * sind(Mj - 3 * Mst + 32),
				-0.020 * cosd(2 * Mj - 4 * Mst - 2) + 0.018 * sind(2 * Mj - 6 * Mst - 49)},
			{0.040 * sind(Mst - 2 * Mu + 6) + 0.035 * sind(Mst - 3 * Mu + 33) - 0.015 * sind(Mj - Mu + 20), 0}
		};
		// Rows 0 to 2 of perturbation apply to helio 3 to 5, matching the order in which the list
		// above gives Jupiter, Saturn and Uranus.
		for (int i = 3; i < 6; i++)
			helio[i] = Perturb(helio[i], perturbation[i - 3][0], perturbation[i - 3][1]);

		// Pluto from its own series, which gives the heliocentric position of date
		double S = 50.03 + 0.033459652 * d;
		double P = 238.95 + 0.003968789 * d;
		double plutoLong = 238.9508 + 0.00400703 * d
				- 19.799 * sind(P) + 19.848 * cosd(P) + 0.897 * sind(2 * P) - 4.956 * cosd(2 * P)
				+ 0.610 * sind(3 * P) + 1.211 * cosd(3 * P) - 0.341 * sind(4 * P) - 0.190 * cosd(4 * P)
				+ 0.128 * sind(5 * P) - 0.034 * cosd(5 * P) - 0.038 * sind(6 * P) + 0.031 * cosd(6 * P)
				+ 0.020 * sind(S - P) - 0.010 * cosd(S - P);
		double plutoLat = -3.9082
				- 5.453 * sind(P) - 14.975 * cosd(P) + 3.527 * sind(2 * P) + 1.673 * cosd(2 * P)
				- 1.051 * sind(3 * P) + 0.328 * cosd(3 * P) + 0.179 * sind(4 * P) - 0.292 * cosd(4 * P)
				+ 0.019 * sind(5 * P) + 0.100 * cosd(5 * P) - 0.031 * sind(6 * P) - 0.026 * cosd(6 * P)
				+ 0.011 * cosd(S - P);
		double plutoDist = 40.72
				+ 6.68 * sind(P) + 6.90 * cosd(P) - 1.18 * sind(2 * P) - 0.03 * cosd(2 * P)
				+ 0.15 * sind(3 * P) - 0.14 * cosd(3 * P);
		// Pluto's series give longitude, latitude and distance, which are turned into a vector so
		// that one geocentric step serves all eight bodies.
		helio[7] = Rectangular(plutoLong, plutoLat, plutoDist);

		for (int i = 0; i < 8; i++) {
			// The geocentric vector is the body's heliocentric vector plus the Sun's vector from
			// the Earth.
			double x = helio[i][0] + sun[0];
			double y = helio[i][1] + sun[1];
			pos[i + 2][0] = rev(atan2d(y, x));
			// Only the body's own z is used, because the Sun's z is always 0.
			pos[i + 2][1] = atan2d(helio[i][2], Math.hypot(x, y));
		}

		// MC and Ascendant from the local sidereal time
		mRAMC = rev(280.46061837 + 360.98564736629 * (d - 1.5) + mPlaceLongitude);
		pos[10][0] = rev(GetEclipticLongitude(mRAMC));
		// atan2 keeps the correct quadrant, where a plain arctangent could put the Ascendant 180
		// degrees off.
		pos[11][0] = rev(atan2d(cosd(mRAMC), -(sind(mRAMC) * cosd(mObliquity) + Math.tan(Math.toRadians(mPlaceLatitude)) * sind(mObliquity))));
		return pos;
	}

	// longitude of the point of the ecliptic at the given right ascension
	private double GetEclipticLongitude(double rightAscension) {
		// tan(longitude) = sin(RA) / (cos(RA) * cos(obliquity)). atan2 returns (-180, 180], so
		// callers pass the result through rev.
		return atan2d(sind(rightAscension), cosd(rightAscension) * cosd(mObliquity));
	}

	/**
	 * Ecliptic rectangular position in the orbit's units, from the node N, inclination i,
	 * argument of perihelion w, semi-major axis a, eccentricity e and mean anomaly M.
	 */
	private static double[] GetOrbit(double N, double i, double w, double a, double e, double M) {
		// Solves Kepler's equation M = E - e sin E in degrees; e sin E is in radians, hence
		// toDegrees. It starts from a second-order guess, then takes ten Newton steps.
		double E = M + Math.toDegrees(e * sind(M) * (1 + e * cosd(M)));
		for (int k = 0; k < 10; k++)
			E = E - (E - Math.toDegrees(e * sind(E)) - M) / (1 - e * cosd(E));
		// Position in the orbital plane with the perihelion on the x axis; v and r are the angle
		// and length of that vector.
		double xv = a * (cosd(E) - e);
		double yv = a * Math.sqrt(1 - e * e) * sind(E);
		double v = atan2d(yv, xv);
		double r = Math.hypot(xv, yv);
		// Rotates by w, i and N into the ecliptic frame; the units follow a.
		return new double[] {
			r * (cosd(N) * cosd(v + w) - sind(N) * sind(v + w) * cosd(i)),
			r * (sind(N) * cosd(v + w) + cosd(N) * sind(v + w) * cosd(i)),
			r * sind(v + w) * sind(i)
		};
	}

	private static double[] Perturb(double[] xyz, double dLong, double dLat) {
		// Converts back to longitude, latitude and length, adds the corrections in degrees, and
		// rebuilds a vector of the same length.
		double r = Math.sqrt(xyz[0] * xyz[0] + xyz[1] * xyz[1] + xyz[2] * xyz[2]);
		return Rectangular(atan2d(xyz[1], xyz[0]) + dLong, atan2d(xyz[2], Math.hypot(xyz[0], xyz[1])) + dLat, r);
	}

	private static double[] Rectangular(double lon, double lat, double r) {
		// Spherical to rectangular, with angles in degrees.
		return new double[] {r * cosd(lon) * cosd(lat), r * sind(lon) * cosd(lat), r * sind(lat)};
	}

	private static double sind(double x) {
		return Math.sin(Math.toRadians(x));
	}

	private static double cosd(double x) {
		return Math.cos(Math.toRadians(x));
	}

	private static double atan2d(double y, double x) {
		return Math.toDegrees(Math.atan2(y, x));
	}

	// angle brought into [0, 360)
	private static double rev(double x) {
		// Uses floor rather than %, so negative angles wrap upward: rev(-30) = 330, and rev(360) =
		// 0.
		return x - Math.floor(x / 360.0) * 360.0;
	}

	/**
	 * A point of the chart. This is an inner class, like cFileManager.NameEntry, so the sorts are
	 * called on an instance made with ZC.new Planet().
	 */
	public class Planet {
		/**
		 * Point number and the index into planets; NUMBER_COMPARATOR sorts by it.
		 */
		private int iNumber;
		private double mLongitude;
		private double mLatitude;
		private double mSpeed;
		/**
		 * The whole part is the house index and the fraction is the depth into the house; it stays
		 * 0 until GetPlacidusHouse runs.
		 */
		private double mPlacidusHouse;
		private double mPreviousPlanet;
		private double mNextPlanet;

		public Planet() {
		}

		/**
		 * Copies every field, for the lists built with clone true.
		 */
		public Planet(Planet p) {
			iNumber = p.iNumber;
			mLongitude = p.mLongitude;
			mLatitude = p.mLatitude;
			mSpeed = p.mSpeed;
			mPlacidusHouse = p.mPlacidusHouse;
			mPreviousPlanet = p.mPreviousPlanet;
			mNextPlanet = p.mNextPlanet;
		}

		public double getLongitude() {
			return mLongitude;
		}

		public void setLongitude(double longitude) {
			mLongitude = longitude;
		}

		public double getLatitude() {
			return mLatitude;
		}

		public double getSpeed() {
			return mSpeed;
		}

		/**
		 * The whole part is the sign, 0 Aries .. 11 Pisces.
		 */
		public double getSign() {
			// A longitude of 75 gives 2.5: sign 2, half way through. rev also copes with values
			// set outside [0, 360) through setLongitude.
			return rev(mLongitude) / 30.0;
		}

		/**
		 * The whole part is the index into placidusHouses.
		 */
		public double getPlacidusHouse() {
			return mPlacidusHouse;
		}

		/**
		 * Gap in degrees to the point before this one in longitude order, set by
		 * getPlanetSortedbyLongitude.
		 */
		public double getPreviousPlanet() {
			return mPreviousPlanet;
		}

		public void setPreviousPlanet(double gap) {
			mPreviousPlanet = gap;
		}

		public double getNextPlanet() {
			return mNextPlanet;
		}

		public void setNextPlanet(double gap) {
			mNextPlanet = gap;
		}

		private final Comparator<Planet> LONGITUDE_COMPARATOR = new Comparator<Planet>() {
			public int compare(Planet p1, Planet p2) {
				return Double.compare(p1.mLongitude, p2.mLongitude);
			}
		};

		private final Comparator<Planet> NUMBER_COMPARATOR = new Comparator<Planet>() {
			public int compare(Planet p1, Planet p2) {
				// Numbers run from 0 to 11, so the subtraction cannot overflow.
				return p1.iNumber - p2.iNumber;
			}
		};

		/**
		 * With clone true the result holds copies; otherwise it holds the same objects. The gaps
		 * to the neighbours are set around the circle, so they add up to 360.
		 */
		public List<Planet> getPlanetSortedbyLongitude(List<Planet> e, boolean clone) {
			// Always returns a new list, so the sort never reorders e. Without clone, the gaps are
			// written into e's own objects.
			List<Planet> sorted = GetList(e, clone);
			Collections.sort(sorted, LONGITUDE_COMPARATOR);
			int size = sorted.size();
			for (int i = 0; i < size; i++) {
				Planet p = sorted.get(i);
				// Neighbours wrap around: the first point's previous neighbour is the last one, so
				// 10 after 350 gives 20. With one point both gaps are 0, and an empty list skips
				// the loop.
				p.mPreviousPlanet = rev(p.mLongitude - sorted.get((i + size - 1) % size).mLongitude);
				p.mNextPlanet = rev(sorted.get((i + 1) % size).mLongitude - p.mLongitude);
			}
			return sorted;
		}

		public List<Planet> getPlanetSortedbyPlanetNumber(List<Planet> e, boolean clone) {
			List<Planet> sorted = GetList(e, clone);
			Collections.sort(sorted, NUMBER_COMPARATOR);
			return sorted;
		}

		private List<Planet> GetList(List<Planet> e, boolean clone) {
			// Sized to e up front; the order of e is kept until the caller sorts.
			List<Planet> list = new ArrayList<Planet>(e.size());
			for (Iterator<Planet> it = e.iterator(); it.hasNext();)
				list.add(clone ? new Planet(it.next()) : it.next());
			return list;
		}
	}

	/**
	 * One aspect between two points, identified by point number, with a type index into
	 * AspectAngles.
	 */
	public class Aspect {
		private int iFirstPlanet;
		private int iSecondPlanet;
		private int iAspectType;
		private double mOrb;
		private double mMaxOrb;

		public Aspect(int firstPlanet, int secondPlanet, int aspectType, double orb, double maxOrb) {
			iFirstPlanet = firstPlanet;
			iSecondPlanet = secondPlanet;
			iAspectType = aspectType;
			mOrb = orb;
			mMaxOrb = maxOrb;
		}

		public int getFirstPlanet() {
			return iFirstPlanet;
		}

		public int getSecondPlanet() {
			return iSecondPlanet;
		}

		/**
		 * 0 conjunction, 1 opposition, 2 trine, 3 square, 4 sextile.
		 */
		public int getAspectType() {
			return iAspectType;
		}

		/**
		 * Distance in degrees from the exact aspect.
		 */
		public double getOrb() {
			return mOrb;
		}

		public double getMaxOrb() {
			return mMaxOrb;
		}
	}

	/**
	 * Name and starting longitude of one Placidus house; the house ends where the next one in the
	 * list begins.
	 */
	public class House {
		private String sHouseName;
		private double mBegin;

		public House(String houseName, double begin) {
			sHouseName = houseName;
			mBegin = begin;
		}

		public String getHouseName() {
			return sHouseName;
		}

		/**
		 * Longitude of the cusp in degrees.
		 */
		public double getBegin() {
			return mBegin;
		}
	}
}
