// Stand-in for the app's backend: writes one answer of the stub server in the shape the app
// parses (the Simple XML annotations of its response DTOs; JSON for the few Gson DTOs), filling
// every element from the records the request selects.
package stubserver;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Map;

final class Render {
    private static final String PKG = "jp.co.solnevan.android.rikunabi.dto.";

    private final Store store;
    private final Map<String, String> params;
    private final String user;
    private final Map<String, String> vars;
    private boolean paged;
    private int found;

    Render(Store store, Map<String, String> params, String user, Map<String, String> vars) {
        this.store = store;
        this.params = params;
        this.user = user;
        this.vars = vars;
    }

    /** One element: a name, a text or children. */
    private static final class N {
        final String name;
        String text;
        final List<N> kids = new ArrayList<>();

        N(String name, String text) {
            this.name = name;
            this.text = text;
        }
    }

    /** Answers in the shape of every DTO named (the app may read one path with several). */
    String xml(List<String> dtos) {
        N root = null;
        for (String dto : dtos) {
            Class<?> c = type("response." + dto);
            paged = false; // each DTO's first list pages through the same request
            if (c == null) {
                continue;
            }
            N n = obj(c, rootName(c), new ArrayDeque<>(), 0);
            if (root == null) {
                root = n;
            } else {
                merge(root, n);
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        if (root == null) {
            // The DTO is not built yet: the status alone.
            root = new N("results", null);
            root.kids.add(new N("return_code", vars.get("return_code")));
        }
        write(root, sb);
        return sb.toString();
    }

    /** A JSON array of the Gson DTO named, one object per record of its kind. */
    String json(String dto) {
        Class<?> c = type(dto);
        StringBuilder sb = new StringBuilder("[");
        if (c == null) {
            return "[]";
        }
        for (Map<String, String> rec : store.list(store.kinds.get(c.getSimpleName()), params, user, null)) {
            Deque<Map<String, String>> scope = new ArrayDeque<>();
            scope.push(rec);
            sb.append(sb.length() > 1 ? "," : "").append(jsonObj(c, scope, 0));
        }
        return sb.append("]").toString();
    }

    /** One JSON object of the Gson class named in full (the SDK server's answers). */
    String object(String cls) {
        try {
            return jsonObj(Class.forName(cls), new ArrayDeque<>(), 0);
        } catch (ClassNotFoundException e) {
            return "{}";
        }
    }

    private String jsonObj(Class<?> c, Deque<Map<String, String>> scope, int depth) {
        StringBuilder sb = new StringBuilder("{");
        List<Field> leaves = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            String name = serializedName(f);
            if (name == null) {
                continue;
            }
            if (leaf(f.getType())) {
                leaves.add(f);
                continue;
            }
            sb.append(sb.length() > 1 ? "," : "").append('"').append(name).append("\":");
            String kind = store.kinds.get(f.getType().getSimpleName());
            List<Map<String, String>> recs = kind == null ? null : store.list(kind, params, user, scope.peek());
            if (List.class.isAssignableFrom(f.getType())) {
                sb.append(jsonList(f, scope, depth));
            } else if (depth >= 6 || recs != null && recs.isEmpty()) {
                sb.append("null");
            } else {
                // An object of a kind is the first of its records; any other shares the scope.
                if (recs != null) {
                    scope.push(recs.get(0));
                }
                sb.append(jsonObj(f.getType(), scope, depth + 1));
                if (recs != null) {
                    scope.pop();
                }
            }
        }
        // Leaves last: a list above decides results_available/returned.
        for (Field f : leaves) {
            String v = value(serializedName(f), scope);
            sb.append(sb.length() > 1 ? "," : "").append('"').append(serializedName(f)).append("\":")
                    .append(v == null ? "null" : '"' + v.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
        }
        return sb.append("}").toString();
    }

    /** A JSON list of the records of its entry's kind (none for a kind the data lacks). */
    private String jsonList(Field f, Deque<Map<String, String>> scope, int depth) {
        java.lang.reflect.Type arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        String kind = arg instanceof Class ? store.kinds.get(((Class<?>) arg).getSimpleName()) : null;
        List<Map<String, String>> recs = kind == null || depth >= 6 ? List.of() : store.list(kind, params, user, scope.peek());
        if (scope.isEmpty()) {
            vars.put("results_available", String.valueOf(recs.size()));
            vars.put("results_returned", String.valueOf(recs.size()));
        }
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> rec : recs) {
            scope.push(rec);
            sb.append(sb.length() > 1 ? "," : "").append(jsonObj((Class<?>) arg, scope, depth + 1));
            scope.pop();
        }
        return sb.append("]").toString();
    }

    /**
     * The value of the field's Gson @SerializedName (under whatever name the build gives it), else
     * the name of an @Expose field.
     */
    private static String serializedName(Field f) {
        boolean exposed = false;
        for (Annotation a : f.getAnnotations()) {
            exposed |= a.annotationType().getSimpleName().equals("Expose");
            try {
                Method value = a.annotationType().getMethod("value");
                if (value.getReturnType() == String.class) {
                    return (String) value.invoke(a);
                }
            } catch (ReflectiveOperationException ignored) {
                // not a name annotation
            }
        }
        return exposed ? f.getName() : null;
    }

    private N obj(Class<?> c, String name, Deque<Map<String, String>> scope, int depth) {
        N n = new N(name, null);
        List<Field> leaves = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Element el = f.getAnnotation(Element.class);
                ElementList li = f.getAnnotation(ElementList.class);
                if (el != null && leaf(f.getType())) {
                    leaves.add(f);
                } else if (el != null && depth < 8 && !f.getType().getSimpleName().equals("ErrorListDto")) {
                    element(n, f, el, scope, depth);
                } else if (li != null && depth < 8) {
                    list(n, f, li, scope, depth);
                }
            }
        }
        // Leaves last: the paging of a list below decides results_start/returned/available.
        for (Field f : leaves) {
            Element el = f.getAnnotation(Element.class);
            String nm = el.name().isEmpty() ? f.getName() : el.name();
            String v = value(nm, scope);
            found += v == null ? 0 : 1;
            boolean number = f.getType() != String.class;
            if (v == null && !el.required()) {
                continue;
            }
            // Simple XML refuses an empty required element: a missing value is written as 0.
            n.kids.add(new N(nm, v == null || v.isEmpty() && el.required() || number && !v.matches("-?\\d+") ? "0" : v));
        }
        return n;
    }

    private void element(N n, Field f, Element el, Deque<Map<String, String>> scope, int depth) {
        String nm = el.name().isEmpty() ? f.getName() : el.name();
        String kind = store.kinds.get(f.getType().getSimpleName());
        if (kind == null) {
            // An optional part is left out when nothing of the data or request fills it.
            int before = found;
            N part = obj(f.getType(), nm, scope, depth + 1);
            if (el.required() || found > before) {
                n.kids.add(part);
            }
            return;
        }
        List<Map<String, String>> recs = store.list(kind, params, user, scope.peek());
        if (recs.isEmpty() && !el.required()) {
            return;
        }
        if (!recs.isEmpty()) {
            scope.push(recs.get(0));
        }
        n.kids.add(obj(f.getType(), nm, scope, depth + 1));
        if (!recs.isEmpty()) {
            scope.pop();
        }
    }

    private void list(N n, Field f, ElementList li, Deque<Map<String, String>> scope, int depth) {
        Class<?> entry = li.type() != void.class ? li.type()
                : (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        String entryName = li.entry().isEmpty() ? rootName(entry) : li.entry();
        // A list's own name comes before its entry's DTO (two lists of one DTO).
        String dto = store.kinds.containsKey(li.name()) ? li.name() : leaf(entry) ? entryName : entry.getSimpleName();
        String kind = store.kinds.get(dto);
        List<Map<String, String>> recs = kind == null ? List.of() : ranked(Store.holding(store.list(kind, params, user, scope.peek()), store.kindWhere.get(dto)));
        if (scope.isEmpty() && !paged && (params.containsKey("number") || params.containsKey("start")) && kind != null) {
            // The first list of the answer is the one the request pages through (start is 1-based,
            // no number: to the end).
            paged = true;
            int start = Math.max(1, toInt(params.get("start"), 1));
            int number = Math.max(0, toInt(params.get("number"), recs.size()));
            vars.put("results_available", String.valueOf(recs.size()));
            recs = recs.subList(Math.min(start - 1, recs.size()), Math.min(start - 1 + number, recs.size()));
            vars.put("results_start", String.valueOf(start));
            vars.put("results_returned", String.valueOf(recs.size()));
        }
        N holder = n;
        if (!li.inline()) {
            holder = new N(li.name().isEmpty() ? f.getName() : li.name(), null);
            n.kids.add(holder);
        }
        for (Map<String, String> rec : recs) {
            scope.push(rec);
            holder.kids.add(leaf(entry) ? new N(entryName, value(entryName, scope)) : obj(entry, entryName, scope, depth + 1));
            scope.pop();
        }
    }

    /**
     * Diagnosis types ranked by the answers (posted, else the signed-in user's last): a record with
     * q_no and pole scores the answer digit to that question (pole="high": 0-3 as given, "low":
     * reversed; 4 is no answer), best first, ties in data order. Other lists stay as they are.
     */
    private List<Map<String, String>> ranked(List<Map<String, String>> recs) {
        Map<String, String> me = user == null ? null : store.user(user);
        String answer = params.containsKey("answer") ? params.get("answer") : me == null ? null : me.get("shindan_answer");
        if (StubServer.isEmpty(answer) || recs.stream().noneMatch(r -> r.containsKey("pole"))) {
            return recs;
        }
        List<Map<String, String>> out = new ArrayList<>(recs);
        out.sort(Comparator.comparingInt((Map<String, String> r) -> score(r, answer)).reversed());
        return out;
    }

    private static int score(Map<String, String> rec, String answer) {
        int q = toInt(rec.get("q_no"), 0);
        int a = q < 1 || q > answer.length() ? 4 : Character.digit(answer.charAt(q - 1), 10);
        if (a < 0 || a > 3) {
            return -1;
        }
        return "low".equals(rec.get("pole")) ? 3 - a : a;
    }

    /**
     * A value as answered: paths of this server ("/help_index_url") become full URLs, except the
     * fields a record names in its as_path (the app puts the host before them itself).
     */
    private String value(String name, Deque<Map<String, String>> scope) {
        String v = lookup(name, scope);
        for (Map<String, String> rec : scope) {
            if (rec.containsKey(name)) {
                if (StubServer.split(rec.get("as_path")).contains(name)) {
                    return v;
                }
                break;
            }
        }
        return v != null && v.startsWith("/") ? params.get("#base") + v : v;
    }

    /** From the innermost record out, then counts, computed values, the signed-in user, the request. */
    private String lookup(String name, Deque<Map<String, String>> scope) {
        for (Map<String, String> rec : scope) {
            if (rec.containsKey(name)) {
                return rec.get(name);
            }
        }
        Map<String, String> count = store.counts.get(name);
        if (count != null && count.containsKey("dto")) {
            // As many as the list of that DTO in this answer holds.
            String dto = count.get("dto");
            return String.valueOf(Store.holding(store.list(store.kinds.get(dto), params, user, scope.peek()), store.kindWhere.get(dto)).size());
        }
        if (count != null) {
            Map<String, String> fixed = new java.util.HashMap<>();
            for (String w : StubServer.split(count.get("where"))) {
                fixed.put(w.substring(0, w.indexOf('=')), w.substring(w.indexOf('=') + 1));
            }
            int n = store.list(count.get("kind"), fixed, user, scope.peek()).size();
            return String.valueOf(count.containsKey("flag") ? Math.min(n, 1) : n);
        }
        if (vars.containsKey(name)) {
            return vars.get(name);
        }
        Map<String, String> me = user == null ? null : store.user(user);
        if (me != null && me.containsKey(name)) {
            return me.get(name);
        }
        return params.get(name);
    }

    private static void merge(N into, N from) {
        List<N> mine = new ArrayList<>(into.kids);
        for (N kid : from.kids) {
            N same = mine.stream().filter(m -> m.name.equals(kid.name)).findFirst().orElse(null);
            if (same == null) {
                into.kids.add(kid);
            } else {
                mine.remove(same);
                merge(same, kid);
            }
        }
    }

    private static void write(N n, StringBuilder sb) {
        sb.append('<').append(n.name).append('>');
        if (n.text != null) {
            sb.append(esc(n.text));
        }
        for (N kid : n.kids) {
            write(kid, sb);
        }
        sb.append("</").append(n.name).append('>');
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean leaf(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class || t.isEnum();
    }

    private static String rootName(Class<?> c) {
        Root root = null;
        for (Class<?> k = c; root == null && k != null; k = k.getSuperclass()) {
            root = k.getAnnotation(Root.class);
        }
        return root != null && !root.name().isEmpty() ? root.name()
                : Character.toLowerCase(c.getSimpleName().charAt(0)) + c.getSimpleName().substring(1);
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(PKG + name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
