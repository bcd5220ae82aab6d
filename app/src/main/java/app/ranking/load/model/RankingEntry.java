/*
 * Plain data for one ranking row, which the adapter binds field by field.
 */
package app.ranking.load.model;

public class RankingEntry {

    public int position;
    public String username;
    public String avatarUrl;
    public String countryCode;
    public int score;
    public int delta;
    public boolean currentUser;

}
