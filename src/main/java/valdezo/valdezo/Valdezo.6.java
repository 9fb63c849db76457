package valdezo.valdezo;

import android.app.Activity;

import valdezo.valdezo.moladlib.DateData;
import valdezo.valdezo.moladlib.DateHolder;
import valdezo.valdezo.moladlib.EventData;

/*
This class exposes the logic behind the Valdezo app
 */
public class Valdezo extends Activity {
    /**
     * Caller-set switches read only by readFile. SHATZ/NOSHATZ test shatz, DOCTOR tests doctor,
     * AVEL/NOAVEL test avel, CHUL/ISRAEL test chul, and VAANENU needs vaanenu plus flag 0x8000.
     */
    public boolean shatz;
    public boolean doctor;
    public boolean avel;
    public boolean chul;
    public boolean vaanenu;
    /**
     * When true, getSucotDay and getChanukaDay move the current date forward one day, because the
     * Hebrew day starts at sunset.
     */
    public boolean sunset;

    /*
    This function returns the day index (1 - 7) of the sucot in which we are, returns 0 if we are not in sucot
     */
    public int getSucotDay(){
        EventData.resetDisplaySettings();
        DateHolder dateHolder = new DateHolder();
        dateHolder.acceptCurrentDate();
        // Without this shift, an evening call would report the previous Hebrew day, e.g. day 2
        // instead of day 3.
        if (sunset) {
            dateHolder.incrementDay(1);
        }
        int day = 0;
        // Days 15 to 21 of month 6 map to 1 to 7: 15 gives 1 and 21 gives 7. Any other date leaves
        // 0.
        if ((dateHolder.dateHebrew.month == 6) && (dateHolder.dateHebrew.day >= 15) && (dateHolder.dateHebrew.day <= 21)) {
            day = dateHolder.dateHebrew.day - 14;
        }

        return day;
    }

    /*
    This function returns the day index (1 - 8) of the chanuka in which we are, returns 0 on the eve of chanuka
    and -1 if we are not in chanuka
     */
    public int getChanukaDay(){
        EventData.resetDisplaySettings();
        DateHolder dateHolder = new DateHolder();
        dateHolder.acceptCurrentDate();
        if (sunset) {
            dateHolder.incrementDay(1);
        }
        int day = -1;
        // Days 24 to 30 of month 8 give 0 to 6. Day 24 is the eve and yields 0; day 30 yields 6.
        if ((dateHolder.dateHebrew.month == 8) && (dateHolder.dateHebrew.day >= 24)) {
            day = dateHolder.dateHebrew.day - 24;
        } else if (dateHolder.dateHebrew.month == 9){
            // the length of the previous month decides how many chanuka days fall into this one
            DateHolder dateHolder1 = new DateHolder();
            // Day 30 of month 8 in the same year. The test below treats a result whose day is not
            // 30 as month 8 having only 29 days.
            DateData dateData = new DateData(30, 8, dateHolder.dateHebrew.year);
            dateHolder1.acceptHebrewDate(dateData, true);
            if (dateHolder1.dateHebrew.day == 30) {
                // Month 8 had 30 days, so days 7 and 8 fall on days 1 and 2 of month 9: 1 + 6 = 7
                // and 2 + 6 = 8.
                if (dateHolder.dateHebrew.day <= 2) {
                    day = dateHolder.dateHebrew.day + 6;
                }
            } else {
                // Month 8 had 29 days, so days 6 to 8 fall on days 1 to 3 of month 9: 1 + 5 = 6
                // and 3 + 5 = 8. Later days of month 9 keep -1.
                if (dateHolder.dateHebrew.day <= 3) {
                    day = dateHolder.dateHebrew.day + 5;
                }
            }
        }
        return day;
    }

