/*
 * AndroidPrep: the Android part of a Maven-only build (no Gradle, no Android SDK).
 * Run by exec-maven-plugin in generate-sources as a JDK single-file program:
 *     java build-tools/AndroidPrep.java key=value ...
 * Needs only the JDK and Debian's `aapt` + `android-framework-res` packages.
 *
 *  1. extracts every AAR that maven-dependency-plugin copied to mainAars=/testAars= into
 *     work/aars/<name>/, and unzips its classes.jar and libs/*.jar into classes=
 *     (target/classes) resp. testClasses= (target/test-classes): that is how AAR code gets
 *     onto Maven's compile and test class paths; class files built against the old support
 *     library get the AndroidX names, as the jetifier does (jetify);
 *  2. makes each AAR's res/ digestible for aapt v1 (work/res/<name>/): aapt2-only syntax
 *     (<macro>, <id/>, fraction <dimen>, forward @id refs, re-declared android: attrs in
 *     styleables) is rewritten; references to framework attributes newer than the
 *     framework-res.apk given to aapt (API 29) are dropped, and -vNN qualifier dirs with
 *     NN > 29 are left out;
 *  3. runs `aapt package` over the app res (first = highest priority) + all AAR res dirs into
 *     the resource APK work/resources.ap_ (+ app and AAR assets) and work/R.txt; ids pinned
 *     in the app's res/values/public.xml keep their values;
 *  4. writes R.java for the app package (all symbols) and for every AAR package (the symbols
 *     listed in that AAR's R.txt), all with the app's final ids, re-inserting into styleable
 *     arrays the framework attributes dropped in step 2 (ids read from android-all's
 *     android.R$attr), and compiles them with javac into classes= (like AGP's R.jar);
 *  5. writes testClasses/com/android/tools/test_config.properties for Robolectric
 *     (android_merged_manifest, android_resource_apk, android_custom_package);
 *  6. stages the sources that the build compiles: every file under sources= except those that
 *     the list excluded= names (first-commit files not in the build yet) goes to staged=.
 * R classes are written for the app package, for each package of rPackages= (the app's own
 * other R packages) and for every AAR package.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidPrep {
  static Map<String, String> arg = new HashMap<>();
  static Path work;
  static int fwApi;
  static Set<String> fwAttrs;                       // android attrs known to framework-res.apk
  static Map<String, String> macros = new HashMap<>();
  static Map<String, Set<String>> droppedStyleableAttrs = new TreeMap<>(); // styleable -> android attrs
  static int dropped = 0, fallbackCount = 0;
  static Set<String> skippedDefs = new TreeSet<>(), keptDefs = new HashSet<>();   // "type name"

  public static void main(String[] a) throws Exception {
    for (String s : a) { int i = s.indexOf('='); arg.put(s.substring(0, i), s.substring(i + 1)); }
    long t0 = System.currentTimeMillis();
    stageSources();
    work = Paths.get(arg.get("work"));
    fwApi = Integer.parseInt(arg.getOrDefault("frameworkApi", "29"));
    Files.createDirectories(work);
    Path classes = Paths.get(arg.get("classes")), testClasses = Paths.get(arg.get("testClasses"));

    // 1. AARs -> work/aars/<name>, classes -> target/(test-)classes
    List<Path> aarDirs = new ArrayList<>();
    for (String scope : new String[] {"main", "test"}) {
      Path src = Paths.get(arg.get(scope + "Aars"));
      if (!Files.isDirectory(src)) continue;
      List<Path> aars;
      try (Stream<Path> s = Files.list(src)) {
        aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
      }
      for (Path aar : aars) {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve("aars").resolve(name);
        if (aarDirs.contains(dir)) continue;            // testAars holds the main ones too
        Path stamp = work.resolve("aars").resolve(name + ".stamp2-" + scope);
        if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
          deleteTree(dir);
          unzip(aar, dir, e -> true);
          List<Path> jars = new ArrayList<>();
          if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
          if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
          for (Path jar : jars)
            unzip(jar, scope.equals("main") ? classes : testClasses, AndroidPrep::keepClassEntry);
          Files.write(stamp, new byte[0]);
        }
        aarDirs.add(dir);
      }
    }
    long t1 = System.currentTimeMillis();

    // 2. sanitize res
    fwAttrs = frameworkAttrs();
    Path sanRoot = work.resolve("res");
    deleteTree(sanRoot);
    List<Path> resDirs = new ArrayList<>();
    for (Path d : aarDirs) collectMacros(d.resolve("res"));
    for (Path d : aarDirs) {
      Path res = d.resolve("res");
      if (!Files.isDirectory(res) || isEmpty(res)) continue;
      Path out = sanRoot.resolve(d.getFileName());
      sanitize(res, out);
      resDirs.add(out);
    }
    // resources that only exist in the left-out -vNN dirs get a neutral default, so that R fields
    // that library code uses point at something (e.g. Material's m3_ref_palette_dynamic_* colors)
    recordDefs(Paths.get(arg.get("res")), keptDefs);
    skippedDefs.removeAll(keptDefs);
    StringBuilder fb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    int fallbacks = 0;
    for (String d : skippedDefs) {
      String[] f = d.split(" ");
      String v = switch (f[0]) {
        case "color" -> "<color name=\"" + f[1] + "\">#FF808080</color>";
        case "drawable" -> "<drawable name=\"" + f[1] + "\">#00000000</drawable>";
        case "bool" -> "<bool name=\"" + f[1] + "\">false</bool>";
        case "integer" -> "<integer name=\"" + f[1] + "\">0</integer>";
        case "dimen" -> "<dimen name=\"" + f[1] + "\">0dp</dimen>";
        case "string" -> "<string name=\"" + f[1] + "\"></string>";
        case "style" -> "<style name=\"" + f[1] + "\" parent=\"\"/>";
        default -> null;
      };
      if (v != null) { fb.append("  ").append(v).append('\n'); fallbacks++; }
    }
    Path fbDir = sanRoot.resolve("zz-fallbacks/values");
    Files.createDirectories(fbDir);
    Files.writeString(fbDir.resolve("fallbacks.xml"), fb.append("</resources>\n"));
    fallbackCount = fallbacks;
    resDirs.add(sanRoot.resolve("zz-fallbacks"));
    long t2 = System.currentTimeMillis();

    // assets: AAR assets first, app assets last (app wins)
    Path assets = work.resolve("assets");
    deleteTree(assets);
    Files.createDirectories(assets);
    for (Path d : aarDirs) copyTree(d.resolve("assets"), assets);
    if (arg.containsKey("assets")) copyTree(Paths.get(arg.get("assets")), assets);

    // 3. aapt
    Path apk = work.resolve("resources.ap_");
    List<String> cmd = new ArrayList<>(List.of(arg.getOrDefault("aapt", "aapt"), "package", "-f",
        "--auto-add-overlay", "-M", arg.get("manifest"), "-I", arg.get("framework"),
        "-A", assets.toString(), "-F", apk.toString(), "--output-text-symbols", work.toString(),
        "-J", work.resolve("aapt-java").toString()));          // aapt writes R.txt only together with -J
    Files.createDirectories(work.resolve("aapt-java"));
    cmd.add("-S"); cmd.add(arg.get("res"));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    Files.write(work.resolve("aapt-command.txt"), String.join(" ", cmd).getBytes(StandardCharsets.UTF_8));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) { System.err.println(out); throw new RuntimeException("aapt failed, command in " + work.resolve("aapt-command.txt")); }
    long t3 = System.currentTimeMillis();

    // 4. R classes
    String appPackage = arg.containsKey("package") ? arg.get("package") : manifestPackage(Paths.get(arg.get("manifest")));
    Map<String, Sym> table = readRTxt(work.resolve("R.txt"));
    patchStyleables(table);
    Map<String, Set<String>> byPackage = new TreeMap<>();        // package -> symbol keys ("type name")
    byPackage.put(appPackage, null);                              // null = all symbols
    for (String pkg : arg.getOrDefault("rPackages", "").split(",")) if (!pkg.isBlank()) byPackage.put(pkg.trim(), null);
    for (Path d : aarDirs) {
      String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
      if (pkg == null || pkg.equals(appPackage)) continue;
      Path rtxt = d.resolve("R.txt");
      boolean hasRes = Files.isDirectory(d.resolve("res")) && !isEmpty(d.resolve("res"));
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
        Set<String> keys = byPackage.containsKey(pkg) ? byPackage.get(pkg) : byPackage.computeIfAbsent(pkg, k -> new TreeSet<>());
        if (keys != null) for (String line : Files.readAllLines(rtxt)) {
          String[] f = line.split(" ");
          if (f.length >= 3) keys.add(f[1] + " " + f[2]);
        }
      } else if (!Files.exists(rtxt) && hasRes) {
        byPackage.put(pkg, null);
      }
    }
    Path rSrc = work.resolve("r-src");
    deleteTree(rSrc);
    List<File> rFiles = new ArrayList<>();
    int missing = 0;
    for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
      StringBuilder sb = new StringBuilder("/* generated by build-tools/AndroidPrep.java from aapt's R.txt */\npackage " + e.getKey() + ";\n\npublic final class R {\n");
      Map<String, List<Sym>> byType = new TreeMap<>();
      if (e.getValue() == null) for (Sym s : table.values()) byType.computeIfAbsent(s.type, k -> new ArrayList<>()).add(s);
      else for (String key : e.getValue()) {
        Sym s = table.get(key);
        if (s == null) {              // dropped by the sanitizer or not linked: keep the field so library code loads
          String[] f = key.split(" ");
          s = new Sym(f[0], f[1], key.startsWith("styleable ") && !f[1].contains("_") ? "int[]" : "int", "0");
          if (s.kind.equals("int[]")) s.value = "{ }";
          missing++;
        }
        byType.computeIfAbsent(s.type, k -> new ArrayList<>()).add(s);
        if (s.type.equals("styleable") && s.kind.equals("int[]")) {          // its index fields
          for (Sym x : table.values()) if (x.type.equals("styleable") && x.kind.equals("int") && x.name.startsWith(s.name + "_"))
            if (!e.getValue().contains("styleable " + x.name)) byType.get("styleable").add(x);
        }
      }
      for (Map.Entry<String, List<Sym>> t : byType.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        Set<String> seen = new HashSet<>();
        for (Sym s : t.getValue()) {
          if (!seen.add(s.name)) continue;
          sb.append("    public static final ").append(s.kind).append(' ').append(s.name).append(" = ")
            .append(s.kind.equals("int[]") ? "new int[] " + s.value : s.value).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path f = rSrc.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.write(f, sb.toString().getBytes(StandardCharsets.UTF_8));
      rFiles.add(f.toFile());
    }
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      Files.createDirectories(classes);
      List<String> opts = List.of("-d", classes.toString(), "--release", arg.getOrDefault("release", "17"), "-nowarn", "-Xlint:none", "-implicit:none");
      if (!javac.getTask(null, fm, null, opts, null, fm.getJavaFileObjectsFromFiles(rFiles)).call())
        throw new RuntimeException("javac of generated R classes failed");
    }
    long t4 = System.currentTimeMillis();

    // 5. Robolectric's build-system API file
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    String props = "android_merged_manifest=" + Paths.get(arg.get("manifest")).toAbsolutePath() + "\n"
        + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
        + "android_custom_package=" + appPackage + "\n";
    Files.write(cfg, props.getBytes(StandardCharsets.UTF_8));

    System.out.printf("AndroidPrep: %d AARs (%d res dirs, %d macros inlined, %d framework refs dropped, styleables patched: %s), "
        + "%d fallback defaults, %d R classes (%d placeholder fields), apk %d KB; extract %d ms, sanitize %d ms, aapt %d ms, R %d ms%n",
        aarDirs.size(), resDirs.size(), macros.size(), dropped, droppedStyleableAttrs, fallbackCount, rFiles.size(), missing,
        Files.size(apk) / 1024, t1 - t0, t2 - t1, t3 - t2, t4 - t3);
  }

  /** Copies sources= to staged=, leaving out the files that the list excluded= names. */
  static void stageSources() throws IOException {
    if (!arg.containsKey("sources")) return;
    Path src = Paths.get(arg.get("sources")), staged = Paths.get(arg.get("staged"));
    Set<String> out = new HashSet<>();
    for (String l : Files.readAllLines(Paths.get(arg.get("excluded")))) {
      l = l.replaceAll("#.*", "").trim();
      if (!l.isEmpty()) out.add(l);
    }
    deleteTree(staged);
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String rel = src.relativize(f).toString().replace('\\', '/');
        if (out.remove(rel)) continue;
        Path o = staged.resolve(rel);
        Files.createDirectories(o.getParent());
        Files.copy(f, o);
      }
    }
    if (!out.isEmpty()) throw new RuntimeException("excluded list names files that do not exist: " + out);
  }

  // ---------- helpers ----------
  static boolean keepClassEntry(String n) {
    String u = n.toUpperCase(Locale.ROOT);
    return !(u.equals("META-INF/MANIFEST.MF") || u.endsWith(".SF") || u.endsWith(".RSA") || u.endsWith(".DSA")
        || n.endsWith("module-info.class"));
  }

  static void unzip(Path zip, Path dest, java.util.function.Predicate<String> keep) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !keep.test(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        if (e.getName().endsWith(".class")) Files.write(out, jetify(in.readAllBytes()));
        else Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // support-library class names -> AndroidX (the jetifier's mapping for the names the AARs use)
  static final String[][] JETIFY = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  /** Rewrites the support-library names in a class file's constant pool (its Utf8 entries). */
  static byte[] jetify(byte[] b) throws IOException {
    if (!new String(b, StandardCharsets.ISO_8859_1).contains("android/support/")) return b;
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(in.readInt()); out.writeInt(in.readInt());
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      int size;
      switch (tag) {
        case 1: {
          byte[] utf = new byte[in.readUnsignedShort()];
          in.readFully(utf);
          String v = new String(utf, StandardCharsets.ISO_8859_1);
          for (String[] m : JETIFY) v = v.replace(m[0], m[1]);
          utf = v.getBytes(StandardCharsets.ISO_8859_1);
          out.writeShort(utf.length); out.write(utf);
          continue;
        }
        case 5: case 6: size = 8; i++; break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: size = 4; break;
        case 15: size = 3; break;
        default: size = 2;
      }
      byte[] rest = new byte[size];
      in.readFully(rest);
      out.write(rest);
    }
    in.transferTo(out);
    return bytes.toByteArray();
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    if (!Files.isDirectory(from)) return;
    try (Stream<Path> s = Files.walk(from)) {
      for (Path x : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path o = to.resolve(from.relativize(x).toString());
        Files.createDirectories(o.getParent());
        Files.copy(x, o, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static boolean isEmpty(Path dir) throws IOException {
    try (Stream<Path> s = Files.list(dir)) { return s.findAny().isEmpty(); }
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  /** Names of the attrs that framework-res.apk (what aapt -I gets) defines. */
  static Set<String> frameworkAttrs() throws Exception {
    Process p = new ProcessBuilder(arg.getOrDefault("aapt", "aapt"), "dump", "resources", arg.get("framework")).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Set<String> s = new HashSet<>();
    Matcher m = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/([A-Za-z0-9_]+)").matcher(out);
    while (m.find()) s.add(m.group(1));
    if (s.size() < 1000) throw new RuntimeException("could not read framework attrs from " + arg.get("framework"));
    return s;
  }

  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  static void collectMacros(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values") && x.toString().endsWith(".xml")).collect(Collectors.toList())) {
        Matcher m = MACRO.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static String inlineMacros(String t) {
    for (int i = 0; i < 5 && t.contains("@macro/"); i++)
      t = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
    return t;
  }

  static boolean unknownFw(String attr) { return !fwAttrs.contains(attr); }

  /** true if the text refers to a framework attr aapt does not know (?android:attr/x, @android:attr/x). */
  static boolean refersUnknown(String t) {
    Matcher m = Pattern.compile("[?@]android:attr/([A-Za-z0-9_]+)").matcher(t);
    while (m.find()) if (unknownFw(m.group(1))) return true;
    return false;
  }

  static void sanitize(Path res, Path out) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path f : files) {
      String qualDir = f.getParent().getFileName().toString();
      Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(qualDir);
      boolean skip = v.find() && Integer.parseInt(v.group(1)) > fwApi;     // needs a newer framework
      addDefs(f, skip ? skippedDefs : keptDefs);
      if (skip) continue;
      Path o = out.resolve(res.relativize(f).toString());
      Files.createDirectories(o.getParent());
      if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); continue; }
      String t = inlineMacros(Files.readString(f));
      if (qualDir.startsWith("values")) t = sanitizeValues(t);
      else t = sanitizeXml(t);
      Files.writeString(o, t);
    }
  }

  static final Pattern VALUE_DEF = Pattern.compile(
      "<(color|dimen|bool|integer|string|style|drawable|fraction|array|string-array|integer-array|plurals|attr)\\s[^>]*?name=\"([^\"]+)\"");
  static final Pattern ITEM_DEF = Pattern.compile("<item\\s([^>]*)>");

  static void recordDefs(Path res, Set<String> into) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) { for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) addDefs(f, into); }
  }

  static void addDefs(Path f, Set<String> into) throws IOException {
    String dir = f.getParent().getFileName().toString(), type = dir.split("-")[0];
    if (!type.equals("values")) {
      into.add(type + " " + f.getFileName().toString().replaceAll("(\\.9)?\\.[^.]+$", ""));
      return;
    }
    if (!f.toString().endsWith(".xml")) return;
    String t = Files.readString(f);
    Matcher m = VALUE_DEF.matcher(t);
    while (m.find()) into.add(m.group(1).replace("string-array", "array").replace("integer-array", "array") + " " + m.group(2));
    m = ITEM_DEF.matcher(t);
    while (m.find()) {
      Matcher n = Pattern.compile("name=\"([^\"]+)\"").matcher(m.group(1)), ty = Pattern.compile("type=\"([^\"]+)\"").matcher(m.group(1));
      if (n.find() && ty.find()) into.add(ty.group(1) + " " + n.group(1));
    }
  }

  static String sanitizeValues(String t) {
    t = MACRO.matcher(t).replaceAll("");
    t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
         .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
         .replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
    // declare-styleable: no duplicate attrs, no format on android: attrs, no unknown android: attrs
    t = Pattern.compile("<declare-styleable\\s+name=\"([^\"]+)\"[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL).matcher(t).replaceAll(m -> {
      String styleable = m.group(1);
      Set<String> seen = new HashSet<>();
      String body = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL).matcher(m.group(2)).replaceAll(a -> {
        String n = a.group(1), whole = a.group();
        if (!seen.add(n)) return "";
        if (n.startsWith("android:")) {
          if (unknownFw(n.substring(8))) {
            droppedStyleableAttrs.computeIfAbsent(styleable, k -> new TreeSet<>()).add(n.substring(8));
            dropped++;
            return "";
          }
          return Matcher.quoteReplacement("<attr name=\"" + n + "\"/>");
        }
        return Matcher.quoteReplacement(whole);
      });
      return Matcher.quoteReplacement(m.group().replace(m.group(2), body));
    });
    // style items that set or read framework attrs aapt does not know
    t = Pattern.compile("<item\\s+name=\"([^\"]+)\"[^>]*(?<!/)>(.*?)</item>", Pattern.DOTALL).matcher(t).replaceAll(m -> {
      String n = m.group(1);
      if ((n.startsWith("android:") && unknownFw(n.substring(8))) || refersUnknown(m.group(2))) { dropped++; return ""; }
      return Matcher.quoteReplacement(m.group());
    });
    return t;
  }

  static String sanitizeXml(String t) {
    t = t.replace("=\"@id/", "=\"@+id/");          // aapt2 allows forward @id refs, aapt v1 wants @+id
    return Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"([^\"]*)\"").matcher(t).replaceAll(m -> {
      if (unknownFw(m.group(1)) || refersUnknown(m.group(2))) { dropped++; return ""; }
      return Matcher.quoteReplacement(m.group());
    });
  }

  // ---------- R.txt ----------
  static class Sym {
    String type, name, kind, value;
    Sym(String type, String name, String kind, String value) { this.type = type; this.name = name; this.kind = kind; this.value = value; }
  }

  static Map<String, Sym> readRTxt(Path rtxt) throws IOException {
    Map<String, Sym> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      String[] f = line.split(" ", 4);
      if (f.length < 4) continue;
      m.put(f[1] + " " + f[2], new Sym(f[1], f[2], f[0], f[3]));
    }
    return m;
  }

  /** Put the framework attrs the sanitizer had to drop back into their styleable arrays. */
  static void patchStyleables(Map<String, Sym> table) throws Exception {
    if (droppedStyleableAttrs.isEmpty()) return;
    Map<String, Integer> fwIds = new HashMap<>();
    try (URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(arg.get("androidJar")).toUri().toURL()}, null)) {
      for (java.lang.reflect.Field f : Class.forName("android.R$attr", false, cl).getFields()) fwIds.put(f.getName(), f.getInt(null));
    }
    for (Map.Entry<String, Set<String>> e : droppedStyleableAttrs.entrySet()) {
      Sym arr = table.get("styleable " + e.getKey());
      if (arr == null) continue;
      List<Integer> ids = new ArrayList<>();
      for (String x : arr.value.replaceAll("[{}\\s]", "").split(",")) if (!x.isEmpty()) ids.add(Integer.decode(x));
      // old index -> attr id
      Map<Integer, Integer> idAt = new HashMap<>();
      for (int i = 0; i < ids.size(); i++) idAt.put(i, ids.get(i));
      Map<String, Integer> fieldToId = new HashMap<>();
      for (Sym s : table.values())
        if (s.type.equals("styleable") && s.kind.equals("int") && ownsField(table, e.getKey(), s.name)) {
          int idx = Integer.parseInt(s.value.trim());
          if (idAt.containsKey(idx)) fieldToId.put(s.name, idAt.get(idx));
        }
      for (String a : e.getValue()) {
        Integer id = fwIds.get(a);
        if (id == null) continue;
        if (!ids.contains(id)) ids.add(id);
        fieldToId.put(e.getKey() + "_android_" + a, id);
      }
      Collections.sort(ids);                    // obtainStyledAttributes wants ascending ids
      arr.value = ids.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", ", "{ ", " }"));
      for (Map.Entry<String, Integer> fe : fieldToId.entrySet())
        table.put("styleable " + fe.getKey(), new Sym("styleable", fe.getKey(), "int", String.valueOf(ids.indexOf(fe.getValue()))));
    }
  }

  /** true if the index field belongs to this styleable and not to a longer styleable that shares its prefix. */
  private static boolean ownsField(Map<String, Sym> table, String styleable, String field) {
    if (!field.startsWith(styleable + "_")) return false;
    for (Sym o : table.values())
      if (o.type.equals("styleable") && o.kind.equals("int[]") && o.name.length() > styleable.length()
          && o.name.startsWith(styleable + "_") && field.startsWith(o.name + "_")) return false;
    return true;
  }
}
