/*
 * Gives the ad client's code fixed names for four of the app's R.string ids.
 */
package app.calendar;

import com.lionscribe.heb.R;

/**
 * The ad client's string ids, which live in the app's R.
 */
final class AdResources {
    static final int add_to_calendar = R.string.add_to_calendar;
    static final int actionbar_grey_color = R.string.actionbar_grey_color;
    static final int adclient__bannerad_ratio_port = R.string.adclient__bannerad_ratio_port;
    static final int adclient__bannerad_ratio_land = R.string.adclient__bannerad_ratio_land;
}
