package valdezo.valdezo;

/**
 * The daf yomi of the Babylonian Talmud: one page a day, tractate after tractate, the cycle
 * starting again after Niddah. Day 0 is 2 March 2005 (21 Adar I 5765), Berachot 2.
 */
public class Shas
{
	private static final String[] tractates =
	{
		"ברכות", "שבת", "עירובין", "פסחים", "שקלים", "יומא", "סוכה", "ביצה", "ראש השנה",
		"תענית", "מגילה", "מועד קטן", "חגיגה", "יבמות", "כתובות", "נדרים", "נזיר", "סוטה",
		"גיטין", "קידושין", "בבא קמא", "בבא מציעא", "בבא בתרא", "סנהדרין", "מכות", "שבועות",
		"עבודה זרה", "הוריות", "זבחים", "מנחות", "חולין", "בכורות", "ערכין", "תמורה", "כריתות",
		"מעילה", "קינים", "תמיד", "מידות", "נדה"
	};
	// the first and last page learnt of each tractate; Kinnim, Tamid and Middot go on with
	// Meilah's page numbers, and Shekalim is the Jerusalem Talmud's, 22 pages
	private static final int[] firstPages =
	{
		2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 23, 26, 34, 2
	};
	private static final int[] lastPages =
	{
		64, 157, 105, 121, 22, 88, 56, 40, 35, 31, 32, 29, 27, 122, 112, 91, 66, 49, 90, 82,
		119, 119, 176, 113, 24, 49, 76, 14, 120, 110, 142, 61, 34, 34, 28, 22, 25, 33, 37, 73
	};
	private static int lengthOfShas;	// days in a cycle

	public static void setLengthOfShas()
	{
		lengthOfShas = 0;
		for(int i = 0; i < tractates.length; i++)
			lengthOfShas += lastPages[i] - firstPages[i] + 1;
	}

	// the tractate and page learnt days after the start, for example "ברכות ב"
	public static String getDaf(int days)
	{
		if(lengthOfShas == 0) setLengthOfShas();
		int day = ((days % lengthOfShas) + lengthOfShas) % lengthOfShas;
		int i = 0;
		while(day > lastPages[i] - firstPages[i])
		{
			day -= lastPages[i] - firstPages[i] + 1;
			i++;
		}
		return(tractates[i] + " " + toHebrewNumber(firstPages[i] + day));
	}

	// 2 to 176 in Hebrew letters, without geresh: 15 and 16 as טו and טז
	private static String toHebrewNumber(int number)
	{
		String hundreds = number >= 100 ? "ק" : "";
		number %= 100;
		if(number == 15) return(hundreds + "טו");
		if(number == 16) return(hundreds + "טז");
		String tens = number >= 10 ? "יכלמנסעפצ".substring(number / 10 - 1, number / 10) : "";
		String units = number % 10 > 0 ? "אבגדהוזחט".substring(number % 10 - 1, number % 10) : "";
		return(hundreds + tens + units);
	}
}
