package app.calendar;

public interface IntTriplet {
    /**
     * @return the first member in this triplet.
     */
    public int getFirst();

    /**
     * @return the second member in this triplet.
     */
    public int getSecond();

    /**
     * @return the third member in this triplet.
     */
    public int getThird();
}
