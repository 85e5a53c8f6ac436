/*
 * Builds one page per day of Jewish calendar information: the holiday name, candle lighting,
 * parsha, Rosh Chodesh with its molad, the Omer count, the Pirkei Avos chapter, other special
 * days, and daily learning rows chosen in the preferences. The fragment hands pages through
 * createItem, which reuses a recycled InfoContent when one is given and points it at the page's
 * day. Each InfoContent makes its text builders and result holders once in initViews. On every
 * updateViews it clears and refills them from a new JewishCalendar, reverses them for the RTL
 * high-font case, and writes each to a text view that hides itself when empty.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lionscribe.heb.R;

import app.calendar.DafYomi.DafYomiResult;
import app.calendar.DafYomiFormatter.DafResult;
import app.calendar.JewishCalendar.DayInfo;

public final class InfoFragment extends DayPagerFragment {

    /**
     * Stores the day in the arguments under key_current_day; arguments are kept when the system
     * recreates the fragment, unlike fields set on the instance.
     */
    public static InfoFragment newInstance(int day) {
        InfoFragment fragment = new InfoFragment();

        // A newly built fragment has no arguments, so a new Bundle is made. Any existing arguments
        // would be kept and only the day key overwritten.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("key_current_day", day);
        fragment.setArguments(args);
        
        return fragment;
    }

    @Override
    final String getPrefsKey() {
        return "preferences_info_view_font_scale";
    }

    @Override
    public final DayItemView createItem(int pageIndex, PageRecycler.PageView content) {
        // The cast holds only if every recycled page was made by this method.
        InfoContent info = (InfoContent) content;
        if (info == null) {
            info = new InfoContent(getActivity());
        }
        info.setDay(pageIndex);
        return info;
    }

    @Override
    public final String getLabel() {
        return "info";
    }

    @Override
    public final int getViewType() {
        return 6;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainApplication app = (MainApplication)getActivity().getApplication();
        app.trackScreen("HebDate InfoFragment");
    }

    /**
     * One day's page. Builders and result holders live in fields and are refilled on each update,
     * so a recycled page reuses them for its new day.
     */
    public static final class InfoContent extends DayItemView {

        private StringBuilder learningBuilder;
        private StringBuilder candleLightingText;
        private StringBuilder parshaText;
        private StringBuilder holidayText;
        private StringBuilder roshChodeshText;
        private StringBuilder sefiraText;
        private StringBuilder pirkeiAvosText;
        private StringBuilder specialText;

        /**
         * Result holders that JewishCalendar.fillDayInfo, DafYomi.computeDafYomi and
         * DafYomiFormatter.formatDaf fill in place.
         */
        private DayInfo parshaInfo;
        private DafYomiResult dafYomiInfo;
        private DafResult yerushalmiInfo;
        
        public InfoContent(Context context) {
            super(context);
        }

        @Override
        final int getLayoutResId() {
            return R.layout.info_view;
        }

        @Override
        final void initViews() {
            super.initViews();
            // The builders are created once per view and cleared with setLength(0) on each update
            // instead of being reallocated.
            learningBuilder = new StringBuilder();
            candleLightingText = new StringBuilder();
            parshaText = new StringBuilder();
            holidayText = new StringBuilder();
            roshChodeshText = new StringBuilder();
            sefiraText = new StringBuilder();
            pirkeiAvosText = new StringBuilder();
            specialText = new StringBuilder();
            parshaInfo = new DayInfo();
            dafYomiInfo = new DafYomiResult();
            yerushalmiInfo = new DafResult();

            // Only with RTL formatting and the high font flag does the molad header get the
            // reversed header string; otherwise the layout's text is kept.
            if (MainApplication.isRtl() && MainApplication.hasFontFlagHigh()) {
                ((TextView)findViewById(R.id.molad_header_rtl)).setText(R.string.calendar_holiday_name_hebrew_molad_reversed_header);
            }

            // This runs after the header text is set so that the scaling also covers it.
            rescaleText();
        }

        @Override
        final void updateViews() {
            // The base class's update runs before any field of dayHelper is read below.
            super.updateViews();

            // The Hebrew date of the page's day. Its month feeds the Rosh Chodesh name, and
            // absoluteDay drives the special-day and Maharan counts.
            CalendarDate today = dayHelper.hebrew;     

            // A new calendar on every update, with the stored Israel and secular-holiday settings
            // read each time, so a change to either shows on the next update.
            JewishCalendar calendar = new JewishCalendar(
                getContext(),
                this.dayHelper,
                BackupFileStore.getHolidayIsrael(),
                BackupFileStore.getShowSecularHolidays()
            );
            HolidayNameResolver localizer = calendar.localizer;
            // holidayFlags drives the parsha and molad tests below; its field layout is the one
            // described at the holiday chain.
            int holidayFlags = calendar.computeFlags();
            // rtlFormat decides between Hebrew literals and localized resources, and between the
            // RTL and LTR molad layouts, throughout this method.
            boolean rtlFormat = MainApplication.isRtl();

        	/* Holidays */
            holidayText.setLength(0);
            int flags = calendar.computeFlags();
            // The flags word holds seven fields, each storing a name index plus one, with 0
            // meaning none: bits 0-3 holiday, 4-11 semi holiday, 12-15 erev, 16-19 chol hamoed,
            // 20-23 fast, 24-27 special, 28-31 secular. Only the first non-zero field in this
            // chain is shown, so fast days win over chol hamoed. For example, flags 0x3 gives
            // getLunarHolidayName(2).
            if (flags != 0) {
                if ((flags & 0xf) != 0)
                    holidayText.append(localizer.getLunarHolidayName((flags & 0xf) - 1, false));
                else if (((flags >> 4) & 0xff) != 0)
                    holidayText.append(localizer.getLunarSemiHolidayName(((flags >> 4) & 0xff) - 1, false));
                else if (((flags >> 12) & 0xf) != 0) {
                    // When bits 13 and 14 of the erev field and bits 25 and 26 of the special
                    // field are all set, a fixed combined label replaces the erev name.
                    if ((flags & 0x6000) == 0x6000 && (flags & 0x6000000) == 0x6000000) {
                        holidayText.append("ער\"פ שבה\"ג");
                    } else {
                        holidayText.append(localizer.getLunarErevHolidayName(
                            ((flags >> 12) & 0xf) - 1,
                            false
                        ));
                    }
                } else if (((flags >> 20) & 0xf) != 0)
                    holidayText.append(localizer.getLunarFastDayName(((flags >> 20) & 0xf) - 1, false));
                else if (((flags >> 16) & 0xf) != 0)
                    holidayText.append(localizer.getLunarCholHamoedName(((flags >> 16) & 0xf) - 1, false));
                else if (((flags >> 24) & 0xf) != 0)
                    holidayText.append(localizer.getLunarSpecialDayName(((flags >> 24) & 0xf) - 1, false));
                else if (((flags >> 28) & 0xf) != 0)
                    holidayText.append(localizer.getLunarSecularHolidayName(((flags >> 28) & 0xf) - 1, false));
            }

            /* Candle lighting times */
            calendar.appendCandleLighting(candleLightingText);

            /* Parsha */
            parshaText.setLength(0);
            // Only weekday 6 gets a parsha; on other days parshaText stays empty and setTextView
            // hides its row.
            if (calendar.weekday == 6) {
                // The parsha is computed only when the holiday field (bits 0-3) and the chol
                // hamoed field (bits 16-19) are both zero; a festival Shabbat shows none.
                if ((0xf000f & holidayFlags) == 0) {
                    // fillDayInfo writes kind, parsha and secondParsha into the reused parshaInfo.
                    calendar.fillDayInfo(parshaInfo);
                } else {
                    // Resetting kind matters because parshaInfo is reused across days: without it,
                    // a parsha filled for an earlier day would be shown.
                    parshaInfo.kind = 0;
                }
                // The title follows the Hebrew-names setting, not rtlFormat, so the two can
                // differ.
                String parshaTitle = getResources().getString(
                    BackupFileStore.getShowNamesInHebrew() ? R.string.calendar_parsha_name_hebrew_parshas : R.string.calendar_parsha_name_local_parshas
                );
                // kind 2 joins two parsha names with " - " and kind 1 shows one. Any other kind
                // leaves the text empty, so the row is hidden.
                if (parshaInfo.kind == 2) {
                    parshaText.append(parshaTitle).append(" ").append(parshaInfo.parsha).append(" - ").append(parshaInfo.secondParsha);
                } else if (parshaInfo.kind == 1) {
                    parshaText.append(parshaTitle).append(" ").append(parshaInfo.parsha);
                }
            }
            
            roshChodeshText.setLength(0);
            // 0 means no Rosh Chodesh row. 2 and -1 add a day prefix before the name, and any
            // other non-zero value shows the name with no prefix. For example, flag 2 in LTR gives
            // "2 ", the name, a space and the month name.
            int monthLengthFlag = calendar.getMonthLengthFlag();
            if (monthLengthFlag != 0) {

                if (monthLengthFlag == 2) {
                    // The RTL prefixes are fixed Hebrew literals; LTR uses the digit and a space.
                    roshChodeshText.append(rtlFormat ? "ב' ד" : "2 ");
                } else if (monthLengthFlag == -1) {
                    roshChodeshText.append(rtlFormat ? "א' ד" : "1 ");
                }
                // The Rosh Chodesh name is added for every non-zero flag, after any prefix.
                roshChodeshText.append(localizer.getRoshChodeshName(false));
                roshChodeshText.append(" ");

                int m = today.month;
                // Flag -1 names the following month. For example, month m is shown as m + 1.
                if (monthLengthFlag == -1)
                    ++m;
                roshChodeshText.append(today.calendar().getMonthName(m));
            }
            
            // When built, the entries are, in order, the weekday label, the hour, and the two
            // numbers the parts split into.
            String [] moladInfo = null;
            // The molad block is built only on days that show Rosh Chodesh or have holidayFlags
            // exactly 1. Otherwise moladInfo stays null and both molad layouts are hidden.
            if (monthLengthFlag != 0 || holidayFlags == 1) {
                int year = dayHelper.hebrew.getYear();
                int month = dayHelper.hebrew.month;
                // Must stay in step with the Rosh Chodesh month: flag -1 uses the next month for
                // both the name and the molad.
                if (monthLengthFlag == -1)
                    ++month;
                // Only days, hours and parts of the molad are read: days gives the weekday, and
                // hours and parts give the time fields.
                MoladTime molad = new MoladTime(year, month);
                boolean flipText = MainApplication.hasFontFlagHigh();
                moladInfo = new String[]{
                    "", "", "", ""
                };
                // Adding 7 before the second % 7 keeps the weekday in 0..6 when molad.days is
                // negative. For example, -3 gives 4.
                int dayOfWeek = ((molad.days % 7) + 7) % 7;
                StringBuilder builder = new StringBuilder();
                // RTL builds a Hebrew weekday label from JewishCalendar, while LTR takes
                // DateFormatter's localized weekday with no reversal.
                if (rtlFormat) {
                    // Hours below 6, shown as 18 to 23, get a label naming the following weekday.
                    // Weekday 6 gets a fixed label instead.
                    if (molad.hours < 6) {
                        if (dayOfWeek == 6) {
                            builder.append("ליל שבת");
                        } else {
                            builder.append("אור ל");
                            builder.append(JewishCalendar.getWeekdayName(dayOfWeek));
                        }
                    } else {
                        builder.append(JewishCalendar.getWeekdayName(dayOfWeek));
                    }
                    // This uses the same character reversal as the text rows, so the weekday label
                    // matches them when the font flag is set.
                    if (flipText)
                        builder.reverse();
                    moladInfo[0] = builder.toString();
                } else {
                    moladInfo[0] = DateFormatter.formatWeekday(dayOfWeek);
                }
                // The displayed hour is shifted by 18, so hours 0 gives 18 and hours 6 gives 0.
                // Parts are split into whole units of 18 plus a remainder, so parts 1000 gives
                // "55" and "10".
                moladInfo[1] = Integer.toString((molad.hours+18)%24);
                moladInfo[2] = Integer.toString(molad.parts/18);
                moladInfo[3] = Integer.toString(molad.parts%18);
            }

            /* Sefira */
            sefiraText.setLength(0);
            // Omer days are counted from pesachOffset and kept only within 1..49. Day 33 is
            // left out when RTL formatting is on.
            int dayOfOmer = calendar.dayOfYear - calendar.pesachOffset;
            if (dayOfOmer < 1 || dayOfOmer > 49)
                dayOfOmer = 0;
            if (dayOfOmer != 0 && (dayOfOmer != 33 || !rtlFormat)) {
                // The byte cast loses nothing, since dayOfOmer is at most 49 here.
                sefiraText.append(localizer.getOmerName((byte)dayOfOmer, false));
            }

            /* Pirke Avos */
            pirkeiAvosText.setLength(0);
            // Stays 0 unless the block below picks a chapter, and 0 shows no Pirkei Avos text.
            byte pirkiAvotIndex = 0;
            pirkeiAvos:
            if (calendar.weekday == 6) { 
                // Pirkei Avos weeks count from this day, which is pesachOffset plus 7 minus
                // pesachWeekday. Outside Israel, pesachWeekday 6 pushes it a week later. Both
                // baseRichtig and pirkiAvosOffset are whole weeks measured from it.
                int pirkeiAvosZero = calendar.pesachOffset + 7 - calendar.pesachWeekday;
                if (!calendar.israel && calendar.pesachWeekday == 6)
                    pirkeiAvosZero += 7;
                // Before pirkeiAvosZero nothing is picked and the index stays 0.
                if (calendar.dayOfYear >= pirkeiAvosZero) {
                    // For example, in Israel with pesachWeekday 2, pirkeiAvosZero is pesachOffset
                    // + 5, so baseRichtig is 157 / 7 = 22, and dayOfYear pesachOffset + 19 gives
                    // pirkiAvosOffset 14 / 7 = 2.
                    byte baseRichtig = (byte)((calendar.pesachOffset+162-pirkeiAvosZero)/7);
                    byte pirkiAvosOffset = (byte)((calendar.dayOfYear-pirkeiAvosZero)/7);

                    // Outside Israel with week day 4, the day after shavuotOffset shows no chapter
                    // and the later weeks move back by one.
                    if (!calendar.israel && calendar.pesachWeekday == 4) {
                        // In this case baseRichtig drops by one on every day it is computed, while
                        // the offset drops only after the skipped day.
                        --baseRichtig;
                        if (calendar.dayOfYear == calendar.shavuotOffset + 1) {
                            // Leaving the labelled block keeps pirkiAvotIndex at 0, so no chapter
                            // text is built for this day.
                            break pirkeiAvos;
                        } else if (calendar.dayOfYear > calendar.shavuotOffset + 1) {
                            --pirkiAvosOffset;
                        }
                    }
                    // With week day 6 or 0, days 111 and 112 after pesachOffset show no chapter
                    // and the later weeks move back by one.
                    if (calendar.pesachWeekday == 6 || calendar.pesachWeekday == 0) {
                        int shabosChazer1 = calendar.pesachOffset + 111;
                        int shabosChazer2 = calendar.pesachOffset + 112;
                        --baseRichtig;
                        if (calendar.dayOfYear == shabosChazer1 || calendar.dayOfYear == shabosChazer2) {
                            break pirkeiAvos;
                        } else if (calendar.dayOfYear > shabosChazer2) {
                            --pirkiAvosOffset;
                        }
                    }

                    // Rounds other than the fourth use this plain table, so offsets 0 to 5 give
                    // chapters 1 to 6 in order.
                    byte[] daysToDisplay = new byte[]{1, 2, 3, 4, 5, 6};
                    byte[] realDaysTwelve = new byte[]{1, 2, 3, 4, 9};
                    byte[] realDaysFifteenA = new byte[]{1, 2, 8, 9};
                    byte[] realDaysFifteenB = new byte[]{7, 8, 9};
                    
                    // Offsets 18 to 23 are the fourth round. In that round, baseRichtig % 6 of 5,
                    // 4 or 3 swaps in a table that uses indices 7-9, the combined chapters. For
                    // example, with baseRichtig % 6 == 4, offset 20 gives realDaysFifteenA[2] = 8,
                    // which prints as "3-4".
                    if (pirkiAvosOffset / 6 == 3) {		/* Fourth round of six weeks: chapters may be combined */
                        // Remainders 0, 1 and 2 keep the plain table, so the fourth round then
                        // also shows single chapters.
                        switch (baseRichtig % 6) {
                        case 5:
                            daysToDisplay = realDaysTwelve;
                            break;
                        case 4:
                            daysToDisplay = realDaysFifteenA;
                            break;
                        case 3:
                            daysToDisplay = realDaysFifteenB;
                            break;
                        }
                    }
                    // pirkiAvosOffset % 6 is the week within its round; for example, offset 8
                    // gives daysToDisplay[2], which is 3 in the plain table.
                    pirkiAvotIndex = daysToDisplay[pirkiAvosOffset % 6];
                }
            }
            // Index 0 means no chapter. Values 1-9 map one-to-one onto the nine labels below.
            if (pirkiAvotIndex != 0) {
                if (rtlFormat) {
                    String[] printHebrew = {"א", "ב", "ג", "ד", "ה", "ו", "א-ב", "ג-ד", "ה-ו"};
                    pirkeiAvosText.append("פרקי אבות ").append(printHebrew[pirkiAvotIndex - 1]);
                } else {
                    // Index 7 reads printInt[6], "1-2", and index 9 reads "5-6"; the RTL table
                    // above lines up with it entry by entry.
                    String[] printInt = {"1", "2", "3", "4", "5", "6", "1-2", "3-4", "5-6"};
                    pirkeiAvosText.append(
                        getResources().getString(R.string.calendar_holiday_name_local_pirkei_avot, printInt[pirkiAvotIndex - 1])
                    );
                }
            }

            /* Other info */
            specialText.setLength(0);
            // Only the first test that holds adds text, so at most one special-day name is shown.
            if (calendar.isTalUmatarDay()) {
                specialText.append(localizer.getTalUmotorName(false));
            } else if ((today.absoluteDay + 87573 - 5928) % 10227 == 0) {
                specialText.append(localizer.getBirchasHachamaName(false));
            } else if (calendar.isEiruvTavshilinDay()) {
                specialText.append(localizer.getEiruvTavshilinName(false));
            }

            // Reversal must run after every append, because each builder is flipped character by
            // character as a whole. The learning-row labels below are already-reversed literals
            // for the same font case.
            boolean reverseRtlText = rtlFormat && MainApplication.hasFontFlagHigh();
            if (reverseRtlText) {
                candleLightingText.reverse();
                parshaText.reverse();
                holidayText.reverse();
                roshChodeshText.reverse();
                sefiraText.reverse();
                pirkeiAvosText.reverse();
                specialText.reverse();
            }

            // Each section is written even when empty, which hides the rows a reused page showed
            // for its earlier day.
            setTextView(this, R.id.holiday, holidayText.toString());
            setTextView(this, R.id.candle_lighting, candleLightingText.toString());
            setTextView(this, R.id.parsha, parshaText.toString());
            setTextView(this, R.id.rosh_chodesh, roshChodeshText.toString());
            setTextView(this, R.id.sefira, sefiraText.toString());
            setTextView(this, R.id.pirkei_avos, pirkeiAvosText.toString());
            setTextView(this, R.id.special, specialText.toString());

            // Both molad layouts get a visibility on every update, so a recycled page never keeps
            // the wrong one showing from an earlier day.
            if (moladInfo == null) {
                findViewById(R.id.molad_ltr).setVisibility(View.GONE);
                findViewById(R.id.molad_rtl).setVisibility(View.GONE);
            } else if (rtlFormat) {
                findViewById(R.id.molad_ltr).setVisibility(View.GONE);
                findViewById(R.id.molad_rtl).setVisibility(View.VISIBLE);
                setTextView(this, R.id.molad_day_rtl, moladInfo[0]);
                setTextView(this, R.id.molad_hours_rtl, moladInfo[1]);
                setTextView(this, R.id.molad_minutes_rtl, moladInfo[2]);
                setTextView(this, R.id.molad_chalokim_rtl, moladInfo[3]);
            } else {
                findViewById(R.id.molad_ltr).setVisibility(View.VISIBLE);
                findViewById(R.id.molad_rtl).setVisibility(View.GONE);
                setTextView(this, R.id.molad_day_ltr, moladInfo[0]);
                setTextView(this, R.id.molad_hours_ltr, moladInfo[1]);
                setTextView(this, R.id.molad_minutes_ltr, moladInfo[2]);
                setTextView(this, R.id.molad_chalokim_ltr, moladInfo[3]);
            }

            // Each learning row is shown by default when its preference was never set.
            SharedPreferences prefs = BackupFileStore.getPrefs(getContext());
            boolean showDafYomi = prefs.getBoolean("preferences_learning_show_dafyomi", true);
            boolean showYerushalmi = prefs.getBoolean("preferences_learning_show_yerushalmi", true);
            boolean showMishnayot = prefs.getBoolean("preferences_learning_show_mishna", true);
            boolean showRambamThree = prefs.getBoolean("preferences_learning_show_rambam_three", true);
            boolean showRambamOne = prefs.getBoolean("preferences_learning_show_rambam_one", true);
            boolean showChafezChaim = prefs.getBoolean("preferences_learning_show_chafetzchaim", true);
            boolean showTanya = prefs.getBoolean("preferences_learning_show_tanya", true);
            boolean showMaharan = prefs.getBoolean("preferences_learning_show_maharan", true);

            LinearLayout learningLayout2 = (LinearLayout)findViewById(R.id.learning_layout);
            // A reused page hides the rows of its earlier day; addLearningRow shows the rows that
            // this day fills.
            for (int i = 0; i < learningLayout2.getChildCount(); i++)
                learningLayout2.getChildAt(i).setVisibility(View.GONE);

            // The label and the text are flipped together on the same condition, so a row never
            // mixes reversed and unreversed text.
            boolean flipLearningText = MainApplication.hasFontFlagHigh();
            if (showDafYomi) {
                learningBuilder.setLength(0);
                // computeDafYomi refills the reused dafYomiInfo; an empty displayName adds no row,
                // so the row stays hidden by the loop above.
                DafYomi.computeDafYomi(dayHelper, dafYomiInfo);
                if (dafYomiInfo.displayName.length() > 0) {
                    learningBuilder.append(dafYomiInfo.displayName);
                    if (MainApplication.hasFontFlagHigh())
                        learningBuilder.reverse();
                    addLearningRow(learningLayout2, flipLearningText ? "ילבב" : "בבלי", learningBuilder.toString());
                }
            }
            if (showYerushalmi) {
                learningBuilder.setLength(0);
                // The same pattern holds for each source from here: append, reverse first in the
                // high-font case, and add a row only when text was produced.
                DafYomiFormatter.formatDaf(dayHelper, yerushalmiInfo);
                if (yerushalmiInfo.text.length() > 0) {
                    learningBuilder.append(yerushalmiInfo.text);
                    if (flipLearningText)
                        learningBuilder.reverse();
                    addLearningRow(learningLayout2, flipLearningText ? "ימלשורי" : "ירושלמי", learningBuilder.toString());
                }
            }
            if (showMishnayot) {
                learningBuilder.setLength(0);
                // formatReference's result is appended as is; an empty string adds no row.
                learningBuilder.append(ChapterReferenceFormatter.formatReference(dayHelper));
                if (learningBuilder.length() > 0) {
                    if (flipLearningText)
                        learningBuilder.reverse();
                    addLearningRow(learningLayout2, flipLearningText ? "הנשמ" : "משנה", learningBuilder.toString());
                }
            }
            if (showRambamOne) {
                learningBuilder.setLength(0);
                // Called with false here and with true in the three-chapter row below, as the two
                // preferences pair them.
                learningBuilder.append(MishnehIndex.getDailyLearning(dayHelper, false));
                if (learningBuilder.length() > 0) {
                    if (flipLearningText)
                        learningBuilder.reverse();
                    addLearningRow(learningLayout2, flipLearningText ? "א - ם\"במר" : "רמב\"ם - א", learningBuilder.toString());
                }
            }
            if (showRambamThree) {
                learningBuilder.setLength(0);
                learningBuilder.append(MishnehIndex.getDailyLearning(dayHelper, true));
                if (learningBuilder.length() > 0) {
                    if (flipLearningText)
                        learningBuilder.reverse();
                    addLearningRow(learningLayout2, flipLearningText ? "ג - ם\"במר" : "רמב\"ם - ג", learningBuilder.toString());
                }
            }
            if (showTanya) {
                learningBuilder.setLength(0);
                learningBuilder.append(TanyaIndex.getDailyLearning(dayHelper));
                if (learningBuilder.length() > 0) {
                    if (flipLearningText)
                        learningBuilder.reverse();
                    String tanna = flipLearningText ? "אינת" : "תניא";
                    addLearningRow(learningLayout2, tanna, learningBuilder.toString());
                }
            }
            // The Maharan text is built here from absoluteDay rather than through an index class
            // like the rows above.
            if (showMaharan) {
                learningBuilder.setLength(0);
                // For example, maharanDay 10363 gives amud 1: part 1, daf 1, side א. 331 days
                // later, maharanDay 10694 wraps to amud 1 again.
                int maharanDay = today.absoluteDay - 2092591;
                String maharanText;
                // Days before this point get an empty string, so no Maharan row is added.
                if (maharanDay < 10363) {
                    maharanText = "";
                } else {
                    // amud runs from 1 to 331 and repeats every 331 days. Values from 245 upward
                    // belong to part 2 and are renumbered from 1. For example, amud 245 becomes
                    // part 2, amud 1, which is daf 1, side א. Amud 244 stays in part 1 and gives
                    // daf 122, side ב.
                    int amud = (maharanDay - 10363) % 331 + 1;
                    // amud / 245 is 0 below 245 and 1 from 245 to 331, since 331 is under 490, so
                    // part is always 1 or 2.
                    int part = amud / 245 + 1;
                    if (amud >= 245) {
                        // For example, amud 331 becomes 87, which is daf 44, side א.
                        amud = amud - 245 + 1;
                    }
                    // An odd amud gives side 0 and an even one side 1, and daf is amud halved
                    // rounding up: amud 3 is daf 2 side 0, and amud 4 is daf 2 side 1.
                    int amudSide = (amud + 1) % 2;
                    int daf = (amud + 1) / 2;
                    StringBuilder maharanBuilder = new StringBuilder();
                    maharanBuilder.append("חלק ");
                    maharanBuilder.append(part == 1 ? "א" : "ב");
                    maharanBuilder.append(" דף ");
                    // The numeral is appended straight into maharanBuilder between the fixed
                    // labels.
                    HebrewNumerals.appendHebrewNumeral(maharanBuilder, daf, false, false);
                    maharanText = maharanBuilder.append(" עמוד ").append(amudSide == 1 ? "ב" : "א").toString();
                }
                learningBuilder.append(maharanText);
                if (learningBuilder.length() > 0) {
                    if (flipLearningText)
                        learningBuilder.reverse();
                    addLearningRow(learningLayout2, flipLearningText ? "ן\"רהומ" : "מוהר\"ן", learningBuilder.toString());
                }
            }
            if (showChafezChaim) {
                learningBuilder.setLength(0);
                learningBuilder.append(ChafetzChaimIndex.getDailyLearning(dayHelper));
                if (learningBuilder.length() > 0) {
                    if (flipLearningText)
                        learningBuilder.reverse();
                    addLearningRow(learningLayout2, flipLearningText ? "םייח ץפח" : "חפץ חיים", learningBuilder.toString());
                }
            }
        }

        /**
         * Rows are found by their label text as tag. A later update fills the same row instead of
         * adding another, and the reversed and plain labels give different rows.
         */
        private void addLearningRow(LinearLayout layout, String text1, String text2) {
            View learningRow = layout.findViewWithTag(text1);
            if (learningRow == null) {
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the root's layout attributes are not applied;
                // addView then gives it LinearLayout's default layout params.
                learningRow = inflater.inflate(R.layout.info_layout_learning, null);
                learningRow.setTag(text1);
                // Only a newly made row is scaled here; a reused row keeps the scaling it got when
                // it was made.
                scaleTextIn((ViewGroup)learningRow);
                layout.addView(learningRow);
            }
            // Undoes the GONE that updateViews set on every learning row before filling them.
            learningRow.setVisibility(View.VISIBLE);
            // name, colon and learning are looked up inside the row, so each row's three views are
            // set apart from the other rows.
            TextView name = (TextView)learningRow.findViewById(R.id.name);
            name.setTypeface(MainApplication.getTypeface(false));
            // The label text is set again even on a reused row, where it already matches the tag.
            name.setText(text1);
            ColorStateList textColor = name.getTextColors();
            TextView colon = (TextView)learningRow.findViewById(R.id.colon);
            colon.setTypeface(MainApplication.getTypeface(false));
            TextView learning = (TextView)learningRow.findViewById(R.id.learning);
            learning.setTypeface(MainApplication.getTypeface(false));
            learning.setText(text2);
            learning.setClickable(false);
            learning.setOnClickListener(null);
            // The learning text takes the label's colours so both columns look the same.
            learning.setTextColor(textColor);
            // Text and visibility may change the row's size, so a new layout pass is requested.
            learningRow.requestLayout();
        }

        /**
         * Looks the view up by id with no null check, so each id passed must exist in info_view.
         */
        private static void setTextView(InfoContent content, int id, String text) {
            TextView view = (TextView)content.findViewById(id);
            // The typeface is set again on every call, so whatever getTypeface(false) returns at
            // update time is used.
            view.setTypeface(MainApplication.getTypeface(false));
            view.setText(text);
            // Empty text hides the row, so a section with nothing to show takes no space.
            view.setVisibility(view.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
