/*
 * Turns Arabic and Farsi letters into fixed Unicode presentation-form glyphs, turns such glyphs
 * back into base letters, and reverses text for drawing. reshape looks up each letter in arrStruc
 * and picks its isolated, initial, medial or final glyph from whether its neighbours belong to the
 * two joining sets. It then merges lam-alef glyph pairs into single ligatures, and
 * ConvertToRealFarsi walks the same table backwards and splits those ligatures again.
 * ConvertForDrawOnBitmap runs reshape and then ArabicReverse. All members are static: the public
 * flag isFarsiConversionNeeded switches reshape on or off for every caller, and GetFarsiFont
 * caches one Typeface.
 */
package com.ixtevo.backup.sms;

import android.content.Context;
import android.graphics.Typeface;

public final class ArabicUtilities
{
    /**
     * Row count of arrStruc (43 rows) and the bound of the lookup in reshape. ConvertToRealFarsi
     * uses arrStruc.length instead, so the two agree only while this count matches the table.
     */
    private static final int N_DISTINCT_CHARACTERS = 43;
    /**
     * Public and mutable for all callers. When false, reshape returns its input unchanged, so
     * ConvertForDrawOnBitmap then only reverses.
     */
    public static boolean isFarsiConversionNeeded = true;
    
    // Reverses the text while keeping runs of digits (and '/') in their original order.
    private static final String ArabicReverse(String s)
    {
        try {
            // Reverse the whole string, then reverse each digit run back, so numbers still read
            // left to right. Example "ab12/3c" becomes "c3/21ba", then "c12/3ba". A '/' joins a
            // run only after a digit, because it sorts below '0' and so fails the digit test below.
            s = MakeReverse(s);
            String number = "";
            String Out = "";
            final char[] chs = s.toCharArray();
            int i = 0;
            while (i < s.length())
            {
                if (chs[i] < '0' || chs[i] > '9') {
                    Out = Out + chs[i];
                    ++i;
                }
                else
                {
                    number = "";
                    
                    while (i < s.length() && ((chs[i] >= '0' && chs[i] <= '9') || chs[i] == '/'))
                    {
                        number = number + chs[i];
                        ++i;
                    }
                    number = MakeReverse(number);
                    Out = Out + number;
                }
            }
            return Out;
        }
        catch (Exception e) {}
        // Reached only after an exception. A null s makes the first MakeReverse call throw, so
        // null comes back as null.
        return s;
    }
    
    // Letters that connect to the following letter.
    private static final boolean isFromTheSet1(final char ch)
    {
        // The array is rebuilt on every call and searched linearly. reshape calls this for both
        // neighbours of each shaped letter.
        final char[] theSet1 = new char[28];
        theSet1[0] = 'ج';
        theSet1[1] = 'ح';
        theSet1[2] = 'خ';
        theSet1[3] = 'ه';
        theSet1[4] = 'ع';
        theSet1[5] = 'غ';
        theSet1[6] = 'ف';
        theSet1[7] = 'ق';
        theSet1[8] = 'ث';
        theSet1[9] = 'ص';
        theSet1[10] = 'ض';
        theSet1[11] = 'ط';
        theSet1[12] = 'ك';
        theSet1[13] = 'م';
        theSet1[14] = 'ن';
        theSet1[15] = 'ت';
        theSet1[16] = 'ل';
        theSet1[17] = 'ب';
        theSet1[18] = 'ي';
        theSet1[19] = 'س';
        theSet1[20] = 'ش';
        theSet1[21] = 'ظ';
        theSet1[22] = 'پ';
        theSet1[23] = 'چ';
        theSet1[24] = 'ک';
        theSet1[25] = 'گ';
        theSet1[26] = 'ی';
        theSet1[27] = 'ئ';
        for (int i = 0; i < 28; ++i)
        {
            if (ch == theSet1[i]) {
                return true;
            }
        }
        return false;
    }
    
