package valdezo.valdezo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;
import java.util.Hashtable;
import java.util.Vector;

public class Valdezo extends Activity{
    public static Modes mode;
    public boolean censor;
    public Hashtable<Long, Bitmap> coloredLetters;
    public long dayData;
    public int font;
    public int letterHeight;
    int m_length;
    int m_position;
    int m_start;
    String m_txt;
    int m_width;
    public long nextDayData;
    public boolean nightMode;
    public int ratio;
    public boolean reverse;
    public Bitmap[] letters;
    public int[] widths;
    public boolean defaultPressed;

    public void setDayData() {
        dayData = getDayData();
        nextDayData = getDayData(1);
        setTickerAndSun();
    }
    public String toTwoDigits(int i) {
        return (i <10)?"0"+i:""+i;
    }
    public int toHour(int Time){
        return (Time/3600);
    }
    public int toMinute(int Time){
        return (Time % 3600) / 60;
    }
    public String toTime(int time) {
        // In reverse mode each part is mirrored and the parts are swapped, for right-to-left drawing
        StringBuffer hourBuffer = new StringBuffer(Integer.toString(toHour(time)));
        String hour;
        if (!reverse) {
            hour = hourBuffer.toString();
        } else {
            hour = hourBuffer.reverse().toString();
        }
        StringBuffer minuteBuffer = new StringBuffer(toTwoDigits(toMinute(time)));
        String minute;
        if (!reverse) {
            minute = minuteBuffer.toString();
        } else {
            minute = minuteBuffer.reverse().toString();
        }
        // Time is in seconds: 3725 gives "1:02", and in reverse mode "20:1".
        if (!reverse) {
            return hour + ":" + minute;
        }
        return minute + ":" + hour;
    }
    private Bitmap getImageByRatio(Bitmap bitmap, int factor) {
        // Filtering is off, so scaling repeats pixels and keeps letter edges sharp.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * factor, bitmap.getHeight() * factor, false);
    }
    // Draws the text right to left, starting at x, using the letter bitmaps
    final void drawString(String text, Canvas canvas, int x, int y, byte red, byte green, byte blue) {
        // The starting 2 matches the 2 that getWidthOfString starts with, so measured and drawn
        // widths agree.
        int position = x - 2;
        char[] chars = text.toCharArray();
        char lastLetter = '\0';
        for (int i = 0; i < chars.length; i++) {
            // A '~' is dropped unless censor is set, in which case it is drawn as '-'.
            if (chars[i] == '~') {
                if (!censor) {
                    continue;
                }
                chars[i] = '-';
            }
            if (chars[i] == ' ') {
                position -= ratio * 4;
            } else if (!isNikud(chars[i])) {
                Bitmap letterBitmap = getDifferentColor(chars[i], red, green, blue);
                // A character that cannot be drawn is logged and skipped without moving position.
                if (letterBitmap == null) {
                    Log.d("" + text, "" + text);
                } else {
                    canvas.drawBitmap(letterBitmap, position - getWidthOfChar(chars[i]), y, null);
                    // Each letter is followed by a gap of (3 - font) * ratio; font 1 with ratio 2
                    // gives 4 pixels.
                    position -= getWidthOfChar(chars[i]) + (3 - font) * ratio;
                    lastLetter = chars[i];
                }
            } else {
                // Vowel marks are placed relative to the letter drawn before them
                Bitmap nikudBitmap = getDifferentColor(chars[i], red, green, blue);
                if (nikudBitmap == null) {
                    Log.d("" + text, "" + text);
                } else {
                    // The nikud does not advance position. Adding back the letter gap cancels the
                    // gap subtracted after the letter. For a letter 10 wide and a mark 4 wide, the
                    // offset is -7, so the mark starts 7 left of the letter's right edge and spans
                    // its middle.
                    canvas.drawBitmap(nikudBitmap,
                            position - getWidthOfChar(chars[i]) - getWidthOfNikud(chars[i], lastLetter) + (3 - font) * ratio,
                            getHeightOfNikud(chars[i], lastLetter) + y, null);
                }
            }
        }
    }
    private int getWidthOfString(String text) {
        char[] chars = text.toCharArray();
        int width = 2;
        for (char c : chars) {
            int charWidth;
            if (c == ' ') {
                charWidth = ratio * 4;
            } else {
                // Carriage returns and nikud take no width, matching drawString, where marks never
                // advance.
                if (c == '\r' || isNikud(c)) {
                    continue;
                }
                charWidth = getWidthOfChar(c) + (3 - font) * ratio;
            }
            width += charWidth;
        }
        return width;
    }
    private boolean isNikud(char c) {
        int index = getIndexOfChar(c);
        return index >= 37 && index <= 51;
    }
    private int getWidthOfChar(char c) {
        if (getIndexOfChar(c) != -1) {
            return widths[getIndexOfChar(c)];
        }
        // In censor mode a '~' takes the width of '-'. Any other character outside the table has
        // width 0.
        if (c == '~' && censor) {
            return getWidthOfChar('-');
        }
        return 0;
    }
    // Horizontal offset of a vowel mark relative to the letter it belongs to
    private int getWidthOfNikud(char nikud, char letter) {
        if (font == 1) {
            if (nikud == 'K' || nikud == '\u05bb') {
                // This offset centers the mark under the letter it belongs to, as worked through
                // in drawString.
                return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);
            }
            if (nikud == '\u05bc') {
                switch (letter) {
                    case '\u05d0':
                    case '\u05d4':
                    case '\u05d8':
                    case '\u05de':
                    case '\u05e1':
                    case '\u05e4':
                    case '\u05e7':
                        return ratio * -5;
                    case '\u05d1':
                    case '\u05da':
                    case '\u05db':
                    case '\u05e8':
                        return ratio * -4;
                    case '\u05d2':
                    case '\u05e0':
                    case '\u05e6':
                        return ratio * -2;
                    case '\u05d3':
                    case '\u05dc':
                        return ratio * -3;
                    case '\u05d5':
                    case '\u05d6':
                    case '\u05d9':
                        return -ratio;
                    case '\u05e9':
                        return ratio * -8;
                    case '\u05ea':
                        return ratio * -7;
                    default:
                        return 0;
                }
            }
            // The shin dot gets a fixed offset whatever the letter. The sin dot below only moves
            // when the letter is shin.
            if (nikud == '\u05c1') {
                return ratio * -10;
            }
            if (nikud == '\u05c2') {
                if (letter != '\u05e9') {
                    return 0;
                }
                return ratio * -2;
            }
            switch (nikud) {
                case '\u05b0':
                case '\u05b1':
                case '\u05b2':
                case '\u05b3':
                case '\u05b4':
                case '\u05b5':
                case '\u05b6':
                case '\u05b7':
                case '\u05b8':
                    return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);
                case '\u05b9':
                    if (letter == '\u05d5') {
                        return ratio * -3;
                    }
                    return 0;
                default:
                    return -(getWidthOfChar(letter) / 2 - widths[getIndexOfChar(nikud)] / 2);
            }
        }
        if (nikud == 'K' || nikud == '\u05bb') {
            return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);
        }
        if (nikud == '\u05bc') {
            switch (letter) {
                case '\u05d0':
                case '\u05d1':
                case '\u05d4':
                case '\u05da':
                case '\u05db':
                case '\u05e7':
                case '\u05e8':
                    return ratio * -4;
                case '\u05d2':
                case '\u05d3':
                case '\u05e0':
                    return ratio * -2;
                case '\u05d5':
                case '\u05d6':
                case '\u05d9':
                case '\u05e6':
                    return -ratio;
                case '\u05d8':
                case '\u05de':
                    return ratio * -5;
                case '\u05dc':
                    return ratio * -3;
                case '\u05e1':
                case '\u05e4':
                case '\u05e9':
                case '\u05ea':
                    return ratio * -6;
                default:
                    return 0;
            }
        }
        if (nikud == '\u05c1') {
            return ratio * -10;
        }
        if (nikud == '\u05c2') {
            if (letter != '\u05e9') {
                return 0;
            }
            return -ratio;
        }
        switch (nikud) {
            case '\u05b0':
            case '\u05b1':
            case '\u05b2':
            case '\u05b3':
            case '\u05b4':
            case '\u05b5':
            case '\u05b6':
            case '\u05b7':
            case '\u05b8':
                return -(getWidthOfChar(letter) / 2 + widths[getIndexOfChar(nikud)] / 2);
            case '\u05b9':
                if (letter == '\u05d5') {
                    return ratio * -2;
                }
                return 0;
            default:
                return -(getWidthOfChar(letter) / 2 - widths[getIndexOfChar(nikud)] / 2);
        }
    }
    // Vertical offset of a vowel mark relative to the letter it belongs to
    private int getHeightOfNikud(char nikud, char letter) {
        if (font == 1) {
            if (nikud == 'K' || nikud == '\u05bb') {
                return letterHeight - ratio * 3;
            }
            if (nikud == '\u05bc') {
                // A dagesh is drawn inside the letter, so its height depends on the letter's
                // shape. Letters not listed get 0.
                switch (letter) {
                    case '\u05d0':
                        return letterHeight - ratio * 7;
                    case '\u05d1':
                    case '\u05d3':
                    case '\u05d4':
                    case '\u05d5':
                    case '\u05d6':
                    case '\u05da':
                    case '\u05db':
                    case '\u05e0':
                    case '\u05e1':
                    case '\u05e8':
                    case '\u05ea':
                        return letterHeight - ratio * 11;
                    case '\u05d2':
                    case '\u05d9':
                    case '\u05e4':
                        return letterHeight - ratio * 13;
                    case '\u05d8':
                    case '\u05de':
                    case '\u05e6':
                    case '\u05e9':
                        return letterHeight - ratio * 10;
                    case '\u05dc':
                    case '\u05e7':
                        return letterHeight - ratio * 12;
                    default:
                        return 0;
                }
            }
            if (nikud == '\u05c1' || nikud == '\u05c2') {
                return ratio * -2;
            }
            switch (nikud) {
                case '\u05b0':
                case '\u05b1':
                case '\u05b2':
                case '\u05b3':
                case '\u05b4':
                case '\u05b5':
                case '\u05b6':
                case '\u05b7':
                case '\u05b8':
                    return letterHeight - ratio * 3;
                case '\u05b9':
                    if (letter == '\u05dc') {
                        return ratio * -4;
                    }
                    return ratio * -2;
                default:
                    return letterHeight - 1000;
            }
        }
        if (nikud == 'K' || nikud == '\u05bb') {
            return letterHeight - ratio * 3;
        }
        if (nikud == '\u05bc') {
            switch (letter) {
                case '\u05d0':
                    return letterHeight - ratio * 7;
                case '\u05d1':
                case '\u05d2':
                case '\u05d3':
                case '\u05d4':
                case '\u05d5':
                case '\u05d6':
                case '\u05d8':
                case '\u05da':
                case '\u05db':
                case '\u05dc':
                case '\u05de':
                case '\u05e0':
                case '\u05e1':
                case '\u05e7':
                case '\u05e8':
                case '\u05ea':
                    return letterHeight - ratio * 10;
                case '\u05d9':
                    return letterHeight - ratio * 11;
                case '\u05e4':
                case '\u05e6':
                case '\u05e9':
                    return letterHeight - ratio * 9;
                default:
                    return 0;
            }
        }
        if (nikud == '\u05c1' || nikud == '\u05c2') {
            return -ratio;
        }
        switch (nikud) {
            case '\u05b0':
            case '\u05b1':
            case '\u05b2':
            case '\u05b3':
            case '\u05b4':
            case '\u05b5':
            case '\u05b6':
            case '\u05b7':
            case '\u05b8':
                return letterHeight - ratio * 3;
            case '\u05b9':
                if (letter == '\u05dc') {
                    return ratio * -2;
                }
                return -ratio;
            default:
                return letterHeight - 1000;
        }
    }
    /**
     * Positions 37 through 51 of this string are treated as nikud by isNikud. The order must match
     * the letters and widths arrays, which are indexed by it.
     */
    public int getIndexOfChar(char c) {
        return "\u05d0\u05d1\u05d2\u05d3\u05d4\u05d5\u05d6\u05d7\u05d8\u05d9\u05db\u05dc\u05de\u05e0\u05e1\u05e2\u05e4\u05e6\u05e7\u05e8\u05e9\u05ea\u05da\u05dd\u05df\u05e3\u05e5.,:'()[]-\"\u05b0\u05b1\u05b2\u05b3\u05b4\u05b5\u05b6\u05b7\u05b8\u05c2\u05c1\u05b9\u05bc\u05bbK?;"
                .indexOf(c);
    }
    // Breaks the text into lines that fit into the given width
    public Vector<String> split(String text, int width) {
        m_txt = text;
        m_length = text.length();
        m_width = width;
        m_position = 0;
        m_start = 0;
        Vector<String> lines = new Vector<>();
        while (hasMoreLines()) {
            lines.addElement(nextLine().trim());
        }
        return lines;
    }
    private boolean hasMoreLines() {
        return m_position < m_length - 1;
    }
    private String nextLine() {
        int length = m_txt.length();
        int end = next();
        int start = m_start;
        if (start < length && end <= length) {
            String line = m_txt.substring(start, end);
            m_start = end;
            // One space or newline after the break is consumed, so the next line does not start
            // with it.
            if (m_txt.length() - 1 > m_start && (m_txt.charAt(m_start) == '\n' || m_txt.charAt(m_start) == ' ')) {
                m_position++;
                m_start++;
            }
            return line;
        }
        return null;
    }
    private int next() {
        int wordEnd = getNextWord(m_position);
        int width = getWidthOfString(m_txt.substring(m_position, wordEnd));
        int breakPosition = -1;
        // The line is extended word by word while it still fits. The last space seen is the
        // fallback break, and a newline ends the line at once.
        while (wordEnd < m_length && width <= m_width) {
            if (m_txt.charAt(wordEnd) == ' ') {
                breakPosition = wordEnd;
            } else if (m_txt.charAt(wordEnd) == '\n') {
                breakPosition = wordEnd;
                break;
            }
            wordEnd++;
            if (wordEnd < m_length) {
                wordEnd = getNextWord(wordEnd);
                width = getWidthOfString(m_txt.substring(m_position, wordEnd));
            }
        }
        // All the remaining text fits, so it becomes the last line.
        if (wordEnd == m_length && width <= m_width) {
            m_position = wordEnd;
        } else if (breakPosition == m_position) {
            m_position++;
        } else if (breakPosition < m_position) {
            m_position = wordEnd;
        } else {
            m_position = breakPosition;
        }
        return m_position;
    }
    private int getNextWord(int from) {
        // Gives the nearer of the next space or newline, or the text length when neither follows.
        int spaceIndex = m_txt.indexOf(' ', from);
        int newLineIndex = m_txt.indexOf('\n', from);
        if (spaceIndex == -1) {
            spaceIndex = m_length;
        }
        if (newLineIndex == -1) {
            newLineIndex = m_length;
        }
        if (spaceIndex < newLineIndex) {
            return spaceIndex;
        }
        return newLineIndex;
    }
    // Returns the letter bitmap painted in the given color, cached per font, letter and color
    private Bitmap getDifferentColor(char c, byte red, byte green, byte blue) {
        int index = getIndexOfChar(c);
        // The key packs font above bit 32, the character index into bits 24 and up, and one byte
        // per channel below. Font 1, index 2, color (255,0,0) gives 4294967296 + 33554432 +
        // 16711680. Channels are masked with 0xff because Java bytes are signed, so (byte)-1
        // counts as 255.
        long key = ((long) font << 32) + (index << 24) + ((red & 0xff) << 16) + ((green & 0xff) << 8) + (blue & 0xff);
        Hashtable<Long, Bitmap> cache = this.coloredLetters;
        if (cache == null) {
            this.coloredLetters = new Hashtable<>();
        } else if (cache.get(key) != null) {
            return this.coloredLetters.get(key);
        }
        Bitmap bitmap;
        // Black reuses the stored letter bitmap without copying it. Only other colors get a
        // recolored copy.
        if (red == 0 && green == 0 && blue == 0) {
            try {
                bitmap = letters[index];
            } catch (Exception e) {
                Log.d("" + c, "" + c);
                return null;
            }
        } else {
            int rgb = Color.rgb(red & 0xff, green & 0xff, blue & 0xff);
            Bitmap original;
            try {
                original = letters[index];
            } catch (Exception e) {
                Log.d("" + c, "" + c);
                return null;
            }
            bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    int pixel = bitmap.getPixel(x, y);
                    // In night mode, any pixel with a channel at 255 is recolored. Otherwise,
                    // every pixel that is not pure white is recolored.
                    if (nightMode) {
                        if ((pixel >> 16 & 0xff) == 255 || (pixel >> 8 & 0xff) == 255 || (pixel & 0xff) == 255) {
                            bitmap.setPixel(x, y, rgb);
                        }
                    } else if ((pixel >> 16 & 0xff) != 255 || (pixel >> 8 & 0xff) != 255 || (pixel & 0xff) != 255) {
                        bitmap.setPixel(x, y, rgb);
                    }
                }
            }
        }
        this.coloredLetters.put(key, bitmap);
        return bitmap;
    }
    public Bitmap negativeImage(Bitmap bitmap) {
        ColorMatrix matrix = new ColorMatrix();
        // Each color channel becomes 255 minus itself, and alpha is kept. The copy is drawn onto
        // itself through the filter.
        matrix.set(new float[]{-1.0F, 0.0F, 0.0F, 0.0F, 255.0F, 0.0F, -1.0F, 0.0F, 0.0F, 255.0F, 0.0F, 0.0F, -1.0F,
                0.0F, 255.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        Bitmap negative = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        new Canvas(negative).drawBitmap(negative, 0.0F, 0.0F, paint);
        return negative;
    }
    public Boolean goBack() {
        Boolean handled = true;
        // The cases depend on the declaration order of Modes, so reordering the enum changes where
        // back leads. Any ordinal not listed returns null instead of true.
        switch (mode.ordinal()) {
            case 6:
                showDialog(0);
                return handled;
            case 4:
            case 5:
            case 7:
            case 1:
                showMain();
                return handled;
            case 2:
                // In mode 2 the target depends on defaultPressed: main screen when set, the nusach
                // screen otherwise.
                if (defaultPressed) {
                    showMain();
                } else {
                    showNusach();
                }
                return handled;
            case 3:
                showTfilaMenu();
                return handled;
            case 0:
                finish();
                return handled;
            default:
                return null;
        }
    }
}
