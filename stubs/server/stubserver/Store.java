// Stand-in for the app's backend: the data of the stub server (data.xml next to this file), the
// records the app adds, changes and deletes, and the signed-in sessions.
package stubserver;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

final class Store {
    /** Request fields that say who and how, never what: they filter nothing and are not stored. */
    static final Set<String> PLUMBING = Set.of("ssl_access_token", "nonmember_token", "time_stamp",
            "application_version", "os_version", "request_signature", "start", "number", "request_token", "a", "#base", "#one", "#having");

    final Map<String, Map<String, String>> apis = new HashMap<>();
    final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();
    /** DTO class simple name -> record kinds (comma separated) its list entries are made of. */
    final Map<String, String> kinds = new HashMap<>();
    /** DTO class simple name -> the fields its records must have ("a=v", "a!=v"; comma separated). */
    final Map<String, String> kindWhere = new HashMap<>();
    /** Record kinds (comma separated) -> the field whose value their list holds once, from the first kind that has it. */
    final Map<String, String> kindOnce = new HashMap<>();
    final List<Map<String, String>> joins = new ArrayList<>();
    final List<Map<String, String>> matches = new ArrayList<>();
    final Map<String, String> aliases = new HashMap<>();
    /** Element name -> a count of records (of a kind, with fixed fields) it is answered with. */
    final Map<String, Map<String, String>> counts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> authKeys = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    static Store load() {
        try {
            String path = System.getProperty("rikunabi.server.data", "stubs/server/stubserver/data.xml");
            InputStream in = new File(path).exists() ? Files.newInputStream(new File(path).toPath())
                    : Store.class.getResourceAsStream("data.xml");
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            Store store = new Store();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Map<String, String> attrs = new LinkedHashMap<>();
                    NamedNodeMap map = n.getAttributes();
                    for (int i = 0; i < map.getLength(); i++) {
                        attrs.put(map.item(i).getNodeName(), date(map.item(i).getNodeValue()));
                    }
                    store.put(n.getNodeName(), attrs);
                }
            }
            if (Boolean.getBoolean("rikunabi.server.maintenance")) {
                // The maintenance setting: the app's system settings say the service is stopped.
                store.records.getOrDefault("mode_control", List.of()).forEach(r -> r.put("mainte_limit_flg", "1"));
            }
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("stub server data", e);
        }
    }

    /** "today", "today+3", "today-2": that day (yyyyMMdd) counted from the day the stand-in starts. */
    private static String date(String v) {
        if (!v.matches("today([+-]\\d+)?")) {
            return v;
        }
        int days = v.length() > 5 ? Integer.parseInt(v.substring(v.charAt(5) == '+' ? 6 : 5)) : 0;
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private void put(String tag, Map<String, String> attrs) {
        switch (tag) {
            case "api":
                for (String path : StubServer.split(attrs.get("path"))) {
                    apis.put(path.replace("_", "").toLowerCase(), attrs);
                }
                break;
            case "kind":
                for (String dto : StubServer.split(attrs.get("dto"))) {
                    kinds.put(dto, attrs.get("name"));
                    if (attrs.containsKey("where")) {
                        kindWhere.put(dto, attrs.get("where"));
                    }
                }
                if (attrs.containsKey("once")) {
                    kindOnce.put(attrs.get("name"), attrs.get("once"));
                }
                break;
            case "join":
                joins.add(attrs);
                break;
            case "match":
                matches.add(attrs);
                break;
            case "count":
                counts.put(attrs.get("name"), attrs);
                break;
            case "alias":
                aliases.put(attrs.get("name"), attrs.get("attr"));
                break;
            default:
                attrs.put("#kind", tag);
                records.computeIfAbsent(tag, k -> new ArrayList<>()).add(attrs);
        }
    }

    Map<String, String> api(String path) {
        return apis.get(path);
    }

    synchronized String userOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The sign-in page: a known id with its password gets a one-time key, others get null. */
    synchronized String authKey(String id, String password) {
        for (Map<String, String> user : records.getOrDefault("user", List.of())) {
            if (user.get("login_id").equals(id) && user.get("password").equals(password)) {
                return keyFor(id);
            }
        }
        return null;
    }

    /** A one-time key that signs the user in (from the sign-in page, or handed on by SSO). */
    synchronized String keyFor(String id) {
        String key = "A" + ids.incrementAndGet();
        authKeys.put(key, id);
        return key;
    }

    /** Trades a one-time key from the sign-in page for an access token; an unknown key gets null. */
    synchronized String signIn(String key) {
        String id = key == null ? null : authKeys.remove(key);
        if (id == null) {
            return null;
        }
        String token = "T" + ids.incrementAndGet() + id;
        sessions.put(token, id);
        return token;
    }

    synchronized void signOut(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    synchronized Map<String, String> user(String id) {
        for (Map<String, String> user : records.getOrDefault("user", List.of())) {
            if (user.get("login_id").equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** A record with the fields of the records it joins (the company of its kokyaku_cd, …). */
    synchronized Map<String, String> view(Map<String, String> rec, String user) {
        Map<String, String> out = new LinkedHashMap<>(rec);
        for (Map<String, String> join : joins) {
            String key = join.get("key");
            if (rec.containsKey(key) && !join.get("kind").equals(rec.get("#kind"))) {
                for (Map<String, String> other : records.getOrDefault(join.get("kind"), List.of())) {
                    if (rec.get(key).equals(other.get(key)) && visible(other, user)) {
                        other.forEach(out::putIfAbsent);
                        break;
                    }
                }
            }
        }
        return out;
    }

    private boolean visible(Map<String, String> rec, String user) {
        return !rec.containsKey("user") || rec.get("user").equals(user);
    }

    /** Records of the kinds whose key fields equal the request's. */
    synchronized List<Map<String, String>> find(String kind, List<String> keys, Map<String, String> params, String user) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String k : StubServer.split(kind)) {
            for (Map<String, String> rec : records.getOrDefault(k, List.of())) {
                boolean ok = visible(rec, user);
                for (String key : keys) {
                    ok &= params.getOrDefault(key, "").equals(rec.get(key));
                }
                if (ok) {
                    out.add(rec);
                }
            }
        }
        return out;
    }

    /**
     * Records of the kinds the user may see that the posted conditions select, and (in a nested
     * list) that belong to the parent record by their shared *_cd / *_id fields.
     */
    synchronized List<Map<String, String>> list(String kind, Map<String, String> params, String user, Map<String, String> parent) {
        List<Map<String, String>> out = new ArrayList<>();
        Set<String> held = new HashSet<>();
        for (String k : StubServer.split(kind)) {
            for (Map<String, String> rec : records.getOrDefault(k, List.of())) {
                Map<String, String> v = view(rec, user);
                if (visible(rec, user) && belongs(v, parent) && selected(v, params, parent) && (parent != null
                        || !params.containsKey("#having") || k.equals(params.get("#having"))
                        || !list(params.get("#having"), params, user, v).isEmpty())
                        && (!kindOnce.containsKey(kind) || held.add(String.valueOf(v.get(kindOnce.get(kind)))))) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    private boolean belongs(Map<String, String> rec, Map<String, String> parent) {
        if (parent == null) {
            return true;
        }
        for (Map.Entry<String, String> e : rec.entrySet()) {
            String a = e.getKey();
            if ((a.endsWith("_cd") || a.endsWith("_id")) && parent.containsKey(a) && !parent.get(a).equals(e.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** The records whose fields hold the conditions ("a=v": equal, "a!=v": missing or other). */
    static List<Map<String, String>> holding(List<Map<String, String>> recs, String where) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> rec : recs) {
            boolean ok = true;
            for (String w : StubServer.split(where)) {
                boolean not = w.contains("!=");
                String[] av = w.split("!?=", 2);
                ok &= not != av[1].equals(rec.get(av[0]));
            }
            if (ok) {
                out.add(rec);
            }
        }
        return out;
    }

    /**
     * A free word selects what a search lists: in a nested list it does not apply (the parent
     * record was selected by it), except under the one record the request names by its key
     * (an event's companies), which it does not select itself.
     */
    private boolean selected(Map<String, String> rec, Map<String, String> params, Map<String, String> parent) {
        boolean keyed = StubServer.split(params.get("#one")).contains((parent == null ? rec : parent).get("#kind"));
        boolean nested = (parent != null) != keyed;
        for (Map.Entry<String, String> p : params.entrySet()) {
            // A code of zeros only ("0000", a bit string with no bit set) is the app's "nothing chosen".
            if (StubServer.isEmpty(p.getValue()) || PLUMBING.contains(p.getKey()) || p.getValue().matches("[0\u0000]{2,}")) {
                continue;
            }
            boolean configured = false;
            for (Map<String, String> m : matches) {
                if (m.get("param").equals(p.getKey()) && !(nested && m.get("attr").equals("*"))) {
                    configured = true;
                    // has: the posted value the match names (value) selects the records that have the field, other values all
                    if ("has".equals(m.get("op")) ? p.getValue().equals(m.get("value")) && StubServer.isEmpty(rec.get(m.get("attr")))
                            : !matches(rec, StubServer.split(m.get("attr")), m.getOrDefault("op", "in"), p.getValue())) {
                        return false;
                    }
                }
            }
            if (!configured && !matches(rec, List.of(p.getKey()), "in", p.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * in: shares a value (comma lists); like: contains the text; ge/le: not before/after it;
     * prefix: the posted value starts with the record's (a ranking key and its conditions);
     * flag: "1" takes the records whose field is "1", other values all;
     * bits: the app's check-box string, whose n-th character "1" chooses the code n (01 北海道 …);
     * bits0: the same with code 0 at the first place.
     */
    private static boolean matches(Map<String, String> rec, List<String> attrs, String op, String want) {
        boolean any = false;
        for (Map.Entry<String, String> e : rec.entrySet()) {
            if (!(attrs.contains(e.getKey()) || attrs.contains("*")) || e.getKey().startsWith("#")) {
                continue;
            }
            any = true;
            String have = e.getValue();
            boolean hit;
            switch (op) {
                case "like":
                    hit = have.contains(want);
                    break;
                case "ge":
                    hit = have.compareTo(want) >= 0;
                    break;
                case "le":
                    hit = have.compareTo(want) <= 0;
                    break;
                case "prefix":
                    hit = want.startsWith(have);
                    break;
                case "out":
                    hit = !List.of(want.split("\\s*[,_]\\s*")).contains(have);
                    break;
                case "flag":
                    hit = !want.equals("1") || have.equals("1");
                    break;
                case "bits":
                case "bits0":
                    // bits0: the string's first place is code 0 (WEB before 01 北海道).
                    int at = have.matches("\\d{1,3}") ? Integer.parseInt(have) - (op.equals("bits") ? 1 : 0) : -1;
                    hit = at >= 0 && want.length() > at && want.charAt(at) == '1';
                    break;
                default:
                    hit = false;
                    for (String w : want.split("\\s*[,_]\\s*")) {
                        hit |= StubServer.split(have).contains(w);
                    }
            }
            if (hit) {
                return true;
            }
        }
        // A condition on a field the record does not have does not apply to it.
        return !any;
    }

    synchronized Map<String, String> add(String kind, Map<String, String> params, String user, String idAttr) {
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("#kind", kind);
        params.forEach((k, v) -> {
            if (!PLUMBING.contains(k)) {
                rec.put(aliases.getOrDefault(k, k), v);
            }
        });
        if (idAttr != null) {
            rec.put(idAttr, String.valueOf(ids.incrementAndGet()));
        }
        if (user != null) {
            rec.put("user", user);
        }
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(rec);
        return rec;
    }

    /** What a user has just looked at: the one record of the kind with these keys, moved to the front (newest first). */
    synchronized void seen(String kind, List<String> keys, Map<String, String> params, String user, String nowField, String now) {
        remove(kind, keys, params, user);
        Map<String, String> fields = new LinkedHashMap<>();
        keys.forEach(k -> fields.put(k, params.get(k)));
        fields.put(nowField, now);
        add(kind, fields, user, null);
        List<Map<String, String>> all = records.get(kind);
        all.add(0, all.remove(all.size() - 1));
    }

    synchronized int remove(String kind, List<String> keys, Map<String, String> params, String user) {
        List<Map<String, String>> gone = find(kind, keys, params, user);
        for (String k : StubServer.split(kind)) {
            records.getOrDefault(k, new ArrayList<>()).removeIf(r -> gone.stream().anyMatch(g -> g == r));
        }
        return gone.size();
    }

    synchronized int update(String kind, List<String> keys, Map<String, String> params, String user) {
        List<Map<String, String>> hits = find(kind, keys, params, user);
        for (Map<String, String> rec : hits) {
            params.forEach((k, v) -> {
                if (!PLUMBING.contains(k) && !keys.contains(k)) {
                    rec.put(aliases.getOrDefault(k, k), v);
                }
            });
        }
        return hits.size();
    }
}
