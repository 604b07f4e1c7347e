/*
 * Turns millisecond differences and day counts into localized phrases for a contact's next
 * contact, last contact, reminder interval and hour-randomness setting, and also computes
 * randomized intervals and times of day. Each phrase method first copies the application context
 * from MainActivity's static accessor into the shared static context field. It then walks a ladder
 * of range checks, and each rung picks a string resource plus a format argument. Input that
 * matches no rung falls back to the Date formatted by Converters, and most phrase methods return
 * null when no activity is available. Clock times are formatted with the TimeFormatHelper pattern
 * in the default locale, while the random helpers use Math.random and never touch the context.
 */
package contact.reminder.helpers;

import android.content.Context;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.converters.Converters;
import contact.reminder.ui.settings.additional.datetime.TimeFormatHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds only static helpers apart from the formatter field, so callers use the methods without
 * creating an instance.
 */
public class ContactDatesHelper {
    private static final String TAG = "ContactDatesHelper";

    /**
     * Shared by every phrase method and overwritten at the start of each call, so its value is the
     * application context from the most recent call that found an activity.
     */
    public static Context context;
    /**
     * Built when an instance is created from the TimeFormatHelper pattern; the static methods
     * create their own formatters and cannot read this instance field.
     */
    public SimpleDateFormat formatter = new SimpleDateFormat(TimeFormatHelper.getInstance(MainActivity.getMainActivity()).getTimeFormatPattern(), Locale.getDefault());

