/*
 * Plain holder of six public string values, with no behavior or validation.
 */
package app.calendar;

public final class ConfigValues {
    public String valueFive;
    public String valueFour;
    public String valueOne;
    public String valueSix;
    public String valueThree;
    public String valueTwo;
}