    // Letters that connect only to the preceding letter.
    private static final boolean isFromTheSet2(final char ch)
    {
        // These letters join a set-1 letter before them but never join forward, so reshape checks
        // this set only for the following character. The hamza ء is in neither set, so a letter
        // beside it takes its unjoined form on that side.
        final char[] theSet2 = new char[14];
        theSet2[0] = 'ا';
        theSet2[1] = 'أ';
        theSet2[2] = 'إ';
        theSet2[3] = 'آ';
        theSet2[4] = 'د';
        theSet2[5] = 'ذ';
        theSet2[6] = 'ر';
        theSet2[7] = 'ز';
        theSet2[8] = 'و';
        theSet2[9] = 'ؤ';
        theSet2[10] = 'ة';
        theSet2[11] = 'ى';
        theSet2[12] = 'ژ';
        theSet2[13] = 'ۀ';
        for (int i = 0; i < 14; ++i)
        {
            if (ch == theSet2[i]) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Reverses char by char. A null text throws at text.toCharArray().
     */
    private static final String MakeReverse(final String text)
    {
        // Works by string concatenation in reverse index order. An empty text gives an empty
        // result.
        String Result = "";
        char[] Ctext = text.toCharArray();
        for (int i = text.length() - 1; i >= 0; --i)
        {
            Result = Result + Ctext[i];
        }
        return Result;
    }
    
    // Replaces each Arabic/Farsi letter by its contextual presentation form.
    public static final String reshape(String In)
    {
        if (ArabicUtilities.isFarsiConversionNeeded) {
            try {
                // A null In throws at Out.length(), and the catch below turns that into an empty
                // result.
                String Out = In;
                final char[] chOut = new char[Out.length()];
                final char[] chIn = In.toCharArray();
                for (int i = 0; i < In.length(); ++i)
                {
                    // Only U+0621 to U+064A and the seven listed Farsi letters are shaped.
                    // Everything else, including digits and Latin letters, is copied as it is.
                    if ((chIn[i] >= 'ء' && chIn[i] <= 'ي') || chIn[i] == 'پ' || chIn[i] == 'چ' || chIn[i] == 'ژ' || chIn[i] == 'ک' || chIn[i] == 'گ' || chIn[i] == 'ی' || chIn[i] == 'ۀ')
                    {
                        int j;
                        // A linear search over the table. j ends at N_DISTINCT_CHARACTERS when the
                        // letter is not in it, and that must equal arrStruc.length. Letters in the
                        // range but not in the table, such as U+0640, reach the else below and are
                        // copied unchanged.
                        for (j = 0; j < N_DISTINCT_CHARACTERS && ArabicUtilities.arrStruc[j].character != chIn[i]; ++j) {}
                        // Neighbours decide the form. For "لا" at i=0, lam has no previous letter
                        // and alef follows, so only blLinkAfter holds and the initial ﻟ is chosen.
                        // At i=1, lam precedes and is in set 1 while nothing follows, so alef
                        // takes its final ﺎ, giving the pair ﻟﺎ. The check on i keeps chIn[i + 1]
                        // inside the array.
                        final boolean blLinkAfter = i != In.length() - 1 && (isFromTheSet1(chIn[i + 1]) || isFromTheSet2(chIn[i + 1]));
                        final boolean blLinkBefore = i != 0 && isFromTheSet1(chIn[i - 1]);
                        // The four cases below cover every combination of the two flags, so every
                        // table letter gets a glyph written to chOut.
                        if (j < N_DISTINCT_CHARACTERS)
                        {
                            if (blLinkBefore && blLinkAfter) {
                                chOut[i] = arrStruc[j].midGlyph;
                            }
                            else
                            if (blLinkBefore && !blLinkAfter) {
                                chOut[i] = arrStruc[j].endGlyph;
                            }
                            else
                            if (!blLinkBefore && blLinkAfter) {
                                chOut[i] = arrStruc[j].iniGlyph;
                            }
                            else
                            if (!blLinkBefore && !blLinkAfter) {
                                chOut[i] = arrStruc[j].isoGlyph;
                            }
                        }
                        else {
                            chOut[i] = chIn[i];
                        }
                    }
                    else {
                        chOut[i] = chIn[i];
                    }
                }
                // Rebuilds the string from chOut one char at a time. chOut has one entry per input
                // char, so the length is unchanged.
                Out = "";
                for (int j = 0; j < chOut.length; ++j)
                {
                    Out = Out + chOut[j];
                }
                ArabicReverse(Out);
                // Zero-width non-joiners (U+200C) become spaces. They are in neither joining set,
                // so they have already stopped linking during shaping.
                Out = Out.replace('\u200c', ' ');
                // This step must run after shaping, because it matches shaped glyphs. It turns the
                // ﻟﺎ pair from the example above into the single ligature ﻻ. The next line does
                // the same for a medial lam, giving ﻼ.
                Out = Out.replace(ArabicUtilities.szLamAndAlef, ArabicUtilities.szLa);
                Out = Out.replace(ArabicUtilities.szLamStickAndAlef, ArabicUtilities.szLaStick);
                return Out;
            }
            catch (Exception e) {
                // Any exception during shaping gives an empty string, not the original text.
                In = "";
            }
        }
        return In;
    }
    
    /**
     * Inverts reshape: each char equal to any of a row's four glyphs becomes that row's base
     * letter, and the first matching row wins. ﻳ and ﻴ appear in both the ي and ی rows, so they
     * come back as ي. Chars found in no row pass through unchanged, and a null In throws at
     * In.length().
     */
    public static final String ConvertToRealFarsi(final String In)
    {
        final StringBuilder strBuilder = new StringBuilder("");
        final char[] chOut = new char[In.length()];
        final char[] chIn = In.toCharArray();
        for (int i = 0; i < In.length(); ++i)
        {
            boolean found = false;
            for (int j = 0; j < ArabicUtilities.arrStruc.length; ++j)
            {
                if (chIn[i] == ArabicUtilities.arrStruc[j].midGlyph || chIn[i] == ArabicUtilities.arrStruc[j].iniGlyph || chIn[i] == ArabicUtilities.arrStruc[j].endGlyph || chIn[i] == ArabicUtilities.arrStruc[j].isoGlyph)
                {
                    strBuilder.append(ArabicUtilities.arrStruc[j].character);
                    found = true;
                    break;
                }
            }
            if (!found) {
                strBuilder.append(chIn[i]);
                continue;
            }
        }
        String strOut = strBuilder.toString();
        // No table row holds the ligatures, so the loop leaves them as they are. Only here are
        // they split back into lam followed by alef.
        strOut = strOut.replace(ArabicUtilities.szLa, "\u0644\u0627");
        strOut = strOut.replace(ArabicUtilities.szLaStick, "\u0644\u0627");
        return strOut;
    }
    
    public static final String ConvertForDrawOnBitmap(final String In)
    {
        // Shapes first, then reverses the char order while keeping digit runs reading forward. A
        // null input becomes "" in reshape and stays "".
        return ArabicReverse(reshape(In));
    }
    
    
    /**
     * Initial lam plus final alef from arrStruc, the pair reshape produces for lam-alef when no
     * joining letter comes before the lam. szLa is the single glyph that replaces it.
     */
    private static final String szLamAndAlef = "\uFEDF\uFE8E";
    /**
     * Medial lam plus final alef, produced when a set-1 letter comes before the lam. It is
     * replaced by szLaStick.
     */
    private static final String szLamStickAndAlef = "\uFEE0\uFE8E";
    private static final String szLa = Character.toString('\uFEFB');
    private static final String szLaStick = Character.toString('\uFEFC');
    private static final String szLamAndAlefWoosim = "\u00E1\u00BB";
    private static final String szLamStickAndAlefWoosim = "\u0090\u00BB";
    private static final String szLaWoosim = Character.toString('\u00d9');
    private static final String szLaStickWoosim = Character.toString('\u00d9');
    /**
     * One row per base letter, in constructor order base, final, initial, medial, isolated. Set-2
     * letters repeat their isolated form as initial and their final form as medial, except ة,
     * whose medial is its isolated form, so the same four-way choice in reshape works for every
     * row. Row order decides which row matches first in ConvertToRealFarsi.
     */
    static struc arrStruc[] =
    {
        new struc('ذ', 'ﺬ', 'ﺫ', 'ﺬ', 'ﺫ'), 
        new struc('د', 'ﺪ', 'ﺩ', 'ﺪ', 'ﺩ'), 
        new struc('ج', 'ﺞ', 'ﺟ', 'ﺠ', 'ﺝ'), 
        new struc('ح', 'ﺢ', 'ﺣ', 'ﺤ', 'ﺡ'), 
        new struc('خ', 'ﺦ', 'ﺧ', 'ﺨ', 'ﺥ'), 
        new struc('ه', 'ﻪ', 'ﻫ', 'ﻬ', 'ﻩ'), 
        new struc('ع', 'ﻊ', 'ﻋ', 'ﻌ', 'ﻉ'), 
        new struc('غ', 'ﻎ', 'ﻏ', 'ﻐ', 'ﻍ'), 
        new struc('ف', 'ﻒ', 'ﻓ', 'ﻔ', 'ﻑ'), 
        new struc('ق', 'ﻖ', 'ﻗ', 'ﻘ', 'ﻕ'), 
        new struc('ث', 'ﺚ', 'ﺛ', 'ﺜ', 'ﺙ'), 
        new struc('ص', 'ﺺ', 'ﺻ', 'ﺼ', 'ﺹ'), 
        new struc('ض', 'ﺾ', 'ﺿ', 'ﻀ', 'ﺽ'), 
        new struc('ط', 'ﻂ', 'ﻃ', 'ﻄ', 'ﻁ'), 
        new struc('ك', 'ﻚ', 'ﻛ', 'ﻜ', 'ﻙ'), 
        new struc('م', 'ﻢ', 'ﻣ', 'ﻤ', 'ﻡ'), 
        new struc('ن', 'ﻦ', 'ﻧ', 'ﻨ', 'ﻥ'), 
        new struc('ت', 'ﺖ', 'ﺗ', 'ﺘ', 'ﺕ'), 
        new struc('ا', 'ﺎ', 'ﺍ', 'ﺎ', 'ﺍ'), 
        new struc('ل', 'ﻞ', 'ﻟ', 'ﻠ', 'ﻝ'), 
        new struc('ب', 'ﺐ', 'ﺑ', 'ﺒ', 'ﺏ'), 
        new struc('ي', 'ﻲ', 'ﻳ', 'ﻴ', 'ﻱ'), 
        new struc('س', 'ﺲ', 'ﺳ', 'ﺴ', 'ﺱ'), 
        new struc('ش', 'ﺶ', 'ﺷ', 'ﺸ', 'ﺵ'), 
        new struc('ظ', 'ﻆ', 'ﻇ', 'ﻈ', 'ﻅ'), 
        new struc('ز', 'ﺰ', 'ﺯ', 'ﺰ', 'ﺯ'), 
        new struc('و', 'ﻮ', 'ﻭ', 'ﻮ', 'ﻭ'), 
        new struc('ة', 'ﺔ', 'ﺓ', 'ﺓ', 'ﺓ'), 
        new struc('ى', 'ﻰ', 'ﻯ', 'ﻰ', 'ﻯ'), 
        new struc('ر', 'ﺮ', 'ﺭ', 'ﺮ', 'ﺭ'), 
        new struc('ؤ', 'ﺆ', 'ﺅ', 'ﺆ', 'ﺅ'), 
        new struc('ء', 'ﺀ', 'ﺀ', 'ﺀ', 'ﺀ'), 
        new struc('ئ', 'ﺊ', 'ﺋ', 'ﺌ', 'ﺉ'), 
        new struc('أ', 'ﺄ', 'ﺃ', 'ﺄ', 'ﺃ'), 
        new struc('آ', 'ﺂ', 'ﺁ', 'ﺂ', 'ﺁ'), 
        new struc('إ', 'ﺈ', 'ﺇ', 'ﺈ', 'ﺇ'), 
        new struc('پ', 'ﭗ', 'ﭘ', 'ﭙ', 'ﭖ'), 
        new struc('چ', 'ﭻ', 'ﭼ', 'ﭽ', 'ﭺ'), 
        new struc('ژ', 'ﮋ', 'ﮊ', 'ﮋ', 'ﮊ'), 
        new struc('ک', 'ﮏ', 'ﮐ', 'ﮑ', 'ﮎ'), 
        new struc('گ', 'ﮓ', 'ﮔ', 'ﮕ', 'ﮒ'), 
        new struc('ی', 'ﯽ', 'ﻳ', 'ﻴ', 'ﯼ'), 
        new struc('ۀ', 'ﮥ', 'ﮤ', 'ﮥ', 'ﮤ')
    };
    /**
     * Set by GetFarsiFont and null until its first call.
     */
    private static Typeface typeface;
    
    /**
     * Holds a base letter and its four presentation forms. The fields are public and not final.
     */
    private static final class struc
    {
        public char character;
        public char endGlyph;
        public char iniGlyph;
        public char midGlyph;
        public char isoGlyph;
        
        public struc(final char character, final char endGlyph, final char iniGlyph, final char midGlyph, final char isoGlyph)
        {
            this.character = character;
            this.endGlyph = endGlyph;
            this.iniGlyph = iniGlyph;
            this.midGlyph = midGlyph;
            this.isoGlyph = isoGlyph;
        }
    }
    /**
     * Loads TAHOMA.TTF from the app assets on the first call and returns that same instance
     * afterwards. Only the first caller's Context is used; later callers get the cached font
     * whatever Context they pass.
     */
    public static final Typeface GetFarsiFont(final Context act)
    {
        if (ArabicUtilities.typeface == null) {
            ArabicUtilities.typeface = Typeface.createFromAsset(act.getAssets(), "TAHOMA.TTF");
        }
        return ArabicUtilities.typeface;
    }
}