    /**
     * Expects a positive millisecond difference for a future date, with the whole-day count in
     * nextContactInDays; the hour and minute arguments are used only for the one-day phrase, and
     * nextContactDate only for the fallback.
     */
    public static String getNextContactDate(long differenceBetweenTodayNextContactDate, int nextContactInDays, Date nextContactDate, long nextContactTimeHours, long nextContactTimeMinutes) {
        if (MainActivity.getMainActivity() != null) {
            context = MainActivity.getMainActivity().getApplicationContext();

            // Both values are remainders within their unit, so 5,400,000 ms (90 minutes) gives
            // minutes 30 and hours 1; they are computed before the sentinel check and come out as
            // 0 for -1.
            int minutes = (int)((differenceBetweenTodayNextContactDate / (1000 * 60)) % 60);
            int hours   = (int)((differenceBetweenTodayNextContactDate / (1000 * 60 * 60)) % 24);

            // A difference of -1 marks a contact without a scheduled date
            if (differenceBetweenTodayNextContactDate == -1L) {
                return context.getResources().getString(R.string.next_contact_none_scheduled_title);
            }

            // 86,400,000 ms is one full day; from here on only nextContactInDays decides the
            // phrase, not the millisecond value.
            if (differenceBetweenTodayNextContactDate >= 86400000L) {

                if (nextContactInDays == 1) {
                    // The one-day phrase carries the clock time, formatted by getTimeLocaleDefault
                    // from the given hour and minute.
                    String time = getTimeLocaleDefault((int) nextContactTimeHours, (int) nextContactTimeMinutes);

                    return context.getResources().getString(R.string.reminder_next_contact_in_day_title, time);
                } else if (nextContactInDays < 7) {
                    // Counts below 7 other than 1 show the count itself, e.g. 4 days gives the
                    // days phrase with 4.
                    return context.getResources().getString(R.string.reminder_next_contact_in_days_param_title, nextContactInDays);
                } else if (nextContactInDays == 7) {
                    return context.getResources().getString(R.string.reminder_next_contact_in_week_title);
                } else if (nextContactInDays < 30) {
                    return context.getResources().getString(R.string.reminder_next_contact_in_days_param_title, nextContactInDays);
                } else if (nextContactInDays == 30 || nextContactInDays == 31) {
                    return context.getResources().getString(R.string.reminder_next_contact_in_month_title);
                }

                // Counts from 32 to 365 pass these year rungs and reach the month and week checks
                // below; 366 to 548, e.g. 400, read as one year.
                if (nextContactInDays >= 366 && nextContactInDays < 549) {
                    return context.getResources().getString(R.string.reminder_next_contact_in_year_title);
                } else if (nextContactInDays >= 366 && nextContactInDays < 1647) {
                    // From 549 to 1646 the year count is days divided by 366 but never below 2:
                    // 600 gives 2 through the floor, 1000 gives 2 and 1500 gives 4.
                    int validateYears = nextContactInDays >= 732 ? nextContactInDays / 366 : 2;
                    return context.getResources().getString(R.string.reminder_next_contact_in_years_param_2_4_title, validateYears);
                } else if (nextContactInDays > 1647) {
                    // Larger counts divide by 366 and use the general years resource, e.g. 2000
                    // days gives 5.
                    int validateYears = nextContactInDays / 366;
                    return context.getResources().getString(R.string.reminder_next_contact_in_years_param_title, validateYears);
                }

                // A count within 0 to 4 days past a multiple of 30 is read as whole months: 92
                // gives 3 (the 2_4 variant), 152 gives 5, 183 gives the six-months title and 362
                // gives the year title.
                if (nextContactInDays % 30 >= 0 && nextContactInDays % 30 <= 4) {
                    int months = nextContactInDays / 30;

                    if (months == 1) {
                        return context.getResources().getString(R.string.reminder_next_contact_in_month_title);
                    } else if (months < 5) {
                        return context.getResources().getString(R.string.reminder_next_contact_in_months_param_2_4_title, months);
                    } else if (months == 5) {
                        return context.getResources().getString(R.string.reminder_next_contact_in_months_param_title, months);
                    } else if (months == 6) {
                        return context.getResources().getString(R.string.reminder_next_contact_in_6months_title);
                    } else if (months < 12) {
                        return context.getResources().getString(R.string.reminder_next_contact_in_months_param_title, months);
                    } else if (months == 12) {
                        return context.getResources().getString(R.string.reminder_next_contact_in_year_title);
                    }
                } else {
                    // A count that is not near a month boundary but is a whole number of weeks,
                    // e.g. 98 days, is first turned into 14 weeks.
                    if (nextContactInDays % 7 == 0) {
                        int weeks = nextContactInDays / 7;

                        if (weeks == 1) {
                            return context.getResources().getString(R.string.reminder_next_contact_in_week_title);
                        } else if (weeks < 5) {
                            return context.getResources().getString(R.string.reminder_next_contact_in_weeks_param_2_4_title, weeks);
                        } else {
                            // From five weeks upward, weeks are folded into months by dividing by
                            // 4, so 14 weeks gives 3 months and 49 weeks gives 12, which matches
                            // no rung and falls through to the date.
                            int months = weeks / 4;

                            if (months == 1) {
                                return context.getResources().getString(R.string.reminder_next_contact_in_month_title);
                            } else if (months < 5) {
                                return context.getResources().getString(R.string.reminder_next_contact_in_months_param_2_4_title, months);
                            } else if (months < 12) {
                                return context.getResources().getString(R.string.reminder_next_contact_in_months_param_title, months);
                            }
                        }
                    } else {
                        // A count that is not a whole number of weeks is rounded down, so 100 days
                        // (100 % 30 = 10) gives 14 weeks and then 3 months.
                        int weeks = nextContactInDays / 7;

                        if (weeks == 1) {
                            return context.getResources().getString(R.string.reminder_next_contact_in_week_title);
                        } else if (weeks < 5) {
                            return context.getResources().getString(R.string.reminder_next_contact_in_weeks_param_2_4_title, weeks);
                        } else {
                            int months = weeks / 4;

                            if (months == 1) {
                                return context.getResources().getString(R.string.reminder_next_contact_in_month_title);
                            } else if (months < 5) {
                                return context.getResources().getString(R.string.reminder_next_contact_in_months_param_2_4_title, months);
                            } else if (months < 12) {
                                return context.getResources().getString(R.string.reminder_next_contact_in_months_param_title, months);
                            }
                        }
                    }
                }
            } else if (differenceBetweenTodayNextContactDate < 86400000L) {

                // Under one hour the minute resource is chosen by the last digit: 1 gives the
                // singular title, 23 gives the 2_4 variant because it ends in 3 and lies outside
                // 10 to 19, and 13, 15 or 0 give the 5_11 variant.
                if (hours < 1) {
                    if (minutes == 1) {
                        return context.getResources().getString(R.string.reminder_next_contact_in_minute_title);
                    } else if ((minutes % 10 == 2 || minutes % 10 == 3 || minutes % 10 == 4) && (minutes < 10 || minutes >= 20)) {
                        return context.getResources().getString(R.string.reminder_next_contact_in_minutes_param_2_4_title, minutes);
                    } else {
                        return context.getResources().getString(R.string.reminder_next_contact_in_minutes_param_5_11_title, minutes);
                    }
                } else if (hours < 2) {
                    // Between one and two hours, the plain hour title is used only when minutes
                    // are exactly zero; otherwise only the minutes are passed, so 1 hour 25 gives
                    // the hour-and-minutes phrase with 25.
                    if (hours == 1 && minutes == 0) {
                        return context.getResources().getString(R.string.reminder_next_contact_in_hour_title);
                    } else {
                        return context.getResources().getString(R.string.reminder_next_contact_in_hour_and_minutes_title, minutes);
                    }
                } else if (hours < 5) {
                    // Hours 2 to 4 use the 2_4 variant, 5 to 21 the 5_21 variant, and 22 and 23
                    // return to the 2_4 variant; because hours is taken modulo 24, a non-negative
                    // difference never gives 24.
                    return context.getResources().getString(R.string.reminder_next_contact_in_hours_param_2_4_title, hours);
                } else if (hours < 22) {
                    return context.getResources().getString(R.string.reminder_next_contact_in_hours_param_5_21_title, hours);
                } else if (hours <= 24) {
                    return context.getResources().getString(R.string.reminder_next_contact_in_hours_param_2_4_title, hours);
                }
            }

            // Reached when no rung matched, e.g. 343 days, which passes the month test (343 % 30 =
            // 13) and becomes 49 weeks and then 12 months, for which no month rung applies.
            return formatDate(nextContactDate);
        }
        // Without an activity no phrase is built and the caller gets null, not a formatted date.
        return null;
    }

