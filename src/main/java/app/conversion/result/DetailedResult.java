package app.conversion.result;

public class DetailedResult extends ResultBase {
    public String text;
    public boolean enabled;
    public boolean checked;
    public int number;

    public DetailedResult() {}
}
