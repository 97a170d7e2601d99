// Build helper, run by pom.xml with `java tools/AarClasses.java <aar dir> <classes dir> <R source dir>`.
// Maven puts no AAR on a class path: for each .aar in <aar dir> this copies the classes of its
// classes.jar into <classes dir> and writes the library's R class from its R.txt (the AAR's own
// resources are not compiled; their ids only have to exist for the library's code).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarClasses {
    public static void main(String[] args) throws IOException {
        // Arguments are positional: args[0] is the directory searched for .aar files, args[1]
        // receives the class files and args[2] receives the generated R sources.
        Path classes = Paths.get(args[1]), sources = Paths.get(args[2]);
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        // listFiles gives null when args[0] is not a readable directory, and that becomes an empty
        // array, so nothing is copied or written; sorting by path fixes the order in which AARs
        // overwrite each other's class files.
        Arrays.sort(aars == null ? aars = new File[0] : aars);
        // Keyed by manifest package and sorted, so R classes are written in package order; a later
        // AAR with the same package replaces the earlier one's R.txt.
        Map<String, String> rTxtByPackage = new TreeMap<>();
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry jar = zip.getEntry("classes.jar");
                // An AAR without classes.jar still gets its R class when it has both a manifest
                // and an R.txt.
                if (jar != null) unpackJar(zip.getInputStream(jar), classes);
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml"), rTxt = zip.getEntry("R.txt");
                if (manifest == null || rTxt == null) continue;
                // Only the first package="..." in the manifest text counts; a manifest without one
                // yields no R class.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, manifest));
                if (m.find()) rTxtByPackage.put(m.group(1), read(zip, rTxt));
            }
        }
        // A library's R.txt holds 0 for every id, and the app build gives each (type, name) one
        // id shared by all packages; these get ids in package 0x7e, apart from the app's 0x7f.
        Map<String, Integer> ids = new TreeMap<>();
        for (String rTxt : rTxtByPackage.values()) {
            for (String line : rTxt.split("\n")) {
                // The limit of 4 keeps the value whole, so "int attr color 0x0" gives int, attr,
                // color and 0x0; styleable indexes and int[] lines are not ids, so only plain int
                // lines of other types are collected.
                String[] p = line.trim().split(" ", 4);
                if (p.length == 4 && p[0].equals("int") && !p[1].equals("styleable")) ids.put(p[1] + "/" + p[2], 0);
            }
        }
        Map<String, Integer> typeIds = new HashMap<>(), next = new HashMap<>();
        // ids is sorted by type/name, so the numbering does not depend on AAR order; put on an
        // existing key changes no structure, which lets this loop update values while it walks the
        // key set.
        for (String key : ids.keySet()) {
            String type = key.substring(0, key.indexOf('/'));
            // The first type met gets 1, because size() is read before the new type is added.
            int typeId = typeIds.computeIfAbsent(type, t -> typeIds.size() + 1);
            // Per-type counters start at 1: keys attr/a, attr/b and id/x give 0x7e010001,
            // 0x7e010002 and 0x7e020001. Ids stay distinct while each type has at most 0xffff
            // names.
            ids.put(key, 0x7e000000 | typeId << 16 | next.merge(type, 1, Integer::sum));
        }
        for (Map.Entry<String, String> e : rTxtByPackage.entrySet()) writeR(e.getKey(), e.getValue(), ids, sources);
    }

    static String read(ZipFile zip, ZipEntry entry) throws IOException {
        try (InputStream in = zip.getInputStream(entry)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    static void unpackJar(InputStream in, Path into) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                // Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module.
                if (e.isDirectory() || !e.getName().matches(".*\\.class|META-INF/[^/]*\\.kotlin_module")) continue;
                Path out = into.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                // Files.copy reads the ZipInputStream only to the end of the current entry, so
                // each class is copied alone; REPLACE_EXISTING lets a later AAR's class at the
                // same path win.
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // R.txt lines: "int <type> <name> <value>", "int[] styleable <name> { v, ... }" and
    // "int styleable <name>_<attr> <index>"; 0 entries of an array are the attrs named by its indexes.
    static void writeR(String pkg, String rTxt, Map<String, Integer> ids, Path sources) throws IOException {
        List<String[]> lines = new ArrayList<>();
        Map<String, String[]> arrays = new HashMap<>();
        for (String line : rTxt.split("\n")) {
            String[] p = line.trim().split(" ", 4);
            if (p.length < 4) continue;
            lines.add(p);
            // "{ 0x0, 0x7e010002 }" becomes the literals 0x0 and 0x7e010002, which are later
            // filled in place and joined back.
            if (p[0].equals("int[]")) arrays.put(p[2], p[3].replaceAll("[{} ]", "").split(","));
        }
        for (String[] p : lines) {
            if (!p[0].equals("int") || !p[1].equals("styleable")) continue;
            String array = null;
            // The longest matching array name wins: with arrays View and View_Layout,
            // View_Layout_gravity is taken as attr gravity at an index of View_Layout.
            for (String name : arrays.keySet()) {
                if (p[2].startsWith(name + "_") && (array == null || name.length() > array.length())) array = name;
            }
            Integer attr = array == null ? null : ids.get("attr/" + p[2].substring(array.length() + 1));
            int index = Integer.parseInt(p[3]);
            // Only zero entries are filled, and only when the attr was collected from some R.txt;
            // nonzero entries and unknown attrs stay as written, and Integer.decode reads the 0x
            // form.
            if (attr != null && index < arrays.get(array).length && Integer.decode(arrays.get(array)[index]) == 0) {
                arrays.get(array)[index] = "0x" + Integer.toHexString(attr);
            }
        }
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String[] p : lines) {
            // Array fields get the filled literal, styleable ints keep their index, and every
            // other int gets its new 0x7e id in hex.
            String value = p[0].equals("int[]") ? "new int[] {" + String.join(", ", arrays.get(p[2])) + "}"
                : p[1].equals("styleable") ? p[3] : "0x" + Integer.toHexString(ids.get(p[1] + "/" + p[2]));
            types.computeIfAbsent(p[1], t -> new StringBuilder())
                .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        // TreeMap order puts the nested classes in type-name order, each holding its fields in
        // R.txt order.
        types.forEach((type, fields) -> java.append("  public static final class ").append(type).append(" {\n")
            .append(fields).append("  }\n"));
        // The path mirrors the package, so a.b gives a/b/R.java; writeString replaces a file
        // already there.
        Path out = sources.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.append("}\n"));
    }
}