    /**
     * Skips all phrasing and returns only the formatted date, or null when the date is null.
     */
    public static String getNextContactDate(Date nextContactDate) {
        return formatDate(nextContactDate);
    }

    /**
     * Mirrors getNextContactDate for a past date, whose difference and day count arrive negative
     * from the caller.
     */
    public static String getLastContactDate(long differenceBetweenTodayLastContactDate, int lastContactInDays, Date lastContactDate, long lastContactTimeHours, long lastContactTimeMinutes) {
        if (MainActivity.getMainActivity() != null) {
            context = MainActivity.getMainActivity().getApplicationContext();
            // Negating both inputs lets the same positive ladder serve past dates, so a contact 3
            // days ago (-3) is handled as 3.
            differenceBetweenTodayLastContactDate *= -1;
            lastContactInDays *= -1;

            // Math.abs keeps both components non-negative even when the difference stays negative
            // after negation.
            int minutes = Math.abs((int)((differenceBetweenTodayLastContactDate / (1000 * 60)) % 60));
            int hours   = Math.abs((int)((differenceBetweenTodayLastContactDate / (1000 * 60 * 60)) % 24));

            // A difference of -1, negated above to 1, marks a contact without a recorded date
            if (differenceBetweenTodayLastContactDate == 1L) {
                return context.getResources().getString(R.string.last_contact_none_scheduled_title);
            }

            if (differenceBetweenTodayLastContactDate >= 86400000L) {

                if (lastContactInDays == 1) {
                    // As for the next date, one day shows the clock time of the last contact.
                    String time = getTimeLocaleDefault((int) lastContactTimeHours, (int) lastContactTimeMinutes);

                    return context.getResources().getString(R.string.reminder_last_contact_in_day_title, time);
                } else if (lastContactInDays < 7) {
                    // Math.abs around every format argument keeps the displayed number
                    // non-negative whatever sign the count has at this point.
                    return context.getResources().getString(R.string.reminder_last_contact_in_days_param_title, Math.abs(lastContactInDays));
                } else if (lastContactInDays == 7) {
                    return context.getResources().getString(R.string.reminder_last_contact_in_week_title);
                } else if (lastContactInDays < 30) {
                    return context.getResources().getString(R.string.reminder_last_contact_in_days_param_title, Math.abs(lastContactInDays));
                } else if (lastContactInDays == 30 || lastContactInDays == 31) {
                    return context.getResources().getString(R.string.reminder_last_contact_in_month_title);
                }

                // The year rungs use the same bounds and floor of 2 as in getNextContactDate, e.g.
                // 1500 days ago gives 4 years.
                if (lastContactInDays >= 366 && lastContactInDays < 549) {
                    return context.getResources().getString(R.string.reminder_last_contact_in_year_title);
                } else if (lastContactInDays >= 366 && lastContactInDays < 1647) {
                    int validateYears = lastContactInDays >= 732 ? lastContactInDays / 366 : 2;
                    return context.getResources().getString(R.string.reminder_last_contact_in_years_param_2_4_title, Math.abs(validateYears));
                } else if (lastContactInDays > 1647) {
                    int validateYears = lastContactInDays / 366;
                    return context.getResources().getString(R.string.reminder_last_contact_in_years_param_title, Math.abs(validateYears));
                }

                //In months
                if (lastContactInDays % 30 >= 0 && lastContactInDays % 30 <= 4) {
                    // E.g. 62 days gives 62 % 30 = 2 and therefore 2 months, the 2_4 variant.
                    int months = lastContactInDays / 30;

                    if (months == 1) {
                        return context.getResources().getString(R.string.reminder_last_contact_in_month_title);
                    } else if (months < 5) {
                        return context.getResources().getString(R.string.reminder_last_contact_in_months_param_2_4_title, Math.abs(months));
                    } else if (months == 5) {
                        return context.getResources().getString(R.string.reminder_last_contact_in_months_param_title, Math.abs(months));
                    } else if (months == 6) {
                        return context.getResources().getString(R.string.reminder_last_contact_in_6months_title);
                    } else if (months < 12) {
                        return context.getResources().getString(R.string.reminder_last_contact_in_months_param_title, Math.abs(months));
                    } else if (months == 12) {
                        return context.getResources().getString(R.string.reminder_last_contact_in_year_title);
                    }
                } else {
                    if (lastContactInDays % 7 == 0) {
                        // Same folding as for next dates: 70 days (70 % 30 = 10) gives 10 weeks
                        // and then 2 months.
                        int weeks = lastContactInDays / 7;

                        if (weeks == 1) {
                            return context.getResources().getString(R.string.reminder_last_contact_in_week_title);
                        } else if (weeks < 5) {
                            return context.getResources().getString(R.string.reminder_last_contact_in_weeks_param_2_4_title, Math.abs(weeks));
                        } else {
                            int months = weeks / 4;

                            if (months == 1) {
                                return context.getResources().getString(R.string.reminder_last_contact_in_month_title);
                            } else if (months < 5) {
                                return context.getResources().getString(R.string.reminder_last_contact_in_months_param_2_4_title, Math.abs(months));
                            } else if (months < 12) {
                                return context.getResources().getString(R.string.reminder_last_contact_in_months_param_title, Math.abs(months));
                            }
                        }
                    } else {
                        int weeks = lastContactInDays / 7;

                        if (weeks == 1) {
                            return context.getResources().getString(R.string.reminder_last_contact_in_week_title);
                        } else if (weeks < 5) {
                            return context.getResources().getString(R.string.reminder_last_contact_in_weeks_param_2_4_title, Math.abs(weeks));
                        } else {
                            int months = weeks / 4;

                            if (months == 1) {
                                return context.getResources().getString(R.string.reminder_last_contact_in_month_title);
                            } else if (months < 5) {
                                return context.getResources().getString(R.string.reminder_last_contact_in_months_param_2_4_title, Math.abs(months));
                            } else if (months < 12) {
                                return context.getResources().getString(R.string.reminder_last_contact_in_months_param_title, Math.abs(months));
                            }
                        }
                    }
                }
            } else if (differenceBetweenTodayLastContactDate < 86400000L) {

                // Unlike the next-date ladder, zero minutes shows the moment-ago title, and the
                // 2_4 rule is split out explicitly: 42 gives the 2_4 variant, 12 gives the 5_11
                // variant and 14 also gives 5_11.
                if (hours < 1) {
                    if (minutes == 0) {
                        return context.getResources().getString(R.string.reminder_last_contact_moment_ago_title);
                    } else if (minutes == 1) {
                        return context.getResources().getString(R.string.reminder_last_contact_in_minute_title);
                    } else if (minutes % 10 == 2 || minutes % 10 == 3 || minutes % 10 == 4) {

                        if (minutes < 10) {
                            return context.getResources().getString(R.string.reminder_last_contact_in_minutes_param_2_4_title, Math.abs(minutes));
                        } else if (minutes < 20) {
                            return context.getResources().getString(R.string.reminder_last_contact_in_minutes_param_5_11_title, Math.abs(minutes));
                        } else {
                            return context.getResources().getString(R.string.reminder_last_contact_in_minutes_param_2_4_title, Math.abs(minutes));
                        }
                    } else {
                        return context.getResources().getString(R.string.reminder_last_contact_in_minutes_param_5_11_title, Math.abs(minutes));
                    }
                } else if (hours < 2) {
                    // The hour rungs match those for the next date: exactly 1 hour with no minutes
                    // gives the hour title, otherwise only the minutes are passed.
                    if (hours == 1 && minutes == 0) {
                        return context.getResources().getString(R.string.reminder_last_contact_in_hour_title);
                    } else {
                        return context.getResources().getString(R.string.reminder_last_contact_in_hour_and_minutes_title, Math.abs(minutes));
                    }
                } else if (hours < 5) {
                    return context.getResources().getString(R.string.reminder_last_contact_in_hours_param_2_4_title, Math.abs(hours));
                } else if (hours < 22) {
                    return context.getResources().getString(R.string.reminder_last_contact_in_hours_param_5_21_title, Math.abs(hours));
                } else if (hours <= 24) {
                    return context.getResources().getString(R.string.reminder_last_contact_in_hours_param_2_4_title, Math.abs(hours));
                }
            }

            // Fallback for a ladder with no matching rung, e.g. 343 days, as in the next-date
            // method.
            return formatDate(lastContactDate);
        } else {
            // Unlike the other phrase methods, a missing activity still yields the formatted date
            // rather than null.
            return formatDate(lastContactDate);
        }
    }

