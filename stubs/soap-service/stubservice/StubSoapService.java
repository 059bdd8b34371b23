/*
 * Stub of the company's SOAP web service (onetouch.asmx, namespace http://tempuri.org/), which
 * cannot be had here. Written from what the app sends and reads: SOAP 1.1 over the JDK's HTTPS
 * server on 127.0.0.1:3324, with the key and certificate that the build makes (pom.xml), one string parameter a call, the answer a string in
 * <method>Response/<method>Result. It keeps leads (its datamaster), visits, vehicles and tracking
 * points in its own in-memory H2 database and computes every answer from it. See README.
 */
package stubservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class StubSoapService {

    public static final int PORT = 3324;
    /** The service's key and certificate for 127.0.0.1, made by the build; the tests and the start trust it. */
    public static final String KEYSTORE = "target/stub-service.p12";
    private static final char[] PASSWORD = "stubservice".toCharArray();
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NAMESPACE = "http://tempuri.org/";

    /** The lead fields in the order task3 sends them and dashboard.fun1 stores them. */
    private static final String[] LEAD = {"Alt_date", "Organization", "Lob", "Owner", "Contact_person",
            "Contact_no", "Address", "Email", "Product_offered", "No_of_vehicles", "Already_using",
            "Joint_date", "Doc_collection", "Rfid_delivery", "File_status", "Rfid_installation",
            "Proposal_accept", "Contact_type", "Remark", "Location", "Complete_date", "AllocateFe",
            "Visit_Status", "No_of_tag", "Vehicle_entry", "Bank_account", "Bank_name", "Bank_ifsc",
            "Lead_type", "Pod_no", "Pod_date", "Status"};
    /** The visit fields in the order Records and followup upload them. */
    private static final String[] VISIT = {"Org", "Business", "Owner_name", "Contact_person", "Contact_no",
            "Address", "Email", "Product_offered", "No_of_vehicles", "Already_using", "Joint_date",
            "Doc_collection", "Contact_type", "No_of_tag", "Vehicle_entry", "Remark", "Datetime", "Location",
            "Visit", "Alt_date", "Assign_to", "Status", "Bank_account", "Bank_ifsc", "Bank_name", "Lead_type"};
    /** What a visit sets on its lead: lead column, visit field. */
    private static final String[][] VISIT_TO_LEAD = {{"Lob", "Business"}, {"Owner", "Owner_name"},
            {"Contact_person", "Contact_person"}, {"Contact_no", "Contact_no"}, {"Address", "Address"},
            {"Email", "Email"}, {"Product_offered", "Product_offered"}, {"No_of_vehicles", "No_of_vehicles"},
            {"Already_using", "Already_using"}, {"Joint_date", "Joint_date"}, {"Doc_collection", "Doc_collection"},
            {"Contact_type", "Contact_type"}, {"Remark", "Remark"}, {"Location", "Location"},
            {"Complete_date", "Datetime"}, {"AllocateFe", "Assign_to"}, {"Visit_Status", "Status"},
            {"No_of_tag", "No_of_tag"}, {"Vehicle_entry", "Vehicle_entry"}, {"Bank_account", "Bank_account"},
            {"Bank_name", "Bank_name"}, {"Bank_ifsc", "Bank_ifsc"}, {"Lead_type", "Lead_type"}};
    /** The deal fields in the order Deal uploads them. */
    private static final String[] DEAL = {"Alt_date", "Organization", "Lob", "Owner", "Contact_person",
            "Rfid_delivery", "Rfid_installation", "Proposal_accept", "Remark", "Location", "Complete_date",
            "AllocateFe", "Visit_Status", "No_of_tag"};
    /** The vehicle fields in the order vehicle_details uploads them. */
    private static final String[] VEHICLE = {"Org", "Address", "Vehicle_reg_no", "Vehicle_class_code", "Engine_no",
            "Registration_date", "Cubic_capacity", "Registration_expiry", "Chasis_no", "Security_deposit",
            "Datetime", "Location", "Status", "Assign_to"};
    private static final String[] TRACK = {"Userid", "Track_date", "Datetime", "Location"};

    private final Connection db;
    private final HttpServer server;

    /** Starts the service; sqlFile, if not null, is an SQL script that puts leads in. */
    public static StubSoapService start(String sqlFile) throws Exception {
        return new StubSoapService(sqlFile);
    }

    private StubSoapService(String sqlFile) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:");
        Statement statement = db.createStatement();
        statement.execute(table("datamaster", LEAD, ", Edate VARCHAR"));
        statement.execute(table("visits", VISIT, ""));
        statement.execute(table("vehicles", VEHICLE, ""));
        statement.execute(table("tracking", TRACK, ""));
        if (sqlFile != null) {
            statement.execute("RUNSCRIPT FROM '" + sqlFile.replace("'", "''") + "'");
        }
        statement.close();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server = https;
        server.createContext("/onetouch.asmx", this::handle);
        server.start();
    }

    private static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(KEYSTORE);
        keys.load(in, PASSWORD);
        in.close();
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    public void stop() throws SQLException {
        server.stop(0);
        db.close();
    }

    /** Runs a query on the service's database, each row its columns joined by '#'. */
    public synchronized List<String> rows(String sql, String... values) throws SQLException {
        PreparedStatement statement = db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setString(i + 1, values[i]);
        }
        ResultSet result = statement.executeQuery();
        List<String> rows = new ArrayList<String>();
        int columns = result.getMetaData().getColumnCount();
        while (result.next()) {
            StringBuilder row = new StringBuilder();
            for (int c = 1; c <= columns; c++) {
                row.append(c > 1 ? "#" : "").append(result.getString(c));
            }
            rows.add(row.toString());
        }
        statement.close();
        return rows;
    }

    private static String table(String name, String[] columns, String more) {
        return "CREATE TABLE " + name + " (" + String.join(" VARCHAR, ", columns) + " VARCHAR" + more + ")";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Element call = firstElement(parse(exchange));
            String method = call.getLocalName();
            Element parameter = firstElement(call);
            String result;
            try {
                result = answer(method, parameter == null ? "" : parameter.getTextContent());
            } catch (SQLException | RuntimeException e) {
                result = "error";
            }
            body = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>" + escape(result)
                    + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] answer = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    /** The request's SOAP body. */
    private static Element parse(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS(ENV, "Body").item(0);
        if (body == null) {
            throw new IOException("No SOAP body");
        }
        return (Element) body;
    }

    private synchronized String answer(String method, String data) throws SQLException {
        db.setAutoCommit(false);
        try {
            String result;
            if (method.equals("task3")) {
                result = task3(data);
            } else if (method.equals("insertrecord2")) {
                result = insertrecord2(data);
            } else if (method.equals("update")) {
                result = update(data);
            } else if (method.equals("vehicleEntry")) {
                result = store("vehicles", VEHICLE, data, 2, 13);
            } else if (method.equals("LiveTracking")) {
                result = store("tracking", TRACK, data, 0, 2);
            } else if (method.equals("query")) {
                Statement statement = db.createStatement();
                result = String.valueOf(statement.executeUpdate(data));
                statement.close();
            } else {
                throw new IllegalArgumentException("No method " + method);
            }
            db.commit();
            return result;
        } catch (SQLException | RuntimeException e) {
            db.rollback();
            throw e;
        } finally {
            db.setAutoCommit(true);
        }
    }

    /** The user's leads, each its fields joined by '#' and ended by '~', File_status 'Assigned'. */
    private String task3(String userid) throws SQLException {
        StringBuilder answer = new StringBuilder();
        String fields = "COALESCE(" + String.join(", 'NA'), COALESCE(", LEAD) + ", 'NA')";
        for (String row : rows("SELECT " + fields.replace("COALESCE(File_status, 'NA')", "'Assigned'")
                + " FROM datamaster WHERE AllocateFe = ?", userid)) {
            answer.append(row).append('~');
        }
        return answer.toString();
    }

    /** Stores each visit and creates or updates its lead (org and alt_date); answers 'org#alt_date~' for each. */
    private String insertrecord2(String data) throws SQLException {
        StringBuilder answer = new StringBuilder();
        for (String[] visit : records(data, VISIT.length)) {
            insert("visits", VISIT, visit);
            String org = visit[0];
            String altDate = visit[19];
            if (rows("SELECT 1 FROM datamaster WHERE Organization = ? AND Alt_date = ?", org, altDate).isEmpty()) {
                insert("datamaster", new String[]{"Organization", "Alt_date", "File_status"}, new String[]{org, altDate, "Assigned"});
            }
            StringBuilder set = new StringBuilder();
            String[] values = new String[VISIT_TO_LEAD.length + 2];
            for (int i = 0; i < VISIT_TO_LEAD.length; i++) {
                set.append(i > 0 ? ", " : "").append(VISIT_TO_LEAD[i][0]).append(" = ?");
                values[i] = visit[indexOf(VISIT, VISIT_TO_LEAD[i][1])];
            }
            values[VISIT_TO_LEAD.length] = org;
            values[VISIT_TO_LEAD.length + 1] = altDate;
            execute("UPDATE datamaster SET " + set + " WHERE Organization = ? AND Alt_date = ?", values);
            answer.append(org).append('#').append(altDate).append('~');
        }
        return answer.toString();
    }

    /** Records each deal on its lead; answers 'org#alt_date~' for each. */
    private String update(String data) throws SQLException {
        StringBuilder answer = new StringBuilder();
        for (String[] deal : records(data, DEAL.length)) {
            execute("UPDATE datamaster SET Rfid_delivery = ?, Rfid_installation = ?, Proposal_accept = ?, Remark = ?, "
                    + "Location = ?, Complete_date = ? WHERE Organization = ? AND Alt_date = ?",
                    deal[5], deal[6], deal[7], deal[8], deal[9], deal[10], deal[1], deal[0]);
            answer.append(deal[1]).append('#').append(deal[0]).append('~');
        }
        return answer.toString();
    }

    /** Stores each record in table; answers the fields at first and second joined by '#', '~' after each. */
    private String store(String table, String[] columns, String data, int first, int second) throws SQLException {
        StringBuilder answer = new StringBuilder();
        for (String[] record : records(data, columns.length)) {
            insert(table, columns, record);
            answer.append(record[first]).append('#').append(record[second]).append('~');
        }
        return answer.toString();
    }

    /** The '~' records of data, each split on '#' into exactly size fields. */
    private static List<String[]> records(String data, int size) {
        List<String[]> records = new ArrayList<String[]>();
        for (String record : data.split("~")) {
            if (record.isEmpty()) {
                continue;
            }
            String[] fields = record.split("#", -1);
            if (fields.length != size) {
                throw new IllegalArgumentException(fields.length + " fields where " + size + " are due");
            }
            records.add(fields);
        }
        return records;
    }

    private void insert(String table, String[] columns, String[] values) throws SQLException {
        execute("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", Collections.nCopies(columns.length, "?")) + ")", values);
    }

    private void execute(String sql, String... values) throws SQLException {
        PreparedStatement statement = db.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            statement.setString(i + 1, values[i]);
        }
        statement.executeUpdate();
        statement.close();
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
