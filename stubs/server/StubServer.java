/*
 * StubServer: a stand-in (working replacement) of the reseller's HTTP server and its SMS centre,
 * for local runs and tests. JDK only (com.sun.net.httpserver). It loads stubs/server/data.txt at
 * start and changes the data in memory only. Start it with StubServer.start(port, dataFile) from a
 * test, or run main (default port 8765, the app's Appconfig.API_URL).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static class Reseller {
        String id, name, hp, pin, email;
        long saldo;
        Set<String> devices = new LinkedHashSet<String>();
    }

    static class Product {
        String code, name, op;
        long price;
    }

    static class Bill {
        String product, cust, name, tariff;
        long amount;
        boolean paid;
    }

    private static final List<String> PATHS = Arrays.asList("login", "validasiotp", "cekvaliddevice",
            "datars", "dtproduk", "ppob", "prosesbelitoken", "gantipin", "konekfb");

    private final Map<String, String> config = new HashMap<String, String>();
    private final Map<String, String> operators = new HashMap<String, String>(); // name -> id
    private final List<Reseller> resellers = new ArrayList<Reseller>();
    private final List<Product> products = new ArrayList<Product>();
    private final List<Bill> bills = new ArrayList<Bill>();
    private final List<String> help = new ArrayList<String>();
    private final Map<String, String> otps = new HashMap<String, String>();     // hp -> pending OTP
    private final Map<String, String> lastOtps = new HashMap<String, String>(); // hp -> last issued
    private final Random rnd = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;

    public static StubServer start(int port, String dataFile) {
        StubServer s = new StubServer();
        try {
            s.load(dataFile);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException("StubServer cannot start on port " + port + ": " + e, e);
        }
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last OTP issued for that hp (the OTP SMS the centre would send), or null. */
    public synchronized String otpFor(String hp) {
        return lastOtps.get(hp);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String file = args.length > 1 ? args[1] : "stubs/server/data.txt";
        start(port, file);
        System.out.println("StubServer listening on http://127.0.0.1:" + port + "/ (data: " + file + ")");
    }

    // ---- data ----

    private void load(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            String kind = f[0].trim();
            if (kind.equals("reseller")) {
                Reseller r = new Reseller();
                r.id = f[1]; r.name = f[2]; r.hp = f[3]; r.pin = f[4]; r.saldo = Long.parseLong(f[5].trim());
                for (String d : field(f, 6).split(",")) if (!d.trim().isEmpty()) r.devices.add(d.trim());
                r.email = field(f, 7);
                resellers.add(r);
            } else if (kind.equals("product")) {
                Product p = new Product();
                p.code = f[1]; p.name = f[2]; p.op = f[3]; p.price = Long.parseLong(f[4].trim());
                products.add(p);
            } else if (kind.equals("bill")) {
                Bill b = new Bill();
                b.product = f[1]; b.cust = f[2]; b.name = f[3]; b.amount = Long.parseLong(f[4].trim());
                b.tariff = field(f, 5);
                bills.add(b);
            } else if (kind.equals("operator")) {
                operators.put(f[2].trim(), f[1].trim());
            } else if (kind.equals("bantuan")) {
                help.add(field(f, 1));
            } else {
                config.put(kind, field(f, 1));
            }
        }
    }

    private static String field(String[] f, int i) {
        return i < f.length ? f[i].trim() : "";
    }

    private Reseller byDevice(String uuid) {
        for (Reseller r : resellers) if (r.devices.contains(uuid)) return r;
        return null;
    }

    private Reseller byHp(String hp) {
        for (Reseller r : resellers) if (r.hp.equals(hp)) return r;
        return null;
    }

    private Product product(String code) {
        for (Product p : products) if (p.code.equalsIgnoreCase(code)) return p;
        return null;
    }

    private Bill bill(String product, String cust) {
        for (Bill b : bills) if (b.product.equalsIgnoreCase(product) && b.cust.equals(cust)) return b;
        return null;
    }

    private void register(Reseller r, String uuid) {
        for (Reseller o : resellers) o.devices.remove(uuid);
        r.devices.add(uuid);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (path.equals("bantuan")) {
                send(ex, "text/html; charset=utf-8", helpPage());
                System.out.println(ex.getRequestMethod() + " /bantuan -> html");
            } else if (path.equals("smscenter")) {
                String reply = smsCenter(body.trim());
                send(ex, "text/plain; charset=utf-8", reply);
                System.out.println(ex.getRequestMethod() + " /smscenter -> " + reply);
            } else {
                Map<String, String> p = new HashMap<String, String>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                parseForm(body, p);
                String reply = api(path, p, ex.getRequestHeaders().getFirst("Authorization"));
                send(ex, "application/json; charset=utf-8", reply);
                String st = reply.substring(reply.indexOf("\"status\":\"") + 10);
                System.out.println(ex.getRequestMethod() + " /" + path + " -> status " + st.substring(0, 1));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8", fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    /** a=b&c=d into p; the last non-empty value of a key wins (the app sends idtrx twice). */
    private static void parseForm(String s, Map<String, String> p) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.trim().isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1)).trim();
            if (!v.isEmpty() || !p.containsKey(k)) p.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // odd input such as a lone '%': keep it as sent
            return s;
        }
    }

    private static String get(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v;
    }

    // ---- API ----

    private synchronized String api(String path, Map<String, String> p, String auth) {
        if (!PATHS.contains(path)) return fail("Path tidak dikenal");
        String uuid = get(p, "uuid");
        if (uuid.isEmpty() || auth == null || !auth.trim().equals(md5(config.get("apikey") + uuid)))
            return fail("Unauthorized");
        if (path.equals("login")) return login(get(p, "hp"));
        if (path.equals("validasiotp")) return validasiOtp(uuid, get(p, "hp"), get(p, "otp"));
        Reseller r = byDevice(uuid);
        if (r == null) return fail("Device belum terdaftar");
        if (path.equals("cekvaliddevice"))
            return obj("status", "0", "idrs", r.id, "namars", r.name, "msg", "Device terdaftar");
        if (path.equals("datars"))
            return obj("status", "0", "idrs", r.id, "namars", r.name, "saldo", String.valueOf(r.saldo),
                    "kodeawalanpln", config.get("kodeawalanpln"), "idoperatorpdam", operators.get("PDAM"),
                    "idoperatorhppasca", operators.get("HPPASCA"), "idoperatorfinance", operators.get("FINANCE"),
                    "msg", "OK");
        if (path.equals("dtproduk")) return dtproduk(get(p, "idoperator"));
        if (path.equals("ppob")) return ppob(r, p);
        if (path.equals("prosesbelitoken")) return beliToken(r, p);
        if (path.equals("gantipin")) return gantiPin(r, get(p, "pin"), get(p, "pinbaru"));
        return konekFb(r, uuid, get(p, "email"), get(p, "sign"));
    }

    private String login(String hp) {
        Reseller r = byHp(hp);
        if (r == null) return fail("Nomor HP tidak terdaftar");
        String otp = String.format("%06d", rnd.nextInt(1000000));
        otps.put(hp, otp);
        lastOtps.put(hp, otp);
        System.out.println("SMS " + config.get("center") + " -> " + hp + ": Kode OTP VIP Payment anda " + otp);
        return obj("status", "0", "idrs", r.id, "namars", r.name, "center", config.get("center"), "msg", "OTP dikirim");
    }

    private String validasiOtp(String uuid, String hp, String otp) {
        Reseller r = byHp(hp);
        String expected = otps.get(hp);
        if (r == null || expected == null || !expected.equals(otp)) return fail("OTP salah");
        otps.remove(hp);
        register(r, uuid);
        return obj("status", "0", "idrs", r.id, "namars", r.name, "msg", "Device berhasil didaftarkan");
    }

    private String dtproduk(String op) {
        StringBuilder sb = new StringBuilder("{\"status\":\"0\",\"msg\":\"OK\",\"data\":[");
        boolean first = true;
        for (Product p : products) {
            if (!p.op.equals(op)) continue;
            if (!first) sb.append(',');
            first = false;
            sb.append(obj("kodeproduk", p.code, "namaproduk", p.name, "harga", String.valueOf(p.price)));
        }
        return sb.append("]}").toString();
    }

    private String ppob(Reseller r, Map<String, String> p) {
        if (!r.pin.equals(get(p, "pin"))) return fail("PIN salah");
        String kode = get(p, "kodeproduk"), jenis = get(p, "jenis");
        Bill b = bill(kode, get(p, "tujuan"));
        if (b == null) return fail("Nomor pelanggan tidak ditemukan");
        boolean meter = b.product.equalsIgnoreCase("PLNPREPAID");
        if (jenis.equals("5")) {
            if (meter) return ok("NOMOR METER:" + b.cust + "@NAMA:" + b.name + "@TARIF:" + b.tariff);
            if (b.paid) return fail("Tagihan sudah dibayar");
            return ok("IDPEL:" + b.cust + "@NAMA:" + b.name + "@TAGIHAN:" + rp(b.amount));
        }
        if (!jenis.equals("6")) return fail("Jenis transaksi tidak dikenal");
        if (meter) return fail("Nomor meter tidak punya tagihan, beli token");
        if (b.paid) return fail("Tagihan sudah dibayar");
        if (r.saldo < b.amount) return fail("Saldo tidak cukup");
        r.saldo -= b.amount;
        b.paid = true;
        return ok("IDTRX:" + get(p, "idtrx") + "@PRODUK:" + b.product + "@IDPEL:" + b.cust + "@NAMA:" + b.name
                + "@BAYAR:" + rp(b.amount) + "@REF:" + random("0123456789", 16) + "@SISA SALDO:" + rp(r.saldo));
    }

    private String beliToken(Reseller r, Map<String, String> p) {
        if (!r.pin.equals(get(p, "pin"))) return fail("PIN salah");
        Product pr = product(get(p, "kodeproduk"));
        if (pr == null || pr.price <= 0) return fail("Produk tidak ditemukan");
        String tujuan = get(p, "tujuan");
        boolean token = pr.op.equals(operators.get("PLNTOKEN"));
        if (token && bill("PLNPREPAID", tujuan) == null) return fail("Nomor meter tidak ditemukan");
        if (!token && tujuan.isEmpty()) return fail("Nomor tujuan kosong");
        if (r.saldo < pr.price) return fail("Saldo tidak cukup");
        r.saldo -= pr.price;
        String code;
        if (token) {
            String d = random("0123456789", 20);
            code = "TOKEN:" + d.substring(0, 4) + "-" + d.substring(4, 8) + "-" + d.substring(8, 12) + "-"
                    + d.substring(12, 16) + "-" + d.substring(16);
        } else {
            code = "KODE VOUCHER:" + random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 12);
        }
        return ok("PRODUK:" + pr.name + "@TUJUAN:" + tujuan + "@" + code + "@HARGA:" + rp(pr.price)
                + "@SISA SALDO:" + rp(r.saldo));
    }

    private String gantiPin(Reseller r, String pin, String baru) {
        if (!r.pin.equals(pin)) return fail("PIN lama salah");
        if (!baru.matches("[0-9]+")) return fail("PIN baru harus berupa angka");
        r.pin = baru;
        return ok("PIN berhasil diganti");
    }

    private String konekFb(Reseller r, String uuid, String email, String sign) {
        if (!sign.equals(md5(md5(email + uuid)) + md5(config.get("apikey")))) return fail("Sign tidak valid");
        r.email = email;
        return ok("Akun Facebook terhubung: " + email);
    }

    /** The SMS centre: "RegApp.<id>.<md5(id+candysa+hp)>.<sign>" -> the reply SMS text. */
    private synchronized String smsCenter(String sms) {
        System.out.println("SMS in " + config.get("center") + ": " + sms);
        String[] f = sms.split("\\.");
        if (f.length < 4 || !f[0].equalsIgnoreCase("RegApp")) return "GAGAL#Format SMS salah";
        String sign = f[f.length - 1], hash = f[f.length - 2];
        String id = sms.substring(f[0].length() + 1, sms.length() - sign.length() - hash.length() - 2);
        for (Reseller r : resellers) {
            if (md5(id + "candysa" + r.hp).equalsIgnoreCase(hash)) {
                register(r, id);
                return "VALID#" + id + "#" + md5(id + "irstop").toUpperCase() + "#" + sign.toUpperCase();
            }
        }
        return "GAGAL#Nomor HP tidak terdaftar";
    }

    private String helpPage() {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>Bantuan</title></head><body><h1>Bantuan</h1><ul>");
        for (String line : help) sb.append("<li>").append(html(line)).append("</li>");
        return sb.append("</ul><p>SMS center: ").append(html(config.get("center"))).append("</p></body></html>").toString();
    }

    // ---- helpers ----

    private static String ok(String msg) {
        return obj("status", "0", "msg", msg);
    }

    private static String fail(String msg) {
        return obj("status", "1", "msg", msg);
    }

    /** A JSON object of string values from key, value pairs. */
    private static String obj(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(str(kv[i])).append(':').append(str(kv[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String str(String s) {
        if (s == null) s = "";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** "Rp 250.000" */
    private static String rp(long v) {
        return "Rp " + String.format(Locale.US, "%,d", v).replace(',', '.');
    }

    private String random(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(rnd.nextInt(chars.length())));
        return sb.toString();
    }

    /** md5 hex, lower-case, 2 digits per byte (as the app computes it). */
    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