    /**
     * Describes a repeat interval from the day count alone, using the same ladder as the next
     * date, but with the year checks moved behind the under-365 branch.
     */
    public static String getReminderIntervalDays(int nextContactInDays) {
        if (MainActivity.getMainActivity() != null) {
            context = MainActivity.getMainActivity().getApplicationContext();

            if (nextContactInDays == 1) {
                return context.getResources().getString(R.string.reminder_interval_contact_every_day_title);
            } else if (nextContactInDays < 7) {
                return context.getResources().getString(R.string.reminder_interval_contact_every_days_param_title, nextContactInDays);
            } else if (nextContactInDays == 7) {
                return context.getResources().getString(R.string.reminder_interval_contact_every_week_title);
            } else if (nextContactInDays < 30) {
                return context.getResources().getString(R.string.reminder_interval_contact_every_days_param_title, nextContactInDays);
            } else if (nextContactInDays == 30 || nextContactInDays == 31) {
                return context.getResources().getString(R.string.reminder_interval_contact_every_month_title);
            }

            //If the number of days is less than 365
            if (nextContactInDays < 365) {

                //Checking if the interval is in months
                if (nextContactInDays % 30 >= 0 && nextContactInDays % 30 <= 4) {
                    // E.g. 152 days gives 152 % 30 = 2 and therefore 5 months, the general months
                    // variant, while 183 gives the six-months title.
                    int months = nextContactInDays / 30;

                    if (months == 1) {
                        return context.getResources().getString(R.string.reminder_interval_contact_every_month_title);
                    } else if (months < 5) {
                        return context.getResources().getString(R.string.reminder_interval_contact_every_months_param_2_4_title, months);
                    } else if (months == 5) {
                        return context.getResources().getString(R.string.reminder_interval_contact_every_months_param_title, months);
                    } else if (months == 6) {
                        return context.getResources().getString(R.string.reminder_interval_contact_every_6months_title);
                    } else if (months < 12) {
                        return context.getResources().getString(R.string.reminder_interval_contact_every_months_param_title, months);
                    } else if (months == 12) {
                        return context.getResources().getString(R.string.reminder_interval_contact_every_year_title);
                    }
                } else {

                    //Checking if the interval is in weeks
                    if (nextContactInDays % 7 == 0) {
                        // Whole weeks such as 98 days give 14 weeks, which folds into 3 months.
                        int weeks = nextContactInDays / 7;

                        if (weeks == 1) {
                            return context.getResources().getString(R.string.reminder_interval_contact_every_week_title);
                        } else if (weeks < 5) {
                            return context.getResources().getString(R.string.reminder_interval_contact_every_weeks_param_2_4_title, weeks);
                        } else {

                            //Five or more weeks are shown in months
                            int months = weeks / 4;

                            if (months == 1) {
                                return context.getResources().getString(R.string.reminder_interval_contact_every_month_title);
                            } else if (months < 5) {
                                return context.getResources().getString(R.string.reminder_interval_contact_every_months_param_2_4_title, months);
                            } else if (months < 12) {
                                return context.getResources().getString(R.string.reminder_interval_contact_every_months_param_title, months);
                            }
                        }
                    } else {

                        //The interval is not a whole number of weeks, it is rounded down to weeks
                        int weeks = nextContactInDays / 7;

                        if (weeks == 1) {
                            return context.getResources().getString(R.string.reminder_interval_contact_every_week_title);
                        } else if (weeks < 5) {
                            return context.getResources().getString(R.string.reminder_interval_contact_every_weeks_param_2_4_title, weeks);
                        } else {

                            //Five or more weeks are shown in months
                            int months = weeks / 4;

                            if (months == 1) {
                                return context.getResources().getString(R.string.reminder_interval_contact_every_month_title);
                            } else if (months < 5) {
                                return context.getResources().getString(R.string.reminder_interval_contact_every_months_param_2_4_title, months);
                            } else if (months < 12) {
                                return context.getResources().getString(R.string.reminder_interval_contact_every_months_param_title, months);
                            }
                        }
                    }
                }

                // Used when no rung inside matched, e.g. 343 days becomes 12 months through the
                // week branch and is shown as every 343 days.
                return context.getResources().getString(R.string.reminder_interval_contact_every_days_param_title, nextContactInDays);
            } else {

                //That means that the number of days is at least 365
                if (nextContactInDays == 365 || nextContactInDays == 366) {
                    // Both 365 and 366 count as one year, and so does anything below 549, e.g.
                    // 500.
                    return context.getResources().getString(R.string.reminder_interval_contact_every_year_title);
                } else if (nextContactInDays < 549) {
                    return context.getResources().getString(R.string.reminder_interval_contact_every_year_title);
                } else if (nextContactInDays < 1647) {
                    // From 549 to 1646 the count is days divided by 366 but at least 2, e.g. 600
                    // gives 2 and 1200 gives 3.
                    int validateYears = nextContactInDays < 732 ? 2 : nextContactInDays / 366;
                    return context.getResources().getString(R.string.reminder_interval_contact_every_years_param_2_4_title, validateYears);
                } else if (nextContactInDays > 1647) {
                    int validateYears = nextContactInDays / 366;
                    // E.g. 2000 days gives 5 years with the general years resource.
                    return context.getResources().getString(R.string.reminder_interval_contact_every_years_param_title, validateYears);
                } else {
                    // Only a count of exactly 1647 reaches this branch, and it is shown in days.
                    return context.getResources().getString(R.string.reminder_interval_contact_every_days_param_title, nextContactInDays);
                }
            }
        }
       // Returns null when no activity is available.
       return null;
    }

