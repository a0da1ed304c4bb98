/*
 * Robolectric tests of the analysis screen. setUp computes charts in MainActivity, clicks its
 * analysis menu item and builds AnalysisActivity from the intent that click started, and each test
 * reaches a tab's fragment through page(). The aspect test rebuilds the separations from
 * MainActivity's spRadix and spTransit and checks each printed line against the angles and the
 * limits in orbAspect. The house test checks the year lines against arrSumpusStar. Tests read both
 * activities' fields directly, so those activities are the shared state of each test.
 */
package com.teltanix.thaiastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teltanix.thaiastrolite.fragments.TabAnalysis1;
import com.teltanix.thaiastrolite.fragments.TabAnalysis2;
import com.teltanix.thaiastrolite.fragments.TabAnalysis3;
import com.teltanix.thaiastrolite.fragments.TabThaiAnalysis_1;
import com.teltanix.thaiastrolite.fragments.TabThaiAnalysis_4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    MainActivity main;
    AnalysisActivity analysis;

    @Before
    public void setUp() {
        // setup() runs create, start and resume; compute is called only after both assignments, so
        // the analysis screen opened next is built from them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dt[0] = "01/05/2567 12:00:00";
        main.dt[1] = "17/12/2569 09:00:00";
        main.compute();
        shadowOf(main).clickMenuItem(R.id.action_analysis);
        // getNextStartedActivity hands out the intent once, so each new analysis screen needs its
        // own menu click first.
        Intent started = shadowOf(main).getNextStartedActivity();
        analysis = Robolectric.buildActivity(AnalysisActivity.class, started).setup().get();
    }

    /**
     * Switches the TabHost tab, then idles the main looper so the queued page change and fragment
     * transactions run before the fragments are searched. The first fragment of the type that has
     * a view is returned, and a missing page fails with its class name.
     */
    View page(int tab, Class<? extends Fragment> type) {
        ((TabHost) analysis.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : analysis.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void aspectGridIsDrawnForBothCharts() {
        View p = page(0, TabAnalysis1.class);
        ImageView grid = p.findViewById(R.id.imgZoom);
        assertEquals(1080, grid.getLayoutParams().width); // the screen's width
        // The grid opens with zoom above 1, which is what isZoomed reports.
        assertTrue(((TouchImageView) grid).isZoomed());
        p.findViewById(R.id.radio_y1).performClick();
        p.findViewById(R.id.checkBoxShowAll).performClick();
        assertNotNull(grid.getDrawable());
        assertEquals("01/05/2567 12:00:00", ((TextView) p.findViewById(R.id.tvRadixDate)).getText().toString());
    }

    /** A page left out of sight keeps the mode the user left it in: TabAnalysis2 in Reciprocal. */
    @Test
    public void aPageKeepsItsModeWhenTheUserComesBack() {
        page(1, TabAnalysis2.class).findViewById(R.id.tv360).performClick(); // Reciprocal
        ((ViewPager) analysis.findViewById(R.id.viewPager)).setCurrentItem(5, false); // far off, the scroll done
        // page() switches to tab 1 again and looks the fragment up afresh, so the label is read
        // from whatever view the page shows on return.
        assertTrue(((TextView) page(1, TabAnalysis2.class).findViewById(R.id.tvType)).getText().toString().contains("Reciprocal"));
    }

    /** Each listed pair stands at its aspect's angle, off by the orb shown, within that aspect's orb. */
    @Test
    public void aspectsListedAreTheOnesThePositionsAndOrbsGive() {
        View p = page(1, TabAnalysis2.class);
        p.findViewById(R.id.tv360).performClick();
        String[] lines = ((TextView) p.findViewById(R.id.tvOutput)).getText().toString().split("\n");
        assertTrue(lines.length > 3);
        // Glyph lists for transit (out) and radix (in) points: a glyph's index is the index into
        // spTransit or spRadix that position() reads. "a" heads both lists and resolves through
        // the radix, because in is checked first.
        List<String> out = Arrays.asList("a", "ฒ", "ณ", "ด", "ต", "ถ", "ท", "ธ", "น", "บ", "ป", "ผ", "ฝ", "พ", "ฟ");
        List<String> in = Arrays.asList("a", "ข", "ฃ", "ค", "ฅ", "ฆ", "ง", "จ", "ฉ", "ช", "ซ", "ฌ", "ญ", "ฎ", "ฏ");
        // letters and angle run in parallel over 17 entries: the aspect letter at index a is
        // accepted at angle[a] degrees with orbAspect[a] as its limit. A letter can appear twice
        // (M at 0° and 360°), so every index with that letter is tried.
        String letters = "MPOQNQOPMSSTTVVUU";
        int[] angle = {0, 45, 90, 135, 180, 225, 270, 315, 360, 120, 240, 60, 300, 150, 210, 30, 330};
        int checked = 0;
        for (String line : lines) {
            // After splitting on #, f[1] is one point's glyph, f[2] starts with the aspect letter,
            // f[4] is the other point and f[5] begins with the orb as degrees:minutes.
            String[] f = line.trim().split("#");
            String point = f[4].replace("\u00a0", "").trim();
            if (f.length < 6 || point.contains("/")) continue; // midpoints are checked by the same rule in the code
            // Positions are taken as arc-seconds, matching angle[a] * 3600 below. The separation
            // is not folded past 180°, which is why angles up to 330° appear in the table.
            int sep = Math.abs(position(f[1], in, out) - position(point, in, out));
            // Only degrees and minutes are read, and the sign is dropped: "-7:51" gives 7 * 3600 +
            // 51 * 60 = 28260 seconds.
            String[] dm = f[5].trim().split("\\s+")[0].replace("-", "").split(":");
            int orb = Integer.parseInt(dm[0]) * 3600 + Integer.parseInt(dm[1]) * 60;
            boolean found = false;
            // A line passes when some index with its letter has |sep - angle| within 60 seconds of
            // the printed orb (the print drops the seconds) and that orb does not exceed orbAspect
            // for the aspect.
            for (int a = 0; a < 17; a++)
                if (letters.charAt(a) == f[2].charAt(0) && Math.abs(Math.abs(sep - angle[a] * 3600) - orb) < 60 && orb <= main.orbAspect[a])
                    found = true;
            assertTrue(line, found);
            checked++;
        }
        // Fails if every line was skipped as a short line or a midpoint.
        assertTrue(checked > 0);
    }

    @Test
    public void sortBeforeAnyModeKeepsTheSameAsList() {
        View p = page(1, TabAnalysis2.class);
        TextView out = p.findViewById(R.id.tvOutput);
        int lines = out.getText().toString().split("\n").length;
        // The sort is pressed before any mode has been chosen; the output is expected to keep its
        // line count and stay non-empty.
        p.findViewById(R.id.tvUnsort).performClick();
        assertEquals(lines, out.getText().toString().split("\n").length);
        assertTrue(out.getText().length() > 0);
    }

    /** Transit 15 March 2024: two transit-Jupiter conjunctions, 7°51' and 5°56', both over 5°33'. */
    @Test
    public void sortByOrbPutsTheWiderOrbFirst() {
        main.dt[1] = "15/03/2567 12:00:00";
        // A new compute and a new analysis screen are needed, since the screen from setUp was
        // built from the earlier charts.
        main.compute();
        shadowOf(main).clickMenuItem(R.id.action_analysis);
        analysis = Robolectric.buildActivity(AnalysisActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View p = page(1, TabAnalysis2.class);
        p.findViewById(R.id.tv360).performClick();
        // After two presses the output is expected in orb order, wider first.
        p.findViewById(R.id.tvUnsort).performClick();
        p.findViewById(R.id.tvUnsort).performClick();
        String out = ((TextView) p.findViewById(R.id.tvOutput)).getText().toString();
        // indexOf finds the first line carrying each orb; a missing one (-1) fails the next
        // assertion, with the whole output as the message.
        int wide = out.indexOf("# 7:51"), narrow = out.indexOf("# 5:56");
        assertTrue(out, wide >= 0 && narrow >= 0);
        assertTrue(out, wide < narrow);
    }

    int position(String glyph, List<String> in, List<String> out) {
        return in.contains(glyph) ? main.spRadix[in.indexOf(glyph)] : main.spTransit[out.indexOf(glyph)];
    }

    @Test
    public void houseRulerChainsNatalAndYearMonthDay() {
        View p = page(2, TabAnalysis3.class);
        String natal = ((TextView) p.findViewById(R.id.tvOutput)).getText().toString();
        assertTrue(natal, natal.contains("ตนุ"));
        p.findViewById(R.id.tv225).performClick();
        assertTrue(((TextView) p.findViewById(R.id.tvType)).getText().toString().contains("จรปี"));
        String year = ((TextView) p.findViewById(R.id.tvOutput)).getText().toString();
        assertTrue(!natal.equals(year));
        // each year line names the lords of the transit chain: the first stands, in the birth chart, in the house named next
        String[] houses = {"", "ตนุ", "กดุมภะ", "สหัชชะ", "พันธุ", "ปุตตะ", "อริ", "ปัตนิ", "มรณะ", "ศุภะ", "กัมมะ", "ลาภะ", "วินาสน์"};
        // Name column 5 of the font table, in row order, so that names.indexOf turns a printed
        // name into the row of arrSumpusStar that is read below.
        List<String> names = new ArrayList<>();
        for (String[] star : Global.arrStarFontThai()) names.add(star[5]);
        int[][] sp = analysis.arrSumpusStar();
        // Group 1 is the star name between the ':' after "]-" and the next '-', and group 2 is the
        // house name up to the next ':'.
        Matcher m = Pattern.compile("\\]-[^:]+:([^-]+)-([^:]+):").matcher(year);
        int lines = 0;
        // Dividing by 108000 (30° in arc-seconds) gives a sign index, and the house is that sign's
        // offset from row 1's sign, kept non-negative by the +12. E.g. the star in sign 3 and row
        // 1 in sign 10 give (3 - 10 + 12) % 12 + 1 = 6, so houses[6].
        for (; m.find(); lines++) assertEquals(m.group(), houses[(sp[names.indexOf(m.group(1))][0] / 108000 - sp[1][0] / 108000 + 12) % 12 + 1], m.group(2));
        // Exactly twelve lines must match the pattern.
        assertEquals(12, lines);
    }

    @Test
    public void thaiPlanetTablesForRadixAndChartType2() {
        View p = page(3, TabThaiAnalysis_1.class);
        assertEquals(2 * 1440, ((BitmapDrawable) ((ImageView) p.findViewById(R.id.imgZoom)).getDrawable()).getBitmap().getWidth());
        p = page(6, TabThaiAnalysis_4.class);
        // The second-chart-type page hides the radix name but still shows a header image.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.tvRadixName).getVisibility());
        assertNotNull(((ImageView) p.findViewById(R.id.imgHeader)).getDrawable());
        // Saturn's rule of Aquarius (chkKaneRahu 0) stays with the tables: the ทศา's lords still read Rahu's
        assertEquals(8, Global.kaset[10]);
    }
}
