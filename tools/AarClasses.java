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
        Path classes = Paths.get(args[1]), sources = Paths.get(args[2]);
        File[] aars = new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"));
        for (File aar : aars == null ? new File[0] : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (jar != null) unpackJar(zip.getInputStream(jar), classes);
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml"), rTxt = zip.getEntry("R.txt");
                if (manifest == null || rTxt == null) continue;
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, manifest));
                if (m.find()) writeR(m.group(1), read(zip, rTxt), sources);
            }
        }
    }

    static String read(ZipFile zip, ZipEntry entry) throws IOException {
        try (InputStream in = zip.getInputStream(entry)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    static void unpackJar(InputStream in, Path into) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
                Path out = into.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // R.txt lines: "int <type> <name> <value>" and "int[] styleable <name> { v, ... }".
    static void writeR(String pkg, String rTxt, Path sources) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : rTxt.split("\n")) {
            String[] p = line.trim().split(" ", 4);
            if (p.length < 4) continue;
            String value = p[0].equals("int[]") ? "new int[] " + p[3] : p[3];
            types.computeIfAbsent(p[1], t -> new StringBuilder())
                .append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, fields) -> java.append("  public static final class ").append(type).append(" {\n")
            .append(fields).append("  }\n"));
        Path out = sources.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.append("}\n"));
    }
}
