/*
 * Holds one cold-call lead as seven strings that the constructor sets and the getters return.
 * There are no setters and the fields are private, so a ColdCall is never changed after it is
 * built.
 */
package Models;

public class ColdCall {
    private String org;
    private String lob;
    private String cont_per;
    private String add;
    private String email;
    private String date;
    private String lead_type;

    /**
     * Each argument is stored as given, in this order, with no null or format checks. The first
     * six are the same as Proposal's, and lead_type comes last.
     */
    public ColdCall(String org, String lob, String cont_per, String add, String email, String date, String lead_type) {
        this.org = org;
        this.lob = lob;
        this.cont_per = cont_per;
        this.add = add;
        this.email = email;
        this.date = date;
        this.lead_type = lead_type;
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

    public String getLead_type() {
        return lead_type;
    }
}
