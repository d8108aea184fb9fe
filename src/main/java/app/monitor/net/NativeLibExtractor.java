/*
 * Copies a named native library out of the app's installed APK files into a given file, acting as
 * a library source for NativeLibLoader. extractLibrary calls findLibraryEntry, which searches the
 * base APK and any split APKs for an entry under lib, the ABI name and libName. The ABIs are tried
 * in the order given. On a match, the open ZipFile comes back inside a LibEntry, is streamed to
 * libPath in up to five attempts, and is closed in extractLibrary's finally block. When no APK has
 * the entry, listAbiDirs gathers the ABI folders that do hold the library so that the thrown
 * LoadException can name them.
 */
package app.monitor.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.text.helper.LogMessageBuilder;

public class NativeLibExtractor implements NativeLibLoader.LibSource {

    /**
     * Returns the first match in APK order, then ABI order, so the base APK wins over splits and
     * an earlier ABI wins over a later one. The returned ZipFile is left open for the caller; when
     * nothing matches, each opened archive is closed and null is returned.
     */
    private LibEntry findLibraryEntry(Context context, String[] supportedAbis, String libName, LoadLogger logger) {
        LibEntry result = null;
        for (String path : getApkPaths(context)) {
            File f = new File(path);
            ZipFile zipFile = null;
            int retry = 0;
            // Opening is tried up to five times; if every attempt fails, zipFile stays null and
            // this APK is skipped.
            while (retry++ < 5) {
                try {
                    zipFile = new ZipFile(f, ZipFile.OPEN_READ);
                    break;
                } catch (IOException ignored) {
                }
            }
            if (zipFile != null) {
                retry = 0;
                while (retry++ < 5) {
                    for (String abi : supportedAbis) {
                        // Builds a name such as lib/arm64-v8a/libfoo.so with File.separatorChar,
                        // which is '/' on Android, matching zip entry names.
                        String entryName = LogMessageBuilder.newBuilderFrom("lib").append(File.separatorChar).append(abi).append(File.separatorChar).append(libName).toString();
                        Object[] args = {entryName, path};
                        if (logger == null) {
                            throw null;
                        }
                        String.format(Locale.US, "Looking for %s in APK %s...", args);
                        ZipEntry zipEntry = zipFile.getEntry(entryName);
                        if (zipEntry != null) {
                            // Returning here skips the close below, because the LibEntry now owns
                            // the archive.
                            return new LibEntry(zipFile, zipEntry);
                        }
                    }
                }
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    @Override
    public void extractLibrary(Context context, String[] supportedAbis, String libName, File libPath, LoadLogger logger) {
        LibEntry entry = null;
        try {
            entry = findLibraryEntry(context, supportedAbis, libName, logger);
            if (entry != null) {
                int retry = 0;
                while (retry++ < 5) {
                    Object[] args = {libName};
                    String.format(Locale.US, "Found %s! Extracting...", args);
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    boolean finish = false;
                    try {
                        // The file is created if it is missing; if creation fails, nothing is
                        // copied and this attempt counts as failed.
                        if (libPath.exists() || libPath.createNewFile()) {
                            inputStream = entry.zipFile.getInputStream(entry.zipEntry);
                            // FileOutputStream truncates libPath, so each retry rewrites the file
                            // from the start instead of appending.
                            outputStream = new FileOutputStream(libPath);

                            long size = 0;
                            byte[] buffer = new byte[4096];
                            int read;
                            do {
                                read = inputStream.read(buffer);
                                if (read == -1) {
                                    outputStream.flush();
                                    // Syncing pushes the bytes to disk before the length check, so
                                    // the check sees what was actually stored.
                                    outputStream.getFD().sync();
                                    // Success means the bytes copied equal the file's length on
                                    // disk; for example, a 1,048,576-byte entry must leave a
                                    // 1,048,576-byte file.
                                    finish = (size == libPath.length());
                                    break;
                                }
                                outputStream.write(buffer, 0, read);
                                size += read;
                            } while (true);
                        }
                    } catch (IOException ignored) {
                    } finally {
                        closeQuietly(inputStream);
                        closeQuietly(outputStream);
                    }
                    if (finish) {
                        // Readable and executable by all users, while setWritable(true) keeps
                        // write access for the owner only.
                        libPath.setReadable(true, false);
                        libPath.setExecutable(true, false);
                        libPath.setWritable(true);
                        return;
                    }
                }
            } else {
                String[] abis = null;
                try {
                    abis = listAbiDirs(context, libName);
                } catch (Exception e) {
                    // If listing fails, the exception text takes the place of the ABI list in the
                    // error.
                    abis = new String[]{e.toString()};
                }
                throw new LoadException(libName, supportedAbis, abis);
            }
        } finally {
            // Closes the archive handed over by findLibraryEntry on every outcome: success,
            // exhausted retries or exception.
            try {
                if (entry != null && entry.zipFile != null) {
                    entry.zipFile.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the base APK path first, followed by any split APK paths; with no splits the array
     * has one element.
     */
    private String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        String[] apkPaths = new String[splitSourceDirs.length + 1];
        apkPaths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);
        return apkPaths;
    }

    /**
     * 获取APK中支持 *.so的ABI目录
     */
    private String[] listAbiDirs(Context context, String soFileName) {
        // A set, so an ABI found in several APKs is reported once; each value is the first capture
        // group of the pattern below.
        Set<String> supportAbis = new HashSet<>();
        Pattern abiRegex = Pattern.compile(LogMessageBuilder.newBuilderFrom("lib").append(File.separatorChar).append("").append(File.separatorChar).append("]*)").append(File.separatorChar).append(soFileName).toString());
        ZipFile zipFile = null;
        for (String sourceDir : getApkPaths(context)) {
            try {
                zipFile = new java.util.zip.ZipFile(new File(sourceDir), ZipFile.OPEN_READ);
            } catch (IOException e) {
                // An APK that cannot be opened is skipped, and the scan goes on with the next
                // path.
                continue;
            }
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = zipEntries.nextElement();
                Matcher matcher = abiRegex.matcher(zipEntry.getName());
                if (matcher.matches()) {
                    supportAbis.add(matcher.group(1));
                }
            }
        }
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
            }
        }
        return supportAbis.toArray(new String[supportAbis.size()]);
    }

    /**
     * Pairs an opened archive with the entry found in it; whoever holds the pair is responsible
     * for closing the archive.
     */
    public static class LibEntry {
        public ZipFile zipFile;
        public ZipEntry zipEntry;

        public LibEntry(ZipFile zipFile, ZipEntry zipEntry) {
            this.zipFile = zipFile;
            this.zipEntry = zipEntry;
        }
    }
}
