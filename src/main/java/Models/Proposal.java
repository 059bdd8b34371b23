/*
 * Holds one proposal lead as seven strings set once by the constructor and read through getters.
 * The fields match ColdCall's, except that fasttag takes the place of lead_type.
 */
package Models;

public class Proposal {
    private String org;
    private String lob;
    private String cont_per;
    private String add;
    private String email;
    private String date;
    private String fasttag;

    /**
     * Stores each argument as given, with no null or format checks, and keeps the date as a plain
     * string.
     */
    public Proposal(String org, String lob, String cont_per, String add, String email, String date, String fasttag) {
        this.org = org;
        this.lob = lob;
        this.cont_per = cont_per;
        this.add = add;
        this.email = email;
        this.date = date;
        this.fasttag = fasttag;
    }

    public String getOrg() {
        return org;
    }

    public String getLob() {
        return lob;
    }

    public String getCont_per() {
        return cont_per;
    }

    public String getAdd() {
        return add;
    }

    public String getEmail() {
        return email;
    }

    public String getDate() {
        return date;
    }

    public String getFasttag() {
        return fasttag;
    }
}