    /* This function returns the content of the given file if the condition named by ruleFile holds
        for the given day, otherwise an empty string. */
    public String readFile(String fileName, String ruleFile, int day){
        // Bit flags for the given day. Every rule except those on the caller switches tests bits
        // of this value.
        long flags = getNowDayData(day);
        // ruleFile must not be null. It is upper-cased before comparison, so rule names match in
        // any letter case. The first branch whose name and condition both hold reads the file; an
        // unknown name or a false condition returns "". Most NOxxx rules are the exact complement
        // of xxx on one bit, e.g. NOSUN reads only when 0x2000000 is clear. TFILIN needs bits
        // 0x10000, 0x80 and 0x100 all clear, and NOTFILIN needs any of them set. AVEL/NOAVEL and
        // SHIROPEND/SHIROPENND are complementary pairs too. MAGDIL, MIGDOL, MUSAF, NOMUSAF,
        // SHIRSHELYOMATEND, SHIROPEND and SHIROPENND all depend on bit 0x2000000000.
        // LULAV_SHEHECHEYANU and CHANUKA1 also call getSucotDay or getChanukaDay, which use
        // today's date and sunset rather than day. CHANUKA1 holds both on the eve (0) and on the
        // first day (1).
        return ruleFile.toUpperCase().equals("SUN") && (flags & 0x2000000L) == 0x2000000L? readFile(fileName):
                ruleFile.toUpperCase().equals("NOSUN") && (flags & 0x2000000L) == 0L ? readFile(fileName) :
                        ruleFile.toUpperCase().equals("MON") && (flags & 0x4000000L) == 0x4000000L? readFile(fileName) :
                                ruleFile.toUpperCase().equals("TUE") && (flags & 0x8000000L) == 0x8000000L? readFile(fileName) :
                                        ruleFile.toUpperCase().equals("WED") && (flags & 0x10000000L) == 0x10000000L? readFile(fileName) :
                                                ruleFile.toUpperCase().equals("THU") && (flags & 0x20000000L) == 0x20000000L? readFile(fileName) :
                                                        ruleFile.toUpperCase().equals("FRI") && (flags & 0x40000000L) == 0x40000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOFRI") && (flags & 0x40000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("EM_KADOSH") && (flags & 0x80000000000L) == 0x80000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("KADOSH") && (flags & 0x40000000000L) == 0x40000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOKADOSH") && (flags & 0x40000000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("CHONANTANU") && (flags & 0x100000000000L) == 0x100000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOCHONANTANU") && (flags & 0x100000000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("HAVDALA") && (flags & 0x200000000000L) == 0x200000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("FIRE") && (flags & 0x8000000000000L) == 0x8000000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("TISHAABEAVFIRE") && (flags & 0x10000000000000L) == 0x10000000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("MONTHU") && (flags & 0x800000L) == 0x800000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOMONTHU") && (flags & 0x800000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("MONTHUTACHANUN") && (flags & 0x800000L) == 0x800000L && (flags & 0x200000L) == 0x200000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("RH") && (flags & 1L) == 1L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NORH") && (flags & 1L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("KAPARATPASHA") && (flags & 2L) == 2L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOKAPARATPASHA") && (flags & 2L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("LEAP") == 0 && (flags & 4L) == 4L? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("NOLEAP") == 0 && (flags & 4L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("TFILIN") == 0 && ((flags & 0x10000L) == 0L) && ((flags & 0x80L) == 0L) && ((flags & 0x100L) == 0L) ? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("NOTFILIN") == 0 && ((flags & 0x10000L) == 0x10000L || (flags & 0x80L) == 0x80L || (flags & 0x100L) == 0x100L) ? readFile(fileName) :
                ruleFile.toUpperCase().equals("SUCOT") && (flags & 0x80L) == 0x80L? readFile(fileName) :
                ruleFile.toUpperCase().equals("LULAV_SHEHECHEYANU") && ((flags & 0x80L) == 0x80L && getSucotDay() == 2 && (flags & 0x2000000L) == 0x2000000L)? readFile(fileName) :
                ruleFile.toUpperCase().equals("PESACH") && (flags & 0x100L) == 0x100L? readFile(fileName) :
                ruleFile.toUpperCase().equals("CHANUKA") && (flags & 8L) == 8L? readFile(fileName) :
                ruleFile.toUpperCase().equals("PURIM") && (flags & 0x10L) == 0x10L? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("MEGILATESTER") == 0 && (flags & 0x20L) == 0x20L? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("PURIM_MESHULASH_TACHANUN_MESSAGE") == 0 && (flags & 0x40L) == 0x40L? readFile(fileName) :
                ruleFile.toUpperCase().equals("AYT") && (flags & 0x200L) == 0x200L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOAYT") && (flags & 0x200L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("SUMMERTAL") && (flags & 0x1000L) == 0x1000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("WINTERTAL") && (flags & 0x2000L) == 0x2000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("SUMMERBRACHA") && (flags & 0x4000L) == 0x4000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("WINTERBRACHA") && (flags & 0x8000L) == 0x8000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("TISHAABEAV") && (flags & 0x10000L) == 0x10000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOTISHAABEAV") && (flags & 0x10000L) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("TAANIT") && (flags & 0x20000L) == 0x20000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOTAANIT") && (flags & 0x20000L) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOGEDALYA") && (flags & 0x1000000L) == 0x1000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("HOSHANARABA") && (flags & 0x40000L) == 0x40000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOHOSHANARABA") && (flags & 0x40000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("ATZMAUT") && (flags & 0x200000000L) == 0x200000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOATZMAUT") && (flags & 0x200000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("YERUSHALAYIM") && (flags & 0x400000000L) == 0x400000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOYERUSHALAYIM") && (flags & 0x400000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("ZIKARON") && (flags & 0x800000000L) == 0x800000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOZIKARON") && (flags & 0x800000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHABBAT") && (flags & 0x1000000000L) == 0x1000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOSHABBAT") && (flags & 0x1000000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("OMER") && (flags & 0x80000L) == 0x80000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("CHANUKA1") && (getChanukaDay() == 1 || getChanukaDay() == 0)? readFile(fileName) :
                ruleFile.toUpperCase().equals("LEDAVID") && (flags & 0x100000L) == 0x100000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHACHARITTACHANUN") && (flags & 0x200000L) == 0x200000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOSHACHARITTACHANUN") && (flags & 0x200000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("MINCHATACHANUN") && (flags & 0x400000L) == 0x400000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOMINCHATACHANUN") && (flags & 0x400000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("HALLEL") && (flags & 0x80000000L) == 0x80000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("FULLHALLEL") && (flags & 0x100000000L) == 0x100000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("VAANENU") && (vaanenu && (flags & 0x8000L) == 0x8000L) ? readFile(fileName) :
                ruleFile.toUpperCase().equals("DOCTOR") && doctor == true? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHATZ") && shatz == true? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOSHATZ") && shatz == false? readFile(fileName) :
                ruleFile.toUpperCase().equals("MAGDIL") && (flags & 0x2000000000L) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("MIGDOL") && (flags & 0x2000000000L) == 0x2000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("LAMNATZEACH") && (flags & 0x4000000000L) == 0x4000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOLAMNATZEACH") && (flags & 0x4000000000L) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("LERECHAPAYIM") && (flags & 0x4000000000L) == 0x4000000000L && (flags & 0x800000L) == 0x800000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHIRSHELYOMATEND") && (flags & 0x10000L) == 0L && (flags & 0x2000000000L) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHIROPEND") && (flags & 0x2000000000L) == 0L && (flags & 8L) == 0L && (flags & 0x10L) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("SHIROPENND") && ((flags & 0x2000000000L) == 0x2000000000L || (flags & 8L) == 8L || (flags & 0x10L) == 0x10L)? readFile(fileName) :
                ruleFile.toUpperCase().equals("TORA") && (flags & 0x8000000000L) == 0x8000000000L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOTORA") && (flags & 0x8000000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("TODA") && (flags & 0x10000000000L) == 0x10000000000L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOTODA") && (flags & 0x10000000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOMUSAF") && (flags & 0x2000000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("MUSAF") && (flags & 0x2000000000L) == 0x2000000000L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("SLICHOT") && (flags & 0x400000000000L) == 0x400000000000L ? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOSLICHOT") && (flags & 0x400000000000L) == 0L ? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("17TAMMUZ") == 0 && (flags & 0x800000000000L) == 0x800000000000L? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("GEDALYA") == 0 && (flags & 0x4000000000000L) == 0x4000000000000L? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("10TEVET") == 0 && (flags & 0x2000000000000L) == 0x2000000000000L? readFile(fileName) :
                ruleFile.toUpperCase().compareTo("ESTER") == 0 && (flags & 0x1000000000000L) == 0x1000000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("AVEL") && avel == true && ((flags & 0x100L) == 0L) && (flags & 0x80L) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NOAVEL") && (avel == false || (flags & 0x100L) == 0x100L || (flags & 0x80L) == 0x80L)? readFile(fileName) :
                ruleFile.toUpperCase().equals("CHUL") && chul == true? readFile(fileName) :
                ruleFile.toUpperCase().equals("ISRAEL") && chul == false? readFile(fileName) :
                ruleFile.toUpperCase().equals("KIPUR") && (flags & 0x400L) == 0x400L? readFile(fileName) :
                ruleFile.toUpperCase().equals("11TISHREI") && (flags & 0x800L) == 0x800L? readFile(fileName) :
                ruleFile.toUpperCase().equals("AVINU_MALKENU_KIPUR") && (flags & 0x400L) == 0x400L && (flags & 0x40000000L) == 0x40000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("RACHEL") && (flags & 0x20000000000000L) == 0x20000000000000L? readFile(fileName) :
                ruleFile.toUpperCase().equals("NORACHEL") && (flags & 0x20000000000000L) == 0L? readFile(fileName) :
                ruleFile.toUpperCase().equals("THREEWEEKS") && (flags & 0x20000000000L) == 0x20000000000L? readFile(fileName) : "";
    }

}
