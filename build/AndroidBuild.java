/*
 * Turns a project's AARs and Android resources into what the JVM tests need. main works through
 * the AARs in work/aar in sorted order. Each one is unpacked once into work/libs, after being
 * jetified first when its classes name only the old support packages. Its jar entries are then
 * copied into the classes dir, and its res dir and manifest package are collected. Those
 * collections feed a single aapt run that writes R sources to work/gen and packs resources.apk,
 * and the test config then points at that output. Key stores are built last from the hosts file.
 * Unpacked library dirs and the trust store carry over between runs, while gen is rebuilt each
 * time.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (antrun) before compiling: jetifies the AARs that still use the support
 * library, unpacks every AAR, runs aapt over the app's and the libraries' resources to make R and
 * resources.apk, unpacks the libraries' classes into the output directory, writes Robolectric's
 * test_config.properties and makes the stand-in server's key store and the matching trust store.
 * Arguments: project dir, work dir (holding aar/), classes dir, test classes dir.
 */
public class AndroidBuild {

    /**
     * aapt links the app's resources against this APK through -I, so framework attributes and
     * styles resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // All four positional arguments are required; with fewer, this line throws
        // ArrayIndexOutOfBoundsException before anything is written.
        Path base = Path.of(args[0]), work = Path.of(args[1]), classes = Path.of(args[2]), testClasses = Path.of(args[3]);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        List<Path> libRes = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(work.resolve("aar"))) {
            // Sorting fixes the library order across runs, which sets both the -S order given to
            // aapt and which jar first supplies a duplicate class file.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aars) {
            // replace drops every occurrence of ".aar", not just the suffix; e.g. foo-1.0.aar
            // gives foo-1.0.
            String name = aar.getFileName().toString().replace(".aar", "");
            Path dir = work.resolve("libs").resolve(name);
            // An existing directory is reused as is, so a changed AAR under the same file name is
            // not unpacked again until work/libs/<name> is removed.
            if (!Files.isDirectory(dir)) {
                // The jetified copy is written under work/jetified and that copy is unpacked; the
                // AAR in work/aar stays as it was.
                unpack(needsJetifier(aar) ? jetify(aar, work.resolve("jetified").resolve(name + ".aar")) : aar, dir);
            }
            // Runs for reused libraries too; copyClasses only adds entries still missing from the
            // classes dir.
            copyClasses(dir, classes);
            if (Files.isDirectory(dir.resolve("res"))) {
                libRes.add(dir.resolve("res"));
            }
            Path rTxt = dir.resolve("R.txt");
            // Only a library with a non-empty R.txt gets its package into --extra-packages, so a
            // library without resources gets no R class of its own.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                // Takes the first package attribute found by regex in the raw manifest text;
                // AndroidManifest.xml must exist whenever R.txt does, or readString throws.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // The contains check keeps packages free of duplicates while preserving first-seen
                // order.
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }

        Path gen = work.resolve("gen");
        // Wiping gen before every aapt run keeps R files of packages no longer listed from
        // lingering.
        delete(gen);
        Files.createDirectories(gen);
        // -f overwrites an existing resources.apk, -m creates package directories under gen for
        // the R sources, --auto-add-overlay accepts resources that exist only in library dirs, and
        // --no-crunch skips PNG processing.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", work.resolve("resources.apk").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // The app's own res is the first -S. aapt lets the leftmost match take precedence, so app
        // resources win over same-named library ones.
        for (Path res : libRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.add("--extra-packages");
        // A colon-joined list, e.g. a.b:c.d, makes aapt also write an R class in each of those
        // packages.
        cmd.add(String.join(":", packages));
        // run throws on a non-zero aapt exit, so the test config below is written only after
        // resources were built.
        run(cmd);

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The three keys point the test runtime at the same manifest and resources.apk aapt just
        // used, plus the app's package.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk="
                + work.resolve("resources.apk") + "\nandroid_custom_package=com.syvolia.gtech\n");

        makeKeyStores(base.resolve("stubs/server/hosts"), work);
    }

    /**
     * Scans every entry of classes.jar as raw text. It returns true only when some entry mentions
     * android/support/ and none mentions androidx/. An AAR without classes.jar is never jetified.
     */
    static boolean needsJetifier(Path aar) throws IOException {
        boolean support = false, androidx = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry jar = zip.getEntry("classes.jar");
            if (jar == null) {
                return false;
            }
            try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                while (in.getNextEntry() != null) {
                    // ISO-8859-1 maps each byte to one char, so binary class files decode without
                    // error and ASCII package names inside them match as substrings.
                    String content = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                    // The flags only accumulate and the loop reads every entry, since a later
                    // androidx/ hit still rules the AAR out.
                    support |= content.contains("android/support/");
                    androidx |= content.contains("androidx/");
                }
            }
        }
        return support && !androidx;
    }

    /**
     * Applies Jetifier's default mapping configuration to one AAR and returns out, so main unpacks
     * the rewritten copy.
     */
    static Path jetify(Path aar, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), true, false);
        return out;
    }

    /** Unpacks an AAR, rewriting the aapt2-only syntax in its resources that aapt1 rejects. */
    static void unpack(Path aar, Path dir) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                if (e.isDirectory()) {
                    continue;
                }
                // A directory is created for each entry because a zip need not list its parent
                // directories as entries.
                Path target = dir.resolve(e.getName());
                Files.createDirectories(target.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    // Only XML under res/ is rewritten; every other entry is copied byte for byte.
                    if (e.getName().startsWith("res/") && e.getName().endsWith(".xml")) {
                        // A bare <id name="x"/> becomes an id item, the format attribute is
                        // dropped from android: attr declarations in either attribute order, and
                        // each @id/ reference becomes @+id/, so an id referenced before it is
                        // declared still gets created.
                        String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                                .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                                .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                                .replace("\"@id/", "\"@+id/");
                        Files.writeString(target, xml);
                    } else {
                        // Files.copy throws if the target already exists; main calls unpack only
                        // for a directory that did not exist.
                        Files.copy(in, target);
                    }
                }
            }
        }
    }

    /**
     * Extracts classes.jar and each jar in the library's libs/ into the shared classes dir,
     * skipping META-INF entries. An existing file is never overwritten, so the first library in
     * sorted order to supply a path keeps it.
     */
    static void copyClasses(Path dir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                // Jars inside libs/ come in Files.list order, which is unspecified.
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (ZipFile zip = new ZipFile(jar.toFile())) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                        continue;
                    }
                    Path target = classes.resolve(e.getName());
                    if (!Files.exists(target)) {
                        Files.createDirectories(target.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, target);
                        }
                    }
                }
            }
        }
    }

    /** A server key pair whose certificate names every host of the hosts file, and a trust store holding it. */
    static void makeKeyStores(Path hosts, Path work) throws Exception {
        Path server = work.resolve("stub-server.p12"), trust = work.resolve("stub-trust.p12"), cert = work.resolve("stub.cer");
        // The trust store is the last file written, so its presence marks a completed earlier run;
        // delete it to regenerate all three files.
        if (Files.exists(trust)) {
            return;
        }
        Set<String> names = new HashSet<>();
        for (String line : Files.readAllLines(hosts)) {
            // Hosts-file layout: the first field of a line is skipped and each following name
            // becomes a dns: entry. The HashSet drops names repeated across lines.
            String[] parts = line.trim().split("\\s+");
            for (int i = 1; i < parts.length; i++) {
                names.add("dns:" + parts[i]);
            }
        }
        // Uses the keytool of the JVM running this build, not one found on PATH.
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        // The order matters: generate the key pair in the server store, export its certificate,
        // then import that certificate as a trusted entry into a new trust store.
        run(List.of(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub", "-ext", "SAN=" + String.join(",", names), "-keystore", server.toString(),
                "-storetype", "PKCS12", "-storepass", "stubpass", "-keypass", "stubpass"));
        run(List.of(keytool, "-exportcert", "-alias", "stub", "-keystore", server.toString(), "-storepass", "stubpass",
                "-file", cert.toString()));
        // -noprompt accepts the certificate without asking, keeping the step non-interactive.
        run(List.of(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cert.toString(),
                "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", "stubpass"));
    }

    static void run(List<String> cmd) throws Exception {
        // The child inherits stdin, stdout and stderr, so tool output shows in the build log; a
        // non-zero exit aborts the whole build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
    }

    static void delete(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse lexicographic order puts children before their parent, so each directory
                // is already empty when deleted. File.delete's result is ignored.
                s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}
