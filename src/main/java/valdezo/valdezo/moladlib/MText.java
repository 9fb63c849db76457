/*
 * Holds fixed English display strings and lookup tables for the library, plus two helpers that
 * build count phrases. Some tables are index-aligned pairs, a name array with a matching byte
 * array, and others give one full and one short form per entry.
 */
package valdezo.valdezo.moladlib;

public class MText
{

	/**
	 * Only exactly 1 is singular, so 1 gives "1 day" and 0 gives "0 days".
	 */
	public static String getDaysText(int cnt)
		{ return(String.valueOf(cnt) + " " + (cnt==1 ? "day" : "days")); }
	
	/**
	 * A count of 1 gives "next night", while 3 gives "in 3 nights".
	 */
	public static String getInNightsText(int cnt)
		{ return(cnt==1 ? "next night" : ("in " + String.valueOf(cnt) + " nights")); }
	
	public static final String TitleErev = "Erev ";

	static final String TitleShabbat = "Shabbat ";
	/**
	 * Two forms of the same suffix, a full one and a shorter one.
	 */
	public static final String[] TitleKatan = {" Katan", " Ktn"};
	public static final String TxtUnnamed = "Unnamed";

	/**
	 * Months count from Nissan at index 0, so Tishri sits at index 6; the last three entries are
	 * the Adar names.
	 */
	static final String[] MonthNamesHebrew =
		{"Nissan", "Iyar", "Sivan", "Tammuz", "Av", "Elul", "Tishri", "Cheshvan", "Kislev", "Tevet", "Shevat", "Adar", "AdarB", "AdarA"};

	/**
	 * One byte for each entry of MonthNamesHebrew, at the same index.
	 */
	static final byte[] MonthNamesHebrewShortLength =
		{3, 0, 3, 3, 0, 0, 4, 4, 3, 3, 4, 0,18,18};

	static final String[] MonthNamesSecular =
		{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

	/**
	 * One byte for each entry of MonthNamesSecular, at the same index.
	 */
	static final byte[] MonthNamesSecularShortLength =
		{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};

	/**
	 * Index 0 is Sunday and index 6 is Saturday.
	 */
	static final String[] DowNamesCommon =
		{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

	/**
	 * Uses the same indexes as DowNamesCommon, so index 6 is Shabbat.
	 */
	static final String[] DowNamesHebrew =
		{"Yom 1", "Yom 2", "Yom 3", "Yom 4", "Yom 5", "Yom 6", "Shabbat"};

	/**
	 * Hebrew names of the weekly Torah portions, in reading order from Bereshit.
	 */
	static final String[] SedrotNames =
	{
		"בראשית", "נח", "לך לך", "וירא", "חיי שרה", "תולדות", "ויצא", "וישלח", "וישב", "מקץ", "ויגש", "ויחי", "שמות", "וארא", "בא", "בשלח", "יתרו", "משפטים", "תרומה", "תצוה", "כי תשא", "ויקהל", "פקודי", "ויקרא", "צו", "שמיני", "תזריע", "מצורע", "אחרי מות", "קדושים", "אמר", "בהר", "בחקתי", "במדבר", "נשא", "בהעלתך", "שלח", "קרח", "חקת", "בלק", "פינחס", "מטות", "מסעי", "דברים", "ואתחנן", "עקב", "ראה", "שפטים", "כי תצא", "כי תבא", "נצבים", "וילך", "האזינו"
	};

	/**
	 * Each row holds a full name followed by a shorter form, with the rows in year order from
	 * Nissan.
	 */
	static final String[][] HolidayNames =
	{
		{"Rosh Chod.","Rosh"},
		{"Ta'annit Bechorot","T'nit Bechrt"},
		{"Pesach","Pesach"},
		{"Yom HaShoah","Y.HaShoah"},
		{"Yom HaZikaron","Y.Zikaron"},
		{"Yom HaAtzmaut","Y.Atzmaut"},
		{"L\"G BaOmer","L\"G BaOmer"},
		{"Yom Yerushalaim","Y.Yerush'm"},
		{"Shavuot","Shavuot"},
		{"Shiva Asar B'Tammuz","17 b'Tammuz"},
		{"Tisha b'Av","Tisha b'Av"},
		{"T\"U b'Av","T\"U b'Av"},
	// Tishrei
		{"Rosh HaShanah","Rsh Shanah"},
		{"Tzom Gedaliah","Tzm Gdliah"},
		{"Yom Kippur","Yom Kippur"},
		{"Sukkot","Sukkot"},
		{"Hoshanah Rabah","Hshnah Rbah"},
		{"Shmini Atzeret","Shmini Atz't"},
		{"Simchat Torah","Smch'Torah"},
	// Kislev
		{"Chanukah","Chanukah"},
		{"Asarah b'Tevet","10 b'Tevet"},
	// Shevat
		{"T\"U b'Shevat","T\"U b'Shevat"},
	// Adar
		{"Ta'annit Esther","T'nit Esther"},
		{"Purim","Purim"},
		{"Shushah Purim","Shshah Purim"},
	};

	public static final String TxtHagDay = ",  day ";
	public static final String TxtNameDefault = "Default";
	
	// names of "named" readings
	static final String[] ShabbathPesachNames = {"Shekalim", "Zahor", "Parah", "HaChodesh", "HaGadol"};
	static final String[] ShabbathTishaBAvNames = {"Hazon", "Nachamu"};
	static final String[] ShabbathRoshHaShanaNames = {"Shuva"};

	public static final String[] ZmanimNamesShort =
	{
"Alot(Dawn)",
"Early Talit",
"Sunrise",
"SZ Shma M A",
"SZ Shma G\"H",
"SZ Tfila M A",
"SZ Tfila G\"H",
"Midday",
"Mincha Gdola",
"MinGdola M A",
"Mincha Ktana",
"MinKtana M A",
"Plag Mincha",
"Plag Min.M A",
"Candle Light",
"Shkia(Sunset)",
"Dusk Gro",
"Dusk Gaonim",
"Chazon Ish",
"Havdalah",
"Dusk R\"Taam",
"Midnight",
};
	
}
