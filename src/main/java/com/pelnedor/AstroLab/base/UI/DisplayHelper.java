package com.pelnedor.AstroLab.base.UI;

import android.content.Context;

import com.pelnedor.AstroLab.base.R;
import com.pelnedor.AstroLab.base.Script.ZodiaCompute;

public class DisplayHelper {

	private Context mContext;
	// Double array which can hold the speed of each of the 12 chart points
	private double Speed[] = new double[12];
	private ZodiaCompute ZC;

	/**
	 * The context is used only for resource lookups. ZC is read on every call, so each result
	 * reflects its state at that moment.
	 */
	public DisplayHelper(Context _Context, ZodiaCompute _ZC) {
		this.mContext = _Context;
		this.ZC = _ZC;
	}

	/**
	 * This function will be called to add left & zeroes to hours/minutes/seconds etc..
	 * [EN] add zero to the string values if needed.
	 *
	 * @return String
	 */
	private static String pad(int c) {
		// A single digit gets a leading zero, so 7 gives "07" and 12 gives "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * @return String
	 * the solar sign
	 */
	public String DisplaySolar() {
		// Planet index 0 is used for the Sun throughout this class, matching DiplaySunText.
		return mContext.getResources().getString(R.string.SolarSign) + GetSign(0);
	}

	/**
	 * @return String the ASC or Ascendant sign
	 */
	public String DisplayASC() {
		// Index 11 is the Ascendant, the same slot that DisplayAscText reads.
		return mContext.getResources().getString(R.string.AscSign) + GetSign(11);
	}

	/**
	 * @return String the special time representation of a planet
	 * [EN] This function will display the longitude within its sign as degree° minutes'.
	 */
	public String DisplayPlanetLongitude(int Planet1) {
		return GetShortTimed(ZC.planets.get(Planet1).getLongitude());
	}

	/**
	 * @param Long
	 * @return a short time representation in String
	 * [EN] Get a longitude to transform in a shorter string
	 */
	private String GetShortTimed(double Long) {
		// Each range subtracts its own multiple of 30, which leaves a value of at most 30, so no
		// later test in the chain can fire again. For example, 95.5 becomes 5.5 and prints
		// "05°30'". An exact sign boundary such as 60.0 becomes 30 and prints "30°00'", not
		// "00°00'". Values at or below 30 pass through unchanged.
		if ((Long > 30.0) && (Long <= 60.0)) Long = Long - 30;
		if ((Long > 60.0) && (Long <= 90.0)) Long = Long - 60;
		if ((Long > 90.0) && (Long <= 120.0)) Long = Long - 90;
		if ((Long > 120.0) && (Long <= 150.0)) Long = Long - 120;
		if ((Long > 150.0) && (Long <= 180.0)) Long = Long - 150;
		if ((Long > 180.0) && (Long <= 210.0)) Long = Long - 180;
		if ((Long > 210.0) && (Long <= 240.0)) Long = Long - 210;
		if ((Long > 240.0) && (Long <= 270.0)) Long = Long - 240;
		if ((Long > 270.0) && (Long <= 300.0)) Long = Long - 270;
		if ((Long > 300.0) && (Long <= 330.0)) Long = Long - 300;
		if ((Long > 330.0) && (Long <= 360.0)) Long = Long - 330;
		double minut = (Long - Math.floor(Long)) * 60.0;

		return pad((int) Math.floor(Long)) + "\u00B0" + pad((int) Math.floor(minut)) + "'";
	}

	/**
	 * @param planet
	 * @return a Zodiac Sign in String according to user Locale
	 */
	private String GetSign(int planet) {
		double sign = ZC.planets.get(planet).getSign();
		String[] mDrawableNames = mContext.getResources().getStringArray(R.array.signs);
		// The sign value is floored and used directly as an index into R.array.signs, so it must
		// lie within that array's range.
		return mDrawableNames[(int) Math.floor(sign)];
	}


	/**
	 * Get a short sign description in english
	 *
	 * @return String[]
	 */
	public String[] GetShortSign() {

		String[] Sign = new String[12];

		// The fixed bound of 12 requires ZC.planets to hold at least 12 entries.
		for (int i = 0; i < 12; i++) {

			double Long = ZC.planets.get(i).getLongitude();

			// A longitude of exactly 0, or one outside (0, 360], matches no range, and that entry
			// stays null.
			if ((Long > 0) && (Long <= 30.0)) {
				Sign[i] = "Ari";
			}
			if ((Long > 30.0) && (Long <= 60.0)) {
				Sign[i] = "Tau";
			}
			if ((Long > 60.0) && (Long <= 90.0)) {
				Sign[i] = "Gem";
			}
			if ((Long > 90.0) && (Long <= 120.0)) {
				Sign[i] = "Can";
			}
			if ((Long > 120.0) && (Long <= 150.0)) {
				Sign[i] = "Leo";
			}
			if ((Long > 150.0) && (Long <= 180.0)) {
				Sign[i] = "Vir";
			}
			if ((Long > 180.0) && (Long <= 210.0)) {
				Sign[i] = "Lib";
			}
			if ((Long > 210.0) && (Long <= 240.0)) {
				Sign[i] = "Sco";
			}
			if ((Long > 240.0) && (Long <= 270.0)) {
				Sign[i] = "Sag";
			}
			if ((Long > 270.0) && (Long <= 300.0)) {
				Sign[i] = "Cap";
			}
			if ((Long > 300.0) && (Long <= 330.0)) {
				Sign[i] = "Aqu";
			}
			if ((Long > 330.0) && (Long <= 360.0)) {
				Sign[i] = "Pis";
			}
		}

		return Sign;
	}

	/**
	 * Return if a planet is retrograde according to it's speed.
	 *
	 * @param Planet1
	 * @return String
	 */
	public String GetRetrograde(int Planet1) {

		String Ret[] = new String[12];
		
		/* R = Retrograde
		   sR = Turning Retrograde
		   sD = Shifting Direct
		   D = Direct
		*/
		// [EN] 1/72 degree = 50 arcseconds
		double Threshold = 0.013888888888888888889;

		for (int i = 0; i < 12; i++) {

			if (ZC.planets.get(i).getSpeed() < -Threshold) {
				Ret[i] = "R";
			}

			// The tests run in order, and a later match overwrites an earlier label, so "D"
			// replaces "sD" when both match. A speed that matches no test leaves that entry null.
			if ((ZC.planets.get(i).getSpeed() > -Threshold) && (Speed[i] <= 0)) {
				Ret[i] = "sR";
			}

			if ((ZC.planets.get(i).getSpeed() >= 0) && (Speed[i] < Threshold)) {
				Ret[i] = "sD";
			}
			if ((ZC.planets.get(i).getSpeed() > Threshold)) {
				Ret[i] = "D";
			}

		}
		return Ret[Planet1];
	}

	/**
	 * Get the planet house
	 * [EN] Get the house sign for each planet.
	 *
	 * @param planet planet ( Sun, Moon etc..)
	 * @return the Placidus house in which the planet stand.
	 */
	public String GetHouse(int planet) {
		// The Placidus house value is floored to get the index into ZC.placidusHouses.
		int house = (int) Math.floor(ZC.planets.get(planet).getPlacidusHouse());
		return ZC.placidusHouses.get(house).getHouseName();
	}


	/**
	 * @return String, the Sun interpretation according to Solar Sign, Moon position and aspects
	 *         [EN] This function will display the Sun interpretation according to the conjunction
	 *         with the Moon or the sign of the Moon; if no conjunction, the polarity is taken from
	 *         the Moon's sign.
	 */

	public String GetSunInterpretation() {

		int aspected_planet = -1;
		// Only aspect type 0 that involves planet 1 counts. If several such aspects exist, the
		// last one in the list wins.
		for (int i = 0; i < ZC.aspects.size(); i++) {
			if (ZC.aspects.get(i).getAspectType() == 0) {
				if (ZC.aspects.get(i).getFirstPlanet() == 1)
					aspected_planet = ZC.aspects.get(i).getSecondPlanet();
				else if (ZC.aspects.get(i).getSecondPlanet() == 1) {
					aspected_planet = ZC.aspects.get(i).getFirstPlanet();
				}
			}
		}

		boolean moon_polarity = false;
		int moon_sign = (int) Math.floor(ZC.planets.get(1).getSign());
		// [EN] if NO ASPECTS, polarity will be determined with the sign associated with the moon.
		if (aspected_planet == -1) {

			// This is the fallback rule: an even Moon sign index gives true, which selects the
			// "_m" texts, and an odd one gives false, which selects the "_w" texts.
			if ((moon_sign % 2) == 0)
				moon_polarity = true;
			else
				moon_polarity = false;

		} else {
			/* 
			 * Polarity
			 * M = man
			 * W = woman
			 */

			switch (aspected_planet) {
				case 2:
					if ((moon_sign % 2) == 0)
						moon_polarity = true;
					else
						moon_polarity = false;

					break;
				// A conjunction with the Sun (planet 0) forces true, and a conjunction with planet
				// 2 falls back to the Moon's sign parity.
				case 0:
					moon_polarity = true;
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					moon_polarity = false;
					break;
				// An aspected planet outside 0 to 9 leaves moon_polarity false.
				default:
					break;
			}
		}


		String text = null;
		// If the Sun's sign index falls outside 0 to 11, no case matches and null is returned.
		switch ((int) Math.floor(ZC.planets.get(0).getSign())) {
			case 0:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_ari_m);
				else
					text = mContext.getResources().getString(R.string.Sun_ari_w);
				break;
			case 1:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_tau_m);
				else
					text = mContext.getResources().getString(R.string.Sun_tau_w);
				break;

			case 2:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_gem_m);
				else
					text = mContext.getResources().getString(R.string.Sun_gem_w);
				break;
			case 3:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_can_m);
				else
					text = mContext.getResources().getString(R.string.Sun_can_w);
				break;
			case 4:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_leo_m);
				else
					text = mContext.getResources().getString(R.string.Sun_leo_w);
				break;
			case 5:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_vir_m);
				else
					text = mContext.getResources().getString(R.string.Sun_vir_w);
				break;
			case 6:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_lib_m);
				else
					text = mContext.getResources().getString(R.string.Sun_lib_w);
				break;
			case 7:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_sco_m);
				else
					text = mContext.getResources().getString(R.string.Sun_sco_w);
				break;
			case 8:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_sag_m);
				else
					text = mContext.getResources().getString(R.string.Sun_sag_w);
				break;
			case 9:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_cap_m);
				else
					text = mContext.getResources().getString(R.string.Sun_cap_w);
				break;
			case 10:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_aqu_m);
				else
					text = mContext.getResources().getString(R.string.Sun_aqu_w);
				break;
			case 11:
				if (moon_polarity)
					text = mContext.getResources().getString(R.string.Sun_pis_m);
				else
					text = mContext.getResources().getString(R.string.Sun_pis_w);
				break;

		}
		return text;
	}


	/**
	 * @return String
	 * [EN] This function will display the interpretation according to the planet in
	 * conjunction with the Ascendant, or else the Ascendant sign
	 */
	public String GetAscInterpretation() {

		int aspected_planet = -1;

		for (int i = 0; i < ZC.aspects.size(); i++) {
			// Only type 0 aspects whose second planet is 11 are considered, and the last match
			// wins. An aspect with planet 11 as the first planet is not considered.
			if (ZC.aspects.get(i).getAspectType() == 0 && ZC.aspects.get(i).getSecondPlanet() == 11)
				aspected_planet = ZC.aspects.get(i).getFirstPlanet();
		}

		String text = null;
		if (aspected_planet == -1) {

			switch ((int) Math.floor(ZC.planets.get(11).getSign())) {
				case 0:
					text = mContext.getResources().getString(R.string.Asc_ari);
					break;
				case 1:
					text = mContext.getResources().getString(R.string.Asc_tau);
					break;
				case 2:
					text = mContext.getResources().getString(R.string.Asc_gem);
					break;
				case 3:
					text = mContext.getResources().getString(R.string.Asc_can);
					break;
				case 4:
					text = mContext.getResources().getString(R.string.Asc_leo);
					break;
				case 5:
					text = mContext.getResources().getString(R.string.Asc_vir);
					break;
				case 6:
					text = mContext.getResources().getString(R.string.Asc_lib);
					break;
				case 7:
					text = mContext.getResources().getString(R.string.Asc_sco);
					break;
				case 8:
					text = mContext.getResources().getString(R.string.Asc_sag);
					break;
				case 9:
					text = mContext.getResources().getString(R.string.Asc_cap);
					break;
				case 10:
					text = mContext.getResources().getString(R.string.Asc_aqu);
					break;
				case 11:
					text = mContext.getResources().getString(R.string.Asc_pis);
					break;

			}
		} else {

			// A conjunct planet outside 0 to 9 matches no case, so null is returned instead of the
			// sign text.
			switch (aspected_planet) {
				case 0:
					text = mContext.getResources().getString(R.string.Asc_sun);
					break;

				case 1:
					text = mContext.getResources().getString(R.string.Asc_moon);
					break;

				case 2:
					text = mContext.getResources().getString(R.string.Asc_merc);
					break;

				case 3:
					text = mContext.getResources().getString(R.string.Asc_venu);
					break;

				case 4:
					text = mContext.getResources().getString(R.string.Asc_mars);
					break;

				case 5:
					text = mContext.getResources().getString(R.string.Asc_jupi);
					break;

				case 6:
					text = mContext.getResources().getString(R.string.Asc_satu);
					break;
				case 7:
					text = mContext.getResources().getString(R.string.Asc_uran);
					break;

				case 8:
					text = mContext.getResources().getString(R.string.Asc_nept);
					break;

				case 9:
					text = mContext.getResources().getString(R.string.Asc_plut);
					break;

			}
		}
		return text;
	}

	/**
	 * Provide the interpretation of the sign in which the moon stands.
	 *
	 * @return text, the interpretation of the moon according to the sign position
	 */
	public String GetMoonInterpretation() {
		String text = null;
		// If the Moon's sign index falls outside 0 to 11, no case matches and null is returned.
		switch ((int) Math.floor(ZC.planets.get(1).getSign())) {
			case 0:
				text = mContext.getResources().getString(R.string.moon_ari);
				break;
			case 1:
				text = mContext.getResources().getString(R.string.moon_tau);
				break;
			case 2:
				text = mContext.getResources().getString(R.string.moon_gem);
				break;
			case 3:
				text = mContext.getResources().getString(R.string.moon_can);
				break;
			case 4:
				text = mContext.getResources().getString(R.string.moon_leo);
				break;
			case 5:
				text = mContext.getResources().getString(R.string.moon_vir);
				break;
			case 6:
				text = mContext.getResources().getString(R.string.moon_lib);
				break;
			case 7:
				text = mContext.getResources().getString(R.string.moon_sco);
				break;
			case 8:
				text = mContext.getResources().getString(R.string.moon_sag);
				break;
			case 9:
				text = mContext.getResources().getString(R.string.moon_cap);
				break;
			case 10:
				text = mContext.getResources().getString(R.string.moon_aqu);
				break;
			case 11:
				text = mContext.getResources().getString(R.string.moon_pis);
				break;

		}
		return text;
	}


	/**
	 * Return the drawable corresponding to the planet's sign
	 *
	 * @param planet Planet's id
	 * @return the drawable id of the sign, 0 if none
	 */
	public int GetSignId(int planet) {
		int SignId = 0;
		// A sign index outside 0 to 11 keeps SignId at 0.
		switch ((int) Math.floor(ZC.planets.get(planet).getSign())) {
			case 0:
				SignId = R.drawable.belier;
				break;
			case 1:
				SignId = R.drawable.taureau;
				break;
			case 2:
				SignId = R.drawable.gemeaux;
				break;
			case 3:
				SignId = R.drawable.cancer;
				break;
			case 4:
				SignId = R.drawable.lion;
				break;
			case 5:
				SignId = R.drawable.vierge;
				break;
			case 6:
				SignId = R.drawable.balance;
				break;
			case 7:
				SignId = R.drawable.scorpion;
				break;
			case 8:
				SignId = R.drawable.sagittaire;
				break;
			case 9:
				SignId = R.drawable.capricorne;
				break;
			case 10:
				SignId = R.drawable.verseau;
				break;
			case 11:
				SignId = R.drawable.poissons;
				break;

		}
		return SignId;

	}


	/**
	 * [EN] It will ensure the display at a common degree convention for the planet's position, aspect orb...
	 * 0, 1 = degrees and arcminutes
	 * 2 = degrees, arcminutes and arcseconds
	 *
	 * @param value the value to be transformed
	 * @param level The level detail
	 * @return String.
	 */
	public String DisplaySexadecimal(double value, int level) {
		// [EN] value in degree time position
		// [EN] Add the special character "degree" ( ° )
		// [EN] & the special character "arcminutes". It's a single apostrophe ( ' )
		// [EN] & the special character "arcseconds". It's double apostrophes ( '' )
		// A negative value, such as a retrograde speed, is shown as its size behind a minus sign.
		double size = Math.abs(value);
		double arcminutes = (size - Math.floor(size)) * 60.0;
		double arcseconds = (arcminutes - Math.floor(arcminutes)) * 60.0;

		StringBuilder SB = new StringBuilder();
		SB.append((value < 0 ? "-" : "") + String.valueOf((int) Math.floor(size)) + "\u00B0");

		// Any level other than 0, 1 or 2 outputs the degrees only.
		switch (level) {
			case 0:
			case 1:
				SB.append(pad((int) Math.floor(arcminutes)) + "'");
				break;
			case 2:
				SB.append(pad((int) Math.floor(arcminutes)) + "'");
				// Adding 0.5 before dividing by 100 shifts the seconds by only 0.005, so this acts
				// as a floor of the arcseconds. For example, 1.2345 gives 14.07 arcminutes, then
				// 4.2 arcseconds, and prints "1°14'4''". Seconds are not zero-padded.
				SB.append(String.valueOf((long) Math.floor((arcseconds * 100d + 0.5d) / 100d)) + "''");
				break;
		}

		return SB.toString();
	}

	/**
	 * Display a list of the aspects for a given planet.
	 *
	 * @param planet The planet to check
	 * @return aspect list in a speical format for each aspect
	 * @see String.xml
	 */
	private String DisplayAspectList(int planet) {
		StringBuilder SB = new StringBuilder();
		String sAspect;
		String sAspetcted;
		String sOrb;
		int nbaspects = 0;
		// The string arrays are fetched again for every matching aspect, and the aspect type and
		// planet indices must lie within the aspects and planets arrays.
		for (int i = 0; i < ZC.aspects.size(); i++) {
			int first = ZC.aspects.get(i).getFirstPlanet();
			int second = ZC.aspects.get(i).getSecondPlanet();
			// The planet may sit on either side of an aspect, so both sides are checked, and the
			// name shown is always the other planet. An aspect whose first and second planet are
			// both this planet is listed and counted twice.
			if (first == planet) {
				sAspect = mContext.getResources().getStringArray(R.array.aspects)[ZC.aspects.get(i).getAspectType()];
				sAspetcted = mContext.getResources().getStringArray(R.array.planets)[second];
				sOrb = DisplaySexadecimal(ZC.aspects.get(i).getOrb(), 1);
				SB.append(mContext.getResources().getString(R.string.aspect_line, sAspect, sAspetcted, sOrb)).append("\r\n");
				nbaspects++;
			}
			if (second == planet) {
				sAspect = mContext.getResources().getStringArray(R.array.aspects)[ZC.aspects.get(i).getAspectType()];
				sAspetcted = mContext.getResources().getStringArray(R.array.planets)[first];
				sOrb = DisplaySexadecimal(ZC.aspects.get(i).getOrb(), 1);
				SB.append(mContext.getResources().getString(R.string.aspect_line, sAspect, sAspetcted, sOrb)).append("\r\n");
				nbaspects++;
			}
		}
		// An empty builder means no aspect matched. In that case the aspect_none text replaces the
		// intro and the list.
		if (SB.length() <= 0) {
			SB.append(mContext.getResources().getString(R.string.aspect_none));
		} else {
			// The intro is inserted after the loop because nbaspects is only known once every
			// aspect has been scanned. It receives the total aspect count of the chart and this
			// planet's count.
			SB.insert(0, mContext.getResources().getString(R.string.aspect_intro, ZC.aspects.size(), nbaspects) + "\r\n");
		}
		return SB.toString();
	}


	/**
	 * Display the content for the Sun in a spe  format
	 * The content can be recycled for each planet
	 *
	 * @return planet data for the sun
	 */
	public CharSequence DiplaySunText() {
		StringBuilder SB = new StringBuilder();

		SB.append(mContext.getResources().getString(R.string.DynSunText,
						DisplaySexadecimal(ZC.planets.get(0).getSpeed(), 2),
						DisplaySexadecimal(ZC.planets.get(0).getLongitude(), 2),
						mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(0).getSign())],
						ZC.placidusHouses.get((int) Math.floor(ZC.planets.get(0).getPlacidusHouse())).getHouseName()
				)
		);
		SB.append("\r\n" + DisplayAspectList(0));
		return SB;
	}

	/**
	 * Display the content for the Moon in a spe format
	 * The content can be recycled for each planet
	 *
	 * @param day
	 * @param month
	 * @param year
	 * @return planet data for the moon
	 */

	public CharSequence DisplayMoonText(int day, int month, int year) {
		StringBuilder SB = new StringBuilder();
		SB.append(mContext.getResources().getString(R.string.DynMoonText,
			day + "/" + month + "/" + year,
			DisplaySexadecimal(ZC.planets.get(1).getSpeed(), 2),
			DisplaySexadecimal(ZC.planets.get(1).getLatitude(), 2),
			DisplaySexadecimal(ZC.planets.get(1).getLongitude(), 2),
			mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(1).getSign())],
			ZC.placidusHouses.get((int) Math.floor(ZC.planets.get(1).getPlacidusHouse())).getHouseName()

		));

		SB.append("\r\n" + DisplayAspectList(1));
		return SB;
	}

	/**
	 * Display the content for Mercury in a spe format
	 *
	 * @return the data of Mercury
	 */
	public CharSequence DisplayMercText() {
		StringBuilder SB = new StringBuilder();

		SB.append(mContext.getResources().getString(R.string.DynMercText,
							DisplaySexadecimal(ZC.planets.get(2).getSpeed(), 2),
							DisplaySexadecimal(ZC.planets.get(2).getLatitude(), 2),
							DisplaySexadecimal(ZC.planets.get(2).getLongitude(), 2),
							// the angle between them, the shorter way round
							DisplaySexadecimal(180 - Math.abs(180 - Math.abs(ZC.planets.get(2).getLongitude() - ZC.planets.get(0).getLongitude())), 1),
							mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(2).getSign())],
							ZC.placidusHouses.get((int) Math.floor(ZC.planets.get(2).getPlacidusHouse())).getHouseName()
				)
		);

		SB.append("\r\n" + DisplayAspectList(2));
		return SB;
	}

	/**
	 * Display the content for Venus in a spe format
	 *
	 * @return the data of Venus
	 */
	public CharSequence DisplayVenuText() {
		StringBuilder SB = new StringBuilder();

		SB.append(mContext.getResources().getString(R.string.DynVenuText,
							DisplaySexadecimal(ZC.planets.get(3).getSpeed(), 2),
							DisplaySexadecimal(ZC.planets.get(3).getLatitude(), 2),
							DisplaySexadecimal(ZC.planets.get(3).getLongitude(), 2),
							mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(3).getSign())],
							ZC.placidusHouses.get((int) Math.floor(ZC.planets.get(3).getPlacidusHouse())).getHouseName()
				)
		);
		SB.append("\r\n" + DisplayAspectList(3));

		return SB;
	}

	/**
	 * Display the content for Mars in a spe format
	 *
	 * @return the data of Mars
	 */
	public CharSequence DisplayMarsText() {
		StringBuilder SB = new StringBuilder();

		SB.append(mContext.getResources().getString(R.string.DynMarsText,
							DisplaySexadecimal(ZC.planets.get(4).getSpeed(), 2),
							DisplaySexadecimal(ZC.planets.get(4).getLatitude(), 2),
							DisplaySexadecimal(ZC.planets.get(4).getLongitude(), 2),
							mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(4).getSign())],
							ZC.placidusHouses.get((int) Math.floor(ZC.planets.get(4).getPlacidusHouse())).getHouseName()
				)
		);
		SB.append("\r\n" + DisplayAspectList(4));

		return SB;
	}

	/**
	 * Display the content for Jupiter in a spe format
	 *
	 * @return the data of Jupiter
	 */
	public CharSequence DisplayJupiText() {
		StringBuilder SB = new StringBuilder();

		SB.append(mContext.getResources().getString(R.string.DynJupiText,
							DisplaySexadecimal(ZC.planets.get(5).getSpeed(), 2),
							DisplaySexadecimal(ZC.planets.get(5).getLatitude(), 2),
							DisplaySexadecimal(ZC.planets.get(5).getLongitude(), 2),
							mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(5).getSign())],
							ZC.placidusHouses.get((int) Math.floor(ZC.planets.get(5).getPlacidusHouse())).getHouseName()
				)
		);
		SB.append("\r\n" + DisplayAspectList(5));

		return SB;
	}

	/**
	 * Display the content for Saturn in a spe format
	 *
	 * @return the data of Saturn
	 */
	public CharSequence DisplaySatuText() {
		StringBuilder SB = new StringBuilder();

		SB.append(mContext.getResources().getString(R.string.DynSatuText,
							DisplaySexadecimal(ZC.planets.get(6).getSpeed(), 2),
							DisplaySexadecimal(ZC.planets.get(6).getLatitude(), 2),
							DisplaySexadecimal(ZC.planets.get(6).getLongitude(), 2),
							mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(6).getSign())],
							ZC.placidusHouses.get((int) Math.floor(ZC.planets.get(6).getPlacidusHouse())).getHouseName()
				)
		);
		SB.append("\r\n" + DisplayAspectList(6));

		return SB;
	}

	/**
	 * Display the content for Uranus in a spe format
	 *
	 * @return the data of Uranus
	 */
	public CharSequence DisplayUranText() {
		StringBuilder SB = new StringBuilder();

		SB.append(mContext.getResources().getString(R.string.DynUranText,
							DisplaySexadecimal(ZC.planets.get(7).getSpeed(), 2),
							DisplaySexadecimal(ZC.planets.get(7).getLatitude(), 2),
							DisplaySexadecimal(ZC.planets.get(7).getLongitude(), 2),
							mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(7).getSign())],
							ZC.placidusHouses.get((int) Math.floor(ZC.planets.get(7).getPlacidusHouse())).getHouseName()
				)
		);
		SB.append("\r\n" + DisplayAspectList(7));

		return SB;
	}

	/**
	 * Display the content for Neptune in a spe format
	 *
	 * @return the data of Neptune
	 */

	public CharSequence DisplayNeptText() {
		StringBuilder SB = new StringBuilder();

		SB.append(mContext.getResources().getString(R.string.DynNeptText,
							DisplaySexadecimal(ZC.planets.get(8).getSpeed(), 2),
							DisplaySexadecimal(ZC.planets.get(8).getLatitude(), 2),
							DisplaySexadecimal(ZC.planets.get(8).getLongitude(), 2),
							mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(8).getSign())],
							ZC.placidusHouses.get((int) Math.floor(ZC.planets.get(8).getPlacidusHouse())).getHouseName()
				)
		);
		SB.append("\r\n" + DisplayAspectList(8));

		return SB;
	}

	/**
	 * Display the content for Pluto in a spe format
	 *
	 * @return the data of Pluto
	 */
	public CharSequence DisplayPlutText() {
		StringBuilder SB = new StringBuilder();

		SB.append(mContext.getResources().getString(R.string.DynPlutText,
							DisplaySexadecimal(ZC.planets.get(9).getSpeed(), 2),
							DisplaySexadecimal(ZC.planets.get(9).getLatitude(), 2),
							DisplaySexadecimal(ZC.planets.get(9).getLongitude(), 2),
							mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(9).getSign())],
							ZC.placidusHouses.get((int) Math.floor(ZC.planets.get(9).getPlacidusHouse())).getHouseName()
				)
		);
		SB.append("\r\n" + DisplayAspectList(9));

		return SB;
	}

	/**
	 * Display the content for MC in a spe format
	 *
	 * @return the data of MC
	 */
	public CharSequence DisplayMcText() {
		StringBuilder SB = new StringBuilder();
		// The MC and Ascendant format strings take four arguments and no house name, unlike the
		// planet texts.
		SB.append(mContext.getResources().getString(R.string.DynMcText,
							DisplaySexadecimal(ZC.planets.get(10).getSpeed(), 2),
							DisplaySexadecimal(ZC.planets.get(10).getLatitude(), 2),
							DisplaySexadecimal(ZC.planets.get(10).getLongitude(), 2),
							mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(10).getSign())]
				)
		);

		SB.append("\r\n" + DisplayAspectList(10));
		return SB;
	}

	/**
	 * Display the content for Ascendant in a spe format
	 *
	 * @return the data of Ascendant
	 */
	public CharSequence DisplayAscText() {
		StringBuilder SB = new StringBuilder();
		SB.append(mContext.getResources().getString(R.string.DynAscText,
							DisplaySexadecimal(ZC.planets.get(11).getSpeed(), 2),
							DisplaySexadecimal(ZC.planets.get(11).getLatitude(), 2),
							DisplaySexadecimal(ZC.planets.get(11).getLongitude(), 2),
							mContext.getResources().getStringArray(R.array.signs)[(int) Math.floor(ZC.planets.get(11).getSign())]
				)
		);
		SB.append("\r\n" + DisplayAspectList(11));
		return SB;
	}

	/**
	 * Display a compact representation for the longitudinal position on the map
	 *
	 * @param lon longitude in degree
	 * @return longitudinal position on the map in String
	 */
	public String DisplayShortLongitude(double lon) {

		double arcminutes = (Math.abs(lon) - Math.floor(Math.abs(lon))) * 60.0;

		StringBuilder SB = new StringBuilder();
		// The output is the degrees, then a hemisphere letter, then the arcminutes. For example,
		// 2.5 gives "02E30" and -2.5 gives "02W30".
		SB.append(pad((int) Math.floor(Math.abs(lon))));
		if (lon < 0) {
			SB.append("W" + pad((int) Math.floor(arcminutes)));
		} else {
			SB.append("E" + pad((int) Math.floor(arcminutes)));
		}

		return SB.toString();
	}

	/**
	 * @param lat Latitude in degree
	 * @return Latitudinal position on the map in String
	 */
	public String DisplayShortLatitude(double lat) {
		double arcminutes = (Math.abs(lat) - Math.floor(Math.abs(lat))) * 60.0;

		StringBuilder SB = new StringBuilder();
		// This uses the same layout as the longitude, with N or S as the letter. For example, 48.5
		// gives "48N30" and -48.5 gives "48S30".
		SB.append(pad((int) Math.floor(Math.abs(lat))));
		if (lat < 0) {
			SB.append("S" + pad((int) Math.floor(arcminutes)));
		} else {
			SB.append("N" + pad((int) Math.floor(arcminutes)));
		}

		return SB.toString();
	}

	/**
	 * This function will return Moon Age
	 *
	 * @return String
	 */
	public String DisplayMoonAge() {

		StringBuilder SB;
		double ag = ZC.GetMoonAge();

		// An age of up to one day is shown as hours and minutes only. For example, 0.5 gives
		// "12.0h 00mn". The hours are not padded because String.valueOf(double) keeps the ".0".
		if (ag <= 1.0) {
			double agh = Math.floor(24 * ag);
			double agm = Math.floor(((24 * ag) - Math.floor(24 * ag)) * 60);
			SB = new StringBuilder();
			SB.append(String.valueOf(agh) + "h " + pad((int) agm) + "mn ");
		} else {
			// Longer ages split into whole days, then hours, then minutes. For example, 2.75 gives
			// "2.0j 18h 00mn".
			double agj = Math.floor(ag);
			double agh = Math.floor((24 * ag) - (24 * agj));
			double agm = Math.floor((((24 * ag) - (24 * agj)) - agh) * 60);
			SB = new StringBuilder();
			SB.append(String.valueOf(agj) + "j " + pad((int) agh) + "h " + pad((int) agm) + "mn ");
		}
		return SB.toString();

	}
}
