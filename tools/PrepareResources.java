// Build step run by maven-antrun-plugin in generate-sources (see pom.xml).
// Maven cannot use Android libraries (AARs) by itself, so this program:
//  1. jetifies the AARs that still use android.support (jetifier-processor),
//  2. unpacks them and patches their values for Debian's aapt (v1),
//  3. copies their classes into target/classes (test AARs into target/test-classes),
//  4. runs aapt on src/main/res and the libraries' res, writing R.java and target/resources.ap_,
//  5. writes each library's R class with the final ids aapt gave,
//  6. writes the test_config.properties Robolectric reads to find the resources.
// Arguments: basedir, target dir, framework-res.apk, main AARs, test AARs (path lists).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class PrepareResources {
    static final String APP_PACKAGE = "com.pelmevio.iveneration";

    /**
     * Steps must run in this order: AARs are unpacked before aapt because their res folders become
     * -S inputs, and aapt must have written R.txt before the library R classes are built from it.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        List<Path> mainAars = paths(args[3]), testAars = paths(args.length > 4 ? args[4] : "");
        // An AAR named in both lists is handled only as a main one, so its classes are copied
        // once, into target/classes.
        testAars.removeAll(mainAars);
        Path aarDir = target.resolve("aars"), gen = target.resolve("generated-sources/r");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Files.createDirectories(gen);
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> unpacked = new ArrayList<>();
        // Only main AARs are jetified and have their res folders given to aapt; test AARs are
        // unpacked under aars/test and contribute classes only.
        for (Path aar : mainAars) {
            Path dir = unpack(jetifyIfNeeded(aar, target), aarDir);
            copyClasses(dir, classes);
            unpacked.add(dir);
        }
        for (Path aar : testAars) copyClasses(unpack(aar, aarDir.resolve("test")), testClasses);

        // With -m and -J, aapt writes the app's R.java under generated-sources/r, and
        // --output-text-symbols puts R.txt in the same folder, which writeLibraryRClasses reads;
        // -F writes the packaged resources that Robolectric is later pointed at.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-F", target.resolve("resources.ap_").toString(), "-J", gen.toString(),
                "--output-text-symbols", gen.toString(), "-S", base.resolve("src/main/res").toString()));
        // Only AARs that actually ship a res folder are added as resource inputs.
        for (Path dir : unpacked) {
            if (Files.isDirectory(dir.resolve("res"))) { cmd.add("-S"); cmd.add(dir.resolve("res").toString()); }
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // inheritIO sends aapt's output to the build log; a non-zero exit stops the build before
        // any library R class or the properties file is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        writeLibraryRClasses(gen, unpacked);

        // The merged-assets line is written only when src/main/assets exists, the same check that
        // decides whether -A is passed to aapt.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        String props = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets + "\n" : "");
        Files.writeString(config, props);
    }

    /**
     * Splits on the platform path separator and drops blank pieces, so an empty string or a bare
     * separator gives an empty list.
     */
    static List<Path> paths(String list) {
        List<Path> out = new ArrayList<>();
        for (String s : list.split(File.pathSeparator)) if (!s.isBlank()) out.add(Paths.get(s));
        return out;
    }

    /** Jetifies an AAR whose classes or resources still name android.support. */
    static Path jetifyIfNeeded(Path aar, Path target) throws Exception {
        // AARs with no such references are used as they are, without a jetified copy.
        if (!mentionsSupportLibrary(aar)) return aar;
        Path out = target.resolve("jetified").resolve(aar.getFileName());
        // A jetified copy newer than its source AAR is reused, so unchanged AARs are not processed
        // again on later builds.
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(aar)) > 0) return out;
        Files.createDirectories(out.getParent());
        // The jetifier is reached only by reflection, so its classes must be on the classpath when
        // this program runs; its default config supplies the android.support to androidx mappings.
        Class<?> parser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser");
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> processorClass = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Object companion = processorClass.getField("Companion").get(null);
        java.lang.reflect.Method create = null;
        // Kotlin compiles a function with default arguments to an extra static method ending in
        // $default whose first parameter is the receiver, so the companion is passed both as the
        // invoke target and as the first argument.
        for (java.lang.reflect.Method m : companion.getClass().getMethods()) {
            if (m.getName().equals("createProcessor3$default")) create = m;
        }
        Object processor = create.invoke(null, companion, config, false, false, false, false, false, null, 0x7E, null);
        Class<?> mapping = Class.forName("com.android.tools.build.jetifier.processor.FileMapping");
        Object fileMapping = mapping.getConstructor(File.class, File.class).newInstance(aar.toFile(), out.toFile());
        processorClass.getMethod("transform2", Set.class, boolean.class, boolean.class)
                .invoke(processor, Set.of(fileMapping), true, false);
        return out;
    }

    /**
     * Every entry is read in full, but only two kinds are checked: .class files inside nested .jar
     * entries for the slash form used in class names, and .xml entries for either the slash or the
     * dotted form.
     */
    static boolean mentionsSupportLibrary(Path aar) throws IOException {
        byte[] a = "android/support/".getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = "android.support.".getBytes(StandardCharsets.ISO_8859_1);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                byte[] data = zip.getInputStream(e).readAllBytes();
                if (e.getName().endsWith(".jar")) {
                    try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            if (c.getName().endsWith(".class") && contains(in.readAllBytes(), a)) return true;
                        }
                    }
                } else if (e.getName().endsWith(".xml") && (contains(data, b) || contains(data, a))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Plain byte-by-byte search; when the needle is longer than the data the loop never runs and
     * the result is false. Example: "xandroid/support/" matches at i = 1.
     */
    static boolean contains(byte[] data, byte[] needle) {
        outer:
        for (int i = 0; i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    /**
     * Unpacks into a folder named after the file without .aar, so foo-1.0.aar goes to
     * into/foo-1.0; the .done marker is written last, so a run cut short before it unpacks the AAR
     * again next time.
     */
    static Path unpack(Path aar, Path into) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = into.resolve(name);
        if (Files.exists(dir.resolve(".done"))) return dir;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                // Entries whose normalized path would land outside dir, such as ../x, are skipped.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                byte[] data = zip.getInputStream(e).readAllBytes();
                // Only XML files under res/values or a qualified variant such as res/values-v21
                // are patched.
                if (e.getName().matches("res/values[^/]*/.*\\.xml")) data = patchValues(data);
                Files.write(out, data);
            }
        }
        // Ensures dir exists even for an AAR with no file entries, so the marker can still be
        // written.
        Files.createDirectories(dir);
        Files.writeString(dir.resolve(".done"), "");
        return dir;
    }

    /** aapt v1 knows neither {@code <id name=…/>} nor a format on a redeclared android: attribute. */
    static byte[] patchValues(byte[] data) {
        // Example: <id name="a"/> and <id name="a"></id> both become <item type="id" name="a"/>,
        // and <attr name="android:x" format="y"/> loses its format whether format comes before or
        // after name; attrs outside the android: namespace keep theirs.
        String xml = new String(data, StandardCharsets.UTF_8);
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        xml = xml.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    static void copyClasses(Path dir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) { s.forEach(jars::add); }
        }
        for (Path jar : jars) {
            try (ZipFile zip = new ZipFile(jar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    Path out = into.resolve(e.getName()).normalize();
                    // Same guard as in unpack: entries whose path escapes the output folder are
                    // not written.
                    if (!out.startsWith(into)) continue;
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /** Each library's R holds the fields of its R.txt, with the ids aapt gave the app. */
    static void writeLibraryRClasses(Path gen, List<Path> libs) throws IOException {
        // R.txt lines read as kind, type, name and value, e.g. "int drawable icon 0x7f020001" maps
        // "drawable icon" to "int 0x7f020001"; the split limit of 4 keeps array values, which
        // contain spaces, in one piece.
        Map<String, String> appValues = new HashMap<>();
        for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) appValues.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        // The package is the first package= attribute in the library's manifest; a library with no
        // R.txt, no manifest, no match, or the app's own package gets no R class.
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        Map<String, TreeMap<String, TreeMap<String, String>>> byPackage = new TreeMap<>();
        for (Path lib : libs) {
            Path rTxt = lib.resolve("R.txt"), manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(manifest)) continue;
            Matcher m = pkg.matcher(Files.readString(manifest));
            if (!m.find() || m.group(1).equals(APP_PACKAGE)) continue;
            // Sorted maps keep packages, types and fields in a fixed order, so the generated
            // source is identical on every run; libraries that share a package are merged into one
            // R.
            TreeMap<String, TreeMap<String, String>> types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 3) continue;
                // Symbols that are absent from the app's R.txt are dropped, so a library R holds
                // only ids that exist in the final resource table.
                String value = appValues.get(f[1] + " " + f[2]);
                if (value != null) types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], value);
            }
        }
        for (Map.Entry<String, TreeMap<String, TreeMap<String, String>>> e : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> type : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (Map.Entry<String, String> field : type.getValue().entrySet()) {
                    // Stored values read as kind then value; for int[] the space after "{" and
                    // before "}" is removed, so "{ 0x1, 0x2 }" becomes "{0x1, 0x2}".
                    String[] v = field.getValue().split(" ", 2);
                    sb.append("    public static final ").append(v[0]).append(' ').append(field.getKey()).append(" = ")
                            .append(v[0].equals("int[]") ? v[1].replace("{ ", "{").replace(" }", "}") : v[1])
                            .append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            // Written by package path beside the app's R.java, e.g. package com.example.lib goes
            // to com/example/lib/R.java under generated-sources/r.
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }
}