    /**
     * Starts from the current moment and overwrites only the hour and minute, so the date and
     * seconds stay those of now; only the formatted time is returned.
     */
    public static String getReminderTime(long contactTimeHours, long contactTimeMinutes) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, (int) contactTimeHours);
        calendar.set(Calendar.MINUTE, (int) contactTimeMinutes);
        // With leniency off, a value out of range such as hour 25 is rejected when getTime
        // computes the fields, instead of rolling over into the next day.
        calendar.setLenient(false);

        // The pattern comes from TimeFormatHelper for the main activity, so 12-hour or 24-hour
        // output follows that setting.
        SimpleDateFormat sdf = new SimpleDateFormat(TimeFormatHelper.getInstance(MainActivity.getMainActivity()).getTimeFormatPattern(), Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * Picks the resource variant by hour count: 1 gives the singular title, 2 to 4 the 2_4
     * variant, 5 to 21 the 5_21 variant, 22 and 23 the 2_4 variant again, and 24 or more the 5_21
     * variant; counts below 1 fall into the 2_4 branch.
     */
    public static String getReminderHoursRandomness(int hoursRandomness) {
        if (MainActivity.getMainActivity() != null) {
            context = MainActivity.getMainActivity().getApplicationContext();

            if (hoursRandomness == 1) {
                return context.getResources().getString(R.string.reminder_hours_param1_randomness_title);
            } else if (hoursRandomness < 5) {
                return context.getResources().getString(R.string.reminder_hours_params2_4_randomness_title, hoursRandomness);
            } else if (hoursRandomness < 22) {
                return context.getResources().getString(R.string.reminder_hours_param5_21_randomness_title, hoursRandomness);
            } else if (hoursRandomness < 24) {
                return context.getResources().getString(R.string.reminder_hours_params2_4_randomness_title, hoursRandomness);
            } else {
                return context.getResources().getString(R.string.reminder_hours_param5_21_randomness_title, hoursRandomness);
            }
        } else {
            return null;
        }
    }

    /**
     * Returns a uniformly chosen whole day count in an inclusive range around the interval, e.g.
     * interval 10 with randomness 2 gives 8 to 12.
     */
    public static int getRandomNextInterval(int nextIntervalDays, int dayRandomness) {
        // An interval of exactly 1 day keeps the minimum at 1 instead of subtracting the
        // randomness.
        int nextIntervalMinimum = nextIntervalDays == 1 ? 1 : nextIntervalDays - dayRandomness;
        // With interval 1 and randomness 2 the range becomes 1 to 3, so a daily interval is never
        // shortened.
        int nextIntervalMaximum = nextIntervalDays + dayRandomness;

        // Math.random is in [0, 1), so multiplying by the range size plus one and truncating
        // yields each integer from minimum to maximum with equal chance: 8 + floor(r * 5) gives 8
        // through 12.
        return (int) (nextIntervalMinimum + Math.random() * (nextIntervalMaximum - nextIntervalMinimum + 1));
    }

    /**
     * Treats nextContactTime as milliseconds within a day and shifts it by a whole number of hours
     * between -hoursRandomness and +hoursRandomness.
     */
    public static long getRandomNextTime(long nextContactTime, int hoursRandomness) {
        if (hoursRandomness == 0) {
            // Zero randomness returns the time unchanged and skips the random draw.
            return nextContactTime;
        }

        int nextTimeMinimum = -hoursRandomness;
        int nextTimeMaximum = hoursRandomness;

        // Uses the same inclusive draw as getRandomNextInterval, e.g. randomness 2 gives an offset
        // of -2 to +2 hours, so 10:00 becomes any whole hour from 08:00 to 12:00.
        long nextTime = nextContactTime + getHoursInMilliseconds((int) (nextTimeMinimum + Math.random() * (nextTimeMaximum - nextTimeMinimum + 1)));

        // Results past 23:00 are pulled back to 22:00, e.g. 22:00 plus 2 hours gives 22:00, and
        // results at midnight or earlier move to 01:00.
        if (nextTime > getHoursInMilliseconds(23)) {
            return getHoursInMilliseconds(22);
        } else if (nextTime < 1) {
            return getHoursInMilliseconds(1);
        } else {
            return nextTime;
        }
    }

    /**
     * Hour of day from a millisecond value, e.g. 37,800,000 ms (10.5 hours) gives 10.
     */
    private static long getTimeHours(long contactTime) {
        return (contactTime / (1000 * 60 * 60)) % 24;
    }

    /**
     * Same formatting as getReminderTime but with int arguments; the phrase methods use it for the
     * one-day next and last titles.
     */
    public static String getTimeLocaleDefault(int lastContactTimeHours, int lastContactTimeMinutes) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, lastContactTimeHours);
        calendar.set(Calendar.MINUTE, lastContactTimeMinutes);
        calendar.setLenient(false);

        SimpleDateFormat sdf = new SimpleDateFormat(TimeFormatHelper.getInstance(MainActivity.getMainActivity()).getTimeFormatPattern(), Locale.getDefault());

        return sdf.format(calendar.getTime());
    }

    /**
     * Passes a null date through as null instead of handing it to Converters.
     */
    public static String formatDate(Date date) {
        return date != null ? Converters.formatDate(date) : null;
    }

    /**
     * The product is computed in int arithmetic and widened to long on return, e.g. 2 hours gives
     * 7,200,000.
     */
    public static long getHoursInMilliseconds(int hours) {
        return hours * 1000 * 60 * 60;
    }

    public static long getNextDayIntervalMilliseconds(long nextContactIntervalDays) {
        // Because the argument is long, the whole product is computed in long, e.g. 3 days gives
        // 259,200,000 ms.
        return nextContactIntervalDays * 24 * 1000 * 60 * 60;
    }

    public static boolean isOverdueContact(long differenceBetweenTodayNextContactDate) {
        // Only a strictly negative difference counts as overdue, so a difference of zero does not.
        return differenceBetweenTodayNextContactDate < 0;
    }

}
