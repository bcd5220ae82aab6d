package net.rentarex;

/**
 * Class to represent an input for the api call
 */
public class Param {
    /**
     * Matched against the keys of Request params.
     */
    public final String name;
    public final boolean optional;

    /**
     * The single-name constructor makes a required param.
     */
    public Param(String name) {
        this.name = name;
        this.optional = false;
    }

    /**
     * Constructor
     * @param name name of the params (e.g. "post_id")
     * @param optional true if the request may leave this param out
     */
    public Param(String name, boolean optional) {
        this.name = name;
        this.optional = optional;
    }
}
